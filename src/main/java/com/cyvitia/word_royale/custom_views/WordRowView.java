/*
 * Draws one word from a WordGridItem as a horizontal row of square letter tiles, taking each
 * letter's colours and text from the item. setScreenWidth must be called before the first draw,
 * because it stores the width and builds the text paint that onDraw uses. Each tile is a solid
 * top-coloured rounded rectangle under a gradient one that leaves a thin top strip visible, with
 * the letter centred on top.
 */
package com.cyvitia.word_royale.custom_views;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.Shader;
import android.view.LayoutInflater;
import android.widget.RelativeLayout;

import com.cyvitia.word_royale.R;
import com.cyvitia.word_royale.application.CrosswordApplication;
import com.cyvitia.word_royale.data.WordGridItem;
import com.cyvitia.word_royale.helpers.FontLoader;

/**
 * View drawing the letters of one word
 */
public class WordRowView extends RelativeLayout {

    private Paint shapePaint;
    private WordGridItem words;
    private Paint textPaint;
    private int screenWidth;
    private Context context;
    /**
     * Only stored and returned; drawing does not use it.
     */
    private int positionInList;

    public WordRowView(Context context, WordGridItem words) {
        super(context);
        this.words = words;

        //inflate view
        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        LayoutInflater.from(context).inflate(R.layout.word_view, this);
        // ViewGroups skip onDraw by default; without this call no tiles would be painted.
        this.setWillNotDraw(false);
        this.context = context;
    }

    public int getPositionInList() {
        return positionInList;
    }

    public WordGridItem getmWords() {
        return words;
    }

    /**
     * draw row
     */
    @Override
    public void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        //check if words has text
        if (words != null) {
            // Every cell is a square of side screenWidth/(gridSize + diff), so diff makes the
            // cells narrower.
            int wordLength = words.getGridWord().getWord().length();
            int diff = 0;
            // Words within two letters of gridSize get two extra columns of room.
            if (CrosswordApplication.gridSize - wordLength < 3) {
                diff = 2;
            }
            // This overrides the rule above: below 8 the divisor is always 13, e.g. gridSize 6
            // gives diff 7.
            if (CrosswordApplication.gridSize < 8)
                diff = 13 - CrosswordApplication.gridSize;

            //loop through letters of word
            for (int i = 0; i < wordLength; i++) {
                Paint shapePaint = new Paint();
                int gradientTop = words.getBgColorTop(i);
                // Inset of each tile from its cell edges: 1 px, or 2 px from a width of 800;
                // corners use a sixteenth of the tile side, e.g. 108 / 16 = 6 px.
                int diffPixels = 1;
                if (screenWidth >= 800) {
                    diffPixels = 2;
                }
                shapePaint.clearShadowLayer();
                if (gradientTop != Color.WHITE) {
                    shapePaint.setColor(gradientTop);
                    RectF shapeRect = new RectF(screenWidth / (CrosswordApplication.gridSize + diff) * i + diffPixels, diffPixels, screenWidth / (CrosswordApplication.gridSize + diff) * (i + 1) - 1 - diffPixels, screenWidth / (CrosswordApplication.gridSize + diff) - 1 - diffPixels);
                    canvas.drawRoundRect(shapeRect, screenWidth / (CrosswordApplication.gridSize + diff) / 16, screenWidth / (CrosswordApplication.gridSize + diff) / 16, shapePaint);
                }
                int diffShade = 0;
                if (gradientTop != Color.WHITE){
                    // Half the corner radius, e.g. 6 / 2 = 3 px, so the gradient tile starts lower
                    // and a strip of the top colour shows above it; zero when no solid tile is
                    // drawn.
                    diffShade = screenWidth / (CrosswordApplication.gridSize + diff) / 16 / 2;
                }

                //draw shaded area
                int shadowColor = words.getBgColor(i);
                if (shadowColor != Color.WHITE) {

                    // The gradient runs from the tile top plus diffShade down to its bottom,
                    // ending in the item's getBgColorEnd colour.
                    shapePaint.setShader(new LinearGradient(screenWidth / (CrosswordApplication.gridSize + diff) * i + diffPixels, diffShade + diffPixels, screenWidth / (CrosswordApplication.gridSize + diff) * i + 1 - diffPixels, screenWidth / (CrosswordApplication.gridSize + diff) - 1 - diffPixels, shadowColor, words.getBgColorEnd(i), Shader.TileMode.CLAMP));
                    RectF shapeRect = new RectF(screenWidth / (CrosswordApplication.gridSize + diff) * i + diffPixels, diffShade + diffPixels, screenWidth / (CrosswordApplication.gridSize + diff) * (i + 1) - 1 - diffPixels, screenWidth / (CrosswordApplication.gridSize + diff) - 1 - diffPixels);
                    canvas.drawRoundRect(shapeRect, screenWidth / (CrosswordApplication.gridSize + diff) / 16, screenWidth / (CrosswordApplication.gridSize + diff) / 16, shapePaint);
                }

                //draw letter text
                textPaint.setColor(words.getTextColor(i));
                // x is the tile centre, which works because textPaint is centre aligned; y shifts
                // the baseline by half of ascent plus descent so the glyph is vertically centred.
                int x = screenWidth / (CrosswordApplication.gridSize + diff) * i + screenWidth / (CrosswordApplication.gridSize + diff) /2;
                int y =  (int)(screenWidth / (CrosswordApplication.gridSize + diff) /2 - ((textPaint.descent() + textPaint.ascent()) / 2) + 1);
                canvas.drawText("" + words.getText(i), x, y, textPaint);
            }
        }
    }

    public void setPositionInList(int positionInList) {
        this.positionInList = positionInList;
    }

    public void setScreenWidth(int screenWidth) {
        this.screenWidth = screenWidth;
        this.textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        // Integer division truncates at each step, e.g. 1080 / 13 = 83, / 8 = 10, * 6 = 60 px; the
        // size ignores the tile divisor used in onDraw.
        textPaint.setTextSize(screenWidth / 13 / 8 * 6);
        textPaint.setTextAlign(Paint.Align.CENTER);
        textPaint.setTypeface(FontLoader.loadFont(context, "Display-Black"));
    }

    /**
     * The new item is only drawn when the view next runs onDraw.
     */
    public void setmWords(WordGridItem mWords) {
        this.words = mWords;
    }
}
