/*
 * Drives a web-traffic header view from a WebTrafficHeader model. Construction registers the
 * presenter with the view and applies the close button, background color and minimum height once.
 * After that, resetHeader and updateCountDown only change which header controls are visible, and
 * updateCountDown also writes the countdown text.
 */
package header

import app.screen.DraraTixWebViewClient
import com.draratix.android.sdk.utility.DraraTixLog
import java.util.UnknownFormatConversionException

class WebTrafficHeaderPresenter(
    val headerUIModel : WebTrafficHeader,
    val webTrafficHeaderView: WebTrafficHeaderView,
    val showCloseButton: Boolean,
    val navigationPresenter: AnimationLoader
) : WebTrafficHeaderPresenterContract {

    init {
        webTrafficHeaderView.setPresenter(this)
        // The close button appears at construction only when showCloseButton is true, colored by
        // parsing closeButtonVisibility.
        if (showCloseButton) webTrafficHeaderView.showCloseButton(DraraTixWebViewClient.ColorParser.Companion.parseColor(headerUIModel.closeButtonVisibility))
        webTrafficHeaderView.setBackgroundColor(DraraTixWebViewClient.ColorParser.Companion.parseColor(headerUIModel.backgroundColor))
        webTrafficHeaderView.setMinHeight(headerUIModel.minHeight)
    }

    override fun resetHeader() {
        webTrafficHeaderView.hideCountDown()
        webTrafficHeaderView.hideFinishButton()
        webTrafficHeaderView.hideNextButton()
        webTrafficHeaderView.setTitleText("")
        webTrafficHeaderView.hidePageCount()
        webTrafficHeaderView.hideProgressSpinner()
        // Unlike init, this call does not check showCloseButton, so the close button is shown
        // after every reset.
        webTrafficHeaderView.showCloseButton(DraraTixWebViewClient.ColorParser.Companion.parseColor(headerUIModel.closeButtonVisibility))
    }

    override fun updateCountDown(time: String) {
        webTrafficHeaderView.hideFinishButton()
        webTrafficHeaderView.hideNextButton()
        webTrafficHeaderView.hideProgressSpinner()
        // Falls back to the raw time when the configured format is invalid
        var updatedTime = time
        try {
            // For example, a countDownFormat of "Ends in %s" with time "0:45" gives "Ends in
            // 0:45".
            updatedTime = String.format(headerUIModel.countDownFormat, time)
        } catch (e: UnknownFormatConversionException) {
            DraraTixLog.e("UnknownFormatConversionException formatting time.  Using default time format.")
        }
        webTrafficHeaderView.setCountDown(updatedTime)
    }

}
