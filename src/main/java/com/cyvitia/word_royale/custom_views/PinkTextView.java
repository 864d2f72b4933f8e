/*
 * Draws gradient-filled text with a soft drop shadow by rendering the text twice through the
 * parent's onDraw. The first pass draws the shadow and plain fill. The second draws the pink
 * vertical gradient over it without a shadow. The colours are read from resources when the view is
 * built.
 */
package com.cyvitia.word_royale.custom_views;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.LinearGradient;
import android.graphics.Shader;
import android.util.AttributeSet;

import com.cyvitia.word_royale.R;

public class PinkTextView extends CustomFontBoldTextView {
    private int shadowColor, gradientStartColor, gradientEndColor;

    public PinkTextView(Context context) {
        super(context);
        initColors(context);
    }

    /**
     * Called by every constructor, after the parent has finished its own setup.
     */
    private void initColors(Context context) {
        shadowColor = getResources().getColor(R.color.colorShadowWhite2);
        gradientStartColor = getResources().getColor(R.color.colorProfilePinkGradiendBegin);
        gradientEndColor = getResources().getColor(R.color.colorProfilePinkGradiendEnd);
    }

    @Override
    protected void onDraw(Canvas canvas) {

        int shadowToWidthRatio;

        // Shadow blur steps with view height. A height of at least 60 gives 8, at least 40 gives
        // 6, and anything smaller gives 4.
        if (getHeight()/12>4){
            shadowToWidthRatio =   8;
        } else {
            if (getHeight()/8>4){
                shadowToWidthRatio =   6;
            } else {
                shadowToWidthRatio =   4;
            }
        }
        if (shadowToWidthRatio>25){
            shadowToWidthRatio =   25;

        }

        // The shadow is offset straight down by a ninth of the height. Example: height 72 gives
        // blur 8 and offset 8.
        getPaint().setShadowLayer(shadowToWidthRatio, 0, getHeight() / 9, shadowColor);

        // Removes any gradient left over from the previous frame, so the shadow pass uses the
        // plain text colour.
        getPaint().setShader(null);
        super.onDraw(canvas);

        getPaint().clearShadowLayer();
        // Without the shadow, the second pass only overlays the gradient. The gradient runs
        // upward, with the end colour at the bottom-quarter line and the start colour at
        // one-eighth height, clamped outside that band. Example: height 72 spans 54 to 9.
        getPaint().setShader(new LinearGradient(0, getHeight()-getHeight()/4, 0, getHeight() / 8, gradientEndColor, gradientStartColor, Shader.TileMode.CLAMP));

        super.onDraw(canvas);

    }

    public PinkTextView(Context context, AttributeSet attrs) {
        super(context, attrs);

        initColors(context);
    }

    public PinkTextView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initColors(context);
    }
}
