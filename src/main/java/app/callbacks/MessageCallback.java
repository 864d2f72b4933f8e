package app.callbacks;

import androidx.annotation.j0_2;

/**
 * Single-method callback that receives one message as a String.
 */
public interface MessageCallback {

    void onMessage(@j0_2 String message);
}
