/*
 * Builds a Learn More control as a RelativeLayout holding one white, single-line, centered
 * TextView on a rounded black GradientDrawable at alpha 180. The container starts invisible and
 * not clickable, and no click handler is set here, so whatever shows it must also change its
 * visibility and clickability.
 */
package app.videoplayer.ui

import android.content.Context
import android.graphics.Color
import android.graphics.drawable.GradientDrawable
import android.util.TypedValue
import android.view.Gravity
import android.view.View
import android.widget.RelativeLayout
import android.widget.TextView
import app.screen.JsCallDispatcher
import com.draratix.android.R
import com.draratix.android.sdk.assert_.ThreadAssert

/**
 * A Learn More button built from a TextView on a rounded, semi-transparent background.
 */
class LearnMoreButton(context: Context, val assert: ThreadAssert) :
    RelativeLayout(context) {

    init {
        tag = LearnMoreButton::class.java.simpleName
        id = R.id.draratix_learn_more_button
        // The button initializes invisible.
        visibility = View.INVISIBLE
        isClickable = false

        assert.runningOnMainThread()
        val learnMoreButton = TextView(context).apply {
            text = context.getString(R.string.draratix_learn_more)
            setSingleLine()
            setTextColor(Color.WHITE)
            // The size is given in pixels computed from 15 dp, so the user's font scale setting
            // does not change it.
            setTextSize(TypedValue.COMPLEX_UNIT_PX, JsCallDispatcher.dpToPx(15, context).toFloat())
            gravity = Gravity.CENTER
            val digit = JsCallDispatcher.dpToPx(12, context)
            val paddingVertical = JsCallDispatcher.dpToPx(8, context)
            setPadding(digit, paddingVertical, digit, paddingVertical)
        }

        val gradientDrawable = GradientDrawable().apply {
            // The radius is in raw pixels, not converted from dp, so the corners look smaller on
            // denser screens.
            cornerRadius = 12f
            setColor(Color.BLACK)
            alpha = 180
        }

        learnMoreButton.background = gradientDrawable
        addView(learnMoreButton)
    }
}
