/*
 * Draws bold text with the same middle-half vertical gradient between the shop-yellow start and
 * end colors. The constructors fill the color fields through initColors. onDraw clears the paint's
 * shadow layer, sets the shader from the current height and delegates to the parent.
 */
package com.cyvitia.word_royale.custom_views;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.LinearGradient;
import android.graphics.Shader;
import android.util.AttributeSet;

import com.cyvitia.word_royale.R;

public class YellowShopTextViewBig extends CustomFontBoldTextView {
    private int shadowShopYellowBigColor;
    private int shopYellowStartColor;
    private int shopYellowEndColor;

    private void initColors(Context context)
    {
        shadowShopYellowBigColor = getResources().getColor(R.color.colorShadowShopYellowBig);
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
        // At height 30 the band is y=7 (30/4) to y=23. Both stops are 7 pixels in from the edges,
        // because the end is computed as the height minus the same truncated quarter.
        getPaint().setShader(new LinearGradient(0, getHeight()/4, 0, getHeight()-getHeight()/4, shopYellowStartColor, shopYellowEndColor, Shader.TileMode.CLAMP));
        super.onDraw(canvas);
    }

    public YellowShopTextViewBig(Context context) {
        super(context);
        initColors(context);
    }

    public YellowShopTextViewBig(Context context, AttributeSet attrs) {
        super(context, attrs);
        initColors(context);
    }

    public YellowShopTextViewBig(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initColors(context);
    }
}
