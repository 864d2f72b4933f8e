package app.screen

import android.view.View
import com.draratix.android.sdk.activity.DraraTixBaseViewController
import kotlinx.coroutines.launch

/**
 * The video controls' close button: a tap closes the ad.
 */
class VideoControlClickListener(val controller: DraraTixBaseViewController) : View.OnClickListener {
    override fun onClick(view: View) {
        controller.launch { VastCloseAdCoroutine(this@VideoControlClickListener)(this) }
    }
}
