/*
 * Fills bold custom-font text with a vertical two-color gradient and clears any shadow, like the
 * first white view but also drawing in the layout editor. Each constructor loads the colors after
 * the parent is built, and onDraw derives the gradient from the current height every frame.
 */
package com.cyvitia.word_royale.custom_views;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.LinearGradient;
import android.graphics.Shader;
import android.util.AttributeSet;

import com.cyvitia.word_royale.R;

public class WhiteTextView2 extends CustomFontBoldTextView {
    private int     shadowColor;
    private int     gradientStartColor;
    private int     gradientEndColor;

    public WhiteTextView2(Context context) {
        super(context);
        initColors(context);
    }

    public WhiteTextView2(Context context, AttributeSet attrs) {
        super(context, attrs);

        initColors(context);
    }

    public WhiteTextView2(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        initColors(context);
    }

    /**
     * Reads the three colors from the view's resources; called last in each constructor so they
     * exist before the first draw.
     */
    private void initColors(Context context) {
        shadowColor = getResources().getColor(R.color.colorShadowWhite);
        gradientStartColor = getResources().getColor(R.color.colorGradientWhiteStart);
        gradientEndColor = getResources().getColor(R.color.colorGradientWhiteEnd);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        //shadow radius (no shadow is drawn)
        int r = 4;
        if (getHeight() / 6 > r)
            r = getHeight() / 6;
        //draw gradient
        getPaint().clearShadowLayer();
        // Integer division places the gradient over the middle half: a 90-pixel view runs it from
        // y=22 to y=68, clamped outside.
        int gradientStartX = 0, gradientStartY = 0 + getHeight() / 4;
        int gradientEndX = 0,   gradientEndY = getHeight() - getHeight() / 4;
        getPaint().setShader(new LinearGradient(gradientStartX, gradientStartY, gradientEndX, gradientEndY, gradientStartColor, gradientEndColor, Shader.TileMode.CLAMP));
        super.onDraw(canvas);
    }
}
