/*
 * Picks between a resource name and its "small_" variant by screen width. The width is read once
 * into a static cache under the key "width" and reused by all three methods, so a later width
 * change, such as rotation, is not seen. Widths above 860 px count as large.
 */
package com.cyvitia.word_royale.helpers;

import android.content.Context;

import java.util.Hashtable;

public class ScreenResourceUtils {
	public final static int SCREEN_SMALL = 0;
	public final static int SCREEN_LARGE = 1;

	private static final Hashtable<String, Integer> cache = new Hashtable<String, Integer>();
	private static int widthThreshold = 860;

	/**
	 * A cached width of 1080 gives SCREEN_LARGE, and any width of 860 or less gives SCREEN_SMALL.
	 */
	public static int getScreenSize(Context ctx) {
		synchronized (cache) {
			if (!cache.containsKey("width"))
				cache.put("width", ctx.getApplicationContext().getResources().getDisplayMetrics().widthPixels);
			if (cache.get("width") > widthThreshold) {
				return SCREEN_LARGE;
			} else {
				return SCREEN_SMALL;
			}
		}
	}

	public static int getLayoutId(Context context, String name) {

		synchronized (cache) {
			if (!cache.containsKey("width"))
				cache.put("width", context.getResources().getDisplayMetrics().widthPixels);
			// Large screens try the plain name first and fall back to "small_" plus the name,
			// while small screens try the reverse. getIdentifier returns 0 for a missing name, so
			// the result is 0 only when both names are absent.
			if (cache.get("width") > widthThreshold) {
				
				int res=context.getApplicationContext().getResources().getIdentifier(name, "layout",
						context.getApplicationContext().getPackageName());
				
				if (res==0){
					return context.getApplicationContext().getResources().getIdentifier("small_" + name, "layout",
							context.getApplicationContext().getPackageName());					
				}
				
				return context.getApplicationContext().getResources().getIdentifier(name, "layout",
						context.getApplicationContext().getPackageName());
			} else {
				
				int res=context.getApplicationContext().getResources().getIdentifier("small_" + name, "layout",
						context.getApplicationContext().getPackageName());
				
				if (res==0) {
					return context.getApplicationContext().getResources().getIdentifier(name, "layout",
							context.getApplicationContext().getPackageName());					
				}
			
				return context.getApplicationContext().getResources().getIdentifier("small_" + name, "layout",
						context.getApplicationContext().getPackageName());
			}
		}
	}

	/**
	 * Same preference order as getLayoutId, but for drawables. For example, width 720 with the
	 * name icon looks for small_icon first, then icon.
	 */
	public static int getDrawableId(Context context, String name) {
		synchronized (cache) {
		if (!cache.containsKey("width"))
			cache.put("width", context.getApplicationContext().getResources().getDisplayMetrics().widthPixels);
		if (cache.get("width") > widthThreshold) {
				int res=context.getApplicationContext().getResources().getIdentifier(name, "drawable",
						context.getApplicationContext().getPackageName());
				
				if (res==0){
					return context.getApplicationContext().getResources().getIdentifier("small_" + name, "drawable",
							context.getApplicationContext().getPackageName());					
				}
				
				return res;
			} else {
				int res=context.getApplicationContext().getResources().getIdentifier("small_" + name, "drawable",
						context.getApplicationContext().getPackageName());
				
				if (res==0) {
					return context.getApplicationContext().getResources().getIdentifier(name, "drawable",
							context.getApplicationContext().getPackageName());					
				}
				
				return res;
			}
		}
	}

}
