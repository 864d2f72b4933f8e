/*
 * Extends the platform Keyboard with constructors that pass straight through. The form taking a
 * boolean and a height loads only the template layout and keeps the height in keyboardHeight. The
 * boolean is not passed on.
 */
package com.cyvitia.word_royale.custom_views;

import android.content.Context;
import android.inputmethodservice.Keyboard;

public class CustomKeyboard extends Keyboard {
	
	private int keyboardHeight = 0;

	public CustomKeyboard(Context context, int xmlLayoutResId) {
		super(context, xmlLayoutResId);
	}

	public CustomKeyboard(Context context, int xmlLayoutResId, int modeId, int width,
			int height) {
		super(context, xmlLayoutResId, modeId, width, height);
	}

	public CustomKeyboard(Context context, int xmlLayoutResId, int modeId) {
		super(context, xmlLayoutResId, modeId);
	}
	
	public CustomKeyboard(Context context, int templateLayoutId, boolean top,
			int height) {
		
		super(context, templateLayoutId);
		
		keyboardHeight = height;
	}

}
