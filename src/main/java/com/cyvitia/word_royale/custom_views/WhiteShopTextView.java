/*
 * Draws bold custom-font text with a vertical gradient between two resource colours. On every draw
 * it clears the paint's shadow layer and installs a gradient sized to the current height, then
 * lets the parent class draw the text.
 */
package com.cyvitia.word_royale.custom_views;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.LinearGradient;
import android.graphics.Shader;
import android.util.AttributeSet;

import com.cyvitia.word_royale.R;

public class WhiteShopTextView extends CustomFontBoldTextView {

    private int shadowColor;
    private int gradientStartColor;
    private int gradientEndColor;

    public WhiteShopTextView(Context context) {
        super(context);
        initColors(context);
    }

    public WhiteShopTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initColors(context);
    }

    public WhiteShopTextView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initColors(context);
    }

    /**
     * Each constructor calls this after the superclass constructor, so the colours are set before
     * the first onDraw.
     */
    private void initColors(Context context) {
        shadowColor = this.getResources().getColor(R.color.colorShadowWhite);
        gradientStartColor = this.getResources().getColor(R.color.colorGradientWhiteStart);
        gradientEndColor = this.getResources().getColor(R.color.colorGradientWhiteEnd);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        int colorShadowInstencity = 4<(this.getHeight() / 6)?(this.getHeight() / 6):4;
        this.getPaint().clearShadowLayer();
        this.getHeight();
        this.getTextSize();
        this.getTextSize();
        // The gradient spans a quarter to three quarters of the height, with integer division: a
        // height of 50 gives 12 to 38. CLAMP paints the outer bands in the start and end colours.
        this.getPaint().setShader(new LinearGradient(0, this.getHeight() / (4), 0,
                 this.getHeight() - this.getHeight() / (4), gradientStartColor, gradientEndColor,
                Shader.TileMode.CLAMP));
        // The parent draws with the paint whose shader was just replaced.
        super.onDraw(canvas);
    }
}
