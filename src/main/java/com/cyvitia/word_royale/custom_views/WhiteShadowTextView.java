/*
 * A custom-font text view that adds no drawing of its own: onDraw passes straight to the parent
 * class.
 */
package com.cyvitia.word_royale.custom_views;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;

import com.cyvitia.word_royale.R;

public class WhiteShadowTextView extends CustomFontTextView {

    private int shadowColor;
    private int gradientStartColor;
    private int gradientEndColor;

    public WhiteShadowTextView(Context context) {
        // This constructor does not call initColors, so shadowColor stays 0 when the view is built
        // from code rather than from attributes.
        super(context);
    }

    public WhiteShadowTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initColors(context);
    }

    public WhiteShadowTextView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initColors(context);
    }

    /**
     * Only the shadow colour is loaded, and the gradient fields remain 0.
     */
    private void initColors(Context context){
        shadowColor = this.getResources().getColor(R.color.colorShadowWhiteGray);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        int colorShadowIntencity = 3<(this.getHeight()/8)?(this.getHeight()/8):3;
        super.onDraw(canvas);
    }
}
