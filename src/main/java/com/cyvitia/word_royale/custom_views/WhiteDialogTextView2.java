/*
 * Draws bold custom-font text with a vertical gradient that starts a quarter of the way down and
 * ends at the bottom edge. Each onDraw clears the paint's shadow layer and builds a new shader for
 * the current height before the parent draws.
 */
package com.cyvitia.word_royale.custom_views;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.LinearGradient;
import android.graphics.Shader;
import android.util.AttributeSet;

import com.cyvitia.word_royale.R;

public class WhiteDialogTextView2 extends CustomFontBoldTextView {

    private int shadowColor;
    private int gradientStartColor;
    private int gradientEndColor;

    public WhiteDialogTextView2(Context context) {
        super(context);
        initColors(context);
    }

    public WhiteDialogTextView2(Context context, AttributeSet attrs) {
        super(context, attrs);
        initColors(context);
    }

    public WhiteDialogTextView2(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initColors(context);
    }

    private void initColors(Context context) {
        shadowColor = this.getResources().getColor(R.color.colorShadowWhite3);
        gradientStartColor = this.getResources().getColor(R.color.colorGradientWhiteStart);
        // The end colour comes from its own resource, colorGradientWhiteEnd2, while the start
        // colour is shared with the other white views.
        gradientEndColor = this.getResources().getColor(R.color.colorGradientWhiteEnd2);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        int colorShadowInstencity = 4<(this.getHeight() / 6)?(this.getHeight() / 6):4;
        this.getPaint().clearShadowLayer();
        // The gradient ends at the full height rather than three quarters: a height of 80 gives 20
        // to 80, so only the top band is clamped to the start colour.
        this.getPaint().setShader(new LinearGradient(0, this.getHeight() / (4), 0,
                this.getHeight(), gradientStartColor, gradientEndColor,
                Shader.TileMode.CLAMP));
        // The shader is already set when the parent draws the text.
        super.onDraw(canvas);
    }
}
