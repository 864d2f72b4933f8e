/*
 * Draws exactly as its custom-font parent, with no shader set. Its constructors run initColors,
 * which stores a shadow color and the display metrics of the constructing context for onDraw to
 * read.
 */
package com.cyvitia.word_royale.custom_views;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.util.DisplayMetrics;

import com.cyvitia.word_royale.R;

public class YellowPaidTextView extends CustomFontTextView {
    private int shadowYellowColor;
    private int spareColor;
    private int spareColor2;

    /**
     * Set by initColors in every constructor. onDraw dereferences it, so any new constructor must
     * also call initColors.
     */
    private DisplayMetrics displayMetrics;

    private void initColors(Context context)
    {
        shadowYellowColor = getResources().getColor(R.color.colorShadowYellow);

        displayMetrics = context.getResources().getDisplayMetrics();

    }

    @Override
    protected void onDraw(Canvas canvas) {
        int wDensity = (displayMetrics.widthPixels) / 300;

        super.onDraw(canvas);
    }


    public YellowPaidTextView(Context context) {
        super(context);
        initColors(context);
    }

    public YellowPaidTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initColors(context);
    }

    public YellowPaidTextView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initColors(context);
    }
}
