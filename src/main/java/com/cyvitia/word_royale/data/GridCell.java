/*
 * Keeps the state of one crossword grid cell (its expected letter, the player's letter and
 * selection flags) and turns that state into colours read from app resources. Each colour method
 * checks states in a fixed priority: black field first, then strong selection, then selection,
 * then the plain case. The gradient and text methods also choose between a gold-or-correct palette
 * and a red, pink or white palette. The choice depends on whether the entry matches and whether
 * wrong entries are being shown or the cell is a locked mini cell. -1 is returned where no colour
 * applies.
 */
package com.cyvitia.word_royale.data;

import android.content.Context;

import com.cyvitia.word_royale.R;

public class GridCell {
    /**
     * Starts at -1 until setIndex assigns a position.
     */
    private int index = -1;
    private String realText;
    private String inputText;
    private boolean selected;
    private boolean selectionHorizontal;
    private boolean strongSelected;
    private boolean blackField;
    private boolean wordBeginningHorizontal;
    private boolean wordBeginningVertical;
    /**
     * Starts true; when false on a mini grid, the gradient and text methods use their checked
     * palettes as if wrong entries were being shown.
     */
    private boolean changeable = true;

    public void setRealText(String realText) {
        // Stored in upper case so the equals comparison with the also upper-cased input ignores
        // typed case; a null argument throws NullPointerException.
        this.realText = realText.toUpperCase();
    }

    public int getCellColor(Context context) {
        // Black fields win over any selection, and strong selection is checked before plain
        // selection, so a cell flagged both ways gets the letter colour.
        if (isBlackField()) {
            return context.getResources().getColor(R.color.colorSpace);
        } else if (isStrongSelected()) {
            return context.getResources().getColor(R.color.colorSelectLetter);
        } else if (isSelected()) {
            return context.getResources().getColor(R.color.colorSelectWord);
        } else {
            return context.getResources().getColor(R.color.colorBase);
        }
    }
    /**
     * True only when wrong-entry display is on and the input exactly equals the real text. For
     * example, real a and input a are both stored as A and match. A cell with no input yet never
     * counts as correct.
     */
    private boolean isInputCorrect(boolean showWrongSelected){
        return showWrongSelected && getInputText() != null && getInputText().equals(getRealText());
    }

    public int getGradientStartColor(Context context, boolean showWrongSelected, boolean isMini) {
        if (isBlackField()) {
            return -1;
        } else if (isInputCorrect(showWrongSelected) ||  (isMini && !changeable)){
            if (isStrongSelected()) {
                return context.getResources().getColor(R.color.colorCalendarGridElementBGGoldStrongSelectedGradientBegin);
            } else if (isSelected()) {
                return context.getResources().getColor(R.color.colorCalendarGridElementBGGoldSelectedGradientBegin);
            } else {
                return context.getResources().getColor(R.color.colorMainGridGoldGradientBegin);
            }
        } else {
            if (isStrongSelected()) {
                return context.getResources().getColor(R.color.colorMainGridRedGradientBegin);
            } else if (isSelected()) {
                return context.getResources().getColor(R.color.colorMainGridPinkGradientBegin);
            } else {
                return context.getResources().getColor(R.color.colorMainGridWhiteGradientBegin);
            }
        }
    }


    public int getGradientEndColor(Context context, boolean showWrongSelected, boolean isMini) {
        if (isBlackField()) {
            return -1;
        } else if (isInputCorrect(showWrongSelected) ||  (isMini && !changeable)){
            if (isStrongSelected()) {
                return context.getResources().getColor(R.color.colorCalendarGridElementBGGoldStrongSelectedGradientEnd);
            } else if (isSelected()) {
                return context.getResources().getColor(R.color.colorCalendarGridElementBGGoldSelectedGradientEnd);
            } else {
                return context.getResources().getColor(R.color.colorMainGridGoldGradientEnd);
            }
        } else {
            if (isStrongSelected()) {
                return context.getResources().getColor(R.color.colorMainGridRedGradientEnd);
            } else if (isSelected()) {
                return context.getResources().getColor(R.color.colorMainGridPinkGradientEnd);
            } else {
                return context.getResources().getColor(R.color.colorMainGridWhiteGradientEnd);
            }
        }
    }

    public int getGradientTopColor(Context context, boolean showWrongSelected, boolean isMini) {
        if (isBlackField()) {
            return -1;
        } else if (isInputCorrect(showWrongSelected) ||  (isMini && !changeable)){
            if (isStrongSelected()) {
                return context.getResources().getColor(R.color.colorCalendarGridElementBGGoldStrongSelectedGradientTop);
            } else if (isSelected()) {
                // Selected and plain gold cells get no top colour; only the strongly selected gold
                // cell has one.
                return -1;
            } else {
                return -1;
            }
        } else {
            if (isStrongSelected()) {
                return context.getResources().getColor(R.color.colorMainGridRedGradientTop);
            } else if (isSelected()) {
                return context.getResources().getColor(R.color.colorMainGridPinkGradientTop);
            } else {
                return context.getResources().getColor(R.color.colorMainGridWhiteGradientTop);
            }
        }
    }

    /**
     * Returns the black-field colour regardless of this cell's state.
     */
    public int getSpaceColor(Context context) {
            return context.getResources().getColor(R.color.colorSpace);
    }

    public int getIndex() {
        return index;
    }

    public String getInputText() {
        return inputText;
    }

    public String getRealText() {
        return realText;
    }

    public int getTextColor(Context context, boolean showWrongSelected, boolean isMini) {
        // Unlike the gradient methods, a match gives brown here even when showWrongSelected is
        // false, as long as the cell is a locked mini cell. Any non-matching or missing input
        // gives red.
        if (showWrongSelected  || (isMini  &&  !changeable)) {
            if (getInputText() != null &&  getInputText().equals(getRealText()) ) {
                return context.getResources().getColor(R.color.colorBrown);
            } else {
                return context.getResources().getColor(R.color.colorTextRed);
            }

        } else{
            // Outside those modes every cell gets the same black text colour; black fields are not
            // treated specially here.
            return context.getResources().getColor(R.color.colorGridTextBlack);
        }
    }

    public boolean isBlackField() {
        return blackField;
    }

    public boolean isChangeable() {
        return changeable;
    }

    public boolean isSelected() {
        return selected;
    }

    public boolean isSelectionHorizontal() {
        return selectionHorizontal;
    }

    public boolean isStrongSelected() {
        return strongSelected;
    }

    public boolean isWordBeginningHorizontal() {
        return wordBeginningHorizontal;
    }

    public boolean isWordBeginningVertical() {
        return wordBeginningVertical;
    }

    public void setChangeable(boolean changeable) {
        this.changeable = changeable;
    }

    public void setIndex(int index) {
        this.index = index;
    }

    public void setInputText(String inputText) {
        this.index = index;
        // Upper-cased like realText so the comparisons match regardless of typed case; a null
        // argument throws NullPointerException, so clearing the input needs a non-null value.
        this.inputText = inputText.toUpperCase();
    }

    public void setBlackField(boolean blackField) {
        this.blackField = blackField;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }

    public void setSelectionHorizontal(boolean selectionHorizontal) {
        this.selectionHorizontal = selectionHorizontal;
    }

    public void setStrongSelected(boolean strongSelected) {
        this.strongSelected = strongSelected;
    }

    public void setWordBeginningHorizontal(boolean wordBeginningHorizontal) {
        this.wordBeginningHorizontal = wordBeginningHorizontal;
    }

    public void setWordBeginningVertical(boolean wordBeginningVertical) {
        this.wordBeginningVertical = wordBeginningVertical;
    }
}
