package app.webview2;

import android.webkit.WebView;

import androidx.lifecycle.t_2;

import annotations.NotNullMarker;

/**
 * Adds WebView attachment, release and a readiness check to the t_2 contract it extends.
 */
public interface WebViewController extends t_2 {

    void attachWebView(@NotNullMarker WebView webView);

    void release();

    boolean isReady();
}
