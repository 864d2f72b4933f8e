/*
 * Holds a puzzle's id, main string and four lists, keeping the caller's list objects rather than
 * copies, so later changes to them show through the getters.
 */
package com.cyvitia.word_royale.data;

import java.util.ArrayList;

public class PuzzleInfo {

	String crossId;
	String main;
	ArrayList<String> normal;
	ArrayList<String> extra;
	ArrayList<String> solved;
	ArrayList<CellPosition> hints;
	
	public PuzzleInfo (String crossId1, String m, ArrayList<String> n, ArrayList<String> e, ArrayList<String> s, ArrayList<CellPosition> h) {
		// These defaults are replaced right after, so null arguments stay null.
		crossId = "";
		main = "";
		normal = null;
		extra = null;
		solved = null;
		hints = null;
		
		crossId = crossId1;
		main = m;
		normal =  n;
		extra =  e;
		solved = s;
		hints = h;
	}

	public String getCrossId() {
		return crossId;
	}

	public ArrayList<String> getExtra() {
		return extra;
	}

	public ArrayList<CellPosition> getHints() {
		return hints;
	}

	public String getMain() {
		return main;
	}

	public ArrayList<String> getNormal() {
		return normal;
	}

	public ArrayList<String> getSolved() {
		return solved;
	}
	
}
