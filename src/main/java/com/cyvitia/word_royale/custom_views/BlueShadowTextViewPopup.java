/*
 * A bold custom-font text view using the popup blue shadow color: each constructor calls its
 * superclass constructor and then initColors, and drawing is delegated to the parent.
 */
package com.cyvitia.word_royale.custom_views;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;

import com.cyvitia.word_royale.R;

/**
 * Bold custom-font text view. The shadow color is read in every constructor.
 */
public class BlueShadowTextViewPopup extends CustomFontBoldTextView {
    private int shadowColor;

    public BlueShadowTextViewPopup(Context context) {
        super(context);
        initColors(context);
    }

    /**
     * Looks the color up through the view's resources, so it runs only after super(...) has
     * supplied the context.
     */
    private void initColors(Context context) {
        shadowColor = getResources().getColor(R.color.colorShadowBluePopup);

    }

    @Override
    protected void onDraw(Canvas canvas) {

        int shadowBlur = this.getHeight()/12;

        if (shadowBlur >3) {
            shadowBlur = this.getHeight()/12;
        }

        // The parent CustomFontBoldTextView does all the drawing, with its font and paint as
        // configured there.
        super.onDraw(canvas);
    }

    /**
     * The layout inflater uses this constructor for views declared in XML; attrs carries the tag's
     * attributes.
     */
    public BlueShadowTextViewPopup(Context context, AttributeSet attrs) {
        super(context, attrs);
        initColors(context);
    }

    public BlueShadowTextViewPopup(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initColors(context);
    }

}
