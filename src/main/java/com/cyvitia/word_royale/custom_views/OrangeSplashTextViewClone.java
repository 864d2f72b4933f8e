/*
 * A plain TextView drawn in two passes. The first pass uses a drop shadow and no shader, and the
 * second clears the shadow and paints an orange vertical gradient over the first. The attribute
 * constructors load the Raleway-Bold font unless the view is in the layout editor; the
 * one-argument constructor keeps the default typeface.
 */
package com.cyvitia.word_royale.custom_views;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.LinearGradient;
import android.graphics.Shader;
import android.util.AttributeSet;
import android.widget.TextView;

import com.cyvitia.word_royale.R;
import com.cyvitia.word_royale.helpers.FontLoader;

public class OrangeSplashTextViewClone extends TextView {

    private int shadowColor;
    private int gradientStart;
    private int gradientEnd;

    public OrangeSplashTextViewClone(Context context) {
        super(context,null);
        initColors(context);
    }

    public OrangeSplashTextViewClone(Context context, AttributeSet attrs) {
        super(context, attrs);
        // This is skipped in edit mode, where the layout preview draws the view.
        if(!isInEditMode()) {
            this.setTypeface(FontLoader.loadFont(context, "Raleway-Bold"));
        }
        initColors(context);
    }

    public OrangeSplashTextViewClone(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        if(!isInEditMode()) {
            this.setTypeface(FontLoader.loadFont(context, "Raleway-Bold"));
        }
        initColors(context);
    }

    private void initColors(Context context) {
        shadowColor = getResources().getColor(R.color.colorShadowOrangeSplashClone);
        gradientStart = getResources().getColor(R.color.colorGradientOrangeStartClone);
        gradientEnd = getResources().getColor(R.color.colorGradientOrangeEndClone);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // The shadow radius is height/8 held between 5 and 25 px, and the shadow drops height/8
        // px. For example, height 80 gives radius 10 and drop 10, and height 32 gives radius 5 and
        // drop 4.
        int offset = getHeight()/8 > 5 ? getHeight()/8:5;
        offset = offset > 25 ? 25:offset;
        getPaint().setShadowLayer(offset, 0, getHeight() * 1/8, shadowColor);
        getPaint().setShader(null);
        // This pass paints the text in its current text color with the shadow beneath it.
        super.onDraw(canvas);
        getPaint().clearShadowLayer();
        getPaint().setShader(new LinearGradient(0,0,0,getTextSize(),gradientStart,gradientEnd, Shader.TileMode.CLAMP));
        super.onDraw(canvas);
    }
}
