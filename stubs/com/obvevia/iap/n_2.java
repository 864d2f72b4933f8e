// Stand-in for the obfuscated in-app-billing connector (a wrapper over Play Billing). No billing
// service is reached and the stand-in answers unpaid: nothing is ever reported as owned or bought.
// A purchase flow e(activity, sku) ends, on the main looper, in each listener's onPurchaseFailed.
package com.obvevia.iap;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.List;

public class n_2 {
    private final List<String> subscriptions;
    private final List<String> inApps;
    private final List<String> consumables;
    private final List<o_2> listeners = new ArrayList<>();

    public n_2(Context context, List<String> subscriptions, List<String> inApps, List<String> consumables,
               String base64Key, boolean debug) {
        this.subscriptions = new ArrayList<>(subscriptions);
        this.inApps = new ArrayList<>(inApps);
        this.consumables = new ArrayList<>(consumables);
    }

    /** Adds a listener. */
    public synchronized void a(o_2 listener) {
        listeners.add(listener);
    }

    /** Removes a listener. */
    public synchronized void f(o_2 listener) {
        listeners.remove(listener);
    }

    /** Starts buying sku; without a billing service the flow fails. */
    public void e(Activity activity, final String sku) {
        final String message = subscriptions.contains(sku) || inApps.contains(sku) || consumables.contains(sku)
                ? "Billing service unavailable" : "Unknown product " + sku;
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                List<o_2> toCall;
                synchronized (n_2.this) {
                    toCall = new ArrayList<>(listeners);
                }
                for (o_2 listener : toCall) {
                    listener.onPurchaseFailed(sku, message);
                }
            }
        });
    }
}
