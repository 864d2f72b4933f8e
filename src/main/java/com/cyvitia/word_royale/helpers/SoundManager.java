package com.cyvitia.word_royale.helpers;

import android.content.Context;
import android.media.SoundPool;

import java.util.HashMap;

/**
 * Plays the app's short sounds from res/raw (looked up by name; a sound that is not there stays
 * silent) through one SoundPool, and only while the sound setting is on. Made once by
 * CrosswordApplication.
 */
public class SoundManager {
	private static final String[] SOUND_NAMES = {"click", "word_solved", "puzzle_solved", "coins", "level_up", "confirm"};

	private final Context context;
	private final SoundPool soundPool;
	private final HashMap<String, Integer> soundIds = new HashMap<String, Integer>();
	private int lastStreamId;

	public SoundManager(Context context) {
		this.context = context.getApplicationContext();
		soundPool = new SoundPool.Builder().setMaxStreams(4).build();
		// Loading is asynchronous, so every sound is loaded up front.
		for (String name : SOUND_NAMES) {
			int resId = this.context.getResources().getIdentifier(name, "raw", this.context.getPackageName());
			if (resId != 0) {
				soundIds.put(name, soundPool.load(this.context, resId, 1));
			}
		}
	}

	private void play(String name) {
		Integer soundId = soundIds.get(name);
		if (soundId != null && GamePrefs.isSettingsSoundEnabled(context)) {
			lastStreamId = soundPool.play(soundId, 1f, 1f, 1, 0, 1f);
		}
	}

	public void playClickSound() {
		play("click");
	}

	public void onRateClicked() {
		play("click");
	}

	public void onInviteButtonClick() {
		play("click");
	}

	public void onWordSolved() {
		play("word_solved");
	}

	public void onPuzzleSolved() {
		play("puzzle_solved");
	}

	public void claimCoinReward() {
		play("coins");
	}

	public void playLevelUpSound() {
		play("level_up");
	}

	public void playConfirmSound() {
		play("confirm");
	}

	// Pauses every playing sound, e.g. while a dialog is up.
	public void pause() {
		soundPool.autoPause();
	}

	// Resumes what pause() paused.
	public void resume() {
		soundPool.autoResume();
	}

	// Stops the sound played last, if it is still playing.
	public void resetSounds() {
		soundPool.stop(lastStreamId);
	}
}
