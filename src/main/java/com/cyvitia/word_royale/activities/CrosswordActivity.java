package com.cyvitia.word_royale.activities;

import android.inputmethodservice.Keyboard;
import android.inputmethodservice.KeyboardView;
import android.os.Bundle;
import android.os.SystemClock;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.cyvitia.word_royale.R;
import com.cyvitia.word_royale.custom_views.CalendarView;
import com.cyvitia.word_royale.custom_views.CustomKeyboard;
import com.cyvitia.word_royale.custom_views.GameKeyboard;
import com.cyvitia.word_royale.data.ChallengeInfo;
import com.cyvitia.word_royale.fragments.CardBackFragment;
import com.cyvitia.word_royale.fragments.CardFrontFragment;
import com.cyvitia.word_royale.helpers.CrosswordController;
import com.cyvitia.word_royale.helpers.FreePuzzleDbHelper;
import com.cyvitia.word_royale.helpers.GamePrefs;
import com.cyvitia.word_royale.helpers.GameServerClient;
import com.cyvitia.word_royale.helpers.PremiumPuzzleDbHelper;
import com.cyvitia.word_royale.helpers.ProPuzzleDbHelper;
import com.cyvitia.word_royale.helpers.ResourceHelper;
import com.cyvitia.word_royale.utils.AppUtils;
import com.cyvitia.word_royale.utils.GameConstants;

import java.util.ArrayList;

/**
 * Today's crossword and the month calendar of its kind. The kind is the int extra CALENDAR_TYPE
 * (2 pro, 3 premium, anything else daily), the same extra CalendarPagerAdapter reads. The
 * crossword key is "_daily_", "_pro_" or "_premium_" plus today's day start.
 */
public class CrosswordActivity extends ParentActivity {

    private CrosswordController gameController;
    private CustomKeyboard keyboardLayout;
    private String crosswordKey;
    private CardFrontFragment frontFragment;
    private CardBackFragment backFragment;
    private String url;
    private boolean finished;
    // When the board last came to the front; the play time counts from here until it leaves or is solved.
    private long resumedAt;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(ResourceHelper.getLayoutId(this, "activity_crossword"));

        int type = getIntent().getIntExtra("CALENDAR_TYPE", 0);
        String kind = type == 2 ? "pro" : type == 3 ? "premium" : "daily";
        long dayStart = AppUtils.getCurrentDayStart(this);
        crosswordKey = "_" + kind + "_" + dayStart;
        GamePrefs.setCrosswordId(crosswordKey, this);
        url = GameConstants.dailyCrosswordBaseUrl + kind + "/" + AppUtils.formatDate(dayStart + GameConstants.syncInterval) + ".json";
        addTodayRow(type, new ChallengeInfo(0, "", url, crosswordKey, dayStart, dayStart + 86400000L, 0, false, 0));

        // The controller draws into both fragments as soon as the puzzle arrives, so their views
        // must exist before it is built (onPostCreate: they are made once onCreate has returned).
        frontFragment = new CardFrontFragment();
        backFragment = new CardBackFragment();
        // After a recreation the restored card fragments give way to the new ones.
        android.app.FragmentTransaction cards = getFragmentManager().beginTransaction();
        for (String tag : new String[] {"frontFragment", "backFragment"}) {
            android.app.Fragment restored = getFragmentManager().findFragmentByTag(tag);
            if (restored != null) cards.remove(restored);
        }
        cards.add(R.id.container, frontFragment, "frontFragment").add(R.id.container, backFragment, "backFragment").hide(backFragment).commit();
        getFragmentManager().executePendingTransactions();
        finished = GamePrefs.isCrosswordFinished(this, "" + dayStart, type);

        ((FrameLayout) findViewById(R.id.calendar_container)).addView(new CalendarView(this));

        keyboardLayout = new CustomKeyboard(this, R.xml.keyboard, true, 0);
        GameKeyboard gameKeyboard = (GameKeyboard) findViewById(R.id.keyboardview);
        gameKeyboard.setKeyboard(keyboardLayout);
        gameKeyboard.setOnKeyboardActionListener(keyboardListener);

