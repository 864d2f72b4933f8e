package com.cyvitia.word_royale.custom_views;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.LinearGradient;
import android.graphics.Shader;
import android.util.AttributeSet;

import com.cyvitia.word_royale.R;

/**
 * Bold custom-font text view that draws its text with a vertical two-color gradient. The colors
 * are read in every constructor.
 */
public class BlueTextView extends CustomFontBoldTextView {
    private int gradientBeginColor;
    private int gradientEndColor;

    private int shadowColor;

    public BlueTextView(Context context) {
        super(context);
        initColors(context);
    }

    private void initColors(Context context) {
        shadowColor = getResources().getColor(R.color.colorShadowWhite2);
        gradientBeginColor = getResources().getColor(R.color.colorProfileBlueGradiendBegin);
        gradientEndColor = getResources().getColor(R.color.colorProfileBlueGradiendEnd);
    }

    @Override
    protected void onDraw(Canvas canvas) {

        int shadowBlur =this.getHeight()/12 >4 ? 4:this.getHeight()/8;

        if (shadowBlur >4) {
            shadowBlur = this.getHeight()/8;
        }

        // vertical gradient from the end color near the bottom to the begin color near the top
        this.getPaint().clearShadowLayer();
        // For a height of 80 the gradient runs from y=60 (80-20) to y=10. CLAMP repeats the edge
        // colors above and below that span. A new shader is built on every draw, so it follows
        // height changes.
        this.getPaint().setShader(new LinearGradient(0, this.getHeight() - this.getHeight()/4, 0, this.getHeight()/8, gradientEndColor, gradientBeginColor, Shader.TileMode.CLAMP));
        super.onDraw(canvas);

    }

    public BlueTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initColors(context);
    }

    public BlueTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initColors(context);
    }

}
