package com.cyvitia.word_royale.data;

/**
 * One grid cell whose number, letter, twoWords and hint are strings, each tagged with its SerializedName
 * key name. Setters store values unchecked, including null.
 */
public class GridCell2 {

	@com.google.gson.annotations.SerializedName("number")
	String number;
	
	@com.google.gson.annotations.SerializedName("letter")
	String letter;
	
	@com.google.gson.annotations.SerializedName("two_words")
	String twoWords;
	
	@com.google.gson.annotations.SerializedName("hint")
	String hint;

	/**
	 * The empty strings are overwritten immediately, so a null argument leaves that field null.
	 */
	public GridCell2(String number, String letter, String twoWords, String hint) {
		super();
		this.number = "";
		this.letter = "";
		this.twoWords = "";
		this.hint = "";

		this.number = number;
		this.letter = letter;
		this.twoWords = twoWords;
		this.hint = hint;
	}

	/**
	 * @return the hint
	 */
	public String getHint() {
		return hint;
	}

	/**
	 * @return the twoWords
	 */
	public String getTwoWords() {
		return twoWords;
	}

	/**
	 * @return the letter
	 */
	public String getLetter() {
		return letter;
	}

	/**
	 * @return the number
	 */
	public String getNumber() {
		return number;
	}

	/**
	 * @param hint
	 *            the hint to set
	 */
	public void setHint(String hint) {
		this.hint = hint;
	}

	/**
	 * @param twoWords
	 *            the twoWords to set
	 */
	public void setTwoWords(String twoWords) {
		this.twoWords = twoWords;
	}

	/**
	 * @param letter
	 *            the letter to set
	 */
	public void setLetter(String letter) {
		this.letter = letter;
	}

	/**
	 * @param number
	 *            the number to set
	 */
	public void setNumber(String number) {
		this.number = number;
	}

}
