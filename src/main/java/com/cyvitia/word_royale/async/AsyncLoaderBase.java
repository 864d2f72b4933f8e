/*
 * Base loader that adds a cancel flag, an argument-bundle contract for subclasses and a way to
 * post text to a Handler set by the caller. Subclasses report text through sendMessageText, and
 * the handler's side reads it back with getMessageText and getMessageArg.
 */
package com.cyvitia.word_royale.async;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;

import androidx.loader.content.AsyncTaskLoader;

public abstract class AsyncLoaderBase extends AsyncTaskLoader<Object> {
    private boolean cancelled;
    private Handler handler;

    /**
     * Message.what codes; sendMessageText always uses MSG_ERROR, for progress text as well.
     */
    public static int MSG_RESULT = 1;
    public static int MSG_ERROR = 2;

    protected AsyncLoaderBase(Context context) {
        super(context);
        cancelled = false;
    }

    public abstract Bundle getArgs();

    public abstract void setArgs(Bundle args);

    public static String getMessageText(Message msg)
    {
        Bundle data = msg.getData();
        // Returns null for a message with no "message" key in its data bundle.
        if (data.containsKey("message"))
        {
            return data.getString("message");
        }
        return null;
    }

    public static int getMessageArg(Message msg)
    {
        return msg.arg1;
    }

    public boolean isCancelled() {
        return cancelled;
    }

    protected void sendMessageText(String messageText)
    {
        // With no handler set, the text is dropped, so setHandler must be called before loading
        // for any message to be delivered.
        if (handler != null)
        {
            Bundle bundle = new Bundle();
            bundle.putString("message", messageText);
            Message msg = new Message();
            msg.setData(bundle);
            msg.what = AsyncLoaderBase.MSG_ERROR;
            handler.sendMessage(msg);
        }
    }

    public void setCancelled(boolean cancelled) {
        this.cancelled = cancelled;
    }

    public void setHandler(Handler handler) {
        this.handler = handler;
    }
}
