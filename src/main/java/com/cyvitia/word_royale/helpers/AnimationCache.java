/*
 * Caches inflated view animations by anim resource name, so repeat requests for a name return one
 * shared Animation instance.
 */
package com.cyvitia.word_royale.helpers;

import android.content.Context;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;

import java.util.Hashtable;

public class AnimationCache {
	private static final Hashtable<String, Animation> cache = new Hashtable<String, Animation>(); 

	/**
	 * Runs under the cache lock; a name with no matching resource throws while loading and caches
	 * nothing.
	 */
	public static Animation loadAnimation(Context context, String animationId) {
		synchronized (cache) {
			if (!cache.containsKey(animationId)) {
				cache.put(animationId, AnimationUtils.loadAnimation(context, context.getResources().getIdentifier(animationId, "anim", context.getPackageName())));
			}
			return cache.get(animationId);
		}
	}
}
