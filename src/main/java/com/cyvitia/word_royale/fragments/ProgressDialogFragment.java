package com.cyvitia.word_royale.fragments;

import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;

import androidx.fragment.app.DialogFragment;
import androidx.loader.app.LoaderManager;
import androidx.loader.content.Loader;

import com.cyvitia.word_royale.async.AsyncLoaderBase;

/**
 * Shows a modal progress dialog while the AsyncLoaderBase paired with this dialog runs.
 * The loader is passed to the constructor, which attaches this fragment's handler to it;
 * messages posted by the loader update the dialog text. The dialog is dismissed in
 * onLoadFinished.
 */
public abstract class ProgressDialogFragment extends DialogFragment implements LoaderManager.LoaderCallbacks<Object>,
		DialogInterface.OnCancelListener {

	private final AsyncLoaderBase loader;
	/**
	 * This handler uses the looper of the thread that constructs the fragment, so build the
	 * fragment on the main thread. Only MSG_ERROR is handled: its text replaces the dialog
	 * message, unless the text is null or the dialog does not exist yet.
	 */
	private final Handler handler = new Handler() {

		@Override
		public void handleMessage(Message msg) {
			if (msg.what == AsyncLoaderBase.MSG_ERROR) {
				String message = AsyncLoaderBase.getMessageText(msg);
				if (message != null && progressDialog != null) {
					progressDialog.setMessage(message);
				}
			}
		}

	};
	private ProgressDialog progressDialog;

	protected ProgressDialogFragment(AsyncLoaderBase loader, String message) {

		// The loader gets the handler first, so its messages reach this dialog from the start.
		loader.setHandler(handler);
		this.loader = loader;
		// The message is kept in the arguments bundle, which survives fragment recreation, rather
		// than in a field.
		Bundle bundle = new Bundle();
		bundle.putString("message", message);
		setArguments(bundle);
	}

	private void dismissDialog() {
		// dismiss is posted rather than called directly, because fragment transactions are not
		// allowed inside onLoadFinished.
		handler.post(new Runnable() {

			@Override
			public void run() {
				dismiss();
			}
		});
	}

	@Override
	public void onLoadFinished(Loader<Object> finishedLoader,
			Object item) {
		// Data is delivered first. The handler is then detached so later loader messages no longer
		// reach this dialog, and only after that is the dialog dismissed.
		onDataReady(item);
		((AsyncLoaderBase) finishedLoader)
				.setHandler(null);
		dismissDialog();
	}

	@Override
	public Loader<Object> onCreateLoader(
			int id, Bundle args) {
		loader.forceLoad();
		return loader;
	}

	@Override
	public ProgressDialog onCreateDialog(Bundle savedInstanceState) {
		final String message = getArguments().getString("message");
		progressDialog = new ProgressDialog(
				getActivity());
		progressDialog.setMessage(message);
		progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
		progressDialog.setOnCancelListener(this);
		progressDialog.show();
		return progressDialog;
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		// Retained so the same loader and handler survive configuration changes.
		setRetainInstance(true);
		getLoaderManager().initLoader(0, loader.getArgs(),
				this);
	}

	@Override
	public void onDestroyView() {
		// On a retained fragment, the dialog is dismissed along with its destroyed view. Removing
		// the dismiss listener stops that from removing the fragment itself.
		if (getDialog() != null && getRetainInstance())
			getDialog().setOnDismissListener(null);
		super.onDestroyView();
	}

	/**
	 * Called when the loader has finished; the dialog is dismissed afterwards.
	 * 
	 * @param data
	 *            The data produced by the loader.
	 */
	protected abstract void onDataReady(Object data);

	protected abstract void prepareView();
}
