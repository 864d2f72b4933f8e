/*
 * Caches typefaces loaded from assets/fonts/<name>.ttf, keyed by name, so each font file is read
 * once per process. Holding the cache's lock makes the check-then-load step atomic across threads.
 */
package com.cyvitia.word_royale.helpers;

import android.content.Context;
import android.graphics.Typeface;

import java.util.Hashtable;

public class FontLoader {
	private static final Hashtable<String, Typeface> fontCache = new Hashtable<String, Typeface>();
	public static Typeface loadFont(Context context, String fontPath) {
		synchronized(fontCache) {
			if(!fontCache.containsKey(fontPath)) {
				Typeface t = Typeface.createFromAsset(context.getAssets(), String.format("fonts/%s.ttf", fontPath));
				fontCache.put(fontPath, t);
	        }
	        return fontCache.get(fontPath);
		}
	}
}
