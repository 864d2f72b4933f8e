// Stand-in for the Facebook SDK's GameRequestDialog: showing a request reports success to the
// registered callbacks, with a new request id and the recipients the content names; no UI is shown.
package com.facebook.share.widget;

import android.app.Activity;

import com.facebook.CallbackManager;
import com.facebook.FacebookCallback;
import com.facebook.share.model.GameRequestContent;

import java.util.ArrayList;
import java.util.List;

public class GameRequestDialog {
    private static int requests;
    private final List<FacebookCallback<Result>> callbacks = new ArrayList<>();

    /**
     * The activity is ignored; the SDK's dialog shows its UI from it.
     */
    public GameRequestDialog(Activity activity) {
    }

    /**
     * The callback manager is ignored: show calls the callback at once, not through
     * onActivityResult as in the SDK.
     */
    public void registerCallback(CallbackManager callbackManager, FacebookCallback<Result> callback) {
        callbacks.add(callback);
    }

    public void show(GameRequestContent content) {
        List<String> recipients = new ArrayList<>();
        if (content.getTo() != null) {
            for (String to : content.getTo().split(",")) {
                if (!to.trim().isEmpty()) recipients.add(to.trim());
            }
        }
        String requestId;
        synchronized (GameRequestDialog.class) {
            requestId = String.valueOf(++requests);
        }
        for (FacebookCallback<Result> callback : new ArrayList<>(callbacks)) {
            callback.onSuccess(new Result(requestId, recipients));
        }
    }

    public static final class Result {
        private final String requestId;
        private final List<String> requestRecipients;

        Result(String requestId, List<String> requestRecipients) {
            this.requestId = requestId;
            this.requestRecipients = requestRecipients;
        }

        public String getRequestId() {
            return requestId;
        }

        public List<String> getRequestRecipients() {
            return requestRecipients;
        }
    }
}
