// Stand-in for the IAB Open Measurement SDK (partner build com.iab.omid.library.jungroup): the context of an
// ad session as it is given: partner, web view, script, resources, content URL, custom reference
// data and kind.
package com.iab.omid.library.jungroup.adsession;

import android.webkit.WebView;

import java.util.List;

public final class AdSessionContext {
    private final Partner partner;
    private final WebView webView;
    private final String omidJsScriptContent;
    private final List<?> verificationScriptResources;
    private final String contentUrl;
    private final String customReferenceData;
    private final AdSessionContextType adSessionContextType;

    public AdSessionContext(Partner partner, WebView webView, String omidJsScriptContent, List<?> verificationScriptResources,
                            String contentUrl, String customReferenceData, AdSessionContextType adSessionContextType) {
        this.partner = partner;
        this.webView = webView;
        this.omidJsScriptContent = omidJsScriptContent;
        this.verificationScriptResources = verificationScriptResources;
        this.contentUrl = contentUrl;
        this.customReferenceData = customReferenceData;
        this.adSessionContextType = adSessionContextType;
    }

    public Partner getPartner() {
        return partner;
    }

    public WebView getWebView() {
        return webView;
    }

    public String getCustomReferenceData() {
        return customReferenceData;
    }

    public AdSessionContextType getAdSessionContextType() {
        return adSessionContextType;
    }
}
