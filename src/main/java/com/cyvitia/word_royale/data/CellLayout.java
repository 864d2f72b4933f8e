/*
 * Mutable per-cell record of a position (x, y), a text anchor fixed at construction, and whether
 * and where the cell sits in the current selection.
 */
package com.cyvitia.word_royale.data;

public class CellLayout {

	private int x;
	private int y;
	private int textX;
	private int textY;
	private boolean inCurSelect;
	/**
	 * Starts at 0 and is not cleared when setInCurSelect(false) is called.
	 */
	private int curSelectPosition;

	public CellLayout(int x, int y, int textX, int textY) {
		this.x = x;
		this.y = y;
		this.textX = textX;
		this.textY = textY;
	}

	public int getCurSelectPosition() {
		return curSelectPosition;
	}

	public int getTextX() {
		return textX;
	}

	public int getTextY() {
		return textY;
	}

	public int getX() {
		return x;
	}

	public int getY() {
		return y;
	}

	public boolean isInCurSelect() {
		return inCurSelect;
	}

	public void setCurSelectPosition(int curSelectPosition) {
		this.curSelectPosition = curSelectPosition;
	}

	public void setInCurSelect(boolean inCurSelect) {
		this.inCurSelect = inCurSelect;
	}

	public void setX(int x) {
		this.x = x;
	}

	public void setY(int y) {
		this.y = y;
	}

}
