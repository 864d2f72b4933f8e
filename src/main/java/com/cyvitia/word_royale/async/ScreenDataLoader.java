/*
 * Loader that builds a pair of card fragments behind a cancelable "Wait..." progress dialog. show
 * creates a new loader, keeps the application context in a static field and hands the loader and
 * the result listener to LoaderProgressFragment's dialog builder. loadInBackground posts a
 * progress text through the base class and returns a FragmentPair of a back and a front card
 * fragment.
 */
package com.cyvitia.word_royale.async;

import android.content.Context;
import android.os.Bundle;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;

import com.cyvitia.word_royale.data.FragmentPair;
import com.cyvitia.word_royale.fragments.CardBackFragment;
import com.cyvitia.word_royale.fragments.CardFrontFragment;
import com.cyvitia.word_royale.fragments.LoaderProgressFragment;

public class ScreenDataLoader extends AsyncLoaderBase {
    /**
     * Static, so each show() call overwrites it. It holds the application context, so no activity
     * stays referenced after it is destroyed.
     */
    private static Context activityContext;
    private TextView textView;
    private ImageView imageView;

    protected ScreenDataLoader(Context context) {
        super(context);

    }


    public static  void show(FragmentActivity fragmentActivity,
                             ResultListener taskLoaderListener)
    {
        ScreenDataLoader mainDataLoader = new ScreenDataLoader(fragmentActivity);
        activityContext = fragmentActivity.getApplicationContext();
        new LoaderProgressFragment.ProgressDialogBuilder(fragmentActivity, mainDataLoader, "Wait...")
                .setCancelable(true)
                .setListener(taskLoaderListener)
                .show();
    }


    @Override
    public Bundle getArgs() {
        // No arguments are used: setArgs ignores its input, so getArgs always returns null.
        return null;
    }

    @Override
    public void setArgs(Bundle args) {

    }


    @Override
    public Object loadInBackground() {
        try {
            // A 10 ms pause before the message is sent; an interruption is only printed and
            // loading continues.
            Thread.sleep(10);
        } catch (InterruptedException e) {
            e.printStackTrace();
        }

        // The base class sends this as MSG_ERROR, and it is dropped if no handler was set.
        sendMessageText("Wait for screen data loading");
        // A new pair of fragments is built on each load, so no fragment is shared between loads.
        FragmentPair result = new FragmentPair(new CardBackFragment(), new CardFrontFragment());
        return result;
    }


}
