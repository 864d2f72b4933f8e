/*
 * Holds a row and column pair plus a changeDirection flag that callers can set after construction.
 */
package com.cyvitia.word_royale.data;

public class CellPosition {
    private int row;
    private int col;
    private boolean changeDirection;

    /**
     * changeDirection is not set here, so it starts false until setChangeDirection is called.
     */
    public CellPosition(int row, int col) {
        this.row = row;
        this.col = col;
    }

    public int getCol() {
        return col;
    }

    public int getRow() {
        return row;
    }

    public boolean isChangeDirection() {
        return changeDirection;
    }

    public void setChangeDirection(boolean changeDirection) {
        this.changeDirection = changeDirection;
    }

    public void setCol(int col) {
        this.col = col;
    }

    public void setRow(int row) {
        this.row = row;
    }
}
