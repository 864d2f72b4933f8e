/*
 * Draws bold custom-font text with a vertical gradient between two resource colours. On every draw
 * it clears the paint's shadow layer and builds a new gradient for the current height before the
 * parent draws the text.
 */
package com.cyvitia.word_royale.custom_views;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.LinearGradient;
import android.graphics.Shader;
import android.util.AttributeSet;

import com.cyvitia.word_royale.R;

public class WhiteDialogTextView extends CustomFontBoldTextView {

    private int shadowColor;
    private int gradientStartColor;
    private int gradientEndColor;

    public WhiteDialogTextView(Context context) {
        super(context);
        initColors(context);
    }

    public WhiteDialogTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initColors(context);
    }

    public WhiteDialogTextView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initColors(context);
    }

    /**
     * Called by every constructor after the superclass constructor, so the colours are set before
     * any draw.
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
        // The gradient covers the middle half of the height, with integer division: a height of
        // 100 gives 25 to 75. CLAMP fills the top and bottom quarters with the end colours.
        this.getPaint().setShader(new LinearGradient(0, this.getHeight() / (4), 0,
                 this.getHeight() - this.getHeight() / (4), gradientStartColor, gradientEndColor,
                Shader.TileMode.CLAMP));
        // Runs after the shader is installed, so the parent draws the text with the gradient.
        super.onDraw(canvas);
    }
}
