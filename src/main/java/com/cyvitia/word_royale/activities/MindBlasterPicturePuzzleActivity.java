/*
 * Runs the picture-puzzle mini game: it gets a level's CrosswordLevel data from GamePrefs or the
 * game server, loads its picture, then hands the data and any saved opened letters to
 * PicturePuzzleGrid. Two listeners link the puzzle grid and the input grid in both directions, so
 * picking or removing a letter on one updates the other. Progress is kept as a JSON list of
 * integers in GamePrefs and is also uploaded to the server when the activity stops or the puzzle
 * is completed. Startup runs onCreate, then onLevelFinished, which waits for the grid to be laid
 * out, then onLoadRetry and loadPuzzle.
 */
package com.cyvitia.word_royale.activities;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.graphics.Shader;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.cyvitia.word_royale.R;
import com.cyvitia.word_royale.data.CrosswordLevel;
import com.cyvitia.word_royale.data.WordLine;
import com.cyvitia.word_royale.helpers.BooleanListener;
import com.cyvitia.word_royale.helpers.GamePrefs;
import com.cyvitia.word_royale.helpers.GameServerClient;
import com.cyvitia.word_royale.helpers.GameStateCallback;
import com.cyvitia.word_royale.helpers.ScreenResourceUtils;
import com.cyvitia.word_royale.mindblasters.InputGrid;
import com.cyvitia.word_royale.mindblasters.PicturePuzzleGrid;
import com.cyvitia.word_royale.utils.AppUtils;
import com.cyvitia.word_royale.utils.BitmapLoadTask;

import java.lang.reflect.Type;
import java.util.List;

public class MindBlasterPicturePuzzleActivity extends BaseActivityWithInappsAndAd {

	private LinearLayout gameLayout;
	private ImageView bigImage;
	private PicturePuzzleGrid puzzleGrid;
	private InputGrid inputGrid;
	ImageView puzzleImage;
	private Gson gson;
	/**
	 * Not used by the code in this class.
	 */
	private static String puzzleTag = "PicturePuzzle";

	/**
	 * Fade-in length in milliseconds, shared by the big-image and game-layout transitions.
	 */
	private static final int animDuration = 300;

	public MindBlasterPicturePuzzleActivity() {
		super();
		gson = new Gson();
	}

	/**
	 * Receives events from the puzzle grid and mirrors them onto the input grid, the hint button
	 * and the level flow.
	 */
	private PicturePuzzleGrid.PuzzleListener gameListener = new PicturePuzzleGrid.PuzzleListener() {

		@Override
		public void onLetterAdded(String sequence) {
			inputGrid.useLetter(sequence);

		}

		@Override
		public void onLetterRemoved(String letter) {
			crosswordState.playClickSound();
			inputGrid.releaseLetter(letter);
		}

		// Clears stored progress before completing the level, so a replay starts with no opened
		// letters and the milestone interstitial can show again.
		@Override
		public void onPuzzleCompleted() {
			puzzleImage.setEnabled(false);
			inputGrid.clearViews();
			resetProgress();
			completeLevel();
		}

		@Override
		public void onSelectionCleared() {

			setHintVisible(false);

			inputGrid.clearViews();
		}

		@Override
		public void onCheckFailed() {
			inputGrid.clearViews();
			setHintVisible(false);

		}

		// The hint is only visible while a word is selected; clearing the selection or a failed
		// check hides it again.
		@Override
		public void onWordFound(WordLine word) {
			crosswordState.playClickSound();
			inputGrid.setWordLine(word);
			setHintVisible(true);

		}
	};

	/**
	 * Receives events from the input grid: a tapped letter goes into the puzzle grid's current
	 * selection, which can trigger the milestone.
	 */
	private InputGrid.InputListener inputListener = new InputGrid.InputListener() {

		@Override
		public void onLetterUsed(String sequence) {
			crosswordState.playClickSound();
			puzzleGrid.setLetterAtSelection(sequence);
			checkMilestone();
		}

		@Override
		public void onLetterMissing(String letter) {
			puzzleGrid.clearWrongLetter(letter);
		}
	};

