/*
 * Bold text view painted with a vertical gradient, a low yellow at the bottom rising to blue at
 * the top. All three constructors call initColors, so views built in code or inflated from XML get
 * the same colors. onDraw sets the shader before the parent draws.
 */
package com.cyvitia.word_royale.custom_views;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.LinearGradient;
import android.graphics.Shader;
import android.util.AttributeSet;

import com.cyvitia.word_royale.R;

public class YellowNoAdsTextView extends CustomFontBoldTextView {
    private int shadowColor;
    private int profileBlueColor;
    private int lowYellowColor;

    private void initColors(Context context)
    {
        shadowColor = getResources().getColor(R.color.colorShadowWhite2);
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
        // A fresh shader each frame keeps the stops tied to the current height. With height 64 the
        // stops are at y=48 (64-16) and y=8.
        getPaint().setShader(new LinearGradient(0, getHeight()-getHeight()/4, 0, getHeight()/8, lowYellowColor, profileBlueColor, Shader.TileMode.CLAMP));

        super.onDraw(canvas);
    }

    public YellowNoAdsTextView(Context context) {
        super(context);

        initColors(context);
    }


    public YellowNoAdsTextView(Context context, AttributeSet attrs) {
        super(context, attrs  );

        initColors(context);
    }

    public YellowNoAdsTextView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);

        initColors(context);
    }
}
