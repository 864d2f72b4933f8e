/*
 * Stores selected install conversion fields from the attribution SDK in game preferences; the
 * failure and app-open callbacks keep nothing.
 */
package com.cyvitia.word_royale.helpers;

import android.content.Context;

import com.appsflyer.AppsFlyerConversionListener;

import java.util.Iterator;
import java.util.Map;

public class AttributionListener implements AppsFlyerConversionListener {
    /**
     * Context given at construction, used for every preference write.
     */
    Context context;

    public AttributionListener(Context applicationContext) {
        context=applicationContext;
    }

    @Override
    public void onAppOpenAttribution(Map<String, String> map) {
        Iterator it=map.keySet().iterator();
        while (it.hasNext()) {
            it.next();
        }
    }

    @Override
    public void onAttributionFailure(String error) {

    }

    /**
     * Each key is checked on its own: an af_status of "Organic" stores ORGANIC and any other value
     * stores NONORGANIC, while media_source, campaign and agency values are stored as strings. A
     * failing key, such as a non-string media_source, is caught so the loop goes on to the
     * remaining keys.
     */
    @Override
    public void onConversionDataSuccess(Map<String, Object> data) {
        Iterator it=data.keySet().iterator();
        while (it.hasNext()) {
            try {
                String key = (String) it.next();
                if (key.equals("af_status")) {
                    if (data.get(key).equals("Organic")) {
                        GamePrefs.setAppsFlyerStatus("ORGANIC", context);
                    } else {
                        GamePrefs.setAppsFlyerStatus("NONORGANIC", context);
                    }
                }
                if (key.equals("media_source")) {
                    GamePrefs.setAfSourceForDdna((String) data.get(key), context);
                }
                if (key.equals("campaign")) {
                    GamePrefs.setAfCampaignForDdna((String) data.get(key), context);
                }
                if (key.equals("agency")) {
                    GamePrefs.setAfAgencyForDdna((String) data.get(key), context);
                }
            } catch (Exception e) {

            }
        }
    }

    @Override
    public void onConversionDataFail(String s) {

    }
}
