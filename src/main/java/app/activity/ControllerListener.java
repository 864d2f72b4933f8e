package app.activity;

import annotations.NotNullMarker;

/**
 * Callbacks a controller uses to switch activity, show, forward events and dismiss.
 */
public interface ControllerListener {

    void setActive(boolean active);

    void show();

    void onEvent(@NotNullMarker String event);

    void dismiss();

}
