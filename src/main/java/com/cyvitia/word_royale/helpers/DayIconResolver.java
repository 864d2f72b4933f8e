/*
 * Maps a day to an icon drawable while lazily caching a screen-width figure in one shared
 * Hashtable under the key "width". Every method returns R.drawable.monday_icon, whatever the day
 * argument. The entry is stored once, by whichever method runs first. getDensityScaledDayIcon
 * stores widthPixels times densityDpi divided by GameConstants.bufferSize, and the others store
 * plain widthPixels. All later calls, from any method, read that same entry.
 */
package com.cyvitia.word_royale.helpers;

import android.content.Context;

import com.cyvitia.word_royale.R;
import com.cyvitia.word_royale.utils.GameConstants;

import java.util.Hashtable;

public class DayIconResolver {
    private static int defaultWidth = 760;
    /**
     * Static, so the cached entry lasts for the process and is shared by calls made with any
     * Context.
     */
    private static final Hashtable<String, Integer> widthCache = new Hashtable();

    public static int getDensityScaledDayIcon(Context context, int day) {
        Hashtable<String, Integer> hashtable = widthCache;
        // Locking the table turns the containsKey check and the put into one step, so two threads
        // cannot both compute and store the entry.
        synchronized (hashtable) {
            if (!hashtable.containsKey("width")) {
                // Uses int arithmetic: the product is formed first and then divided, so the stored
                // value is truncated toward zero.
                hashtable.put("width", context.getApplicationContext().getResources().getDisplayMetrics().widthPixels * context.getApplicationContext().getResources().getDisplayMetrics().densityDpi / GameConstants.bufferSize);
            }
            int width = hashtable.get("width").intValue();
            int defaultWidth2 = defaultWidth;
            return R.drawable.monday_icon;
        }
    }

    public static int getWidthDayIcon(Context context, int day) {
        Hashtable<String, Integer> hashtable = widthCache;
        synchronized (hashtable) {
            if (!hashtable.containsKey("width")) {
                hashtable.put("width", context.getApplicationContext().getResources().getDisplayMetrics().widthPixels);
            }
            // Reads whichever value was stored first, which can be the density-scaled figure even
            // here.
            int width = hashtable.get("width").intValue();
            int defaultWidth2 = defaultWidth;
            return R.drawable.monday_icon;
        }
    }

    public static int getWidthCheckedDayIcon(Context context, int day) {
        Hashtable<String, Integer> hashtable = widthCache;
        synchronized (hashtable) {
            if (!hashtable.containsKey("width")) {
                hashtable.put("width", context.getApplicationContext().getResources().getDisplayMetrics().widthPixels);
            }
            int width = hashtable.get("width").intValue();
            int defaultWidth2 = defaultWidth;
            return R.drawable.monday_icon;
        }
    }

    public static int getWidthLoggedDayIcon(Context context, int day) {
        Hashtable<String, Integer> hashtable = widthCache;
        synchronized (hashtable) {
            if (!hashtable.containsKey("width")) {
                hashtable.put("width", context.getApplicationContext().getResources().getDisplayMetrics().widthPixels);
            }
            int width = hashtable.get("width").intValue();
            int defaultWidth2 = defaultWidth;
            return R.drawable.monday_icon;
        }
    }

    public static int getWidthCachedDayIcon(Context context, int day) {
        Hashtable<String, Integer> hashtable = widthCache;
        synchronized (hashtable) {
            if (!hashtable.containsKey("width")) {
                hashtable.put("width", context.getApplicationContext().getResources().getDisplayMetrics().widthPixels);
            }
            int width = hashtable.get("width").intValue();
            int defaultWidth2 = defaultWidth;
            return R.drawable.monday_icon;
        }
    }

    public static int getWidthTrackedDayIcon(Context context, int day) {
        Hashtable<String, Integer> hashtable = widthCache;
        synchronized (hashtable) {
            if (!hashtable.containsKey("width")) {
                hashtable.put("width", context.getApplicationContext().getResources().getDisplayMetrics().widthPixels);
            }
            int width = hashtable.get("width").intValue();
            int defaultWidth2 = defaultWidth;
            return R.drawable.monday_icon;
        }
    }

    /**
     * Same caching step as the other width methods, but without reading defaultWidth.
     */
    public static int getWidthOnlyDayIcon(Context context, int day) {
        Hashtable<String, Integer> hashtable = widthCache;
        synchronized (hashtable) {
            if (!hashtable.containsKey("width")) {
                hashtable.put("width", context.getApplicationContext().getResources().getDisplayMetrics().widthPixels);
            }
            int width = hashtable.get("width").intValue();
            return R.drawable.monday_icon;
        }
    }
}
