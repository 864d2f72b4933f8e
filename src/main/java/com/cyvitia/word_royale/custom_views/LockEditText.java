/*
 * An EditText that treats every key event reaching it before the soft keyboard as an accept: it
 * drops focus, passes the key to its own onKeyDown, then fires the optional callback.
 */
package com.cyvitia.word_royale.custom_views;

import android.content.Context;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.widget.EditText;

import com.cyvitia.word_royale.helpers.ActionCallback;

public class LockEditText  extends EditText {

    public LockEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    ActionCallback callback;

    @Override
    public boolean onKeyPreIme(int keyCode, KeyEvent event) {
        clearFocus();
        onKeyDown(keyCode, event);
        if (callback!=null)
            callback.onAccept();
        // Returning false leaves the event unconsumed, so the input method still receives it.
        return false;
    }

    public void setCallback(ActionCallback callback) {
        this.callback = callback;
    }
}
