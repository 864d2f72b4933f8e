/*
 * Builds a display item for one grid word from a GridWord and parallel per-cell lists of
 * background start, end and top colours, text colours and texts. The constructor copies those
 * lists and takes the word index, direction, image and description from the GridWord at that
 * moment, keeping the GridWord itself by reference. Index-based getters then read a cell's values,
 * and the background lookups return -1 past the end of their list. getWordKey combines the index
 * and direction into a short key.
 */
package com.cyvitia.word_royale.data;

import java.util.ArrayList;

public class WordGridItem {


    public WordGridItem(GridWord gridWord, ArrayList<Integer> bgColors, ArrayList<Integer> bgColorsEnd, ArrayList<Integer> bgColorsTop, ArrayList<Integer> textColors, ArrayList<String> texts) {
        this.wordIndex = gridWord.getWordIndex();
        this.horizontal = gridWord.isHorizontal();
        this.image = gridWord.getImage();
        this.description = gridWord.getDescription();
        this.gridWord = gridWord;
        // Each list is copied so that changes made to the caller's lists after this point do not
        // alter the item.
        this.bgColors = new ArrayList<>();
        this.bgColors.addAll(bgColors);
        this.bgColorsEnd = new ArrayList<>();
        this.bgColorsEnd.addAll(bgColorsEnd);
        this.bgColorsTop = new ArrayList<>();
        this.bgColorsTop.addAll(bgColorsTop);
        this.textColors = new ArrayList<>();
        this.textColors.addAll(textColors);
        this.texts = new ArrayList<>();
        this.texts.addAll(texts);
    }
    /**
     * Starts at 0 and changes only through setBgCommonViewColor.
     */
    private int bgCommonViewColor;


    private GridWord gridWord;
    private String image;
    private String description;


    private int wordIndex;
    private boolean horizontal;
    ArrayList<Integer> bgColors;
    ArrayList<Integer> bgColorsEnd;
    ArrayList<Integer> bgColorsTop;
    ArrayList<Integer> textColors;
    ArrayList<String> texts;
    private boolean sendToAdd;

    GridCell[][] cells;


    /**
     * Only an index past the end yields -1; a negative index still throws
     * IndexOutOfBoundsException from the list.
     */
    public int getBgColor(int i) {
        if (bgColors.size() > i) {
            return bgColors.get(i);
        } else {
            return -1;
        }
    }

    public int getBgColorEnd(int i) {
        if (bgColorsEnd.size() > i) {
            return bgColorsEnd.get(i);
        } else {
            return -1;
        }
    }

    public int getBgColorTop(int i) {
        if (bgColorsTop.size() > i) {
            return bgColorsTop.get(i);
        } else {
            return -1;
        }
    }

    public int getBgCommonViewColor() {
        return bgCommonViewColor;
    }

    public String getDescription() {
        return description;
    }

    public String getImage() {
        return image;
    }

    /**
     * Unlike the background getters, this has no bounds check, so an index beyond textColors
     * throws.
     */
    public int getTextColor(int i) {
        return textColors.get(i);
    }

    public String getText(int i) {
        return texts.get(i);
    }

    /**
     * Appends a for horizontal and d for vertical to the index; for example, word index 3 gives 3a
     * or 3d.
     */
    public String getWordKey() {
        if (horizontal) {
            return wordIndex + "a";
        } else {
            return wordIndex + "d";
        }
    }

    public GridWord getGridWord() {
        return gridWord;
    }

    // true only if every text is a non-null single character other than a space
    public boolean isTextsSingleLetters() {
        try {
            for (String str : texts) {
                // An empty string passes because only lengths above one are rejected, and an empty
                // list returns true.
                if (str == null || str.length() > 1 || str.equals(" ")) {
                    return false;
                }
            }
            return true;
        } catch (Exception ex) {
            return false;
        }
    }

    public boolean isSendToAdd() {
        return sendToAdd;
    }

    public void setBgCommonViewColor(int bgCommonViewColor) {
        this.bgCommonViewColor = bgCommonViewColor;
    }

    public void setSendToAdd(boolean sendToAdd) {
        this.sendToAdd = sendToAdd;
    }

    public void setGridWord(GridWord gridWord) {
        this.gridWord = gridWord;
    }
}
