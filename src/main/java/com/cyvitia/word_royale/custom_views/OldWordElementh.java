/*
 * A single letter tile with a colored background and colored text. Only the six-argument
 * constructor inflates word_elementh_view and finds the two child views. The other constructors
 * leave bgImage and letterText null, so update, setBgImageSize and setTextSize need those views
 * supplied through setBgImage and setLetterText first.
 */
package com.cyvitia.word_royale.custom_views;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.cyvitia.word_royale.R;

public class OldWordElementh extends LinearLayout {

    private ImageView bgImage;
    private TextView letterText;
    private int wordNumber;

    public OldWordElementh(Context context) {
        super(context);
    }

    /**
     * bgColor and wordColor are unboxed to ints, so neither may be null.
     */
    public OldWordElementh(Context context, int col, int row, Integer bgColor, Integer wordColor, String text) {
        super(context);

        LayoutInflater linf = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        LayoutInflater inflater = LayoutInflater.from(context);
        inflater.inflate(R.layout.word_elementh_view, this);

        bgImage = (ImageView) findViewById(R.id.background_image_word);
        bgImage.setBackgroundColor(bgColor);

        letterText = (TextView) findViewById(R.id.text_letter_word);
        letterText.setTextColor(wordColor);
        letterText.setText(text);
    }

    public OldWordElementh(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public OldWordElementh(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * The same unboxing rule as the constructor applies; invalidate requests a redraw with the new
     * colors and text.
     */
    public void update(Integer color, Integer wordColor, String text) {
        bgImage.setBackgroundColor(color);
        letterText.setTextColor(wordColor);
        letterText.setText(text);
        this.invalidate();
    }

    public ImageView getBgImage() {
        return bgImage;
    }

    public TextView getLetterText() {
        return letterText;
    }

    public int getWordNumber() {
        return wordNumber;
    }

    public void setBgImage(ImageView bgImage) {
        this.bgImage = bgImage;
    }

    /**
     * Setting the max and min to the same value pins the image's width and height to size.
     */
    public void setBgImageSize(int size) {
        bgImage.setMaxWidth(size);
        bgImage.setMinimumWidth(size);
        bgImage.setMaxHeight(size);
        bgImage.setMinimumHeight(size);
    }

    public void setLetterText(TextView letterText) {
        this.letterText = letterText;
    }

    public void setTextSize(float size) {
        letterText.setTextSize(size);
    }

    /**
     * wordNumber is only stored for callers; nothing here reads it.
     */
    public void setWordNumber(int wordNumber) {
        this.wordNumber = wordNumber;
    }
}
