/*
 * Paints bold text with a vertical gradient between two shop-yellow color resources across the
 * middle half of the view. Colors are loaded by initColors after the parent constructor. onDraw
 * sets a new shader for the current height before the parent draws.
 */
package com.cyvitia.word_royale.custom_views;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.LinearGradient;
import android.graphics.Shader;
import android.util.AttributeSet;

import com.cyvitia.word_royale.R;

public class YellowShopTextView2 extends CustomFontBoldTextView {
    private int shadowYellowColor;
    private int shopYellowStartColor;
    private int shopYellowEndColor;

    private void initColors(Context context)
    {
        shadowYellowColor = getResources().getColor(R.color.colorShadowYellowPopup2);
        shopYellowStartColor= getResources().getColor(R.color.colorGradientShopYellowStart);
        shopYellowEndColor = getResources().getColor(R.color.colorGradientShopYellowEnd);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        int shadowRadius;
        if(getHeight()/6>4)
        {
            shadowRadius = getHeight()/6;
        }

        getPaint().clearShadowLayer();
        // At height 60 the start color holds down to y=15 and the end color from y=45 (60-15)
        // onward, with a blend between the two.
        getPaint().setShader(new LinearGradient(0, getHeight()/4, 0, getHeight()-getHeight()/4, shopYellowStartColor, shopYellowEndColor, Shader.TileMode.CLAMP));
        super.onDraw(canvas);
    }

    public YellowShopTextView2(Context context) {
        super(context);
        initColors(context);
    }

    public YellowShopTextView2(Context context, AttributeSet attrs) {
        super(context, attrs);
        initColors(context);
    }

    public YellowShopTextView2(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initColors(context);
    }
}
