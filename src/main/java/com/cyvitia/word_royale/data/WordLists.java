/*
 * Holds two lists of grid words, one for horizontal words and one for vertical words.
 */
package com.cyvitia.word_royale.data;

import java.util.ArrayList;

public class WordLists {
    private ArrayList<GridWord> horizontalWords;
    private ArrayList<GridWord> verticalWords;
    /**
     * The lists are stored by reference, not copied, so later changes made through the caller's
     * lists or the getters are seen by every holder.
     */
    public WordLists(ArrayList<GridWord> wordsArrayHorizontal, ArrayList<GridWord> wordsArrayVertical) {

        this.horizontalWords = wordsArrayHorizontal;
        this.verticalWords = wordsArrayVertical;
    }

    public ArrayList<GridWord> getHorizontalWords() {
        return horizontalWords;
    }

    public ArrayList<GridWord> getVerticalWords() {
        return verticalWords;
    }

    public void setHorizontalWords(ArrayList<GridWord> horizontalWords) {
        this.horizontalWords = horizontalWords;
    }

    public void setVerticalWords(ArrayList<GridWord> verticalWords) {
        this.verticalWords = verticalWords;
    }
}
