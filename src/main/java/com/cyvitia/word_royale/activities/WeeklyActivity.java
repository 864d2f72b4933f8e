package com.cyvitia.word_royale.activities;

import android.os.Bundle;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.facebook.Profile;
import com.cyvitia.word_royale.R;
import com.cyvitia.word_royale.adapters.WeeklyAdapter;
import com.cyvitia.word_royale.custom_views.WeeklyCurrentUserView;
import com.cyvitia.word_royale.custom_views.WeeklyListTopView;
import com.cyvitia.word_royale.data.UserProfile;
import com.cyvitia.word_royale.helpers.BatchCallback;
import com.cyvitia.word_royale.helpers.GamePrefs;
import com.cyvitia.word_royale.helpers.GameServerClient;
import com.cyvitia.word_royale.helpers.IntCallback;
import com.cyvitia.word_royale.helpers.ScreenResourceUtils;

import java.util.ArrayList;

/**
 * The weekly competition: the player's own place (from the server's weekly place) under the list
 * header, then the weekly list.
 */
public class WeeklyActivity extends HeaderActivity {
    private LinearLayout topHolder;
    private WeeklyCurrentUserView currentUserView;
    // Rows of the weekly list (the adapter draws the first as the list header); no server call
    // returns them yet, so the list stays empty.
    private ArrayList<UserProfile> weeklyUsers = new ArrayList<UserProfile>();

    // Shows the player's row for a known place (above 0); a new place replaces the old row.
    private void showCurrentUser(int place) {
        if (place <= 0)
            return;
        long count = 0;
        for (int day = 0; day < 7; day++) {
            count += GamePrefs.getWeekCount(this, day);
        }
        Profile profile = Profile.getCurrentProfile();
        String name = "Guest" + GamePrefs.getGuestId(this);
        String avatar = null;
        if (profile != null) {
            name = profile.getFirstName() + " " + profile.getLastName();
            avatar = "" + profile.getProfilePictureUri(200, 200);
        }
        if (currentUserView != null)
            topHolder.removeView(currentUserView);
        currentUserView = new WeeklyCurrentUserView(this, name, count, place, avatar);
        topHolder.addView(currentUserView);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setUpHeader("activity_weekly", "WEEKLY\nCOMPETITION");

        topHolder = (LinearLayout) findViewById(R.id.weekly_top_holder);
        topHolder.addView(new WeeklyListTopView(this));
        // The last place the server gave is shown until the new one comes.
        showCurrentUser(GamePrefs.getLastWeeklyPlaceToShowDialog(this));

        ListView listView = (ListView) findViewById(R.id.scroll_container);
        listView.setItemsCanFocus(false);
        listView.setAdapter(new WeeklyAdapter(this, ScreenResourceUtils.getLayoutId(this, "weekly_user_view"), weeklyUsers, new IntCallback() {
            @Override
            public void onResult(int position) {
            }
        }));

        // Asks for the place check, so a fetch the menu made moments ago does not hold this one back.
        GamePrefs.setNeedCheckTournPlace(this, true);
        new GameServerClient(this).fetchWeeklyPlace(new BatchCallback() {
            @Override
            public void onBatchReady(int place, ArrayList<Integer> ids, int toProcess, int batch, int total) {
                GamePrefs.setNeedCheckTournPlace(WeeklyActivity.this, false);
                // Kept for the menu's prize popup, as the menu's own fetch keeps it.
                if (place > 0 && place <= 100)
                    GamePrefs.setLastWeeklyDialogPlace(WeeklyActivity.this, place);
                showCurrentUser(place);
            }
        });
    }
}
