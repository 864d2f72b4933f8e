// Stand-in for the Facebook SDK's LoginManager. Signing in signs in a local test user at once:
// id and name from the settings facebook.test.userId / facebook.test.userName (Java system
// properties, with defaults). The token keeps the permissions asked for so far; the current
// Profile is set (ProfileTrackers are told) and the registered callbacks get onSuccess.
package com.facebook.login;

import android.app.Activity;

import com.facebook.AccessToken;
import com.facebook.CallbackManager;
import com.facebook.FacebookCallback;
import com.facebook.Profile;

import java.util.ArrayList;
import java.util.Collection;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;

public class LoginManager {
    private static final LoginManager INSTANCE = new LoginManager();
    private final List<FacebookCallback<LoginResult>> callbacks = new ArrayList<>();

    public static LoginManager getInstance() {
        return INSTANCE;
    }

    public synchronized void registerCallback(CallbackManager callbackManager, FacebookCallback<LoginResult> callback) {
        callbacks.add(callback);
    }

    public void logInWithPublishPermissions(Activity activity, Collection<String> permissions) {
        logIn(permissions);
    }

    public void logInWithReadPermissions(Activity activity, Collection<String> permissions) {
        logIn(permissions);
    }

    private void logIn(Collection<String> permissions) {
        String userId = System.getProperty("facebook.test.userId", "100000000000001");
        String userName = System.getProperty("facebook.test.userName", "Test User");
        Set<String> granted = new LinkedHashSet<>();
        AccessToken old = AccessToken.getCurrentAccessToken();
        if (old != null && old.getUserId().equals(userId)) granted.addAll(old.getPermissions());
        if (permissions != null) granted.addAll(permissions);
        AccessToken token = new AccessToken(userId, granted);
        AccessToken.setCurrentAccessToken(token);
        Profile profile = Profile.getCurrentProfile();
        if (profile == null || !profile.getId().equals(userId) || !profile.getName().equals(userName)) {
            Profile.setCurrentProfile(new Profile(userId, userName));
        }
        List<FacebookCallback<LoginResult>> toCall;
        synchronized (this) {
            toCall = new ArrayList<>(callbacks);
        }
        for (FacebookCallback<LoginResult> callback : toCall) {
            callback.onSuccess(new LoginResult(token));
        }
    }
}
