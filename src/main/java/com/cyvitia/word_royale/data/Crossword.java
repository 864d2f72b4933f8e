/*
 * Holds a level's grid of numbered letters, its word clues, its width and height, and an id
 * string.
 */
package com.cyvitia.word_royale.data;

import java.util.ArrayList;

/**
 * Contains information about level data
 *
 */
public class Crossword {
    int width;
    int height;
    ArrayList<NumberedLetter> grid;
    ArrayList<WordClue> lines;
    String crossId = "";

    /**
     * sx becomes width and sy becomes height. Both lists are copied, so later changes to the
     * caller's lists do not reach this object, but the getters hand out these copies directly.
     */
    public Crossword(String crossId, int sx, int sy, ArrayList<NumberedLetter> grid, ArrayList<WordClue> lines) {
        this.crossId = crossId;
        width = sx;
        height = sy;
        this.grid = new ArrayList<>(grid);
        this.lines = new ArrayList<>(lines);
    }

    public String getCrossId() {
        return crossId;
    }

    public ArrayList<NumberedLetter> getGrid() {
        return grid;
    }

    public ArrayList<WordClue> getLines() {
        return lines;
    }

    public int getWidth() {
        return width;
    }

    public int getHeight() {
        return height;
    }
}
