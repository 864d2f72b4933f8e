package com.draratix.android.sdk.activity

import androidx.fragment.app.FragmentActivity
import android.content.Context
import android.content.Intent
import android.os.Bundle
import java.util.UUID
import java.util.concurrent.ConcurrentHashMap
import kotlinx.coroutines.cancel

/**
 * The full-screen activity an ad runs in: the screen that started it hands it the builder of the
 * ad's view controller (by a key in the intent), which lays the ad out in it; the activity hands
 * on the back key and its results.
 */
class DraraTixAdActivity : FragmentActivity() {

    var viewController: DraraTixBaseViewController? = null
        private set

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val build = intent.getStringExtra(EXTRA_SCREEN)?.let { screens.remove(it) }
        if (build == null) {
            // Started again by the system after the SDK was gone: there is no ad to show.
            finish()
            return
        }
        viewController = build(this)
    }

    @Deprecated("Deprecated in Java")
    override fun onBackPressed() {
        (viewController as? DraraTixWebViewController)?.onBackPressed()
    }

    @Deprecated("Deprecated in Java")
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        (viewController as? DraraTixBaseFullScreenWebViewController)?.onActivityResult(requestCode, resultCode, data)
    }

    override fun onDestroy() {
        (viewController as? DraraTixWebViewController)?.onDestroy()
        // An ad whose screen ends without exitAd stops its coroutines here, and a VAST or
        // web-traffic ad releases its page.
        (viewController as? DraraTixVastViewController)?.webView?.destroy()
        (viewController as? DraraTixWebTrafficViewController)?.webView?.destroy()
        viewController?.cancel()
        super.onDestroy()
    }

    companion object {
        private const val EXTRA_SCREEN = "com.draratix.android.sdk.activity.SCREEN"
        private val screens = ConcurrentHashMap<String, (DraraTixAdActivity) -> DraraTixBaseViewController>()

        /**
         * Starts the activity with the ad that [build] lays out in it.
         */
        fun start(context: Context, build: (DraraTixAdActivity) -> DraraTixBaseViewController) {
            val key = UUID.randomUUID().toString()
            screens[key] = build
            context.startActivity(
                Intent(context, DraraTixAdActivity::class.java)
                    .putExtra(EXTRA_SCREEN, key)
                    .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            )
        }
    }
}
