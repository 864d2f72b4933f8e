/*
 * A custom-font text view painted with a vertical two-color gradient. By default both gradient
 * ends use the same color, so the text looks flat until setColorsToYellow swaps in a yellow
 * gradient.
 */
package com.cyvitia.word_royale.custom_views;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.LinearGradient;
import android.graphics.Shader;
import android.util.AttributeSet;

import com.cyvitia.word_royale.R;

public class OrangeBonusTextView extends CustomFontTextView {

    private int shadowColor;
    private int gradientStart;
    private int gradientEnd;

    public OrangeBonusTextView(Context context) {
        super(context);
        initColors(context);
    }

    public OrangeBonusTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initColors(context);
    }

    public OrangeBonusTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initColors(context);
    }

    private void initColors(Context context) {
        shadowColor = getResources().getColor(R.color.colorBonusShadowOrange);
        gradientStart = getResources().getColor(R.color.colorMenuDescriptionCentre);
        gradientEnd = getResources().getColor(R.color.colorMenuDescriptionCentre);
    }

    @Override
    protected void onDraw(Canvas canvas) {
         // Any shadow layer on the shared paint is removed before each draw.
         getPaint().clearShadowLayer();
        // The gradient runs from y=0 to y=textSize, and CLAMP holds the end color beyond it, e.g.
        // with 48 px text every row below 48 takes gradientEnd.
        getPaint().setShader(new LinearGradient(0,0,0,getTextSize(),gradientStart,gradientEnd, Shader.TileMode.CLAMP));
        super.onDraw(canvas);
    }

    /**
     * This does not invalidate, so the new colors show on the next draw.
     */
    public void setColorsToYellow(Context context) {
        gradientStart = getResources().getColor(R.color.colorCalendarYellowGradientBegin);
        gradientEnd = getResources().getColor(R.color.colorCalendarYellowGradientEnd);
    }
}
