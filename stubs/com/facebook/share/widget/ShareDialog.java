// Stand-in for the Facebook SDK's ShareDialog: showing content for an activity reports success,
// with that content, to the callbacks registered by that activity's share dialogs; no UI is shown.
package com.facebook.share.widget;

import android.app.Activity;

import com.facebook.CallbackManager;
import com.facebook.FacebookCallback;
import com.facebook.share.Sharer;
import com.facebook.share.model.ShareContent;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.WeakHashMap;

public class ShareDialog {
    private static final Map<Activity, List<FacebookCallback<Sharer.Result>>> CALLBACKS = new WeakHashMap<>();
    private final Activity activity;

    public ShareDialog(Activity activity) {
        this.activity = activity;
    }

    /**
     * Always true here; the SDK's canShow checks whether this content type can be shown on the
     * device.
     */
    public static boolean canShow(Class<? extends ShareContent> contentType) {
        return true;
    }

    /**
     * The callback manager argument is ignored here.
     */
    public void registerCallback(CallbackManager callbackManager, FacebookCallback<Sharer.Result> callback) {
        synchronized (CALLBACKS) {
            List<FacebookCallback<Sharer.Result>> list = CALLBACKS.get(activity);
            if (list == null) CALLBACKS.put(activity, list = new ArrayList<>());
            list.add(callback);
        }
    }

    public static void show(Activity activity, ShareContent content) {
        List<FacebookCallback<Sharer.Result>> list;
        synchronized (CALLBACKS) {
            List<FacebookCallback<Sharer.Result>> registered = CALLBACKS.get(activity);
            list = registered == null ? new ArrayList<>() : new ArrayList<>(registered);
        }
        for (FacebookCallback<Sharer.Result> callback : list) {
            callback.onSuccess(new Sharer.Result(content));
        }
    }
}
