/*
 * Draws regular-weight custom-font text in two passes: a shadowed pass in the plain text color,
 * then a yellow gradient pass without shadow over it. Colors come from resources in each
 * constructor, and onDraw resets the paint shader and shadow between passes.
 */
package com.cyvitia.word_royale.custom_views;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.LinearGradient;
import android.graphics.Shader;
import android.util.AttributeSet;

import com.cyvitia.word_royale.R;

public class WhiteTextViewWelcome3 extends CustomFontTextView {
    private int     shadowColor;
    private int     gradientStartColor;
    private int     gradientEndColor;


    public WhiteTextViewWelcome3(Context context) {
        super(context);
        initColors(context);
    }

    public WhiteTextViewWelcome3(Context context, AttributeSet attrs) {
        super(context, attrs);

        initColors(context);
    }

    public WhiteTextViewWelcome3(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        initColors(context);
    }

    private void initColors(Context context) {
        shadowColor = getResources().getColor(R.color.colorShadowWhiteGray);
        gradientStartColor = getResources().getColor(R.color.colorYellow5);
        gradientEndColor = getResources().getColor(R.color.colorYellow7);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        //set shadow
        int r = 4;
        if (getHeight() / 10 > r)
            r = getHeight() / 10;
        // Limits the blur radius to 25, so it lies in 4..25; the shadow is pushed down by a
        // height/11 offset, e.g. 10 px for height 110.
        if (r > 25)
            r = 25;
        getPaint().setShadowLayer(r, 0, getHeight() / 11, shadowColor);
        // Removes the gradient left on the paint by the prior frame so the shadow pass uses the
        // plain color.
        getPaint().setShader(null);
        super.onDraw(canvas);

        //draw gradient
        int gradientStartX = 0, gradientStartY = 0;
        // The gradient spans the first text-size pixels from the top: text size 60 runs it from
        // y=0 to y=60.
        float gradientEndX = 0, gradientEndY = getTextSize();
        int gradientStartY2 = (int)((float)(getHeight() / 8) + (getHeight() - (float)200) / 2);
        int gradientEndY2 = getHeight() - (int)((float)(getHeight() / 8) + (getHeight() - (float)200) / 2);
        gradientStartY2 = (int)((float)(getHeight() - 200) / 2);
        gradientEndY2 = getHeight() - (int)((float)(getHeight() - 200) / 2);
        gradientStartY2 = (int)((float)(getHeight() - getTextSize()) / 2);
        gradientEndY2 = getHeight() - (int)((float)(getHeight() - getTextSize()) / 2);
        getPaint().clearShadowLayer();
        getPaint().setShader(new LinearGradient(gradientStartX, gradientStartY, gradientEndX, gradientEndY, gradientStartColor, gradientEndColor, Shader.TileMode.CLAMP));

        super.onDraw(canvas);
    }
}
