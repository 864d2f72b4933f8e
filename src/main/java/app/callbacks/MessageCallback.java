/*
 * Single-method callback that receives one non-null message string.
 */
package app.callbacks;

import androidx.annotation.NonNull;

public interface MessageCallback {

    void onMessage(@NonNull String message);
}
