package com.cyvitia.word_royale.data;

/**
 * Plain holder for one clue: letter, number, word, hint and image, all kept as strings. The fields
 * are package-private, so classes in this package can read and write them directly.
 */
public class WordClue {

	String letter;
	String number;
	String word;
	String hint;
	String image;
	
	
	public WordClue (String l, String num, String word1, String hint1, String image1) {
		letter = "";
		number = "";
		word = "";
		hint = "";
		image = "";
		
		letter = l;
		number = num;
		word = word1;
		hint = hint1;
		// The empty-string defaults above are replaced at once, so a null argument leaves that
		// field null. The image has no setter and keeps this value.
		image = image1;
	}


	/**
	 * @return the hint
	 */
	public String getHint() {
		return hint;
	}
	


	/**
	 * @return the image
	 */
	public String getImage() {
		return image;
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
	 * @param hint1 the hint1 to set
	 */
	public void setHint(String hint1) {
		this.hint = hint1;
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
