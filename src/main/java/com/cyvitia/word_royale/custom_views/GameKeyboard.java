/*
 * A KeyboardView that paints every key itself instead of using the platform rendering. For each
 * key it draws a background bitmap chosen by key code, then either the label, centred in white in
 * the Text-Regular font, or the key's icon stretched to the key bounds. The label Paint is sized
 * once in the constructors from the screen metrics. enable, disable and getIsEnabled keep a flag
 * for callers.
 */
package com.cyvitia.word_royale.custom_views;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.inputmethodservice.Keyboard;
import android.inputmethodservice.KeyboardView;
import android.util.AttributeSet;
import android.util.DisplayMetrics;

import com.cyvitia.word_royale.helpers.FontLoader;
import com.cyvitia.word_royale.helpers.ScreenResourceUtils;

public class GameKeyboard extends KeyboardView {

	private Context context;
	private boolean enabled = true;
	private int screenWidth;
	private int screenHeight;
	private int screenDensity;
	private Paint paint;

	public GameKeyboard(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.context = context;
		initPaint();
	}

	private void initPaint() {
		DisplayMetrics displayMetrics = getResources().getDisplayMetrics();
		screenWidth = displayMetrics.widthPixels;
		screenHeight = displayMetrics.heightPixels;
		screenDensity = displayMetrics.densityDpi;
		paint = new Paint(Paint.ANTI_ALIAS_FLAG);
		paint.setTextAlign(Paint.Align.CENTER);
		// The float cast comes first, so every step is floating point. For 1920×1080, (1920 −
		// 1080) × 5/46 × 5/6 ≈ 76.1 px. A screen that is no taller than it is wide gives zero or a
		// negative size.
		float textSize = (float) (screenHeight - screenWidth) * 5 / 46 * 5 / 6; 
		paint.setTextSize(textSize);
		paint.setColor(Color.WHITE);
		paint.setTextAlign(Paint.Align.CENTER);
		paint.setTypeface(FontLoader.loadFont(context, "Text-Regular"));
	}

	public void disable() {
		enabled = false;
	}

	public void enable() {
		enabled = true;
	}

	public boolean getIsEnabled() {
		return enabled;
	}

	public GameKeyboard(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		this.context = context;
		initPaint();
	}

	@Override
	public void onDraw(Canvas canvas) {
		// super.onDraw is not called, and both background drawables are looked up by name for
		// every key on every frame.
		for (Keyboard.Key key : getKeyboard().getKeys()) {
			// key codes 30 and 38 use the tall key background
			if (key.codes[0] == 30
					|| key.codes[0] == 38) {
				// The cast requires btn_keyboard_tall to be a bitmap drawable; otherwise a
				// ClassCastException is thrown here.
				BitmapDrawable d = (BitmapDrawable) (context.getResources()
						.getDrawable(ScreenResourceUtils.getDrawableId(context,
								"btn_keyboard_tall")));

				d.setBounds(key.x, key.y, key.x + key.width, key.y + key.height);
				d.draw(canvas);
			} else {
				// This has the same bitmap requirement for btn_keyboard, the background for every
				// other key code.
				BitmapDrawable d = (BitmapDrawable) (context.getResources()
						.getDrawable(ScreenResourceUtils.getDrawableId(context,
								"btn_keyboard")));
				
				d.setBounds(key.x, key.y, key.x + key.width, key.y + key.height);
				d.draw(canvas);
			}
			if (key.label != null) {
				int x = key.x + key.width / 2;
				// ascent is negative, so subtracting half of descent+ascent lowers the baseline to
				// centre the glyphs. For example, ascent −60 and descent 15 gives y = centre + 22.
				int y = (int) (key.y + key.height / 2 - (paint.descent() + paint
						.ascent()) / 2);
				canvas.drawText(key.label.toString(), x, y, paint);
			} else {
				// Keys without a label must have an icon, otherwise d is null here.
				Drawable d = key.icon;
				d.setBounds(key.x, key.y, key.x + key.width, key.y + key.height);
				key.icon.draw(canvas);
			}
		}
	}
}
