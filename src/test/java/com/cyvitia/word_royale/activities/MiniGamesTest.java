package com.cyvitia.word_royale.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.app.Fragment;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.inputmethodservice.KeyboardView;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.cyvitia.word_royale.R;
import com.cyvitia.word_royale.StandInServer;
import com.cyvitia.word_royale.custom_views.PieBottomGameView;
import com.cyvitia.word_royale.data.CellLayout;
import com.cyvitia.word_royale.data.ShopItem;
import com.cyvitia.word_royale.fragments.MiniCrossBackFragment;
import com.cyvitia.word_royale.fragments.MiniCrossCardFragment;
import com.cyvitia.word_royale.helpers.AdManager;
import com.cyvitia.word_royale.helpers.AwardsDatabase;
import com.cyvitia.word_royale.helpers.GamePrefs;
import com.cyvitia.word_royale.helpers.IndexRegistry;
import com.cyvitia.word_royale.mindblasters.CellView;
import com.cyvitia.word_royale.mindblasters.InputView;
import com.ironsource.mediationsdk.IronSource;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

import server.GameServerStub;

/** The three mini games from the category list to a solved level, on the stand-in server's levels. */
@RunWith(RobolectricTestRunner.class)
public class MiniGamesTest {

    private static final int USER = 1001;
    private GameServerStub server;
    private Context app;
    /**
     * Set by openLevels; pausing and resuming it makes the levels screen run its resume work
     * again, which the energy test relies on.
     */
    private ActivityController<LevelsActivity> levelsScreen;

    @Before
    public void setUp() throws Exception {
        server = StandInServer.start(0);
        app = RuntimeEnvironment.getApplication();
        // A registered guest with a session token, 3 energy and 20 gems.
        app.getSharedPreferences("com.cyvitia.word_royale", 0).edit().putInt("guest_id_from_server_new_new", USER).commit();
        // Both key and value come from USER, here "1001" and "t1001".
        GamePrefs.saveTemporaryToken(app, "" + USER, "t" + USER);
        GamePrefs.setEnergyCount(3, app);
        GamePrefs.saveGemsCount(20, app);
    }

    @After
    public void tearDown() {
        server.stop();
    }

    /**
     * Menu list → the game's categories → first category → LevelsActivity holding the server's
     * levels; returns it. Menu rows: 0 picture puzzle ("1"), 1 four pictures ("3"), 2 letter wheel ("2").
     */
    private LevelsActivity openLevels(String game, int menuRow) {
        Activity menu = Robolectric.buildActivity(MiniGamesActivity.class, new Intent(app, MiniGamesActivity.class)).setup().get();
        ListView games = menu.findViewById(R.id.scroll_container);
        // "-1" is read as not stored yet, so the wait lasts until the sync has written category
        // 1's id and set progress to level 1 of category 1.
        StandInServer.waitFor("categories and progress", () -> !GamePrefs.getMindBlastersCategoryId(app, "1", game, "1").equals("-1")
                && GamePrefs.getSetsCurrentLevelNum(app, game) == 1 && GamePrefs.getSavedCategory(app, game) == 1);
        // The click goes to a row view the adapter makes anew, so it depends on the listener that
        // getView attaches, not on what is laid out on screen.
        row(games, menuRow).performClick();
        Intent categoriesIntent = shadowOf(menu).getNextStartedActivity();
        assertEquals(game, categoriesIntent.getStringExtra("MINI_GAME"));
        Activity categories = Robolectric.buildActivity(CategoriesActivity.class, categoriesIntent).setup().get();
        row(categories.findViewById(R.id.scroll_container), 0).performClick();
        Intent levels = shadowOf(categories).getNextStartedActivity();
        assertEquals(LevelsActivity.class.getName(), levels.getComponent().getClassName());
        // Kept in levelsScreen so later tests can drive the same screen's lifecycle.
        levelsScreen = Robolectric.buildActivity(LevelsActivity.class, levels).setup();
        LevelsActivity activity = levelsScreen.get();
        String categoryId = GamePrefs.getMindBlastersCategoryId(app, "1", game, "1");
        // Waits for level 1 of that category, whose id is again "-1" until stored.
        StandInServer.waitFor("levels", () -> !GamePrefs.getMindBlasterLevelId(app, categoryId, "1").equals("-1"));
        StandInServer.run(400);
        return activity;
    }

    private static View row(ListView list, int position) {
        // With no view to reuse, getView builds a fresh row each time.
        return list.getAdapter().getView(position, null, list).findViewById(R.id.btn_puzzle_bg);
    }

