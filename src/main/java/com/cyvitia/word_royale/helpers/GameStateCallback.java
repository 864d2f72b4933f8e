/*
 * Single-method callback handing a CrosswordLevel result back to its caller.
 */
package com.cyvitia.word_royale.helpers;

import com.cyvitia.word_royale.data.CrosswordLevel;

public interface GameStateCallback {
    public void onResult(CrosswordLevel result);
}
