/*
 * Holds one crossword word: its starting row and column, the word text, a description, an image
 * reference, its word index and whether it runs horizontally. All fields are set through setters.
 */
package com.cyvitia.word_royale.data;

/**
 * WordGridItem copies wordIndex, horizontal, image and description when it is built, so setters
 * called afterwards are not seen by those copies.
 */
public class GridWord {
    private int col;
    private int row;
    private String word;
    private String description;
    private String image;
    private int wordIndex;
    private boolean horizontal;

    public int getCol() {
        return col;
    }

    public int getRow() {
        return row;
    }

    public String getWord() {
        return word;
    }

    public String getDescription() {
        return description;
    }

    public String getImage() {
        return image;
    }

    public int getWordIndex() {
        return wordIndex;
    }

    public boolean isHorizontal() {
        return horizontal;
    }

    public void setCol(int col) {
        this.col = col;
    }

    public void setHorizontal(boolean horizontal) {
        this.horizontal = horizontal;
    }

    public void setRow(int row) {
        this.row = row;
    }

    public void setWord(String word) {
        this.word = word;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public void setImage(String image) {
        this.image = image;
    }

    public void setWordIndex(int wordIndex) {
        this.wordIndex = wordIndex;
    }
}
