// Stand-in for the Facebook SDK's GraphRequest. Nothing goes to Facebook: a request is answered
// from the signed-in local test user (AccessToken/Profile) and a small local friends list, the
// setting facebook.test.friends ("id:Name,id:Name"). Answers: "/me" or "/{id}" -> the user's id,
// name, email, gender; "/{id}/picture" -> {"data":{"url":..}} for the width/height asked;
// "/{id}/friends" or "/{id}/invitable_friends" -> {"data":[friend, ..]}; a photo upload -> a new
// post id. The callback runs on the main looper, as an asynchronous request's would.
package com.facebook;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class GraphRequest {
    public interface Callback {
        void onCompleted(GraphResponse response);
    }

    private static int uploads;
    private final AccessToken accessToken;
    private final String graphPath;
    private final Callback callback;
    private final boolean photoUpload;
    private Bundle parameters;

    /**
     * The httpMethod argument is ignored and not stored, where the SDK sends the request with that
     * method; here every request is answered locally, whatever the method.
     */
    public GraphRequest(AccessToken accessToken, String graphPath, Bundle parameters, HttpMethod httpMethod, Callback callback) {
        this(accessToken, graphPath, parameters, callback, false);
    }

    private GraphRequest(AccessToken accessToken, String graphPath, Bundle parameters, Callback callback, boolean photoUpload) {
        this.accessToken = accessToken;
        this.graphPath = graphPath;
        this.parameters = parameters != null ? parameters : new Bundle();
        this.callback = callback;
        this.photoUpload = photoUpload;
    }

    /**
     * The image argument is ignored and not kept, where the SDK adds the bitmap to the request
     * parameters for upload; only the caption is put in.
     */
    public static GraphRequest newUploadPhotoRequest(AccessToken accessToken, String graphPath, Bitmap image, String caption, Bundle params, Callback callback) {
        GraphRequest request = new GraphRequest(accessToken, graphPath, params, callback, true);
        request.parameters.putString("caption", caption);
        return request;
    }

    public Bundle getParameters() {
        return parameters;
    }

    public void setParameters(Bundle parameters) {
        this.parameters = parameters != null ? parameters : new Bundle();
    }

    public void executeAsync() {
        final GraphResponse response = answer();
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (callback != null) callback.onCompleted(response);
            }
        });
    }

    private GraphResponse answer() {
        if (accessToken == null) return new GraphResponse(null, "No access token: not signed in");
        String[] parts = graphPath.replaceAll("^/+", "").split("/");
        String id = parts[0].equals("me") ? accessToken.getUserId() : parts[0];
        try {
            if (photoUpload) {
                synchronized (GraphRequest.class) {
                    // The post id is made locally from the target id, an underscore and a count of
                    // uploads shared by the whole process, where the SDK returns the id Facebook
                    // assigns. For example, the first upload to /me gives the signed-in user's id
                    // followed by "_1".
                    return new GraphResponse(new JSONObject().put("id", id + "_" + (++uploads)), null);
                }
            }
            JSONObject user = user(id);
            if (user == null) return new GraphResponse(null, "Unknown user " + id);
            if (parts.length == 1) return new GraphResponse(user, null);
            if (parts.length == 2 && parts[1].equals("picture")) {
                return new GraphResponse(picture(id, size("width"), size("height")), null);
            }
            if (parts.length == 2 && (parts[1].equals("friends") || parts[1].equals("invitable_friends"))) {
                JSONArray data = new JSONArray();
                for (String[] friend : friends()) {
                    data.put(user(friend[0]).put("picture", picture(friend[0], 200, 200)));
                }
                return new GraphResponse(new JSONObject().put("data", data), null);
            }
            return new GraphResponse(null, "Unknown path " + graphPath);
        } catch (JSONException e) {
            return new GraphResponse(null, e.getMessage());
        }
    }

    private int size(String key) {
        Object value = parameters.get(key);
        return value == null ? 200 : Integer.parseInt(String.valueOf(value));
    }

    private static JSONObject picture(String id, int width, int height) throws JSONException {
        return new JSONObject().put("data", new JSONObject()
                .put("url", Profile.pictureUrl(id, width, height)).put("width", width).put("height", height));
    }

    /** The test user or a friend as Graph JSON, null for an unknown id. */
    private JSONObject user(String id) throws JSONException {
        Profile me = Profile.getCurrentProfile();
        String name = null;
        if (me != null && me.getId().equals(id)) name = me.getName();
        for (String[] friend : friends()) {
            if (friend[0].equals(id)) name = friend[1];
        }
        if (name == null) return null;
        return new JSONObject().put("id", id).put("name", name)
                .put("email", name.toLowerCase().replaceAll("[^a-z0-9]+", ".") + "@example.com")
                .put("gender", System.getProperty("facebook.test.gender", "unspecified"));
    }

    private static String[][] friends() {
        String setting = System.getProperty("facebook.test.friends",
                "100000000000002:Alice Tester,100000000000003:Bob Tester").trim();
        if (setting.isEmpty()) return new String[0][];
        String[] entries = setting.split(",");
        String[][] friends = new String[entries.length][];
        for (int i = 0; i < entries.length; i++) {
            friends[i] = entries[i].trim().split(":", 2);
        }
        return friends;
    }
}
