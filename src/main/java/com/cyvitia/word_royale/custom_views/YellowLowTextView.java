/*
 * Bold text view filled with a vertical gradient from a low yellow at the bottom to a blue at the
 * top. initColors fills the color fields after the parent constructor. onDraw sets the shader on
 * the shared text paint before the parent draws.
 */
package com.cyvitia.word_royale.custom_views;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.LinearGradient;
import android.graphics.Shader;
import android.util.AttributeSet;

import com.cyvitia.word_royale.R;

public class YellowLowTextView extends CustomFontBoldTextView {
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

        // The shadow layer is removed from the paint first, and a new shader is made on each draw,
        // so a change in height takes effect on the next frame.
        getPaint().clearShadowLayer();
        getPaint().setShader(new LinearGradient(0, getHeight()-getHeight()/4, 0, getHeight()/8, lowYellowColor, profileBlueColor, Shader.TileMode.CLAMP));

        super.onDraw(canvas);
    }

    public YellowLowTextView(Context context) {
        super(context);

        initColors(context);
    }


    public YellowLowTextView(Context context, AttributeSet attrs) {
        super(context, attrs  );

        initColors(context);
    }

    public YellowLowTextView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);

        initColors(context);
    }
}
