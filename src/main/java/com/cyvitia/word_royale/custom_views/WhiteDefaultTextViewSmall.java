/*
 * Draws custom-font text with a vertical gradient between two resource colours. onDraw clears the
 * paint's shadow layer and builds a new gradient for the current height each time, then hands
 * drawing to the parent class.
 */
package com.cyvitia.word_royale.custom_views;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.LinearGradient;
import android.graphics.Shader;
import android.util.AttributeSet;

import com.cyvitia.word_royale.R;

public class WhiteDefaultTextViewSmall extends CustomFontTextView {

    private int shadowColor;
    private int gradientStartColor;
    private int gradientEndColor;

    public WhiteDefaultTextViewSmall(Context context) {
        super(context);
        initColors(context);
    }

    public WhiteDefaultTextViewSmall(Context context, AttributeSet attrs) {
        super(context, attrs);
        initColors(context);
    }

    public WhiteDefaultTextViewSmall(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initColors(context);
    }

    /**
     * Every constructor calls this after the superclass constructor, so the gradient colours are
     * ready for the first onDraw.
     */
    private void initColors(Context context){
        shadowColor = this.getResources().getColor(R.color.colorShadowWhiteGray);
        gradientStartColor = this.getResources().getColor(R.color.colorGradientWhiteStart);
        gradientEndColor = this.getResources().getColor(R.color.colorGradientWhiteEnd);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        int colorShadowIntencity = 3<(this.getHeight()/8)?(this.getHeight()/8):3;
        this.getPaint().clearShadowLayer();
        this.getHeight();
        this.getTextSize();
        this.getTextSize();
        // Quarter inset at top and bottom with integer division: a height of 40 gives a gradient
        // from 10 to 30. CLAMP fills the outer bands with the start and end colours.
        this.getPaint().setShader(new LinearGradient(0, this.getHeight()/(4), 0,
                this.getHeight() - this.getHeight()/(4), gradientStartColor, gradientEndColor,
                Shader.TileMode.CLAMP));
        // The parent draws the text with the paint configured above.
        super.onDraw(canvas);
    }
}
