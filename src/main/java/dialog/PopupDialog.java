package dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.Window;
import android.widget.TextView;

/**
 * A game popup made by DialogFactory: shows one popup_* layout, fills its texts and runs an
 * action for each button. A button closes the popup before its action runs; the back key runs
 * the action given to setOnBack.
 */
public class PopupDialog extends Dialog {

	public PopupDialog(Context context, int layoutId) {
		super(context);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(layoutId);
	}

	public void setText(int viewId, CharSequence text) {
		((TextView) findViewById(viewId)).setText(text);
	}

	public void setButton(int viewId, final Runnable action) {
		findViewById(viewId).setOnClickListener(v -> {
			dismiss();
			if (action != null) action.run();
		});
	}

	public void setOnBack(final Runnable action) {
		setOnCancelListener(d -> {
			if (action != null) action.run();
		});
	}
}
