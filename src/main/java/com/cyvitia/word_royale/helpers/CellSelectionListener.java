/*
 * Callback interface that receives a chosen grid cell's row, column and selection mode.
 */
package com.cyvitia.word_royale.helpers;

public interface CellSelectionListener {
    void onCellSelected(int row, int col, int selectionMode);
}
