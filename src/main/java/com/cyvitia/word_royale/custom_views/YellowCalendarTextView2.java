/*
 * Fills bold custom-font text with a vertical gradient of the calendar yellow colors, with the
 * shadow cleared. Colors are read once per construction; onDraw recomputes the gradient ends from
 * the height on every frame before the parent draws.
 */
package com.cyvitia.word_royale.custom_views;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.LinearGradient;
import android.graphics.Shader;
import android.util.AttributeSet;

import com.cyvitia.word_royale.R;

public class YellowCalendarTextView2 extends CustomFontBoldTextView {
    private int     shadowColor;
    private int     gradientStartColor;
    private int     gradientEndColor;

    public YellowCalendarTextView2(Context context) {
        super(context);

        initColors(context);
    }

    public YellowCalendarTextView2(Context context, AttributeSet attrs) {
        super(context, attrs);

        initColors(context);
    }

    public YellowCalendarTextView2(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        initColors(context);
    }

    /**
     * Reads the same three color resources as the first calendar view.
     */
    private void initColors(Context context) {
        shadowColor = getResources().getColor(R.color.colorCalendarYellowShadow);
        gradientStartColor = getResources().getColor(R.color.colorCalendarYellowGradientBegin);
        gradientEndColor = getResources().getColor(R.color.colorCalendarYellowGradientEnd);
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
        // Must precede super.onDraw because the parent draws the text with this paint; beyond the
        // ends CLAMP keeps solid colors.
        getPaint().setShader(new LinearGradient(gradientStartX, gradientStartY, gradientEndX, gradientEndY, gradientStartColor, gradientEndColor, Shader.TileMode.CLAMP));
        super.onDraw(canvas);
    }
}
