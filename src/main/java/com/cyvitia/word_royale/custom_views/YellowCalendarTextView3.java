/*
 * Draws bold custom-font text with a vertical gradient from a third set of calendar yellow colors
 * and no shadow. Constructors load the colors after parent setup; onDraw derives the gradient from
 * the current height each frame and passes drawing to the parent.
 */
package com.cyvitia.word_royale.custom_views;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.LinearGradient;
import android.graphics.Shader;
import android.util.AttributeSet;

import com.cyvitia.word_royale.R;

public class YellowCalendarTextView3 extends CustomFontBoldTextView {
    private int     shadowColor;
    private int     gradientStartColor;
    private int     gradientEndColor;

    public YellowCalendarTextView3(Context context) {
        super(context);

        initColors(context);
    }

    public YellowCalendarTextView3(Context context, AttributeSet attrs) {
        super(context, attrs);

        initColors(context);
    }

    public YellowCalendarTextView3(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        initColors(context);
    }

    /**
     * Uses the resources suffixed 3, the only difference from the other calendar views.
     */
    private void initColors(Context context) {
        shadowColor = getResources().getColor(R.color.colorCalendarYellowShadow3);
        gradientStartColor = getResources().getColor(R.color.colorCalendarYellowGradientBegin3);
        gradientEndColor = getResources().getColor(R.color.colorCalendarYellowGradientEnd3);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        //shadow radius (no shadow is drawn)
        int r = 4;
        if (getHeight() / 6 > r)
            r = getHeight() / 6;
        getPaint().clearShadowLayer();
        //draw gradient
        int gradientStartX = 0, gradientStartY = 0 + getHeight() / 4;
        int gradientEndX = 0,   gradientEndY = getHeight() - getHeight() / 4;
        // Placed on the paint before super.onDraw so the text is drawn through it.
        getPaint().setShader(new LinearGradient(gradientStartX, gradientStartY, gradientEndX, gradientEndY, gradientStartColor, gradientEndColor, Shader.TileMode.CLAMP));
        super.onDraw(canvas);
    }
}
