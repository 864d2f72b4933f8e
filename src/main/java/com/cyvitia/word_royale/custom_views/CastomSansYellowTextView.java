/*
 * Shows its text filled with a vertical yellow gradient instead of a flat color. The gradient
 * colors are read from resources once, at construction, and each draw clears any shadow layer and
 * sets the gradient shader on the text paint before the normal TextView drawing runs.
 */
package com.cyvitia.word_royale.custom_views;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.LinearGradient;
import android.graphics.Shader;
import android.util.AttributeSet;
import android.widget.TextView;

import com.cyvitia.word_royale.R;

public class CastomSansYellowTextView extends TextView {

    private int shadowColor;

    private void initColors(Context context) {
        shadowColor = getResources().getColor(R.color.colorCalendarYellowShadow);
        gradientStart = getResources().getColor(R.color.colorCalendarYellowGradientEnd3);
        gradientEnd = getResources().getColor(R.color.colorCalendarYellowGradientEnd);
    }

    private int gradientStart;
    private int gradientEnd;

    public CastomSansYellowTextView(Context context) {
        super(context);
        initColors(context);
    }

    public CastomSansYellowTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initColors(context);
    }

    public CastomSansYellowTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initColors(context);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        int max = getHeight() / 6 > 4 ? getHeight() / 6 : 4;
        getPaint().clearShadowLayer();
        // The gradient runs from a quarter to three quarters of the height, 20 to 60 for an 80
        // pixel view; CLAMP keeps the end colors above and below that band.
        getPaint().setShader(new
                LinearGradient(0, getHeight() / 4, 0, getHeight() - getHeight() / 4, gradientStart, gradientEnd, Shader.TileMode.CLAMP));

        super.onDraw(canvas);

    }
}
