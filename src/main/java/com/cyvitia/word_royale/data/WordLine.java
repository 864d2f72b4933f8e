package com.cyvitia.word_royale.data;

/**
 * One word entry: letter, number, word and hint as strings, each tagged with a SerializedName key name.
 */
public class WordLine {

	@com.google.gson.annotations.SerializedName("letter")
	String letter;
	@com.google.gson.annotations.SerializedName("number")
	String number;
	@com.google.gson.annotations.SerializedName("word")
	String word;
	@com.google.gson.annotations.SerializedName("hint")
	String hint;
	
		
	/**
	 * Arguments replace the empty defaults directly, so a null argument stays null.
	 */
	public WordLine (String l, String num, String w, String h) {
		letter = "";
		number = "";
		word = "";
		hint = "";
		
		letter = l;
		number = num;
		word = w;
		hint = h;
	}


	/**
	 * @return the hint
	 */
	public String getHint() {
		return hint;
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
	 * @return the word
	 */
	public String getWord() {
		return word;
	}
	


	/**
	 * @param hint the hint to set
	 */
	public void setHint(String hint) {
		this.hint = hint;
	}
	


	/**
	 * @param letter the letter to set
	 */
	public void setLetter(String letter) {
		this.letter = letter;
	}

	/**
	 * @param number the number to set
	 */
	public void setNumber(String number) {
		this.number = number;
	}


	/**
	 * @param word the word to set
	 */
	public void setWord(String word) {
		this.word = word;
	}
	

}
