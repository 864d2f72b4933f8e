/*
 * Single-method callback handing a Crossword result back to its caller.
 */
package com.cyvitia.word_royale.helpers;

import com.cyvitia.word_royale.data.Crossword;

public interface ProfileCallback {
    public void onResult(Crossword result);
}
