/*
 * Paints bold text with a vertical gradient from the fourth blue variant at the bottom to a green
 * near the top. initColors loads the colors after the parent constructor, and onDraw sets the
 * shader for the current height before the parent draws the text.
 */
package com.cyvitia.word_royale.custom_views;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.LinearGradient;
import android.graphics.Shader;
import android.util.AttributeSet;

import com.cyvitia.word_royale.R;

public class YellowTextViewProfile extends CustomFontBoldTextView {
    private int shadowColor;
    private int profileGreenColor;
    private int profileBlueColor4;

    private void initColors(Context context)
    {
        shadowColor = getResources().getColor(R.color.colorShadowWhite2);
        profileGreenColor= getResources().getColor(R.color.colorProfileGreenGradiendBegin);
        profileBlueColor4 = getResources().getColor(R.color.colorProfileBlueGradiendBegin4);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        int shadowRadius;
        if(getHeight()/12<=4)
        {
            shadowRadius = getHeight()/8;
        }

        getPaint().clearShadowLayer();
        // At height 80 the blue stop is at y=60 and the green stop at y=10. CLAMP keeps text above
        // y=10 green and text below y=60 blue.
        getPaint().setShader(new LinearGradient(0, getHeight()-getHeight()/4, 0, getHeight()/8, profileBlueColor4, profileGreenColor, Shader.TileMode.CLAMP));

        super.onDraw(canvas);
    }

    public YellowTextViewProfile(Context context) {
        super(context);
        initColors(context);
    }


    public YellowTextViewProfile(Context context, AttributeSet attrs) {
        super(context, attrs  );

        initColors(context);
    }

    public YellowTextViewProfile(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);

        initColors(context);
    }
}
