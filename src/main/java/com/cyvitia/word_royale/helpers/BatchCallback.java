/*
 * Single-method callback handed a progress value, an id list and three counts.
 */
package com.cyvitia.word_royale.helpers;

import java.util.ArrayList;

public interface BatchCallback {

    void onBatchReady(int progress, ArrayList<Integer> ids, int toProcess, int batch, int total);
}
