package app.screen

import android.view.Gravity
import android.widget.Button
import android.widget.LinearLayout
import android.widget.TextView
import api.data.UiComponents
import app.activity.ControllerListener
import com.draratix.android.sdk.activity.DraraTixNoOffersActivity

/**
 * The no-ad screen's views: the no-ad title and message of the UI components and a button that
 * leaves the screen. activity is a plain constructor parameter, so no reference is kept.
 */
class NoOffersComponents(
    activity: DraraTixNoOffersActivity,
    val activityResultListener: ControllerListener,
    val uiComponents: UiComponents
) {
    init {
        val padding = JsCallDispatcher.dpToPx(24, activity)
        val layout = LinearLayout(activity).apply {
            orientation = LinearLayout.VERTICAL
            gravity = Gravity.CENTER
            setPadding(padding, padding, padding, padding)
        }
        layout.addView(TextView(activity).apply {
            text = uiComponents.noAd.title
            textSize = 20f
            gravity = Gravity.CENTER
        })
        layout.addView(TextView(activity).apply {
            text = uiComponents.noAd.message
            gravity = Gravity.CENTER
        })
        layout.addView(Button(activity).apply {
            text = activity.getString(android.R.string.ok)
            setOnClickListener { activity.close() }
        })
        activity.setContentView(layout)
    }
}
