/*
 * Builds its four children in code at construction. After that it only changes their text, tint or
 * visibility, or the row's minimum height, as the presenter calls the view interface. The
 * countdown and the spinner start visible and disappear only when told to.
 */
package header

import android.content.Context
import android.graphics.Color
import android.view.Gravity
import android.view.View
import android.widget.LinearLayout
import android.widget.ProgressBar
import android.widget.TextView
import app.screen.JsCallDispatcher
import app.videoplayer.ui.CloseButton

/**
 * The header bar of a web-traffic ad: close button, title, countdown and a progress spinner in a
 * row. The close button starts hidden and calls [onClose]. This bar has no next or finish button
 * and no page count, so hiding them does nothing.
 */
class WebTrafficHeaderViewImpl(context: Context, onClose: () -> Unit) : LinearLayout(context), WebTrafficHeaderView {

    private var presenter: WebTrafficHeaderPresenterContract? = null
    private val closeButton = CloseButton(context)
    val titleView = TextView(context)
    val countDownView = TextView(context)
    private val progressSpinner = ProgressBar(context)

    init {
        orientation = HORIZONTAL
        gravity = Gravity.CENTER_VERTICAL
        closeButton.visibility = View.GONE
        closeButton.setOnClickListener { onClose() }
        titleView.setTextColor(Color.WHITE)
        titleView.setSingleLine()
        countDownView.setTextColor(Color.WHITE)
        val margin = JsCallDispatcher.dpToPx(8, context)
        countDownView.setPadding(margin, 0, margin, 0)
        addView(closeButton, LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT))
        // Width 0 with weight 1 gives the title whatever space the wrap-content children leave, so
        // a long single-line title is cut off instead of pushing the countdown and spinner out of
        // the row.
        addView(titleView, LayoutParams(0, LayoutParams.WRAP_CONTENT, 1f))
        addView(countDownView, LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT))
        addView(progressSpinner, LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT))
    }

    override fun setPresenter(presenter: WebTrafficHeaderPresenterContract) {
        this.presenter = presenter
    }

    override fun showCloseButton(color: Int) {
        // The colour is applied through setColorFilter before the button becomes visible, and the
        // button has no other way to appear.
        closeButton.setColorFilter(color)
        closeButton.visibility = View.VISIBLE
    }

    override fun setMinHeight(minHeight: Int) {
        // minHeight arrives in dp, for example WebTrafficHeader's default of 60, and goes through
        // dpToPx before it becomes the row's minimum height.
        minimumHeight = JsCallDispatcher.dpToPx(minHeight, context)
    }

    override fun hideCountDown() {
        countDownView.visibility = View.GONE
    }

    override fun hideFinishButton() {}

    override fun hideNextButton() {}

    override fun setTitleText(text: String) {
        titleView.text = text
    }

    override fun hidePageCount() {}

    override fun hideProgressSpinner() {
        progressSpinner.visibility = View.GONE
    }

    /**
     * This also makes the countdown visible again, so an update that follows hideCountDown brings
     * it back.
     */
    override fun setCountDown(time: String) {
        countDownView.text = time
        countDownView.visibility = View.VISIBLE
    }
}
