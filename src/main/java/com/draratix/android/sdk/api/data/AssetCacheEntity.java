/*
 * Holds one asset's cache record as a mutable bean and converts it to and from JSON under six
 * fixed keys, so a record written by toJson reads back through fromJson with the same field
 * values. The URL is fixed at construction. The failure count, length, date and completion flag
 * change through setters, and the preload ids change in place through the set the getter returns.
 */
package com.draratix.android.sdk.api.data;

import java.util.HashSet;
import java.util.Set;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * The cache state of one media asset, keyed by its URL: the ads that preload it, how often caching
 * it failed, and whether its file is complete on disk. Kept in the asset cache journal as JSON.
 */
public final class AssetCacheEntity {

    private final String assetUrl;
    /**
     * Starts empty. Being a set, it keeps each ad id once however often it is added. The getter
     * hands out this set itself, so callers add and remove ids directly.
     */
    private final Set<String> adsToPreloadIdSet = new HashSet<>();
    private int assetCachingFailures;
    private long length;
    private String lastCacheDate;
    private boolean cacheComplete;

    public AssetCacheEntity(String assetUrl) {
        this.assetUrl = assetUrl;
    }

    public String getAssetUrl() {
        return assetUrl;
    }

    public Set<String> getAdsToPreloadIdSet() {
        return adsToPreloadIdSet;
    }

    public int getAssetCachingFailures() {
        return assetCachingFailures;
    }

    public void setAssetCachingFailures(int assetCachingFailures) {
        this.assetCachingFailures = assetCachingFailures;
    }

    public long getLength() {
        return length;
    }

    public void setLength(long length) {
        this.length = length;
    }

    public String getLastCacheDate() {
        return lastCacheDate;
    }

    public void setLastCacheDate(String lastCacheDate) {
        this.lastCacheDate = lastCacheDate;
    }

    public boolean isCacheComplete() {
        return cacheComplete;
    }

    public void setCacheComplete(boolean cacheComplete) {
        this.cacheComplete = cacheComplete;
    }

    /**
     * A null lastCacheDate makes org.json drop the key rather than store a value, and fromJson
     * reads the missing key back as null.
     */
    public JSONObject toJson() throws JSONException {
        return new JSONObject()
                .put("asset_url", assetUrl)
                .put("ads_to_preload", new JSONArray(adsToPreloadIdSet))
                .put("caching_failures", assetCachingFailures)
                .put("length", length)
                .put("last_cache_date", lastCacheDate)
                .put("cache_complete", cacheComplete);
    }

    public static AssetCacheEntity fromJson(JSONObject json) throws JSONException {
        AssetCacheEntity entity = new AssetCacheEntity(json.getString("asset_url"));
        // Only asset_url is required. A missing or null ads_to_preload leaves the set empty, and a
        // missing count, length or flag reads as 0, 0 or false.
        JSONArray ads = json.optJSONArray("ads_to_preload");
        for (int i = 0; ads != null && i < ads.length(); i++) {
            entity.adsToPreloadIdSet.add(ads.getString(i));
        }
        entity.assetCachingFailures = json.optInt("caching_failures");
        entity.length = json.optLong("length");
        // isNull is true both for a missing key and for a JSON null, so either gives null here;
        // without the check, optString would give an empty string for a missing key.
        entity.lastCacheDate = json.isNull("last_cache_date") ? null : json.optString("last_cache_date");
        entity.cacheComplete = json.optBoolean("cache_complete");
        return entity;
    }
}
