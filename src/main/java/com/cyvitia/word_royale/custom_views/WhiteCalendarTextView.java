/*
 * Draws custom-font text filled with a vertical linear gradient between two colours read from
 * resources. On each draw it removes any shadow layer from the paint and installs a fresh gradient
 * shader sized to the current height, then lets the parent class draw. Because the shader is
 * rebuilt on every draw, the fill follows any change in height.
 */
package com.cyvitia.word_royale.custom_views;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.LinearGradient;
import android.graphics.Shader;
import android.util.AttributeSet;

import com.cyvitia.word_royale.R;

public class WhiteCalendarTextView extends CustomFontTextView {

    private int shadowColor;
    private int gradientStartColor;
    private int gradientEndColor;

    public WhiteCalendarTextView(Context context) {
        super(context);
        initColors(context);
    }

    public WhiteCalendarTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initColors(context);
    }

    public WhiteCalendarTextView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initColors(context);
    }

    /**
     * Every constructor calls this after the superclass constructor, so the colours are set before
     * the first onDraw.
     */
    private void initColors(Context context) {
        shadowColor = this.getResources().getColor(R.color.colorShadowCalendarWhite);
        gradientStartColor = this.getResources().getColor(R.color.colorGradientWhiteStart);
        gradientEndColor = this.getResources().getColor(R.color.colorGradientWhiteEnd);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        int colorShadowIntencity = 4<(this.getHeight() / 10)?(this.getHeight() / 10):4;
        this.getHeight();
        this.getTextSize();
        this.getTextSize();
        // Removes any shadow layer on the paint, so the text is drawn without one.
        this.getPaint().clearShadowLayer();
        // The gradient runs from a quarter of the height to three quarters, with integer division:
        // a height of 90 gives 22 to 68. CLAMP paints the top band in the start colour and the
        // bottom band in the end colour.
        this.getPaint().setShader(new LinearGradient(0, this.getHeight() / (4), 0,
                this.getHeight() - this.getHeight() / (4), gradientStartColor, gradientEndColor,
                Shader.TileMode.CLAMP));
        // The shader has to be set before this call, because the parent draws the text with this
        // paint.
        super.onDraw(canvas);
    }
}
