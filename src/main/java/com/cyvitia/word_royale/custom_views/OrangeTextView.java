/*
 * A bold custom-font text view whose text is filled with an orange vertical gradient from y=0 to
 * the text size, with any shadow layer removed before drawing.
 */
package com.cyvitia.word_royale.custom_views;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.LinearGradient;
import android.graphics.Shader;
import android.util.AttributeSet;

import com.cyvitia.word_royale.R;

public class OrangeTextView extends CustomFontBoldTextView {

    private int shadowColor;
    private int gradientStart;
    private int gradientEnd;

    public OrangeTextView(Context context) {
        super(context);
        initColors(context);
    }

    public OrangeTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initColors(context);
    }

    public OrangeTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initColors(context);
    }

    private void initColors(Context context) {
        shadowColor = getResources().getColor(R.color.colorShadowOrange);
        gradientStart = getResources().getColor(R.color.colorGradientOrangeStart);
        gradientEnd = getResources().getColor(R.color.colorGradientOrangeEnd);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        int offset = getHeight()/8 > 5 ? getHeight()/8:5;
        // Clearing first keeps any shadow set earlier on the shared paint out of this draw.
        getPaint().clearShadowLayer();
        // With CLAMP, everything past y=textSize keeps gradientEnd, e.g. 36 px text is fully the
        // end color below y=36.
        getPaint().setShader(new LinearGradient(0,0,0,getTextSize(),gradientStart,gradientEnd, Shader.TileMode.CLAMP));
        super.onDraw(canvas);
    }
}
