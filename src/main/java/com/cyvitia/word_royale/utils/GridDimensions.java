/*
 * Declares a static setSize method that takes a row count and a column count.
 */
package com.cyvitia.word_royale.utils;

public class GridDimensions {
    public static void setSize(int rows, int columns) {
    }
}
