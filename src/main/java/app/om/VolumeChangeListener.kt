package app.om

/**
 * Hears the media volume change, as a fraction of its maximum.
 */
interface VolumeChangeListener {
    fun onVolumeChanged(volume: Float)
}
