package com.cyvitia.word_royale.custom_views;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.LinearGradient;
import android.graphics.Shader;
import android.util.AttributeSet;

import com.cyvitia.word_royale.R;

/**
 * Regular custom-font text view with a vertical gradient, using the second set of brown colors.
 * The colors are read in every constructor.
 */
public class BrownTextView2 extends CustomFontTextView {
    private int gradientBeginColor;
    private int gradientEndColor;

    private int shadowColor;

    public BrownTextView2(Context context) {
        super(context);
        initColors(context);
    }

    private void initColors(Context context) {

        shadowColor = getResources().getColor(R.color.colorShadowBrown2);
        gradientBeginColor = getResources().getColor(R.color.colorGradientBrownStart2);
        gradientEndColor = getResources().getColor(R.color.colorGradientBrownEnd2);

    }

    @Override
    protected void onDraw(Canvas canvas) {

        int shadowBlur =this.getHeight()/6 >4 ? 4:this.getHeight()/6;

        int shadowSize =this.getHeight()/40;

        // vertical gradient from the begin color near the top to the end color near the bottom
        this.getPaint().clearShadowLayer();
        // For a height of 80 the gradient runs from y=10 to y=70. Height*7/8 multiplies before
        // dividing, so 7*80/8 = 70. CLAMP repeats the edge colors outside that span.
        this.getPaint().setShader(new LinearGradient(0, this.getHeight()/8, 0, this.getHeight()*7/8, gradientBeginColor, gradientEndColor, Shader.TileMode.CLAMP));
        super.onDraw(canvas);

    }

    public BrownTextView2(Context context, AttributeSet attrs) {
        super(context, attrs);
        initColors(context);
    }

    public BrownTextView2(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initColors(context);
    }

}
