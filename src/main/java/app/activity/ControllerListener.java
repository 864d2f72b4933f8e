/*
 * Callback set for toggling activity, showing, dismissing and receiving string events.
 */
package app.activity;

import org.jetbrains.annotations.NotNull;

public interface ControllerListener {

    void setActive(boolean active);

    void show();

    void onEvent(@NotNull String event);

    void dismiss();

}
