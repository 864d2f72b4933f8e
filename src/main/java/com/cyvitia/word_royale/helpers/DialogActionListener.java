package com.cyvitia.word_royale.helpers;

/**
 * Answers of the purchase popups (no energy, no gems, energy in-app, coin packs): one method per
 * option button, the close button, the back key, and the popup having closed.
 */
public interface DialogActionListener {
	void onClose();
	void onDismiss();
	void onFirstOption();
	void onSecondOption();
	void onThirdOption();
	void onFinished();
}
