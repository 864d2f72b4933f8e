/*
 * Holds one level's data with Gson key names and picks an image path by screen-size class; the
 * grid and line lists are copied in at construction but handed out directly by the getters, so
 * edits through getGrid or getLines change this level.
 */
package com.cyvitia.word_royale.data;

import android.content.Context;

import com.cyvitia.word_royale.helpers.ScreenResourceUtils;

import java.util.ArrayList;

/**
 * Level layout: grid cells, word lines, three image variants and the grid size. Each field is
 * tagged with the key name in its SerializedName annotation.
 */
public class CrosswordLevel {
	@com.google.gson.annotations.SerializedName("level_id")
	String levelId;
	@com.google.gson.annotations.SerializedName("grid")
	ArrayList<GridCell2> grid;
	@com.google.gson.annotations.SerializedName("lines")
	ArrayList<WordLine> lines;
	@com.google.gson.annotations.SerializedName("image")
	String image;
	@com.google.gson.annotations.SerializedName("image480")
	String image480;
	@com.google.gson.annotations.SerializedName("image720")
	String image720;
	@com.google.gson.annotations.SerializedName("size_x")
	int sizeX;
	@com.google.gson.annotations.SerializedName("size_y")
	int sizeY;

	public CrosswordLevel(String levelId, String image, String image480,
			String image720, int sizeX, int sizeY,
			ArrayList<GridCell2> grid, ArrayList<WordLine> lines) {
		super();
		// These defaults are overwritten just below, so a null argument still ends up null.
		this.levelId = "";
		this.image = "";
		this.image480 = "";
		this.image720 = "";

		this.levelId = levelId;
		this.image = image;
		this.image480 = image480;
		this.image720 = image720;
		this.sizeX = sizeX;
		this.sizeY = sizeY;
		// Copying means later changes to the caller's lists do not reach this level; a null list
		// throws NullPointerException.
		this.grid = new ArrayList<GridCell2>(grid);
		this.lines = new ArrayList<WordLine>(lines);
	}

	public String getLevelId() {
		return levelId;
	}

	public ArrayList<GridCell2> getGrid() {
		return grid;
	}

	public String getImage() {
		return image;
	}

	public String getImage480() {
		return image480;
	}

	public String getImage720() {
		return image720;
	}

	public ArrayList<WordLine> getLines() {
		return lines;
	}

	public String getImageForDensity(Context context) {
		int screenSize = ScreenResourceUtils.getScreenSize(context);

		// Size class 0 gives image480; 1 and any other value give image720, so the plain image
		// field is never returned here.
		switch (screenSize) {
		case 0:
			return image480;
		case 1:
			return image720;
		default:
			return image720;
		}
	}

	public int getSizeX() {
		return sizeX;
	}

	public int getSizeY() {
		return sizeY;
	}

	public void setImage480(String image480) {
		this.image480 = image480;
	}

	public void setImage720(String image720) {
		this.image720 = image720;
	}
}