    /** Picks level 1 in LevelsActivity; returns the game's intent. */
    private Intent pickFirstLevel(LevelsActivity levels) {
        row(levels.findViewById(R.id.scroll_container), 0).performClick();
        // This returns null when the pick started nothing, as it does on an empty energy bar.
        return shadowOf(levels).getNextStartedActivity();
    }

    private static Dialog latestDialog() {
        // The latest dialog may already be dismissed, which is why levelPopupShown also checks
        // isShowing.
        return ShadowDialog.getLatestDialog();
    }

    private static String dialogText(int id) {
        return ((TextView) latestDialog().findViewById(id)).getText().toString();
    }

    /** The level-complete popup (next level or leave) is up. */
    private boolean levelPopupShown() {
        // Several popups share popup_title, so only the level popup's title string tells it apart
        // from the category-done or energy popups.
        return latestDialog() != null && latestDialog().isShowing()
                && app.getString(R.string.popup_level_title).equals(dialogText(R.id.popup_title));
    }

    // ---- games ----

    private static CellView cell(ViewGroup grid, int row, int col) {
        // Children that are not CellView are skipped; a missing cell fails with its row and
        // column.
        for (int i = 0; i < grid.getChildCount(); i++) {
            if (grid.getChildAt(i) instanceof CellView) {
                CellView c = (CellView) grid.getChildAt(i);
                if (c.getRow() == row && c.getCol() == col) return c;
            }
        }
        throw new AssertionError("no cell " + row + "," + col);
    }

    /** Taps the free letter tiles of the input row, one per letter. */
    private static void type(ViewGroup input, String letters) {
        for (char ch : letters.toCharArray()) {
            InputView tile = null;
            for (int i = 0; i < input.getChildCount() && tile == null; i++) {
                InputView v = (InputView) input.getChildAt(i);
                // Mode 1 is taken as a free tile, and the first free tile with the letter is
                // tapped.
                if (v.getMode() == 1 && v.getCurrentLetter().equals("" + ch)) tile = v;
            }
            // A letter with no free tile fails here rather than being skipped.
            assertNotNull("no free tile " + ch, tile);
            tile.performClick();
        }
    }

    @Test
    public void picturePuzzleFromTheMenuToASolvedLevel() {
        Intent game = pickFirstLevel(openLevels("1", 0));
        assertEquals(MindBlasterPicturePuzzleActivity.class.getName(), game.getComponent().getClassName());
        ActivityController<MindBlasterPicturePuzzleActivity> controller = Robolectric.buildActivity(MindBlasterPicturePuzzleActivity.class, game).setup();
        MindBlasterPicturePuzzleActivity activity = controller.get();
        ViewGroup grid = activity.findViewById(R.id.gameGrid);
        ViewGroup input = activity.findViewById(R.id.inputGrid);
        // The level has 20 cells, and the stored opened-letters list below also has 20 entries.
        StandInServer.waitFor("level 301", () -> grid.getChildCount() == 20);

        // SUN across (U is given), SEA and NET down, ANT across; a wrong letter is taken back.
        cell(grid, 0, 0).performClick();
        type(input, "KN");
        // The typed K and N leave the cell in mode 3; tapping it again clears its letter, and S
        // then gives mode 6.
        assertEquals(3, cell(grid, 0, 0).getMode());
        cell(grid, 0, 0).performClick();
        assertEquals("", cell(grid, 0, 0).getCurrentLetter());
        type(input, "S");
        assertEquals(6, cell(grid, 0, 0).getMode());
        StandInServer.run(1000);
        // Leaving the screen keeps the solved cells (row-major, 1 = solved).
        controller.pause().stop();
        assertEquals("[1,1,1,0,0,0,0,0,0,0,0,0,0,0,0,0,0,0,0,0]", GamePrefs.getOpenedLetters(app, "301"));
        // The same views stay attached after restart, so grid and input are still valid.
        controller.start().resume();
        cell(grid, 1, 0).performClick();
        type(input, "EA");
        StandInServer.run(1000);
        cell(grid, 1, 2).performClick();
        type(input, "ET");
        StandInServer.run(1000);
        cell(grid, 2, 1).performClick();
        type(input, "N");
        StandInServer.waitFor("level complete popup", this::levelPopupShown);

        // Solving pays 2 gems: 20 + 2 = 22.
        assertEquals(22, GamePrefs.getGemsCount(app));
        // The saved opened letters are cleared once the level is solved.
        assertEquals("", GamePrefs.getOpenedLetters(app, "301"));
        StandInServer.waitFor("solved call", () -> StandInServer.user(server, USER).optInt("xp") == 10);
        // Next level: one more energy (3 - 1 on picking level 1 - 1), and the saved frontier moves to level 2.
        latestDialog().findViewById(R.id.popup_ok).performClick();
        assertEquals(2, GamePrefs.getSetsCurrentLevelNum(app, "1"));
        assertEquals(1, GamePrefs.getEnergyCount(app));
        StandInServer.waitFor("level 302 (A given)", () -> grid.getChildCount() == 20 && "A".equals(cell(grid, 1, 0).getCurrentLetter()));
    }