	/**
	 * Shows an interstitial once per level, the first time the grid counts as mostly filled,
	 * whether from typed letters or a paid hint, and then stores the flag.
	 */
	private void checkMilestone() {
		if (!GamePrefs.isMilestoneShown(this, levelId)) {
			boolean hasOpenedLetters = puzzleGrid.isMostlyFilled();
			if (hasOpenedLetters) {
				tryShowInterstitial();
				GamePrefs.setMilestoneShown(this, levelId, true);
			}

		}
	}

	private void resetProgress() {
		GamePrefs.setOpenedLetters(this, levelId, "");
		GamePrefs.setMilestoneShown(this, levelId, false);
		uploadProgress("");
	}

	/**
	 * Parses the stored JSON list of opened-letter indexes; if parsing throws, it returns null and
	 * that null goes straight to setProgress.
	 */
	private List<Integer> loadOpenedLetters() {
		String openedJson = GamePrefs.getOpenedLetters(this, levelId);

		try {
			Type listType = new TypeToken<List<Integer>>() {
			}.getType();
			return gson.fromJson(openedJson, listType);
		} catch (Exception e) {
			return null;
		}
	}

	/**
	 * Reverses showBigImage: hides the enlarged picture and fades the game layout from transparent
	 * to opaque.
	 */
	private void hideBigImage() {
		bigImage.setVisibility(View.GONE);
		gameLayout.setAlpha(0f);
		gameLayout.setVisibility(View.VISIBLE);
		gameLayout.animate()
				.alpha(1f)
				.setDuration(animDuration);

	}

	/**
	 * Resets the hint and input views before setting the puzzle, and restores saved progress only
	 * after setPuzzle, so the progress applies to the new puzzle.
	 */
	final void showPuzzle(final CrosswordLevel puzzleData) {
		setHintVisible(false);
		inputGrid.clearViews();
		puzzleImage.setVisibility(View.VISIBLE);
		puzzleGrid.setPuzzle(puzzleData);
		puzzleGrid.setProgress(loadOpenedLetters());
	}

