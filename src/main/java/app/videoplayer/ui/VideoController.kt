/*
 * Builds a rounded, semi-transparent bar that holds three children in one row: a close button, a
 * logo and a countdown text. Three layout-param getters place a child in a left, center or right
 * slot, and the constructor flag decides whether the close button or the logo takes the left slot.
 * showCloseButton later moves them by assigning new params. updateDuration writes the remaining
 * time as mm:ss, and setCloseButtonOnClickListener forwards taps to a Kotlin lambda. The
 * companion's createLayoutParams builds the params a parent uses to pin the bar to the bottom
 * center.
 */
package app.videoplayer.ui

import android.annotation.TargetApi
import android.content.Context
import android.graphics.Color
import android.graphics.drawable.GradientDrawable
import android.util.TypedValue
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView
import app.screen.JsCallDispatcher
import com.draratix.android.R
import java.text.SimpleDateFormat
import java.util.Locale
import java.util.TimeZone

/**
 * The VideoController class combines a logo, a countdown text and the close button
 * ([CloseButton]) view.
 */
@TargetApi(16)
class VideoController(context: Context, showCloseButton: Boolean) : RelativeLayout(context) {

    private val closeButton: CloseButton

    private val logo: ImageView

    private val countDownText: TextView

    /**
     * Formats a millisecond count as minutes and seconds, e.g. 83000 ms gives 01:23 once init has
     * set the zone to GMT.
     */
    private val timeFormat = SimpleDateFormat("mm:ss", Locale.US)

    /**
     * Each read builds a new params object, so no two children share one instance. The left slot
     * is vertically centered, with 12 dp on the left and 8 dp above and below.
     */
    private val layoutParamsForLeftHorizontal: ViewGroup.LayoutParams
        get() {
            val layoutParams = RelativeLayout.LayoutParams(
                    RelativeLayout.LayoutParams.WRAP_CONTENT,
                    RelativeLayout.LayoutParams.WRAP_CONTENT
            )
            layoutParams.addRule(RelativeLayout.CENTER_VERTICAL)
            layoutParams.addRule(RelativeLayout.ALIGN_PARENT_LEFT)
            layoutParams.setMargins(
                    JsCallDispatcher.dpToPx(12, context),
                    JsCallDispatcher.dpToPx(8, context),
                    0,
                    JsCallDispatcher.dpToPx(8, context)
            )
            return layoutParams
        }

    /**
     * This also builds new params on each read: centered both ways, with 8 dp above and below and
     * no side margins.
     */
    private val layoutParamsForMiddleHorizontal: ViewGroup.LayoutParams
        get() {
            val layoutParams = RelativeLayout.LayoutParams(
                    RelativeLayout.LayoutParams.WRAP_CONTENT,
                    RelativeLayout.LayoutParams.WRAP_CONTENT
            )
            layoutParams.addRule(RelativeLayout.CENTER_VERTICAL)
            layoutParams.addRule(RelativeLayout.CENTER_HORIZONTAL)
            layoutParams.setMargins(0, JsCallDispatcher.dpToPx(8, context), 0, JsCallDispatcher.dpToPx(8, context))
            return layoutParams
        }

