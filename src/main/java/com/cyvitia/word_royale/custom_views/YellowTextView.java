/*
 * Regular-weight custom-font text view that sets no shader and draws exactly as its parent. Each
 * of the three constructors runs initColors after the parent constructor, which reads a yellow
 * shadow color resource into a field.
 */
package com.cyvitia.word_royale.custom_views;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;

import com.cyvitia.word_royale.R;

public class YellowTextView extends CustomFontTextView {
    private int shadowYellowColor;
    private int spareColor;
    private int spareColor2;

    private void initColors(Context context)
    {
        shadowYellowColor = getResources().getColor(R.color.colorShadowYellow);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        int shadowRadius;
        if(getHeight()/12>3)
        {
            shadowRadius = getHeight()/12;
        }

        super.onDraw(canvas);
    }

    /**
     * Used when building the view in code. Layout inflation calls the constructors that take an
     * AttributeSet.
     */
    public YellowTextView(Context context) {
        super(context);
        initColors(context);
    }


    public YellowTextView(Context context, AttributeSet attrs) {
        super(context, attrs);

        initColors(context);
    }

    public YellowTextView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);

        initColors(context);
    }
}
