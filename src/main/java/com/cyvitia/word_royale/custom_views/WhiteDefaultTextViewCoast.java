/*
 * Draws custom-font text with a vertical gradient whose colours can be switched between a gray set
 * and a brown set. Every constructor applies the gray set through initColors. useBrownTheme and
 * useGrayTheme then change the fields that onDraw reads each time it builds the gradient shader,
 * just before the parent draws.
 */
package com.cyvitia.word_royale.custom_views;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.LinearGradient;
import android.graphics.Shader;
import android.util.AttributeSet;

import com.cyvitia.word_royale.R;

public class WhiteDefaultTextViewCoast extends CustomFontTextView {

    private int shadowColor;
    private int gradientStartColor;
    private int gradientEndColor;
    private boolean brownTheme = false;

    public WhiteDefaultTextViewCoast(Context context) {
        super(context);
        initColors(context);
    }

    public WhiteDefaultTextViewCoast(Context context, AttributeSet attrs) {
        super(context, attrs);
        initColors(context);
    }

    public WhiteDefaultTextViewCoast(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initColors(context);
    }

    private void initColors(Context context){
        useGrayTheme();
    }
    /**
     * The default theme, applied by every constructor. It also resets brownTheme to false.
     */
    public void useGrayTheme(){
        shadowColor = this.getResources().getColor(R.color.colorShadowWhiteGray);
        gradientStartColor = this.getResources().getColor(R.color.colorGradientWhiteStart);
        gradientEndColor = this.getResources().getColor(R.color.colorGradientWhiteEnd);
        brownTheme = false;
    }

    /**
     * Swaps in the brown colours. The view is not invalidated here, so the new gradient appears at
     * the next draw.
     */
    public void useBrownTheme(){
        shadowColor = this.getResources().getColor(R.color.colorShadowWhiteBrown);
        gradientStartColor = this.getResources().getColor(R.color.colorGradientWhiteBrownStart);
        gradientEndColor = this.getResources().getColor(R.color.colorGradientWhiteBrownEnd);
        brownTheme = true;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        this.getPaint().clearShadowLayer();
        // Gradient from one eighth to seven eighths of the height, using integer division: a
        // height of 80 gives 10 to 70. This leaves narrower clamped bands than a quarter inset.
        this.getPaint().setShader(new LinearGradient(0, this.getHeight()/8, 0,
                this.getHeight() - this.getHeight()/8, gradientStartColor, gradientEndColor,
                Shader.TileMode.CLAMP));
        // The shader set above must be on the paint before the parent draws the text.
        super.onDraw(canvas);
    }
}
