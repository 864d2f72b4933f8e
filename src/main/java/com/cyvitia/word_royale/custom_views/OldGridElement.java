/*
 * A grid cell that shows a letter and a small position number over a background image. Each
 * constructor inflates grid_elementh_view into itself and looks up the three child views, and
 * every setter below relies on those lookups having found them. Setters update the child views
 * directly; col and row are only stored for callers.
 */
package com.cyvitia.word_royale.custom_views;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.cyvitia.word_royale.R;

public class OldGridElement extends LinearLayout {

    /**
     * A single space stands in for any missing letter or position, so neither label is ever set to
     * an empty string.
     */
    private static String BLANK_TEXT = " ";

    private int col;
    private int row;

    private boolean isFieldSelected;
    private boolean isActive;
    private boolean isHighlighted;

    private TextView letterView;
    private TextView positionView;
    private ImageView backgroundImage;
    private String stateName = "gray_word";
    /**
     * Mirrors the text in letterView and holds BLANK_TEXT when no letter is set.
     */
    private String letter = BLANK_TEXT;
    private boolean isEnabled = true;

    public OldGridElement(Context context) {
        super(context);

        LayoutInflater linf = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        LayoutInflater inflater = LayoutInflater.from(context);
        inflater.inflate(R.layout.grid_elementh_view, this);

        backgroundImage = (ImageView) findViewById(R.id.background_image);
        letterView = (TextView) findViewById(R.id.text_letter);
        positionView = (TextView) findViewById(R.id.text_position);

        refresh();
    }

    public OldGridElement(Context context, AttributeSet attrs) {
        super(context, attrs);

        LayoutInflater linf = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        LayoutInflater inflater = LayoutInflater.from(context);
        inflater.inflate(R.layout.grid_elementh_view, this);

        backgroundImage = (ImageView) findViewById(R.id.background_image);
        letterView = (TextView) findViewById(R.id.text_letter);
        positionView = (TextView) findViewById(R.id.text_position);

        refresh();
    }

    public OldGridElement(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        LayoutInflater linf = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        LayoutInflater inflater = LayoutInflater.from(context);
        inflater.inflate(R.layout.grid_elementh_view, this);

        backgroundImage = (ImageView) findViewById(R.id.background_image);
        letterView = (TextView) findViewById(R.id.text_letter);
        positionView = (TextView) findViewById(R.id.text_position);

        refresh();
    }

    /**
     * Null, empty and "0" all show a blank, so "0" gives " ", while "12" is shown as it is.
     */
    public void setPositionText(String text) {
        if (text!=null && text.length() > 0 && !text.equals("0"))
            positionView.setText(text);
        else
            positionView.setText(BLANK_TEXT);
        refresh();
    }

    /**
     * Null or empty input stores and shows BLANK_TEXT; any other text is stored and shown
     * unchanged.
     */
    public void setLetter(String text) {
        if (text!=null && text.length() > 0) {
            letter = text;
            letterView.setText(text);
        } else {
            letter = BLANK_TEXT;
            letterView.setText(letter);
        }
        refresh();
    }

    private void refresh() {

    }

    /**
     * col and row are whatever the caller last set; nothing here derives them.
     */
    public int getCol() {
        return col;
    }

    public int getRow() {
        return row;
    }

    /**
     * Colors the background image view, not this layout.
     */
    public void setBg(int newColor) {
        backgroundImage.setBackgroundColor(newColor);
    }

    public void setCol(int col) {
        this.col = col;
    }

    /**
     * Sizes only the position label, while setTextSize sizes the letter. Both use TextView's
     * default unit, scaled pixels.
     */
    public void setIndexTextSize(float size) {
        positionView.setTextSize(size);
    }

    public void setIsFieldSelected(boolean newState) {
        isFieldSelected = newState;

        refresh();
    }

    public void setRow(int row) {
        this.row = row;
    }

    public void setTextColor(int newColor) {
        letterView.setTextColor(newColor);
    }

    public void setTextSize(float size) {
        letterView.setTextSize(size);
    }
}
