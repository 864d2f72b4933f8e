package com.draratix.android.sdk.activity

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Bundle
import app.screen.DefaultRequiredInformationFactory
import app.screen.RequiredInformationComponents
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.MainScope
import kotlinx.coroutines.cancel

/**
 * The screen that asks the user for the information an ad requires. Leaving it without
 * submitting (back) tells the result listener it was dismissed.
 */
class DraraTixRequiredInformationActivity : Activity(), CoroutineScope by MainScope() {

    private var components: RequiredInformationComponents? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val factory = pending
        pending = null
        if (factory == null) {
            // Started again by the system after the process died: there is no form to answer.
            finish()
            return
        }
        components = factory.createRequiredInformationView(this)
    }

    @Deprecated("Deprecated in Java")
    override fun onBackPressed() {
        components?.activityResultListener?.dismiss()
        finish()
    }

    override fun onDestroy() {
        cancel()
        super.onDestroy()
    }

    companion object {
        /** The factory of the screen being started. */
        private var pending: DefaultRequiredInformationFactory? = null

        fun start(context: Context, factory: DefaultRequiredInformationFactory) {
            pending = factory
            context.startActivity(
                Intent(context, DraraTixRequiredInformationActivity::class.java).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            )
        }
    }
}
