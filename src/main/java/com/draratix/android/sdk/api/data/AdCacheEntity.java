package com.draratix.android.sdk.api.data;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * A cached offer: its id and the data the script committed for it. Its parameters, which tell
 * the ad service which offers are preloaded, are also what the ad cache journal keeps.
 */
public final class AdCacheEntity {

    private final String adId;
    private final String data;

    public AdCacheEntity(String adId, String data) {
        this.adId = adId;
        this.data = data;
    }

    public String getAdId() {
        return adId;
    }

    public String getData() {
        return data;
    }

    public JSONObject getParameters() throws JSONException {
        return new JSONObject().put("id", adId).put("data", data);
    }

    public static AdCacheEntity fromJson(JSONObject json) throws JSONException {
        return new AdCacheEntity(json.getString("id"), json.getString("data"));
    }
}
