/*
 * Handles touches on links in a TextView. On touch down it highlights the clickable span under the
 * finger. On touch up it passes a URLSpan's URL to urlHandler instead of using the default link
 * handling. Touches outside any span clear the selection and go on to the base LinkMovementMethod.
 */
package app.util

import android.text.Spannable
import android.text.Selection
import android.text.method.LinkMovementMethod
import android.text.style.ClickableSpan
import android.text.style.URLSpan
import android.view.MotionEvent
import android.widget.TextView

/**
 * Custom [LinkMovementMethod] to intercept URL clicks within
 * text views.
 */
internal class UrlLinkMovementMethod(val urlHandler: UrlHandler) : LinkMovementMethod() {

    override fun onTouchEvent(
        widget: TextView,
        buffer: Spannable,
        event: MotionEvent
    ): Boolean {
        val action = event.action
        if (action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_DOWN) {
            val x = event.x.toInt()
            val y = event.y.toInt()
            // Converts the touch point to text-layout coordinates by removing padding and adding
            // scroll, then finds the character offset under it.
            val textX = x - widget.totalPaddingLeft
            val textY = y - widget.totalPaddingTop
            val scrollX = textX + widget.scrollX
            val scrollY = textY + widget.scrollY
            val layout = widget.layout
            val line = layout.getLineForVertical(scrollY)
            val offset = layout.getOffsetForHorizontal(line, scrollX.toFloat())
            val urls = buffer.getSpans(offset, offset, ClickableSpan::class.java)
            if (urls.isNotEmpty()) {
                if (action == MotionEvent.ACTION_UP) {
                    // Only the first span found is used, and a clickable span that is not a
                    // URLSpan still consumes the release without any callback.
                    if (urls[0] is URLSpan) {
                        val url = (urls[0] as URLSpan).url
                        urlHandler.onLinkedClicked(url)
                    }
                } else if (action == MotionEvent.ACTION_DOWN) {
                    Selection.setSelection(
                        buffer,
                        buffer.getSpanStart(urls[0]),
                        buffer.getSpanEnd(urls[0])
                    )
                }
                return true
            } else {
                Selection.removeSelection(buffer)
            }
        }
        return super.onTouchEvent(widget, buffer, event)
    }
}
