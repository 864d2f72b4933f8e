/*
 * Callback that receives the RequestResult tied to a puzzle selection.
 */
package com.cyvitia.word_royale.helpers;

import com.cyvitia.word_royale.data.RequestResult;

public interface OnPuzzleSelectListener {
	void onPuzzleSelected(RequestResult result);
}
