/*
 * Fills the text of the parent text view with a vertical promo-colour gradient and no shadow. The
 * colours are loaded from resources by every constructor.
 */
package com.cyvitia.word_royale.custom_views;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.LinearGradient;
import android.graphics.Shader;
import android.util.AttributeSet;

import com.cyvitia.word_royale.R;

public class Promo1TextView extends CustomFontTextViewClone {
    private int shadowColor2, gradientStartColor, gradientEndColor2;

    public Promo1TextView(Context context) {
        super(context);
        initColors(context);
    }

    private void initColors(Context context) {
        shadowColor2 = getResources().getColor(R.color.colorGradientPromo1Shadow);
        gradientStartColor = getResources().getColor(R.color.colorGradientPromo1Begin);
        gradientEndColor2 = getResources().getColor(R.color.colorGradientPromo1End);
    }

    @Override
    protected void onDraw(Canvas canvas) {

        if (getHeight()/6>4){
            int shadowToWidthRatio =   getHeight()/6;
        }

        // Clears any shadow layer that the parent or an earlier frame may have left on the shared
        // paint.
        getPaint().clearShadowLayer();
        // The gradient runs from the start colour at one-eighth height to the end colour at
        // seven-eighths height, clamped beyond. Example: height 80 spans 10 to 70.
        getPaint().setShader(new LinearGradient(0,  getHeight() / 8, 0, (getHeight()*7)/8, gradientStartColor, gradientEndColor2, Shader.TileMode.CLAMP));

        super.onDraw(canvas);

    }

    public Promo1TextView(Context context, AttributeSet attrs) {
        super(context, attrs);

        initColors(context);
    }

    public Promo1TextView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initColors(context);
    }
}
