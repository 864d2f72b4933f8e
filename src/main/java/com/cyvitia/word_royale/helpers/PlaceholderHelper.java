/*
 * Empty class with only a no-argument constructor and no state.
 */
package com.cyvitia.word_royale.helpers;

public class PlaceholderHelper {

	public PlaceholderHelper() {
	}

}
