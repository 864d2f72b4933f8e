/*
 * Bold text view whose onDraw clears the paint's shadow layer and sets a vertical gradient shader
 * over the middle half of its height before the parent draws. initColors reads both gradient stops
 * from the same light-yellow resource, so the band is one flat color.
 */
package com.cyvitia.word_royale.custom_views;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.LinearGradient;
import android.graphics.Shader;
import android.util.AttributeSet;

import com.cyvitia.word_royale.R;

public class YellowShopTextView extends CustomFontBoldTextView {
    private int shadowShopYellowColor;
    private int lightYellowStartColor;
    private int lightYellowEndColor;

    private void initColors(Context context)
    {
        shadowShopYellowColor = getResources().getColor(R.color.colorShadowShopYellow);
        lightYellowStartColor = getResources().getColor(R.color.colorLightYellow);
        lightYellowEndColor = getResources().getColor(R.color.colorLightYellow);

    }

    @Override
    protected void onDraw(Canvas canvas) {
        int shadowRadius;
        if(getHeight()/6>4)
        {
            shadowRadius = getHeight()/6;
        }

        getPaint().clearShadowLayer();
        // At height 100 the band runs from y=25 to y=75. Because both stops and CLAMP give the
        // same color, all of the text comes out in that light yellow.
        getPaint().setShader(new LinearGradient(0, getHeight()/4, 0, getHeight()-getHeight()/4, lightYellowStartColor, lightYellowEndColor, Shader.TileMode.CLAMP));
        super.onDraw(canvas);
    }

    public YellowShopTextView(Context context) {
        super(context);
        initColors(context);
    }

    public YellowShopTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initColors(context);
    }

    public YellowShopTextView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initColors(context);
    }
}
