/*
 * Draws bold custom-font text with a vertical gradient in the calendar yellow colors and no
 * shadow. Constructors load the colors once; each onDraw rebuilds the gradient from the current
 * height and lets the parent draw the text with it.
 */
package com.cyvitia.word_royale.custom_views;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.LinearGradient;
import android.graphics.Shader;
import android.util.AttributeSet;

import com.cyvitia.word_royale.R;

public class YellowCalendarTextView extends CustomFontBoldTextView {
    private int     shadowColor;
    private int     gradientStartColor;
    private int     gradientEndColor;

    public YellowCalendarTextView(Context context) {
        super(context);

        initColors(context);
    }

    public YellowCalendarTextView(Context context, AttributeSet attrs) {
        super(context, attrs);

        initColors(context);
    }

    public YellowCalendarTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        initColors(context);
    }

    /**
     * Called last in every constructor, so the colors are loaded before the first draw.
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
        // Installed before super.onDraw so the text is painted through the shader.
        getPaint().setShader(new LinearGradient(gradientStartX, gradientStartY, gradientEndX, gradientEndY, gradientStartColor, gradientEndColor, Shader.TileMode.CLAMP));
        super.onDraw(canvas);
    }
}
