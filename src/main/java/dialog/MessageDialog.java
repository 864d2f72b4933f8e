package dialog;

import android.content.Context;

/**
 * A popup that tells something and offers one answer and a close, such as the internet helper
 * and the bonus coins popups.
 */
public class MessageDialog extends PopupDialog {

	public MessageDialog(Context context, int layoutId) {
		super(context, layoutId);
	}
}
