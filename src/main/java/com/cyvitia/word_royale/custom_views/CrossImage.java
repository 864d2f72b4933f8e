/*
 * An ImageView that only carries two integers set by callers, a length and a position in a list,
 * which are read back through the getters; it draws and measures exactly as ImageView does.
 */
package com.cyvitia.word_royale.custom_views;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;

public class CrossImage extends ImageView {

    private int length;

    public int getLength() {
        return length;
    }

    public int getPositionInList() {
        return positionInList;
    }

    private int positionInList;

    public void setLength(int length) {
        this.length = length;
    }

    public void setPositionInList(int position) {
        this.positionInList = position;
    }

    public CrossImage(Context context) {
        super(context);
    }

    public CrossImage(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public CrossImage(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }
}
