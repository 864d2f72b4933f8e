/*
 * Compact variant of the letters grid. It reuses the parent's onDraw but builds its fonts from the
 * padded width divided by 7 instead of 13. It insets each cell by wider margins and passes true as
 * the solution flag to every GridCell colour getter.
 */
package com.cyvitia.word_royale.custom_views;

import android.content.Context;
import android.graphics.Paint;

import com.cyvitia.word_royale.helpers.FontLoader;

public class CompactLettersView extends LettersGridView {

    public CompactLettersView(Context context) {
        super(context);
    }

    @Override
    public void configure(int newScreenWidth, int newElementWidth, int newScreenPadding) {
        elementWidth = newElementWidth;
        screenWidth = newScreenWidth;
        screenPadding = newScreenPadding;

        //prepare paints
        smallTextPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        smallTextPaint.setTypeface(FontLoader.loadFont(context, "Text-Medium"));
        // Uses the parent's formula with 7 in place of 13, so text is 13/7 as large; e.g. 1040 px
        // after padding gives 1040 / 7 / 8 * 2 * 23 / 22 ≈ 38.8.
        smallTextPaint.setTextSize(((newScreenWidth - newScreenPadding * 2)) / 7f / 8 * 2 * 23 / 22);
        letterPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        letterPaint.setTextSize(((newScreenWidth - newScreenPadding * 2)) / 7f / 8 * 6 * 52f / 59);
        letterPaint.setTextAlign(Paint.Align.CENTER);
        letterPaint.setTypeface(FontLoader.loadFont(context, "Display-Black"));
    }

    @Override
    protected int getDiff() {
        // Pixels each tile is inset from its cell edges in the parent's onDraw: 3, or 5 once
        // elementWidth reaches 800.
        int diffPixel = 3;
        if (elementWidth >= 800) {
            diffPixel = 5;
        }
        return diffPixel;
    }

    @Override
    public boolean shouldShowSolution(){
        return true;
    }
}
