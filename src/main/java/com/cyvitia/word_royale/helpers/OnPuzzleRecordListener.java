/*
 * Callback that hands over one PuzzleInfo record once it is available.
 */
package com.cyvitia.word_royale.helpers;

import com.cyvitia.word_royale.data.PuzzleInfo;

public interface OnPuzzleRecordListener {
	void onRecordAvailable(PuzzleInfo record);
}
