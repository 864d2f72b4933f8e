/*
 * Shows a progress dialog tied to an AsyncLoaderBase and forwards the loader's outcome to a
 * ResultListener. ProgressDialogBuilder collects the activity, loader, message, an optional
 * cancelable flag and a listener. Its show() creates the fragment, attaches the listener, stores
 * the message in the arguments and shows the dialog in a new transaction. In the fragment,
 * prepareView reports onCancelled and onDataReady reports onResult, each only when a listener has
 * been set.
 */
package com.cyvitia.word_royale.fragments;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.os.Handler;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;
import androidx.loader.content.Loader;

import com.cyvitia.word_royale.async.AsyncLoaderBase;
import com.cyvitia.word_royale.async.ResultListener;

import java.util.UUID;

/**
 * The lint suppression covers the constructor with arguments, which differs from the public
 * no-argument form the framework uses to recreate fragments.
 */
@SuppressLint("ValidFragment")
public class LoaderProgressFragment extends ProgressDialogFragment {

    private final Handler handler2 = new Handler();
    private ResultListener listener;

    protected LoaderProgressFragment(AsyncLoaderBase loader, final String progressmMsg) {
        super(loader, progressmMsg);
    }

    @Override
    protected void prepareView() {
        // Calls onCancelled on the listener, not onResult; nothing happens when no listener is
        // set.
        if(listener !=null)listener.onCancelled();
    }

    @Override
    public void onLoaderReset(Loader<Object> loader) {

    }

    @Override
    protected void onDataReady(final Object data) {
        // Passes the loader's data straight to the listener unchanged.
        if(listener !=null)listener.onResult(data);
    }

    protected void setListener(ResultListener taskLoaderListener) {
        this.listener = taskLoaderListener;
    }

    public static class ProgressDialogBuilder {
        FragmentActivity activity;
        AsyncLoaderBase loader;
        ResultListener listener;
        String message;
        /**
         * Left null unless setCancelable is called, in which case show() keeps the dialog's
         * default cancel behaviour.
         */
        Boolean cancelable;

        /**
         * {@link ProgressDialogBuilder} constructor
         */
        public ProgressDialogBuilder(final FragmentActivity activity, final AsyncLoaderBase loader, final String progressmMsg) {
            this.activity = activity;
            this.loader = loader;
            this.message = progressmMsg;
        }


        /**
         * True if the dialog need to be cancelable
         */
        public ProgressDialogBuilder setCancelable(final Boolean cancelable) {
            this.cancelable = cancelable;
            return this;
        }


        public ProgressDialogBuilder setListener(final ResultListener taskLoaderListener) {
            this.listener = taskLoaderListener;
            return this;
        }

        public void show() {
            // Each call makes a fresh random tag, so every show() adds its own dialog fragment.
            final String tagId = UUID.randomUUID().toString();
            FragmentManager mFragmentManager = activity.getSupportFragmentManager();
            FragmentTransaction ft = mFragmentManager.beginTransaction();

            Fragment prev = mFragmentManager.findFragmentByTag(tagId);
            if (null != prev) {
                ft.remove(prev);
            }
            LoaderProgressFragment loaderProgressFragment = new LoaderProgressFragment(loader, message);
            loaderProgressFragment.setListener(listener);
            if (cancelable != null) loaderProgressFragment.setCancelable(cancelable);
            Bundle bundle = new Bundle();
            // The message is stored in the arguments under "message" in addition to being given to
            // the constructor.
            bundle.putString("message", message);
            loaderProgressFragment.setArguments(bundle);
            // Showing with the transaction commits it, including any removal queued above.
            loaderProgressFragment.show(ft, tagId);
        }
    }
}
