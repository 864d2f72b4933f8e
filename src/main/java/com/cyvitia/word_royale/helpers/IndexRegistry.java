/*
 * Interface with a setter keyed by day and index and a getter keyed by name.
 */
package com.cyvitia.word_royale.helpers;

public interface IndexRegistry {
    void setIndex(int day, int index);
    int getIndex(String name);
}
