/*
 * Callback interface that passes one on/off toggle state to its implementer.
 */
package com.cyvitia.word_royale.helpers;

public interface BooleanListener {
    void onToggled(boolean isOn);
}
