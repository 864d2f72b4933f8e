package app.webview2;

import android.webkit.WebView;

import androidx.lifecycle.LifecycleObserver;

import org.jetbrains.annotations.NotNull;

/**
 * Adds WebView attachment, release and a readiness check to the LifecycleObserver contract it extends.
 */
public interface WebViewController extends LifecycleObserver {

    void attachWebView(@NotNull WebView webView);

    void release();

    boolean isReady();
}
