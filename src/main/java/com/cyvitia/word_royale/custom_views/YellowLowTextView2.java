/*
 * Uses the same gradient as the bold low-yellow views but on the regular custom-font parent: low
 * yellow near the bottom fading to blue near the top. Colors are read once per construction, and
 * each onDraw rebuilds the shader from the height.
 */
package com.cyvitia.word_royale.custom_views;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.LinearGradient;
import android.graphics.Shader;
import android.util.AttributeSet;

import com.cyvitia.word_royale.R;

public class YellowLowTextView2 extends CustomFontTextView {
    private int shadowWhiteGrayColor;
    private int profileBlueColor;
    private int lowYellowColor;

    private void initColors(Context context)
    {
        shadowWhiteGrayColor = getResources().getColor(R.color.colorShadowWhiteGray);
        profileBlueColor = getResources().getColor(R.color.colorProfileBlueGradiendBegin);
        lowYellowColor = getResources().getColor(R.color.colorYellowLow);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        int shadowRadius;
        if(getHeight()/8>5)
        {
            shadowRadius = getHeight()/8;
        }

        getPaint().clearShadowLayer();
        // At height 40 the yellow stop is at y=30 (40-10) and the blue stop at y=5 (40/8
        // truncated), so the fade covers the middle of the view.
        getPaint().setShader(new LinearGradient(0, getHeight()-getHeight()/4, 0, getHeight()/8, lowYellowColor, profileBlueColor, Shader.TileMode.CLAMP));

        super.onDraw(canvas);
    }

    public YellowLowTextView2(Context context) {
        super(context);

        initColors(context);
    }


    public YellowLowTextView2(Context context, AttributeSet attrs) {
        super(context, attrs );

        initColors(context);
    }

    public YellowLowTextView2(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);

        initColors(context);
    }
}
