package app.videoplayer.ui

import android.annotation.TargetApi
import android.content.Context
import android.graphics.Color
import android.graphics.drawable.GradientDrawable
import android.widget.ImageView
import androidx.appcompat.widget.AppCompatImageView
import app.screen.JsCallDispatcher
import com.draratix.android.R

/**
 * The X which can be clicked on to close a view.
 *
 * This button has no functionality by default; click handling is attached by the views that
 * use it.
 */
@TargetApi(16)
internal class CloseButton(context: Context, showBackground: Boolean = false) :
    AppCompatImageView(context) {
    init {
        // Every instance gets this same id, so a lookup by id in a tree holding more than one
        // returns only the first match.
        id = R.id.draratix_video_controller_close_button

        tag = CloseButton::class.java.simpleName

        val padding = JsCallDispatcher.dpToPx(8, context)
        setPadding(padding, padding, padding, padding)
        scaleType = ImageView.ScaleType.CENTER_INSIDE
        adjustViewBounds = true
        setImageResource(R.drawable.draratix_close_button)

        if (showBackground) {
            // Semi-transparent dark gray circle behind the X
            val circle = GradientDrawable()
            circle.shape = GradientDrawable.OVAL
            circle.setColor(Color.DKGRAY)
            // Alpha runs 0 to 255, so 180 makes the circle about 70% opaque.
            circle.alpha = 180
            background = circle
        }
    }
}