    /** The swipe the wheel sends when the finger lifts: the listener the game sets on the wheel. */
    private static IndexRegistry swipe(PieBottomGameView wheel) {
        try {
            // inputCallback is private; it is null until the game sets it, and the tests wait on
            // that.
            Field f = PieBottomGameView.class.getDeclaredField("inputCallback");
            f.setAccessible(true);
            return (IndexRegistry) f.get(wheel);
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
    }

    @Test
    public void letterWheelFromTheMenuThroughTheCategoryAndBagWordsExchangeForGems() {
        Intent game = pickFirstLevel(openLevels("2", 2));
        assertEquals(MindBlasterPieActivity.class.getName(), game.getComponent().getClassName());
        // Two bag words are set before the screen opens, so one more fills the bag to three.
        GamePrefs.saveExtraWordsCount(app, 2);
        MindBlasterPieActivity activity = Robolectric.buildActivity(MindBlasterPieActivity.class, game).setup().get();
        PieBottomGameView wheel = activity.findViewById(R.id.bottom_pie);
        StandInServer.waitFor("level 701", () -> swipe(wheel) != null);
        // opening the screen requests the level twice; the second answer lands shortly after
        StandInServer.run(600);

        // PLANET: PLANET, PLAN, NET, ANT to find; LANE and PELT go in the bag.
        assertEquals(5, swipe(wheel).getIndex("PLANS"));
        assertEquals(3, swipe(wheel).getIndex("LANE"));
        // LANE returning 3 goes with the bag count rising from 2 to 3.
        assertEquals(3, GamePrefs.getCurrentCountOfExtraWords(app));
        assertEquals(1, swipe(wheel).getIndex("PLANET"));
        // Swiping PLANET a second time returns 2 rather than 1.
        assertEquals(2, swipe(wheel).getIndex("PLANET"));
        assertEquals(1, swipe(wheel).getIndex("PLAN"));
        assertEquals(1, swipe(wheel).getIndex("NET"));
        // Three bag words make one exchange: 3 gems.
        activity.findViewById(R.id.btn_bag).performClick();
        latestDialog().findViewById(R.id.popup_ok).performClick();
        // The exchange empties the bag and adds 3 gems: 20 + 3 = 23.
        assertEquals(0, GamePrefs.getCurrentCountOfExtraWords(app));
        assertEquals(23, GamePrefs.getGemsCount(app));

        swipe(wheel).getIndex("ANT");
        StandInServer.waitFor("level complete popup", this::levelPopupShown);
        // ANT finishes the level and pays 2 more gems: 23 + 2 = 25; its saved progress is then
        // cleared.
        assertEquals(25, GamePrefs.getGemsCount(app));
        assertEquals("", GamePrefs.getMindLevelProgressSave(app, "701"));

        // The next two levels end the category: its popup, and the category's 10 gems on top.
        IndexRegistry solved = swipe(wheel);
        latestDialog().findViewById(R.id.popup_ok).performClick();
        solved = playWheel(activity, "702", solved, "GARDEN", "DANGER", "RED", "AGE");
        StandInServer.waitFor("level complete popup", this::levelPopupShown);
        latestDialog().findViewById(R.id.popup_ok).performClick();
        playWheel(activity, "703", solved, "STREAM", "MASTER", "TEAM", "ARM");
        StandInServer.waitFor("category done popup", () -> app.getString(R.string.popup_category_title).equals(dialogText(R.id.popup_title)));
        // The two later levels pay 2 each and the category 10: 25 + 4 + 10 = 39.
        assertEquals(25 + 2 + 2 + 10, GamePrefs.getGemsCount(app));
        // on the server too: three levels of 10 xp and the category's 20
        StandInServer.waitFor("solved calls and bag word", () -> StandInServer.user(server, USER).optInt("xp") == 50 && StandInServer.user(server, USER).optInt("count_extra_word") == 1);
    }

    /** Waits for the wheel's next level, then swipes its words; returns the level's listener. */
    private static IndexRegistry playWheel(MindBlasterPieActivity activity, String levelId, IndexRegistry previous, String... words) {
        PieBottomGameView wheel = activity.findViewById(R.id.bottom_pie);
        // Waiting on both the level id and a new listener instance keeps the swipes from going to
        // the previous level.
        StandInServer.waitFor("level " + levelId, () -> levelId.equals(activity.levelId) && swipe(wheel) != previous);
        IndexRegistry current = swipe(wheel);
        // Each word must return 1, with the word itself as the failure message.
        for (String w : words) assertEquals(w, 1, current.getIndex(w));
        return current;
    }

    @Test
    public void aLetterTappedOnTheWheelWithoutMovingIsSentOnce() {
        Intent game = pickFirstLevel(openLevels("2", 2));
        MindBlasterPieActivity activity = Robolectric.buildActivity(MindBlasterPieActivity.class, game).setup().get();
        PieBottomGameView wheel = activity.findViewById(R.id.bottom_pie);
        StandInServer.waitFor("level 701", () -> swipe(wheel) != null);
        StandInServer.run(600);
        IndexRegistry level = swipe(wheel);
        List<String> sent = new ArrayList<>();
        // The wrapper records each word the wheel sends and passes both calls on to the level's
        // own listener.
        wheel.setCallbackAfterInput(new IndexRegistry() {
            @Override
            public void setIndex(int day, int index) {
                level.setIndex(day, index);
            }

            @Override
            public int getIndex(String word) {
                sent.add(word);
                return level.getIndex(word);
            }
        });

        // PLANET's P (letter 0) is pressed and the finger lifted on the spot.
        CellLayout p;
        try {
            Field f = PieBottomGameView.class.getDeclaredField("cells");
            f.setAccessible(true);
            // Index 0 of the private cells array is the wheel's first letter.
            p = ((CellLayout[]) f.get(wheel))[0];
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
        long t = SystemClock.uptimeMillis();
        wheel.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, p.getX(), p.getY(), 0));
        // The finger goes down and up at the same point 100 ms apart, with no move events between.
        wheel.dispatchTouchEvent(MotionEvent.obtain(t, t + 100, MotionEvent.ACTION_UP, p.getX(), p.getY(), 0));
        assertEquals(List.of("P"), sent);
    }

