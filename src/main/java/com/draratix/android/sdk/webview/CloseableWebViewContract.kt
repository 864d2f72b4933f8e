package com.draratix.android.sdk.webview

/**
 * A web view the user can close over the screen that opened it.
 */
interface CloseableWebViewContract {
    interface View {
        fun setPresenter(presenter: Presenter)
    }

    interface Presenter {
        fun showUrl(url: String)

        /** True when the press was handled here. */
        fun onBackPressed(): Boolean

        fun hide()
    }

    /** The screen under the web view, told when it shows and hides. */
    interface ParentPresenter {
        fun onWebViewShown()

        fun onWebViewHidden()
    }
}