	/**
	 * Binds the views and listeners; it must run after setContentView, and the other methods
	 * expect these fields to be set.
	 */
	private void initViews3() {

		// make repeating background
		DisplayMetrics metrics = getResources().getDisplayMetrics();
		float density = getResources().getDisplayMetrics().density;
		Bitmap bmp = BitmapFactory.decodeResource(getResources(), ScreenResourceUtils.getDrawableId(this, "menu_bg"));
		// Scales the width to screen width times density and keeps the original height; the
		// drawable below then tiles only vertically.
		bmp = Bitmap.createScaledBitmap(bmp, (int) (metrics.widthPixels * density), (int) bmp.getHeight(), false);
		BitmapDrawable bmpDrawableBg = new BitmapDrawable(bmp);
		bmpDrawableBg.setTileModeY(Shader.TileMode.REPEAT);
		findViewById(R.id.background_container).setBackground(bmpDrawableBg);

		puzzleGrid = (PicturePuzzleGrid) findViewById(R.id.gameGrid);
		puzzleGrid.setGameAction(gameListener);

		inputGrid = (InputGrid) findViewById(R.id.inputGrid);
		inputGrid.setInputAction(inputListener);

		puzzleImage = (ImageView) findViewById(R.id.puzzleIv);
		puzzleImage.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Ignores taps while the grid is animating.
				if (puzzleGrid.isAnimating() == false) {
					showBigImage();
				}
			}
		});

		gameLayout = (LinearLayout) findViewById(R.id.gameLayout);

		bigImage = (ImageView) findViewById(R.id.bigIv);
		bigImage.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				hideBigImage();
			}
		});
	}

	/**
	 * A level counts as cached when its stored JSON parses to a non-null CrosswordLevel.
	 */
	private boolean hasCachedPuzzle() {
		String json = GamePrefs.getLevelJson(this, levelId);
		CrosswordLevel puzzleData = gson.fromJson(json, CrosswordLevel.class);
		return (puzzleData != null);
	}

	/**
	 * Fetches the level, caches its JSON and continues to the image load; a null or empty result
	 * stores nothing and goes no further.
	 */
	private void downloadPuzzle() {
		GameServerClient client = new GameServerClient(this);
		client.requestPicturePuzzle(levelId, new GameStateCallback() {
			@Override
			public void onResult(final CrosswordLevel puzzleData) {
				String json = null;
				if (puzzleData != null) {
					json = gson.toJson(puzzleData);
				}
				if (!TextUtils.isEmpty(json)) {
					GamePrefs.setLevelJson(MindBlasterPicturePuzzleActivity.this, levelId, json);
					loadPuzzleImage(puzzleData);
				}
			}
		});
	}

	/**
	 * Shows 40% on the splash; once the image is cached, it sets 99%, marks the level ready and
	 * shows the puzzle on the UI thread. An uncached image is fetched first, and ReadyCallback
	 * runs the same ending when it is ready.
	 */
	private void loadPuzzleImage(final CrosswordLevel puzzleData) {
		try {
			setSplashPercent(40);
			String imageLink = puzzleData.getImageForDensity(this);

			if (!(new BitmapLoadTask(puzzleImage, this, false).isCached("" + imageLink))) {

				(new BitmapLoadTask(puzzleImage, this, false)).prepareImage("" + imageLink, false, new ReadyCallback(this, puzzleData));

			} else {
				setSplashPercent(99);
				setLevelComplete(true);

				this.runOnUiThread(new Runnable() {
					@Override
					public void run() {
						puzzleImage.setEnabled(true);
						showPuzzle(puzzleData);
					}
				});
			}

		} catch (Exception e) {
			e.printStackTrace();
		}

	}

	/**
	 * Loads the current puzzle from cache or the network, then preloads the picture of the level
	 * five steps back, using the stored level JSON for that earlier level.
	 */
	private void loadPuzzle() {
		String json = GamePrefs.getLevelJson(this, levelId);
		CrosswordLevel puzzleData = gson.fromJson(json, CrosswordLevel.class);

		if (puzzleData == null) {
			downloadPuzzle();
		} else {
			loadPuzzleImage(puzzleData);
		}

		int prevLevel = level;
		int prevCategory = this.category;
		int prevWorld = this.world;

		// Steps back five levels and treats a category as 20 levels: level 8 becomes 3; level 3 in
		// category 2 becomes level 18 of category 1; in category 1 it moves to category 19 of the
		// previous world. In category 1 of world 1 with level 5 or less, nothing changes and
		// nothing is preloaded.
		if (prevLevel > 5) {
			prevLevel -= 5;
		} else if (prevCategory > 1) {
			prevCategory--;
			prevLevel = prevLevel + 20 - 5;
		} else if (prevWorld > 1) {
			prevWorld--;
			prevCategory = 19;
			prevLevel = prevLevel + 20 - 5;
		}

		if (prevLevel != level || prevCategory != this.category || prevWorld != this.world) {
			String miniGroupId = GamePrefs.getMiniGroupId(this, "" + prevWorld,
					"" + miniGame, "" + prevCategory);
			String phaseId = GamePrefs.getPhaseId(this, "" + miniGroupId, "" + prevLevel);

			// The string -1 means no phase id is stored for that earlier level.
			if (!phaseId.equals("-1")) {
				String json2 = GamePrefs.getLevelJson(this, phaseId);
				CrosswordLevel puzzleData2 = gson.fromJson(json2, CrosswordLevel.class);
				if (puzzleData2 != null) {
					if (puzzleData2.getImage() != null) {
						String imageLink2 = puzzleData2.getImageForDensity(this);
						// A null view means the image is only downloaded into the cache, not
						// shown.
						BitmapLoadTask bitmapLoadTask = new BitmapLoadTask(
								null, this, false);
						bitmapLoadTask.execute("" + imageLink2);
					}
				}

			}
		}
	}

	/**
	 * Called from onStop, so the current opened letters are both stored locally and uploaded each
	 * time the activity stops; a null progress list is saved as an empty string.
	 */
	private void saveProgress() {
		List<Integer> progress = puzzleGrid.getProgress();
		if (progress != null) {
			GamePrefs.setOpenedLetters(this, levelId, gson.toJson(progress));
			uploadProgress(gson.toJson(progress));
		} else {
			GamePrefs.setOpenedLetters(this, levelId, "");
			uploadProgress("");
		}

	}

	/**
	 * Sends progress with the active user index as the group id and an empty mini-group id.
	 */
	private void uploadProgress(String levelData) {
		GameServerClient client = new GameServerClient(this);
		String groupId = ""+AppUtils.getActiveUserIndex(this);
		String miniGroupId = "";
		client.saveMiniGameProgress(levelId, groupId, levelData, miniGroupId);
	}

	/**
	 * Expects the puzzle image to hold a BitmapDrawable; it draws a copy rotated 90 degrees
	 * counter-clockwise and swaps the game layout for it with a fade-in.
	 */
	private void showBigImage() {
		Drawable drawable = puzzleImage.getDrawable();
		if (drawable != null) {
			Bitmap bitmap = ((BitmapDrawable) puzzleImage.getDrawable())
					.getBitmap();
			Matrix matrix = new Matrix();

			matrix.postRotate(-90);

			bitmap = Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(),
					bitmap.getHeight(), matrix, true);

			bigImage.setImageBitmap(bitmap);
			gameLayout.setVisibility(View.GONE);
			bigImage.setAlpha(0f);
			bigImage.setVisibility(View.VISIBLE);
			bigImage.animate().alpha(1f).setDuration(animDuration);
		}
	}

	@Override
	protected boolean isGemsSpendingEnabled() {
		return puzzleGrid.hasSelection();
	}

	/**
	 * Same cache check as loadPuzzleImage but without a view or callback, so the image is only
	 * warmed in the cache; any exception, including missing level JSON, is printed and ignored.
	 */
	protected void preloadPuzzleImage(String levelID) {
		try {

			String json = GamePrefs.getLevelJson(this, levelID);
			CrosswordLevel puzzleData = gson.fromJson(json, CrosswordLevel.class);

			String imageLink = puzzleData.getImageForDensity(this);

			if (!(new BitmapLoadTask(null, this, false).isCached("" + imageLink))) {

				(new BitmapLoadTask(null, this, false)).prepareImage("" + imageLink, false, new BooleanListener() {

					@Override
					public void onToggled(boolean ready) {

					}
				});
			}

		} catch (Exception e) {
			e.printStackTrace();
		}

	}

	@Override
	protected void onLoadRetry() {
		if (hasCachedPuzzle() || AppUtils.isOnline(this)) {
			showLoading();
			loadPuzzle();
		}
	}

	@Override
	protected void onLevelFinished() {
		// check if already downloaded local file for this grid and load it
		initViews();
		// Polls every 100 ms until the puzzle grid has a measured height, so the puzzle is only
		// loaded after layout.
		final Handler h = new Handler();
		final int delay = 100;

		h.postDelayed(new Runnable() {
			public void run() {

				if (puzzleGrid.getMeasuredHeight() != 0) {

					onLoadRetry();
				} else {
					// wait a bit longer and try again
					h.postDelayed(this, delay);

				}

			}
		}, delay);

	}

	@Override
	protected void startLevel(final String levelId) {
		GameServerClient client = new GameServerClient(this);
		client.requestPicturePuzzle(levelId, new GameStateCallback() {
			@Override
			public void onResult(final CrosswordLevel puzzleData) {
				String json = null;
				if (puzzleData != null) {
					json = gson.toJson(puzzleData);
				}
				if (!TextUtils.isEmpty(json)) {
					GamePrefs.setLevelJson(MindBlasterPicturePuzzleActivity.this, levelId, json);
					preloadPuzzleImage(levelId);
				}
			}
		});

	}

	@Override
	protected void onLevelStart() {

		loadLevelData(1);

	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// Runs before super.onCreate, before the content view is set.
		onLevelStart();
		super.onCreate(savedInstanceState);
		setContentView(ScreenResourceUtils.getLayoutId(this, "activity_picturepuzzle"));
		initViews3();
		onLevelFinished();
	}

	@Override
	public void onStop() {
		super.onStop();
		// Saves after super.onStop, so progress is written each time the activity leaves the
		// screen.
		saveProgress();
	}

	@Override
	protected void onHintPaid() {
		puzzleGrid.revealHint();
		checkMilestone();
	}

	@Override
	protected String getHintTitle() {
		return "Use hint to open a letter";
	}

	@Override
	protected String getHintLabel() {
		return "Word Safari Hint";
	}

}