    @Test
    public void fourPicturesFromTheMenuToASolvedLevel() {
        Intent game = pickFirstLevel(openLevels("3", 1));
        assertEquals(MindBlasterWord4PicsActivity.class.getName(), game.getComponent().getClassName());
        MindBlasterWord4PicsActivity activity = Robolectric.buildActivity(MindBlasterWord4PicsActivity.class, game).setup().get();
        ViewGroup grid = activity.findViewById(R.id.gameGrid);
        ViewGroup input = activity.findViewById(R.id.inputGrid);
        // APPLE has 5 cells.
        StandInServer.waitFor("level 501", () -> grid.getChildCount() == 5);

        // A wrong word is not taken; its letters are tapped away and APPLE typed, then PEAR.
        type(input, "PALPE");
        StandInServer.run(1200);
        // A full wrong word leaves the first cell in mode 4 after 1200 ms.
        assertEquals(4, cell(grid, 0, 0).getMode());
        // Tapping each of the 5 cells sends its letter back to the tiles, so APPLE can be typed.
        for (int i = 0; i < 5; i++) cell(grid, 0, i).performClick();
        type(input, "APPLE");
        // The second word PEAR has 4 cells, so the count falling to 4 means APPLE was taken.
        StandInServer.waitFor("second word", () -> grid.getChildCount() == 4);
        type(input, "PEAR");
        StandInServer.waitFor("level complete popup", this::levelPopupShown);

        // 20 + 2 = 22 gems; the level's saved progress is then empty.
        assertEquals(22, GamePrefs.getGemsCount(app));
        assertEquals("", GamePrefs.getMindLevelProgressSave(app, "501"));
        StandInServer.waitFor("solved call", () -> StandInServer.user(server, USER).optInt("xp") == 10);
    }

