/*
 * Callback that receives a single integer index.
 */
package com.cyvitia.word_royale.helpers;

public interface IndexListener
{
    void onIndex(int index);
}
