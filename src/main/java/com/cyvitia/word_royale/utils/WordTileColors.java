/*
 * Defines string constants naming tile color styles: black, gray word and gray word begin.
 */
package com.cyvitia.word_royale.utils;

public class WordTileColors {
    public final static String BLACK = "black";
    public final static String GRAY_WORD = "gray_word";
    public final static String GRAY_WORD_BEGIN = "gray_word_begin";
}
