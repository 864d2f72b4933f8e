/*
 * A regular-weight custom-font text view for popups: each of the three constructors runs its
 * superclass constructor and then initColors, and text is drawn entirely by CustomFontTextView.
 */
package com.cyvitia.word_royale.custom_views;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;

import com.cyvitia.word_royale.R;

/**
 * Regular custom-font text view. The shadow color is read in every constructor. The gradient
 * fields are declared but never assigned here.
 */
public class BlueTextViewPopup extends CustomFontTextView {
    private int gradientBeginColor;
    private int gradientEndColor;

    private int shadowColor;

    public BlueTextViewPopup(Context context) {
        super(context);
        initColors(context);
    }

    /**
     * Only the shadow color is loaded here; the color comes from the view's resources, so the call
     * must follow super(...).
     */
    private void initColors(Context context) {
        shadowColor = getResources().getColor(R.color.colorShadowBluePopup);

    }

    @Override
    protected void onDraw(Canvas canvas) {

        int shadowBlur = this.getHeight()/12 >3 ? 3:this.getHeight()/12;

        if (shadowBlur >3) {
            shadowBlur = this.getHeight()/12;
        }

        // Drawing is delegated to CustomFontTextView, so this view renders in the parent's regular
        // font.
        super.onDraw(canvas);
    }

    /**
     * Inflation from XML goes through this constructor, with attrs holding that tag's attributes.
     */
    public BlueTextViewPopup(Context context, AttributeSet attrs) {
        super(context, attrs);
        initColors(context);
    }

    /**
     * A default style attribute passed here goes straight to the parent constructor before colors
     * are read.
     */
    public BlueTextViewPopup(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initColors(context);
    }

}
