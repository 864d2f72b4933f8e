/*
 * Draws custom-font text with a vertical gradient between two resource colours. Each onDraw clears
 * the paint's shadow layer and installs a new gradient sized to the view's current height before
 * the parent draws the text.
 */
package com.cyvitia.word_royale.custom_views;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.LinearGradient;
import android.graphics.Shader;
import android.util.AttributeSet;

import com.cyvitia.word_royale.R;

public class WhiteDefaultTextView extends CustomFontTextView {

    private int shadowColor;
    private int gradientStartColor;
    private int gradientEndColor;

    public WhiteDefaultTextView(Context context) {
        super(context);
        initColors(context);
    }

    public WhiteDefaultTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initColors(context);
    }

    public WhiteDefaultTextView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initColors(context);
    }

    /**
     * Runs after the superclass constructor in every constructor, so the gradient colours exist
     * before any draw.
     */
    private void initColors(Context context){
        shadowColor = this.getResources().getColor(R.color.colorShadowWhite);
        gradientStartColor = this.getResources().getColor(R.color.colorGradientWhiteStart);
        gradientEndColor = this.getResources().getColor(R.color.colorGradientWhiteEnd);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        int colorShadowIntencity = 4<(this.getHeight()/6)?(this.getHeight()/6):4;
        this.getPaint().clearShadowLayer();
        // The gradient spans the middle half of the height, computed with integer division: a
        // height of 60 gives 15 to 45. CLAMP fills above and below that band with the end colours.
        this.getPaint().setShader(new LinearGradient(0, this.getHeight()/4, 0,
                this.getHeight() - this.getHeight()/4, gradientStartColor, gradientEndColor,
                Shader.TileMode.CLAMP));
        // The parent draws with the paint configured above, so the shader must be in place first.
        super.onDraw(canvas);
    }
}