    /**
     * This mirrors the left slot, with 12 dp on the right. Unlike the other two getters, it is
     * typed as RelativeLayout.LayoutParams.
     */
    private val layoutParamsForRightHorizontal: RelativeLayout.LayoutParams
        get() {
            val layoutParams = RelativeLayout.LayoutParams(
                    RelativeLayout.LayoutParams.WRAP_CONTENT,
                    RelativeLayout.LayoutParams.WRAP_CONTENT
            )
            layoutParams.addRule(RelativeLayout.CENTER_VERTICAL)
            layoutParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT)
            layoutParams.setMargins(
                    0,
                    JsCallDispatcher.dpToPx(8, context),
                    JsCallDispatcher.dpToPx(12, context),
                    JsCallDispatcher.dpToPx(8, context)
            )
            return layoutParams
        }

    init {
        // This must be set before any format call, because formatting reads the count as time
        // since the epoch in this zone. In a zone at +05:30, 0 ms would show as 30:00 instead of
        // 00:00.
        timeFormat.timeZone = TimeZone.getTimeZone("GMT")

        id = R.id.draratix_video_controller_root_view

        tag = VideoController::class.java.simpleName
        // The bar wraps its content by default; a parent can replace these params with
        // createLayoutParams.
        layoutParams = RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.WRAP_CONTENT,
                RelativeLayout.LayoutParams.WRAP_CONTENT
        )

        // The radius is in raw pixels. Alpha 180 out of 255 leaves the black partly see-through.
        val gradientDrawable = GradientDrawable().apply {
            cornerRadius = 12f
            setColor(Color.BLACK)
            alpha = 180
        }
        background = gradientDrawable

        // Close button that displays as an X
        closeButton = CloseButton(context)

        // B/W logo that displays by default
        logo = ImageView(getContext())
        logo.setImageResource(R.drawable.draratix_video_logo)
        logo.id = R.id.draratix_video_controller_logo_imageview
        logo.scaleType = ImageView.ScaleType.CENTER_INSIDE
        logo.adjustViewBounds = true

        // Textview that displays the time left on the video
        countDownText = TextView(getContext())
        countDownText.id = R.id.draratix_video_controller_countdown_view
        countDownText.text = getContext().getString(R.string.draratix_count_down_default)
        countDownText.setSingleLine()
        countDownText.setTextColor(Color.WHITE)
        countDownText.setTextSize(TypedValue.COMPLEX_UNIT_PX, JsCallDispatcher.dpToPx(15, context).toFloat())

        // With the flag off, the close button is still added, in the middle slot. It is only made
        // INVISIBLE, so it keeps its space and showCloseButton(true) can later reveal and move it.
        if (!showCloseButton) {
            addView(logo, layoutParamsForLeftHorizontal)
            addView(closeButton, layoutParamsForMiddleHorizontal)
            addView(countDownText, layoutParamsForRightHorizontal)
            closeButton.visibility = View.INVISIBLE
        } else {
            addView(closeButton, layoutParamsForLeftHorizontal)
            addView(logo, layoutParamsForMiddleHorizontal)
            addView(countDownText, layoutParamsForRightHorizontal)
        }
    }

    /**
     * Update the timer text
     *
     * @param remainingTime in milliseconds
     */
    fun updateDuration(remainingTime: Int) {
        // Negative values are ignored and the previous text stays. The Int is passed to format as
        // a Number of milliseconds.
        if (remainingTime >= 0) {
            countDownText.text = timeFormat.format(remainingTime)
        }
    }

    /**
     * Sets whether closeButton is visible and rearranges the logo accordingly.
     *
     * @param visible true to show the close button, false to hide it
     */
    fun showCloseButton(visible: Boolean) {
        // Each branch assigns fresh params, which makes the children lay out again. In the hidden
        // branch, the close button keeps its current params and is only made INVISIBLE, which
        // still reserves its space.
        if (visible) {
            logo.layoutParams = layoutParamsForMiddleHorizontal
            countDownText.layoutParams = layoutParamsForRightHorizontal
            closeButton.visibility = View.VISIBLE
            closeButton.layoutParams = layoutParamsForLeftHorizontal
        } else {
            closeButton.visibility = View.INVISIBLE
            logo.layoutParams = layoutParamsForLeftHorizontal
            countDownText.layoutParams = layoutParamsForRightHorizontal
        }
    }

    /**
     * Sets the listener that is called when the close button is tapped.
     *
     * @param onCloseListener listener receiving click events from the close butotn
     */
    fun setCloseButtonOnClickListener(onCloseListener: (View) -> Unit) {
        // Each call replaces the previous listener; the view passed on is the close button itself.
        closeButton.setOnClickListener (object : View.OnClickListener {
            override fun onClick(view: View) {
                onCloseListener(view)
            }
        })
    }

    companion object {
        /**
         * The bar takes full width with 34 dp margins on each side and 34 dp below, unless the
         * screen is wider than 270 dp plus both margins. In that case it is 270 dp wide, centered
         * with no side margins and 35 dp below. For example, if dpToPx turns 34 into 68 and 270
         * into 540, a 1080 px wide screen passes the 676 px check and gets width 540.
         */
        fun createLayoutParams(context: Context): RelativeLayout.LayoutParams {
            // Bottom-centered params; fixed width and no side margins when the screen is wide enough
            var withLeftMargin = JsCallDispatcher.dpToPx(34, context)
            var withRightMargin = JsCallDispatcher.dpToPx(34, context)
            var withBottomMargin = JsCallDispatcher.dpToPx(34, context)
            var calc_width = RelativeLayout.LayoutParams.MATCH_PARENT
            // widthPixels is the display width in pixels, compared against the pixel sum of both
            // margins and the fixed width.
            if (context.resources.displayMetrics.widthPixels >
                withLeftMargin + JsCallDispatcher.dpToPx(270, context) + withRightMargin) {
                calc_width = JsCallDispatcher.dpToPx(270, context)
                withLeftMargin = 0
                withRightMargin = 0
                withBottomMargin = JsCallDispatcher.dpToPx(35, context)
            }
            val layoutParams = RelativeLayout.LayoutParams(
                    calc_width,
                    RelativeLayout.LayoutParams.WRAP_CONTENT
            )
            layoutParams.addRule(RelativeLayout.CENTER_HORIZONTAL)
            layoutParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM)
            layoutParams.setMargins(withLeftMargin, 0, withRightMargin, withBottomMargin)
            return layoutParams
        }
    }
}
