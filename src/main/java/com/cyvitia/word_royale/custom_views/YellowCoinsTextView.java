/*
 * Draws bold custom-font text with a vertical gradient from the dialog yellow to the plain yellow
 * color, without shadow. Constructors load the colors after the parent is built; onDraw recomputes
 * the gradient from the view height every frame and lets the parent draw.
 */
package com.cyvitia.word_royale.custom_views;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.LinearGradient;
import android.graphics.Shader;
import android.util.AttributeSet;

import com.cyvitia.word_royale.R;

public class YellowCoinsTextView extends CustomFontBoldTextView {
    private int     shadowColor;
    private int     gradientStartColor;
    private int     gradientEndColor;

    public YellowCoinsTextView(Context context) {
        super(context);

        initColors(context);
    }

    public YellowCoinsTextView(Context context, AttributeSet attrs) {
        super(context, attrs);

        initColors(context);
    }

    public YellowCoinsTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        initColors(context);
    }

    private void initColors(Context context) {
        shadowColor = getResources().getColor(R.color.colorAwardsYellowShadow);
        gradientStartColor = getResources().getColor(R.color.colorDialogYellow);
        gradientEndColor = getResources().getColor(R.color.colorYellow);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        //shadow radius (no shadow is drawn)
        int r = 4;
        if (getHeight() / 6 > r)
            r = getHeight() / 6;
        getPaint().clearShadowLayer();
        //draw gradient
        int gradientStartX = 0, gradientStartY = 0 + getHeight() / 8;
        int gradientEndX = 0,   gradientEndY = getHeight() - getHeight() / 8;
        // Set before super.onDraw, which draws the text with this paint; CLAMP holds the end
        // colors past both ends.
        getPaint().setShader(new LinearGradient(gradientStartX, gradientStartY, gradientEndX, gradientEndY, gradientStartColor, gradientEndColor, Shader.TileMode.CLAMP));
        super.onDraw(canvas);
    }
}
