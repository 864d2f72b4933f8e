/*
 * Pairs a number and a letter, both held as strings.
 */
package com.cyvitia.word_royale.data;

public class NumberedLetter {

    public NumberedLetter(String number, String letter) {
        this.number = number;
        this.letter = letter;
    }
    /**
     * The only constructor always overwrites these empty-string defaults, so a null argument still
     * leaves the field null.
     */
    String number = "";
    String letter = "";

    public String getLetter() {
        return letter;
    }

    public String getNumber() {
        return number;
    }

    public void setLetter(String letter) {
        this.letter = letter;
    }

    public void setNumber(String number) {
        this.number = number;
    }
}
