/*
 * A regular custom-font text view whose text is filled with a white-to-pink vertical gradient
 * anchored to the top of the view rather than centred.
 */
package com.cyvitia.word_royale.custom_views;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.LinearGradient;
import android.graphics.Shader;
import android.util.AttributeSet;

import com.cyvitia.word_royale.R;

public class OrangeSplashTextView2 extends CustomFontTextView {

    private int shadowColor;
    private int gradientStart;
    private int gradientEnd;

    public OrangeSplashTextView2(Context context) {
        super(context);
        initColors(context);
    }

    public OrangeSplashTextView2(Context context, AttributeSet attrs) {
        super(context, attrs);
        initColors(context);
    }

    public OrangeSplashTextView2(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initColors(context);
    }

    private void initColors(Context context) {
        shadowColor = getResources().getColor(R.color.colorShadowOrangeSplash);
        gradientStart = getResources().getColor(R.color.colorGradientWhiteStart);
        gradientEnd = getResources().getColor(R.color.colorMainGridPinkGradientEnd);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // The shadow radius is height/12 held between 3 and 25 px, e.g. height 60 gives 5.
        int offset = getHeight()/12 > 3 ? getHeight()/12:3;
        offset = offset > 25 ? 25:offset;
        getPaint().setShadowLayer(offset, 0, getHeight()/7, shadowColor);
        getPaint().setShader(null);
        int startShadow = 0;
        int endShadow = (int)(getTextSize() / 2);
        // The shadow is cleared before drawing, so only the gradient shader applies.
        getPaint().clearShadowLayer();
        // The gradient spans y=0 to y=textSize, and CLAMP keeps gradientEnd beyond that, e.g. 40
        // px text has fully reached gradientEnd by y=40.
        getPaint().setShader(new LinearGradient(0,startShadow,0,getTextSize(),gradientStart,gradientEnd, Shader.TileMode.CLAMP));
        super.onDraw(canvas);
        super.onDraw(canvas);
    }
}
