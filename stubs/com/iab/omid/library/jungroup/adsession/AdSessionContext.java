// Stand-in for the IAB Open Measurement SDK (partner build com.iab.omid.library.jungroup): the context of an
// ad session as it is given: partner, web view, script, resources, content URL, custom reference
// data and kind. The factories check their arguments as the SDK does.
package com.iab.omid.library.jungroup.adsession;

import android.webkit.WebView;

import java.util.Collections;
import java.util.List;

public final class AdSessionContext {
    private final Partner partner;
    private final WebView webView;
    private final String omidJsScriptContent;
    private final List<?> verificationScriptResources;
    private final String contentUrl;
    private final String customReferenceData;
    private final AdSessionContextType adSessionContextType;

    private AdSessionContext(Partner partner, WebView webView, String omidJsScriptContent, List<?> verificationScriptResources,
                             String contentUrl, String customReferenceData, AdSessionContextType adSessionContextType) {
        this.partner = partner;
        this.webView = webView;
        this.omidJsScriptContent = omidJsScriptContent;
        this.verificationScriptResources = verificationScriptResources;
        this.contentUrl = contentUrl;
        this.customReferenceData = customReferenceData;
        this.adSessionContextType = adSessionContextType;
    }

    public static AdSessionContext createHtmlAdSessionContext(Partner partner, WebView webView, String contentUrl,
                                                              String customReferenceData) {
        if (partner == null) throw new IllegalArgumentException("Partner is null");
        if (webView == null) throw new IllegalArgumentException("WebView is null");
        checkReferenceData(customReferenceData);
        return new AdSessionContext(partner, webView, null, null, contentUrl, customReferenceData, AdSessionContextType.HTML);
    }

    public static AdSessionContext createNativeAdSessionContext(Partner partner, String omidJsScriptContent,
                                                                List<?> verificationScriptResources, String contentUrl,
                                                                String customReferenceData) {
        if (partner == null) throw new IllegalArgumentException("Partner is null");
        if (omidJsScriptContent == null || omidJsScriptContent.isEmpty()) throw new IllegalArgumentException("OM SDK JS script content is null");
        if (verificationScriptResources == null) throw new IllegalArgumentException("VerificationScriptResources is null");
        checkReferenceData(customReferenceData);
        return new AdSessionContext(partner, null, omidJsScriptContent, Collections.unmodifiableList(verificationScriptResources),
                contentUrl, customReferenceData, AdSessionContextType.NATIVE);
    }

    private static void checkReferenceData(String customReferenceData) {
        if (customReferenceData != null && customReferenceData.length() > 256) {
            throw new IllegalArgumentException("CustomReferenceData is greater than 256 characters");
        }
    }

    public Partner getPartner() {
        return partner;
    }

    public WebView getWebView() {
        return webView;
    }

    public String getOmidJsScriptContent() {
        return omidJsScriptContent;
    }

    public String getCustomReferenceData() {
        return customReferenceData;
    }

    public AdSessionContextType getAdSessionContextType() {
        return adSessionContextType;
    }
}
