/*
 * Single-method callback handing one String result back to its caller.
 */
package com.cyvitia.word_royale.helpers;

public interface StringCallback {
    public void onResult(String result);
}
