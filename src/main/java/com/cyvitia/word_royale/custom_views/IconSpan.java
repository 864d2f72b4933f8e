/*
 * A text replacement span that draws a Drawable inline, as a square of bottomPadding pixels placed
 * two thirds above the baseline.
 */
package com.cyvitia.word_royale.custom_views;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.text.style.ReplacementSpan;

public class IconSpan extends ReplacementSpan
{
    protected final Drawable d;
    protected final int valign;
    public static final int VALIGN_BOTTOM = 0;
    public static final int VALIGN_CENTER = 1;

    private final int bottomPadding;

    public IconSpan(Drawable d, int valign, int bottomPadding)
    {
        this.bottomPadding = bottomPadding;
        this.d = d;
        this.valign = valign;
    }

    public Drawable getDrawable() 
    {
        return d;
    }

    public int getValign()
    {
        return valign;
    }

    @Override
    public void draw(Canvas canvas, CharSequence text, int start, int end, float x, int top, int y, int bottom, Paint paint)
    {
        try
        {
            Drawable b = d;
            canvas.save();

            b.setBounds(0, 0, bottomPadding, bottomPadding);
            canvas.translate(x, y - bottomPadding * 2 / 3);
            b.draw(canvas);
            canvas.restore();
        }
        catch (Exception e)
        {
        }
    }

    @Override
    public int getSize(Paint paint, CharSequence text, int start, int end, Paint.FontMetricsInt fm)
    {
        Rect rect = d.getBounds();
        if (fm != null)
        {
            fm.ascent = -rect.bottom;
            fm.descent = 0;
            fm.top = fm.ascent;
            fm.bottom = 0;
        }
        return rect.right;
    }
}
