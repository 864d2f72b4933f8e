/*
 * A bold custom-font text view whose text is filled with a white-to-pink vertical gradient, placed
 * around a band the height of the text centred in the view.
 */
package com.cyvitia.word_royale.custom_views;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.LinearGradient;
import android.graphics.Shader;
import android.util.AttributeSet;

import com.cyvitia.word_royale.R;

public class OrangeSplashTextView extends CustomFontBoldTextView {

    private int shadowColor;
    private int gradientStart;
    private int gradientEnd;

    public OrangeSplashTextView(Context context) {
        super(context);
        initColors(context);
    }

    public OrangeSplashTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initColors(context);
    }

    public OrangeSplashTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initColors(context);
    }

    private void initColors(Context context) {
        shadowColor = getResources().getColor(R.color.colorShadowOrangeSplash);
        gradientStart = getResources().getColor(R.color.colorGradientWhiteStart);
        gradientEnd = getResources().getColor(R.color.colorMainGridPinkGradientEnd);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // The shadow radius is a twelfth of the height held between 3 and 25 px: height 24 gives
        // 3, 120 gives 10 and 600 gives 25.
        int offset = getHeight()/12 > 3 ? getHeight()/12:3;
        offset = offset > 25 ? 25:offset;
        getPaint().setShadowLayer(offset, 0, getHeight()/7, shadowColor);
        getPaint().setShader(null);
        // The gradient starts where a text-size band centred in the view would begin and spans 9/7
        // of the text size, e.g. height 100 and text 42 give 29 to 83.
        int startShadow = (int)((getHeight() - getTextSize()) / 2);
        int endShadow = (int)(startShadow + getTextSize()*9/7);
        // Clearing the shadow leaves the gradient shader as the only paint effect for the draws
        // below.
        getPaint().clearShadowLayer();
        getPaint().setShader(new LinearGradient(0,startShadow,0,endShadow,gradientStart,gradientEnd, Shader.TileMode.CLAMP));
        super.onDraw(canvas);
        super.onDraw(canvas);
    }

}