    @Test
    public void aLevelLoadedAgainFromTheRetryPopupHoldsOneSetOfCells() {
        // The retry popup's OK loads the level again, as a slow first download still can.
        MindBlasterWord4PicsActivity pictures = Robolectric.buildActivity(MindBlasterWord4PicsActivity.class,
                pickFirstLevel(openLevels("3", 1))).setup().get();
        ViewGroup word = pictures.findViewById(R.id.gameGrid);
        StandInServer.waitFor("level 501", () -> word.getChildCount() == 5);
        // onLoadRetry is called directly; the child count must stay 5 and not grow with a second
        // set.
        pictures.onLoadRetry();
        StandInServer.run(600);
        assertEquals(5, word.getChildCount());

        MindBlasterPicturePuzzleActivity puzzle = Robolectric.buildActivity(MindBlasterPicturePuzzleActivity.class,
                pickFirstLevel(openLevels("1", 0))).setup().get();
        ViewGroup grid = puzzle.findViewById(R.id.gameGrid);
        StandInServer.waitFor("level 301", () -> grid.getChildCount() == 20);
        puzzle.onLoadRetry();
        StandInServer.run(600);
        assertEquals(20, grid.getChildCount());
    }

    /** The screen's letter keys, as its keyboard sends them: key codes of the QWERTY rows. */
    private static void typeKeys(MindBlasterMiniCrossActivity activity, String letters) {
        try {
            // keyboardListener is private, so it is reached by reflection and fed key codes.
            Field f = MindBlasterMiniCrossActivity.class.getDeclaredField("keyboardListener");
            f.setAccessible(true);
            KeyboardView.OnKeyboardActionListener keys = (KeyboardView.OnKeyboardActionListener) f.get(activity);
            for (char ch : letters.toCharArray()) {
                // The QWERTY row letters map to 10 up, e.g. Q → 10 and A → 20; Z to M map to 31
                // up, e.g. C → 31 + 3 = 34.
                int code = "QWERTYUIOPASDFGHJKL".indexOf(ch);
                // A character found in neither string gives 31 + -1 = 30.
                keys.onKey(code >= 0 ? 10 + code : 31 + "ZXCVBNM".indexOf(ch), null);
            }
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
    }

    /** Taps a word's first cell (again when the word selected runs the other way), then types. */
    private static void word(MindBlasterMiniCrossActivity activity, int row, int col, boolean across, String letters) {
        activity.onCellSelected(row, col, false, across);
        // The second identical call is made only when the first left the other direction selected.
        if (activity.isHorizontalDirection() != across) activity.onCellSelected(row, col, false, across);
        typeKeys(activity, letters);
    }

    /** The mini crossword's first level, its category and levels from the server as the categories and levels screens load them. */
    private ActivityController<MindBlasterMiniCrossActivity> openMiniCrosswordLevel() {
        // Only the sync this screen starts is needed, so the controller is not kept.
        Robolectric.buildActivity(CategoriesActivity.class, new Intent(app, CategoriesActivity.class).putExtra("MINI_GAME", "4")).setup();
        StandInServer.waitFor("categories", () -> GamePrefs.getMindBlastersCategoryId(app, "1", "4", "1").equals("14"));
        Robolectric.buildActivity(LevelsActivity.class, new Intent(app, LevelsActivity.class).putExtra("MINI_GAME", "4").putExtra("CATEGORY", "1")).setup();
        StandInServer.waitFor("levels and progress", () -> GamePrefs.getMindBlasterLevelId(app, "14", "1").equals("881")
                && GamePrefs.getSetsCurrentLevelNum(app, "4") == 1 && GamePrefs.getSavedCategory(app, "4") == 1);
        // The extras are strings, including LEVEL "1".
        Intent intent = new Intent(app, MindBlasterMiniCrossActivity.class).putExtra("MINI_GAME", "4").putExtra("CATEGORY", "1").putExtra("LEVEL", "1");
        return Robolectric.buildActivity(MindBlasterMiniCrossActivity.class, intent).setup();
    }

    @Test
    public void aMiniCrosswordLevelIsSolvedFromItsStart() {
        // A player past the first 40 puzzles, whose new boards get no letters shown at random as free
        // hints, so this board starts empty.
        GamePrefs.setOpenedPuzzleCount(app, 40);
        MindBlasterMiniCrossActivity activity = openMiniCrosswordLevel().get();
        // level 881 is shown: its first square's clue (across or down)
        TextView clue = activity.findViewById(R.id.question_text);
        // The clue may be either across or down and may end in trailing spaces; isLoading must
        // also be false.
        StandInServer.waitFor("level 881", () -> clue.getText().toString().matches("1[ad]\\. (Pet that purrs|Young bear) *") && !activity.isLoading());
        // CAT and BAN across; then CUB and TEN down lack one letter each
        word(activity, 0, 0, true, "CAT");
        // With rows 0 and 2 filled, columns 0 and 2 each lack only their middle letter.
        word(activity, 2, 0, true, "BAN");
        word(activity, 1, 0, false, "U");
        // The level is not yet complete after U alone.
        assertFalse(levelPopupShown());
        word(activity, 1, 2, false, "E");
        StandInServer.waitFor("level complete popup", this::levelPopupShown);
        StandInServer.waitFor("solved call", () -> StandInServer.user(server, USER).optInt("xp") == 10);
    }

    /**
     * Level 501 (APPLE) as an earlier visit stored it, with a ninth letter on the tiles: the tenth
     * tile of the two rows is left without a letter.
     */
    private MindBlasterWord4PicsActivity openStoredLevelWithNineTiles() {
        Intent game = pickFirstLevel(openLevels("3", 1));
        ActivityController<MindBlasterWord4PicsActivity> earlier = Robolectric.buildActivity(MindBlasterWord4PicsActivity.class, game).setup();
        ViewGroup shown = earlier.get().findViewById(R.id.gameGrid);
        StandInServer.waitFor("level 501", () -> shown.getChildCount() == 5);
        earlier.pause().stop().destroy();
        // The stored level gets an extra S after PALPEKOR, giving nine letters where the tiles
        // hold ten.
        GamePrefs.saveMindLevel(app, "501", GamePrefs.getMindLevelSave(app, "501").replace("PALPEKOR", "PALPEKORS"));
        MindBlasterWord4PicsActivity activity = Robolectric.buildActivity(MindBlasterWord4PicsActivity.class, game).setup().get();
        ViewGroup grid = activity.findViewById(R.id.gameGrid);
        ViewGroup input = activity.findViewById(R.id.inputGrid);
        // The wait requires both the 5 word cells and the 10 input tiles.
        StandInServer.waitFor("level 501 with nine letters", () -> grid.getChildCount() == 5 && input.getChildCount() == 10);
        return activity;
    }

    @Test
    public void aPaidHintWhoseLetterNoFreeTileHoldsTakesBackTheWrongLetter() {
        MindBlasterWord4PicsActivity activity = openStoredLevelWithNineTiles();
        ViewGroup grid = activity.findViewById(R.id.gameGrid);
        // both P tiles typed, the first on A's cell; the hint opens the third cell's P
        type(activity.findViewById(R.id.inputGrid), "PP");
        activity.findViewById(R.id.btn_hint_bottom).performClick();
        latestDialog().findViewById(R.id.popup_ok).performClick();
        // The hint puts P in cell 2 and takes the wrongly placed P out of cell 0.
        assertEquals("P", cell(grid, 0, 2).getCurrentLetter());
        assertEquals("", cell(grid, 0, 0).getCurrentLetter());
    }

    @Test
    public void aRecreatedMiniCrosswordScreenHoldsOneCardFrontAndOneBack() {
        ActivityController<MindBlasterMiniCrossActivity> controller = openMiniCrosswordLevel();
        StandInServer.waitFor("level 881", () -> !controller.get().isLoading());

        // recreate() runs the full teardown and rebuild, so any fragment added again on top of the
        // restored ones would show up in the counts.
        controller.recreate();
        int fronts = 0, backs = 0;
        for (Fragment f : controller.get().getFragmentManager().getFragments()) {
            if (f instanceof MiniCrossCardFragment) fronts++;
            if (f instanceof MiniCrossBackFragment) backs++;
        }
        assertEquals(1, fronts);
        assertEquals(1, backs);
    }

    /** Waits for the four pictures level, then types its two words. */
    private static void playFourPictures(MindBlasterWord4PicsActivity activity, String levelId, String first, String second) {
        ViewGroup grid = activity.findViewById(R.id.gameGrid);
        // Waiting on levelId as well keeps the previous level's equal-length grid from passing the
        // check.
        StandInServer.waitFor("level " + levelId, () -> levelId.equals(activity.levelId) && grid.getChildCount() == first.length());
        StandInServer.run(600);
        type(activity.findViewById(R.id.inputGrid), first);
        StandInServer.waitFor("second word", () -> grid.getChildCount() == second.length());
        type(activity.findViewById(R.id.inputGrid), second);
    }

    @Test
    public void aCategorysLastLevelPaysTheCategoryAndTheServerKeepsTheNextCategoryOpen() {
        Intent game = pickFirstLevel(openLevels("3", 1));
        MindBlasterWord4PicsActivity activity = Robolectric.buildActivity(MindBlasterWord4PicsActivity.class, game).setup().get();
        playFourPictures(activity, "501", "APPLE", "PEAR");
        StandInServer.waitFor("level complete popup", this::levelPopupShown);
        latestDialog().findViewById(R.id.popup_ok).performClick();
        playFourPictures(activity, "502", "SNOW", "WIND");
        StandInServer.waitFor("level complete popup", this::levelPopupShown);
        latestDialog().findViewById(R.id.popup_ok).performClick();
        playFourPictures(activity, "503", "DOOR", "LAMP");
        StandInServer.waitFor("category done popup", () -> app.getString(R.string.popup_category_title).equals(dialogText(R.id.popup_title)));
        // three levels of 2 gems and the category's 10, in the app and on the server
        assertEquals(20 + 3 * 2 + 10, GamePrefs.getGemsCount(app));
        StandInServer.waitFor("the category paid on the server", () -> StandInServer.user(server, USER).optInt("gems") == 20 + 3 * 2 + 10);
        latestDialog().findViewById(R.id.popup_close).performClick();

        // the menu's next sync keeps the gems and the second category open
        Robolectric.buildActivity(MiniGamesActivity.class, new Intent(app, MiniGamesActivity.class)).setup();
        StandInServer.run(3000);
        assertEquals(2, GamePrefs.getSavedCategory(app, "3"));
        assertEquals(1, GamePrefs.getSetsCurrentLevelNum(app, "3"));
        assertEquals(20 + 3 * 2 + 10, GamePrefs.getGemsCount(app));
    }

    @Test
    public void pickingALevelSpendsEnergyButNotInTheSixHourWindowAndAnEmptyBarOpensTheRefillPopup() {
        LevelsActivity levels = openLevels("1", 0);
        assertNotNull(pickFirstLevel(levels));
        // Picking level 1 costs one energy: 3 → 2.
        assertEquals(2, GamePrefs.getEnergyCount(app));

        GamePrefs.setEnergyCount(0, app);
        // With no energy, the pick starts nothing and opens the refill popup instead.
        assertNull(pickFirstLevel(levels));
        assertEquals(app.getString(R.string.popup_energy_title), dialogText(R.id.popup_title));
        assertEquals(app.getString(R.string.popup_energy_6h), dialogText(R.id.popup_option2));

        // Inside the six hours bought by the second refill choice, levels open and cost nothing.
        latestDialog().dismiss();
        // The timer is set to one minute before now as the game clock counts it, which is real
        // time less the timer correction.
        GamePrefs.setEnergy6hTimer(app, System.currentTimeMillis() - GamePrefs.getTimerCorrection(app) - 60000);
        assertNotNull(pickFirstLevel(levels));
        // Energy stays at 0, so the pick was free.
        assertEquals(0, GamePrefs.getEnergyCount(app));
    }

    @Test
    public void energySpentOnLevelsComesBackOnePerHalfHourOfGameTimeUpToTheBarsSize() {
        LevelsActivity levels = openLevels("1", 0);
        Intent game = null;
        // Three picks take the bar from 3 to 0; game is the last intent.
        for (int i = 0; i < 3; i++) game = pickFirstLevel(levels);
        assertEquals(0, GamePrefs.getEnergyCount(app));
        // The last picked level is played and left, back to the levels.
        Robolectric.buildActivity(MindBlasterPicturePuzzleActivity.class, game).setup().pause().stop();
        levelsScreen.pause().resume();
        StandInServer.waitFor("the empty bar on the server", () -> StandInServer.user(server, USER).optInt("energy") == 0);

        // 31 minutes later (the game clock runs on the timer correction), one energy is back.
        GamePrefs.setTimerCorrection(-31 * 60000L, app);
        levelsScreen.pause().resume();
        assertEquals(1, GamePrefs.getEnergyCount(app));
        StandInServer.waitFor("the restored energy on the server", () -> StandInServer.user(server, USER).optInt("energy") == 1);

        // Two hours on, the bar is full and no more.
        GamePrefs.setTimerCorrection(-151 * 60000L, app);
        levelsScreen.pause().resume();
        assertEquals(3, GamePrefs.getEnergyCount(app));
    }

    @Test
    public void paidHintSpendsGemsAndWithTooFewOpensTheNoGemsPopup() {
        Intent game = pickFirstLevel(openLevels("3", 1));
        GamePrefs.saveGemsCount(7, app);
        MindBlasterWord4PicsActivity activity = Robolectric.buildActivity(MindBlasterWord4PicsActivity.class, game).setup().get();
        ViewGroup grid = activity.findViewById(R.id.gameGrid);
        StandInServer.waitFor("level 501", () -> grid.getChildCount() == 5);

        // The first hint explains itself, then costs the category's price of 5 gems and opens a letter.
        activity.findViewById(R.id.btn_hint_bottom).performClick();
        latestDialog().findViewById(R.id.popup_ok).performClick();
        assertEquals(2, GamePrefs.getGemsCount(app));
        assertEquals("A", cell(grid, 0, 0).getCurrentLetter());
        StandInServer.waitFor("hint paid on the server", () -> StandInServer.user(server, USER).optInt("gems") == 20 - 5);

        activity.findViewById(R.id.btn_hint_bottom).performClick();
        // With 2 gems, less than the price of 5, nothing is spent and the no-gems popup opens.
        assertEquals(2, GamePrefs.getGemsCount(app));
        assertEquals(app.getString(R.string.popup_gems_title), dialogText(R.id.popup_title));
    }

    @Test
    public void anAwardQueuedWhileAwayIsShownOnReturnToTheLevels() {
        ActivityController<LevelsActivity> levels = Robolectric.buildActivity(LevelsActivity.class,
                new Intent(app, LevelsActivity.class).putExtra("MINI_GAME", "1").putExtra("CATEGORY", "1")).setup();
        AwardsDatabase awards = new AwardsDatabase(app);
        // The award is queued while the levels screen is already up.
        awards.addAward(new ShopItem("Word Hunter_20", 7, 2, 5));
        levels.pause().resume();
        // Its title is the award name before the underscore, and showing it empties the queue.
        assertEquals("Word Hunter", dialogText(R.id.popup_title));
        assertEquals(0, awards.count());
    }

    @Test
    public void aLevelOfCategoryTwoShowsTheRewardedVideoAndTheInterstitialHalfWay() {
        Activity menu = Robolectric.buildActivity(MiniGamesActivity.class, new Intent(app, MiniGamesActivity.class)).setup().get();
        AdManager.init(menu); // as the splash does at launch
        // Category 2 of game "3" has the id "23", and "511" is its level 1.
        StandInServer.waitFor("categories", () -> GamePrefs.getMindBlastersCategoryId(app, "1", "3", "2").equals("23")
                && GamePrefs.getSetsCurrentLevelNum(app, "3") == 1);
        LevelsActivity levels = Robolectric.buildActivity(LevelsActivity.class,
                new Intent(app, LevelsActivity.class).putExtra("MINI_GAME", "3").putExtra("CATEGORY", "2")).setup().get();
        StandInServer.waitFor("levels", () -> GamePrefs.getMindBlasterLevelId(app, "23", "1").equals("511"));
        StandInServer.run(400);
        ActivityController<MindBlasterWord4PicsActivity> controller = Robolectric.buildActivity(MindBlasterWord4PicsActivity.class, pickFirstLevel(levels)).setup();
        ViewGroup grid = controller.get().findViewById(R.id.gameGrid);
        ViewGroup input = controller.get().findViewById(R.id.inputGrid);
        StandInServer.waitFor("level 511", () -> grid.getChildCount() == 4);

        // 1 s in, the rewarded video plays; back from it, the screen keeps its ad listener.
        Object listener = AdManager.rewardedVideoCallback;
        StandInServer.run(1500);
        controller.pause().resume();
        assertSame(listener, AdManager.rewardedVideoCallback);

        // The loaded interstitial shows once the second (middle) word is more than half filled.
        type(input, "FISH");
        // The second word also has 4 cells; an empty first cell shows it is the new word.
        StandInServer.waitFor("second word", () -> grid.getChildCount() == 4 && "".equals(cell(grid, 0, 0).getCurrentLetter()));
        // WA fills 2 of 4 cells, exactly half, so the interstitial is still ready.
        type(input, "WA");
        assertTrue(IronSource.isInterstitialReady());
        type(input, "V");
        // V makes it 3 of 4, more than half, so the interstitial is shown and no longer ready; the
        // level is saved as well.
        assertFalse(IronSource.isInterstitialReady());
        assertTrue(GamePrefs.getMindLevelSaved(app, "511"));
    }
}
