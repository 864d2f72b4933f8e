package com.draratix.android.sdk.activity

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Bundle
import app.screen.ActivityComponentsProvider
import app.screen.NoOffersComponents

/**
 * The screen shown when no ad is available. Leaving it (its button or back) tells the result
 * listener once.
 */
class DraraTixNoOffersActivity : Activity() {

    private var components: NoOffersComponents? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val provider = pending
        pending = null
        if (provider == null) {
            // Started again by the system after the process died: there is no ad to answer for.
            finish()
            return
        }
        components = NoOffersComponents(this, provider.activityResultListener, provider.uiComponents)
    }

    @Deprecated("Deprecated in Java")
    override fun onBackPressed() {
        close()
    }

    fun close() {
        components?.activityResultListener?.dismiss()
        components = null
        finish()
    }

    companion object {
        /** The components of the screen being started. */
        private var pending: ActivityComponentsProvider? = null

        fun start(context: Context, components: ActivityComponentsProvider) {
            pending = components
            context.startActivity(
                Intent(context, DraraTixNoOffersActivity::class.java).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            )
        }
    }
}
