package com.cyvitia.word_royale.custom_views;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;

import com.cyvitia.word_royale.helpers.ActionCallback;

/**
 * ImageView that tells its callback when a view animation started on it has ended, so the
 * caller can start it again.
 */
public class MyImageView extends ImageView {
	private ActionCallback callback;

	public MyImageView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void setCallback(ActionCallback callback) {
		this.callback = callback;
	}

	@Override
	protected void onAnimationEnd() {
		super.onAnimationEnd();
		if (callback != null) {
			callback.onAccept();
		}
	}
}
