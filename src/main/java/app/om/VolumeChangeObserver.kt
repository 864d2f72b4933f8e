/*
 * Watches for change notifications and reports the music stream volume, scaled to 0..1, only when
 * the integer level differs from the last one seen.
 */
package app.om

import android.database.ContentObserver
import android.media.AudioManager
import android.os.Handler

class VolumeChangeObserver(handler: Handler, private val audioManager: AudioManager, private val volumeChangeListener: VolumeChangeListener, private var currentVolume: Int = audioManager.getStreamVolume(AudioManager.STREAM_MUSIC), private val maxVolume: Int = audioManager.getStreamMaxVolume(AudioManager.STREAM_MUSIC)) : ContentObserver(handler) {

    override fun onChange(selfChange: Boolean) {
        val newVolume = audioManager.getStreamVolume(AudioManager.STREAM_MUSIC)
        if (newVolume != currentVolume) {
            currentVolume = newVolume
            // The float division scales the level; for example, level 5 of a maximum of 15 reports
            // about 0.333.
            volumeChangeListener.onVolumeChanged(currentVolume / maxVolume.toFloat())
        }
    }
}
