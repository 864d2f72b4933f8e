// Stand-in for the Facebook SDK's AppEventsLogger: app activation is accepted and dropped.
package com.facebook.appevents;

import android.app.Application;

public class AppEventsLogger {
    public static void activateApp(Application application) {
    }
}
