/*
 * Callback that receives the integer index of a selected item.
 */
package com.cyvitia.word_royale.helpers;

public interface OnIndexSelectListener {
	void onIndexSelected(int index);
}
