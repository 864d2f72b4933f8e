/*
 * Fills bold custom-font text with a vertical two-color gradient and draws no shadow. Constructors
 * let the parent set up the view, then load the colors; onDraw rebuilds the shader from the
 * current height each frame and hands the painting to the parent.
 */
package com.cyvitia.word_royale.custom_views;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.LinearGradient;
import android.graphics.Shader;
import android.util.AttributeSet;

import com.cyvitia.word_royale.R;

public class WhiteTextView extends CustomFontBoldTextView {
    private int     shadowColor;
    private int     gradientStartColor;
    private int     gradientEndColor;

    public WhiteTextView(Context context) {
        super(context);
        initColors(context);
    }

    public WhiteTextView(Context context, AttributeSet attrs) {
        super(context, attrs);

        initColors(context);
    }

    public WhiteTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        initColors(context);
    }

    private void initColors(Context context) {
        shadowColor = getResources().getColor(R.color.colorShadowWhite);
        gradientStartColor = getResources().getColor(R.color.colorGradientWhiteStart);
        gradientEndColor = getResources().getColor(R.color.colorGradientWhiteEnd);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // In the layout editor the whole body, super.onDraw included, is skipped, so the preview
        // shows no text.
        if (!isInEditMode()){
            //shadow radius (no shadow is drawn)
            int r = 4;
            if (getHeight() / 6 > r)
                r = getHeight() / 6;
            //draw gradient
            getPaint().clearShadowLayer();
            // The gradient spans the middle half of the view: height 100 gives y=25 to y=75, and
            // CLAMP fills above and below with the solid end colors.
            int gradientStartX = 0, gradientStartY = 0 + getHeight() / 4;
            int gradientEndX = 0,   gradientEndY = getHeight() - getHeight() / 4;
            int gradientStartY2 = (int)((float)(getHeight() / 8) + (getHeight() - (float)200) / 2);
            int gradientEndY2 = getHeight() - (int)((float)(getHeight() / 8) + (getHeight() - (float)200) / 2);
            gradientStartY2 = (int)((float)(getHeight() - 200) / 2);
            gradientEndY2 = getHeight() - (int)((float)(getHeight() - 200) / 2);
            gradientStartY2 = (int)((float)(getHeight() - getTextSize()) / 2);
            gradientEndY2 = getHeight() - (int)((float)(getHeight() - getTextSize()) / 2);
            // Set before super.onDraw, which paints the text with this paint; rebuilding it each
            // frame follows size changes.
            getPaint().setShader(new LinearGradient(gradientStartX, gradientStartY, gradientEndX, gradientEndY, gradientStartColor, gradientEndColor, Shader.TileMode.CLAMP));
            super.onDraw(canvas);
        }
    }
}