        findViewById(R.id.btn_check).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                checkCrossword();
            }
        });
    }

    @Override
    protected void onPostCreate(Bundle savedInstanceState) {
        super.onPostCreate(savedInstanceState);
        gameController = new CrosswordController(frontFragment, backFragment, (TextView) findViewById(R.id.question_text),
                (ImageView) findViewById(R.id.question_image), this, url, finished, false, false);
    }

    /**
     * A solved board is saved, marked finished under the crossword key and, the first time,
     * reported to the server with the crossword's server id and play time; otherwise the wrong
     * letters are shown.
     */
    private void checkCrossword() {
        if (gameController.isSolved()) {
            storePlayTime();
            gameController.saveProgress();
            GamePrefs.setCrosswordFinished(this, crosswordKey);
            int type = crosswordKey.startsWith("_pro_") ? 2 : crosswordKey.startsWith("_premium_") ? 3 : 1;
            if (!finished) {
                new GameServerClient(this).saveSolvedCross("" + AppUtils.getActiveUserIndex(this), GamePrefs.getJsonIdByTimeBasedId(this, crosswordKey, type),
                        "" + GamePrefs.getCurrentTime(this, crosswordKey), "" + type);
            }
            finished = true;
        } else {
            gameController.setShowWrong(true);
            gameController.refreshFragments(false);
        }
    }

    // Today gets a row in the calendar table of its kind, so the calendar has its month.
    private void addTodayRow(int type, ChallengeInfo today) {
        ArrayList<ChallengeInfo> rows;
        if (type == 2) {
            ProPuzzleDbHelper db = new ProPuzzleDbHelper(this);
            rows = db.getAllPuzzles();
            if (!hasDay(rows, today.getStartDate())) db.insertPuzzle(today);
            db.close();
        } else if (type == 3) {
            PremiumPuzzleDbHelper db = new PremiumPuzzleDbHelper(this);
            rows = db.getAllPuzzles();
            if (!hasDay(rows, today.getStartDate())) db.insertPuzzle(today);
            db.close();
        } else {
            FreePuzzleDbHelper db = new FreePuzzleDbHelper(this);
            rows = db.getAllPuzzles();
            if (!hasDay(rows, today.getStartDate())) db.insertPuzzle(today);
            db.close();
        }
    }

    private boolean hasDay(ArrayList<ChallengeInfo> rows, long dayStart) {
        for (ChallengeInfo row : rows) {
            if (row.getStartDate() == dayStart) return true;
        }
        return false;
    }

    @Override
    protected void onResume() {
        super.onResume();
        resumedAt = SystemClock.elapsedRealtime();
    }

    @Override
    protected void onPause() {
        super.onPause();
        storePlayTime();
        gameController.saveProgress();
    }

    // Adds the time in front since resumedAt to the crossword's stored play time (ms), until it is solved.
    private void storePlayTime() {
        if (finished) return;
        long now = SystemClock.elapsedRealtime();
        GamePrefs.setCurrentTime(this, GamePrefs.getCurrentTime(this, crosswordKey) + now - resumedAt);
        resumedAt = now;
    }

    /**
     * Letter keys carry their letter as the label; key 38 erases.
     */
    private KeyboardView.OnKeyboardActionListener keyboardListener = new KeyboardView.OnKeyboardActionListener() {
        @Override
        public void onKey(int primaryCode, int[] keyCodes) {
            String letter = "";
            for (Keyboard.Key key : keyboardLayout.getKeys()) {
                if (key.codes[0] == primaryCode && key.label != null) letter = key.label.toString();
            }
            if (primaryCode == 38) letter = " ";
            if (letter.length() == 1) gameController.onLetterInput(letter);
        }

        @Override
        public void onPress(int primaryCode) {
        }

        @Override
        public void onRelease(int primaryCode) {
        }

        @Override
        public void onText(CharSequence text) {
        }

        @Override
        public void swipeLeft() {
        }

        @Override
        public void swipeRight() {
        }

        @Override
        public void swipeDown() {
        }

        @Override
        public void swipeUp() {
        }
    };
}
