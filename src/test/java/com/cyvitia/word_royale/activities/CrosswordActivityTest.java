package com.cyvitia.word_royale.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Fragment;
import android.content.Intent;
import android.inputmethodservice.Keyboard;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.TextView;

import com.cyvitia.word_royale.R;
import com.cyvitia.word_royale.StandInServer;
import com.cyvitia.word_royale.custom_views.CalendarGridBackgroundView;
import com.cyvitia.word_royale.custom_views.GameKeyboard;
import com.cyvitia.word_royale.custom_views.LettersGridView;
import com.cyvitia.word_royale.data.GridCell;
import com.cyvitia.word_royale.data.TimeRecord;
import com.cyvitia.word_royale.fragments.CardFrontFragment;
import com.cyvitia.word_royale.helpers.GamePrefs;
import com.cyvitia.word_royale.utils.AppUtils;
import com.cyvitia.word_royale.utils.GameConstants;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.android.controller.ActivityController;

import java.lang.reflect.Field;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.Arrays;

import server.GameServerStub;

/**
 * Today's crossword as the main menu opens it (CALENDAR_TYPE 1, the daily kind): the puzzle comes
 * from the stand-in server, letters go in through the game keyboard, CHECK saves it as finished;
 * then the rules it rests on: a wrong letter on CHECK, progress kept on leaving, the month calendar.
 */
@RunWith(RobolectricTestRunner.class)
public class CrosswordActivityTest {

    /**
     * Assigned anew in setUp and stopped in tearDown, so each test works against its own server
     * instance; todays() queries it.
     */
    private GameServerStub server;
    /** The answer letters, solution[row][col], "" for a black cell (stubs/server/data/daily.json). */
    private String[][] solution;

    @Before
    public void setUp() throws Exception {
        server = StandInServer.start(0);
        // The file's "grid" is an array of rows, and each row is an array of cell objects whose
        // "letter" field holds the answer.
        JSONArray rows = new JSONObject(new String(Files.readAllBytes(Paths.get("stubs/server/data/daily.json")), "UTF-8")).getJSONArray("grid");
        // Rows may differ in length, because each row array is sized from its own JSON row.
        solution = new String[rows.length()][];
        for (int r = 0; r < rows.length(); r++) {
            JSONArray row = rows.getJSONArray(r);
            solution[r] = new String[row.length()];
            for (int c = 0; c < row.length(); c++) solution[r][c] = row.getJSONObject(c).getString("letter");
        }
    }

    @After
    public void tearDown() {
        server.stop();
    }

    /** The main menu after a guest start, as AppStart reaches it; its today header is tapped. */
    private static Intent fromTheMenu() {
        // setup() takes the splash through create, start and resume before the sign-in step is
        // left.
        ActivityController<SplashActivity> controller = Robolectric.buildActivity(SplashActivity.class).setup();
        SplashActivity menu = controller.get();
        StandInServer.backOutOfPlayGamesSignIn(controller);
        StandInServer.run(3000);
        menu.findViewById(R.id.btn_start_first).performClick();
        // Tapping the header before it has a listener would start nothing, and
        // getNextStartedActivity below would return null.
        StandInServer.waitFor("the main menu", () -> menu.findViewById(R.id.main_start_today_bg_header_image).hasOnClickListeners());
        menu.findViewById(R.id.main_start_today_bg_header_image).performClick();
        // Robolectric records the started intent instead of launching it, so the caller can open
        // the crossword with exactly the menu's extras.
        Intent intent = Shadows.shadowOf(menu).getNextStartedActivity();
        assertEquals(CrosswordActivity.class.getName(), intent.getComponent().getClassName());
        return intent;
    }

