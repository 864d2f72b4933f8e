// Stand-in for the AppsFlyer SDK's AppsFlyerLib: tracking and events are accepted and dropped; the
// conversion listener is kept and never called (no attribution service is reached).
package com.appsflyer;

import android.app.Application;
import android.content.Context;

import java.util.Map;

public class AppsFlyerLib {
    private static final AppsFlyerLib INSTANCE = new AppsFlyerLib();
    private AppsFlyerConversionListener conversionListener;

    public static AppsFlyerLib getInstance() {
        return INSTANCE;
    }

    public void registerConversionListener(Context context, AppsFlyerConversionListener listener) {
        conversionListener = listener;
    }

    public void startTracking(Application application, String devKey) {
    }

    public void trackEvent(Context context, String eventName, Map<String, Object> eventValues) {
    }
}
