/*
 * Regular-weight custom-font text view that draws exactly as its parent, with no shader applied.
 * Each constructor calls initColors after the parent constructor, which reads the popup's yellow
 * shadow color resource into a field.
 */
package com.cyvitia.word_royale.custom_views;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;

import com.cyvitia.word_royale.R;

public class YellowTextViewPopup extends CustomFontTextView {
    private int shadowYellowPopupColor;
    private int spareColor;
    private int spareColor2;

    private void initColors(Context context)
    {
        shadowYellowPopupColor = getResources().getColor(R.color.colorShadowYellowPopup);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        int shadowRadius;
        if(getHeight()/12>3)
        {
            shadowRadius = getHeight()/12;
        }

        super.onDraw(canvas);
    }

    public YellowTextViewPopup(Context context) {
        super(context);
        initColors(context);
    }


    /**
     * Layout inflation calls this two-argument constructor. It also runs initColors, so the field
     * is set no matter how the view is created.
     */
    public YellowTextViewPopup(Context context, AttributeSet attrs) {
        super(context, attrs);

        initColors(context);
    }

    public YellowTextViewPopup(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);

        initColors(context);
    }
}