    private static ActivityController<CrosswordActivity> open() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), CrosswordActivity.class);
        intent.putExtra("CALENDAR_TYPE", 1);
        return open(intent);
    }

    private static ActivityController<CrosswordActivity> open(Intent intent) {
        // After setup the board may still be empty, so the loaded clue text is used as the sign
        // that the puzzle has arrived.
        ActivityController<CrosswordActivity> controller = Robolectric.buildActivity(CrosswordActivity.class, intent).setup();
        final TextView clue = controller.get().findViewById(R.id.question_text);
        StandInServer.waitFor("today's puzzle", () -> clue.getText().length() > 0);
        return controller;
    }

    private static LettersGridView frontBoard(Activity activity) {
        // Returns null when no CardFrontFragment is attached, and board() then fails inside
        // Field.get.
        for (Fragment f : activity.getFragmentManager().getFragments())
            if (f instanceof CardFrontFragment) return ((CardFrontFragment) f).getBoard();
        return null;
    }

    /** The board as the front card draws it, cells[col][row]. */
    private static GridCell[][] board(Activity activity) throws Exception {
        LettersGridView view = frontBoard(activity);
        // letters is private to LettersGridView, so reflection is the only way to read the cells
        // the view draws.
        Field letters = LettersGridView.class.getDeclaredField("letters");
        letters.setAccessible(true);
        return (GridCell[][]) letters.get(view);
    }

    /** Taps the key with this label on the game keyboard, as a finger does. */
    private static void tap(Activity activity, String label) {
        GameKeyboard keyboard = activity.findViewById(R.id.keyboardview);
        for (Keyboard.Key key : keyboard.getKeyboard().getKeys()) {
            if (key.label != null && key.label.toString().equals(label)) {
                long t = SystemClock.uptimeMillis();
                // The touch lands at the key's centre, e.g. x + 40 for a key at x with width 80,
                // so the keyboard resolves it to that key.
                float x = key.x + key.width / 2f, y = key.y + key.height / 2f;
                keyboard.onTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
                keyboard.onTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, x, y, 0));
                StandInServer.run(200);
                return;
            }
        }
        // A label with no matching key fails here, for example a lowercase letter or the "" of a
        // black cell.
        throw new AssertionError("no key " + label);
    }

    /** The selected (cursor) cell of the board, {col, row}. */
    private static int[] cursor(GridCell[][] cells) {
        // The scan is column-major over [col][row], so the first strongly selected cell found is
        // returned.
        for (int c = 0; c < cells.length; c++)
            for (int r = 0; r < cells[c].length; r++)
                if (cells[c][r].isStrongSelected()) return new int[] {c, r};
        throw new AssertionError("no selected cell");
    }

    private static boolean hasEmpty(GridCell[][] cells) {
        for (GridCell[] column : cells)
            for (GridCell cell : column)
                if (!cell.isBlackField() && cell.getInputText().equals(" ")) return true;
        return false;
    }

    /**
     * Types the answer into the selected cell until no letter cell is empty; with wrongFirst the
     * first empty cell typed gets (and keeps) an "X". Returns that cell, {col, row}.
     */
    private int[] fill(Activity activity, boolean wrongFirst) throws Exception {
        int[] wrong = null;
        // The cap of 200 taps ends the loop if the cursor stops moving onto empty cells; the
        // assertFalse below then reports the board as unfilled.
        for (int n = 0; n < 200 && hasEmpty(board(activity)); n++) {
            GridCell[][] cells = board(activity);
            int[] at = cursor(cells);
            // Only the first empty cell met is chosen, e.g. the cursor at {0,0} on an empty cell
            // sets wrong = {0,0} and "X" is typed there.
            boolean x = wrongFirst && wrong == null && cells[at[0]][at[1]].getInputText().equals(" ");
            if (x) wrong = at;
            // If the cursor later comes back to the wrong cell, "X" is typed again so it stays
            // wrong; otherwise at[1] is the row and at[0] the column of solution.
            tap(activity, x || Arrays.equals(at, wrong) ? "X" : solution[at[1]][at[0]]);
        }
        assertFalse("board not filled", hasEmpty(board(activity)));
        return wrong;
    }

    private static String todayKey(Activity activity) {
        // The day start as a string keys the finished flag directly, and with a "_daily_" prefix
        // it keys the stored play time.
        return "" + AppUtils.getCurrentDayStart(activity);
    }

    /** The player's "place" or "time" (ms) in today's daily tournament on the stand-in ("0" without a solve). */
    private String todays(int user, String what) {
        // optJSONObject returns null when the reply lacks "1", and the next call would then throw;
        // optString gives "" for a missing field.
        return ((JSONObject) StandInServer.post(server, user, "main/tourn/now", "{\"method\":\"getDailyTournNow\"}")).optJSONObject("1").optString(what);
    }

    @Test
    public void todaysCrosswordFilledWithTheKeyboardAndCheckedIsSavedAsFinishedAndReportedSolved() throws Exception {
        Intent today = fromTheMenu();
        // The time is taken before the screen opens, because the server's time is compared exactly
        // against this span.
        long opened = SystemClock.elapsedRealtime();
        ActivityController<CrosswordActivity> controller = open(today);
        CrosswordActivity activity = controller.get();
        assertFalse(GamePrefs.isCrosswordFinished(activity, todayKey(activity), 1));

        fill(activity, false);
        activity.findViewById(R.id.btn_check).performClick();
        long played = SystemClock.elapsedRealtime() - opened;

        assertTrue(GamePrefs.isCrosswordFinished(activity, todayKey(activity), 1));
        // the solve reaches the server: the player, alone, is first in today's daily tournament, in the time the board was open
        int user = AppUtils.getActiveUserIndex(activity);
        StandInServer.waitFor("the solve on the server", () -> todays(user, "place").equals("1"));
        assertTrue(played > 0);
        // Exact equality relies on Robolectric's clock moving only when the test lets time pass.
        assertEquals("" + played, todays(user, "time"));
        // a solved board's clock has stopped
        StandInServer.run(1000);
        controller.pause().stop().destroy();
        assertEquals(played, GamePrefs.getCurrentTime(activity, "_daily_" + todayKey(activity)));

        // Reopened directly rather than from the menu, the board comes back from storage with cell
        // {0,0} = P and {10,10} = H.
        CrosswordActivity again = open().get();
        GridCell[][] cells = board(again);
        assertFalse(hasEmpty(cells));
        assertEquals("P", cells[0][0].getInputText());
        assertEquals("H", cells[10][10].getInputText());
    }

    @Test
    public void checkWithAWrongLetterMarksItWrongAndDoesNotFinish() throws Exception {
        CrosswordActivity activity = open().get();
        int[] wrong = fill(activity, true);
        activity.findViewById(R.id.btn_check).performClick();

        assertFalse(GamePrefs.isCrosswordFinished(activity, todayKey(activity), 1));
        LettersGridView view = frontBoard(activity);
        Field show = LettersGridView.class.getDeclaredField("showWrongSelected");
        show.setAccessible(true);
        // The flag is read from the view so that getTextColor is asked for the colour the board
        // actually draws.
        boolean showWrong = (Boolean) show.get(view);
        GridCell[][] cells = board(activity);
        int red = activity.getResources().getColor(R.color.colorTextRed);
        assertEquals(red, cells[wrong[0]][wrong[1]].getTextColor(activity, showWrong, false));
        assertTrue(cells[wrong[0]][wrong[1]].isChangeable());
        // The right cell is {0,0} unless that was the wrong one, in which case {1,0} is used.
        int[] right = wrong[0] == 0 && wrong[1] == 0 ? new int[] {1, 0} : new int[] {0, 0};
        assertFalse(red == cells[right[0]][right[1]].getTextColor(activity, showWrong, false));
        // After CHECK the correct letters are no longer changeable, while the wrong cell stays
        // open to change.
        assertFalse(cells[right[0]][right[1]].isChangeable());
    }

    @Test
    public void lettersTypedBeforeLeavingAreBackWithTheCursorOnReopening() throws Exception {
        ActivityController<CrosswordActivity> controller = open();
        CrosswordActivity activity = controller.get();
        for (int i = 0; i < 3; i++) {
            int[] at = cursor(board(activity));
            tap(activity, solution[at[1]][at[0]]);
        }
        GridCell[][] before = board(activity);
        int[] at = cursor(before);
        // The whole lifecycle runs, so the reopened screen can read only what was stored on
        // leaving.
        controller.pause().stop().destroy();

        CrosswordActivity again = open().get();
        GridCell[][] after = board(again);
        // before and after come from two different activities, so the comparison is between stored
        // and restored cells.
        for (int c = 0; c < before.length; c++)
            for (int r = 0; r < before[c].length; r++)
                assertEquals("cell " + c + "," + r, before[c][r].getInputText(), after[c][r].getInputText());
        assertEquals(at[0], cursor(after)[0]);
        assertEquals(at[1], cursor(after)[1]);
        assertFalse(GamePrefs.isCrosswordFinished(again, todayKey(again), 1));
    }

    @Test
    public void playTimeCountsWhileTheBoardIsInFrontAndGoesOnFromTheStoredTimeOnReopening() throws Exception {
        long opened = SystemClock.elapsedRealtime();
        ActivityController<CrosswordActivity> controller = open();
        StandInServer.run(1000);
        controller.pause();
        // inFront covers both the open and the 1000 ms; e.g. if opening takes 300 ms, inFront is
        // 1300.
        long inFront = SystemClock.elapsedRealtime() - opened;
        String key = "_daily_" + todayKey(controller.get());
        assertEquals(inFront, GamePrefs.getCurrentTime(controller.get(), key));

        // time away (paused, then left) is not counted
        StandInServer.run(2000);
        controller.stop().destroy();
        // The 2000 ms paused and the 2000 ms after destroy must both be left out of the stored
        // total.
        StandInServer.run(2000);
        long reopened = SystemClock.elapsedRealtime();
        ActivityController<CrosswordActivity> again = open();
        StandInServer.run(1000);
        again.pause();
        // The stored total goes on from the old value: inFront plus the span since reopening, e.g.
        // 1300 + 1300.
        assertEquals(inFront + SystemClock.elapsedRealtime() - reopened, GamePrefs.getCurrentTime(again.get(), key));
    }

    @Test
    public void theCalendarShowsTodaysMonthWithTodayMarked() throws Exception {
        CrosswordActivity activity = open().get();
        long today = AppUtils.getCurrentDayStart(activity);
        // The header reads the month name from GameConstants.monthNames, a space, then the year.
        String month = GameConstants.monthNames.get(AppUtils.getMonth(today)) + " " + AppUtils.getYear(today);
        assertEquals(month, ((TextView) activity.findViewById(R.id.calendar_date_display)).getText().toString());

        // The day grid is the container's first child.
        GridView days = (GridView) ((ViewGroup) activity.findViewById(R.id.calendar_grid_container)).getChildAt(0);
        int marked = 0;
        for (int i = 0; i < days.getChildCount(); i++) {
            CalendarGridBackgroundView day = (CalendarGridBackgroundView) days.getChildAt(i);
            if (day.isNow()) {
                marked++;
                // GridView reuses its children, so child i shows the adapter item at
                // getFirstVisiblePosition() + i.
                assertEquals(AppUtils.getDayOfMonth(today), ((TimeRecord) days.getAdapter().getItem(days.getFirstVisiblePosition() + i)).getEndDate());
                assertTrue(day.isNowTourn());
            }
        }
        // Exactly one day cell may be marked as now.
        assertEquals(1, marked);
    }
}
