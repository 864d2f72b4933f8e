/*
 * Fills the profile header with the signed-in profile's name and a 200x200 picture, or with the
 * guest name and bundled image when no profile exists, then shows the stored level.
 */
package com.cyvitia.word_royale.activities;

import android.os.Bundle;
import android.widget.ImageView;
import android.widget.TextView;

import com.facebook.Profile;
import com.cyvitia.word_royale.R;
import com.cyvitia.word_royale.helpers.GamePrefs;
import com.cyvitia.word_royale.utils.BitmapLoadTask;

/**
 * The player's profile: name, level and avatar, as the menu shows them (Facebook profile, or the
 * guest name and picture).
 */
public class ProfileActivity extends HeaderActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setUpHeader("activity_profile", "PROFILE");

        ImageView avatar = (ImageView) findViewById(R.id.profile_image);
        Profile profile = Profile.getCurrentProfile();
        if (profile != null) {
            ((TextView) findViewById(R.id.profile_name)).setText(profile.getFirstName() + " " + profile.getLastName());
            // The cached picture for the URI string is tried first, and the asynchronous download
            // starts only when the cache has none.
            if (!new BitmapLoadTask(avatar, this, false).loadCached(profile.getProfilePictureUri(200, 200) + "")) {
                new BitmapLoadTask(avatar, this, false).execute("" + profile.getProfilePictureUri(200, 200));
            }
        } else {
            ((TextView) findViewById(R.id.profile_name)).setText("Guest" + GamePrefs.getGuestId(this));
            // Without a profile, the name is "Guest" followed by the stored guest id.
            avatar.setImageDrawable(getResources().getDrawable(R.drawable.guest));
        }
        ((TextView) findViewById(R.id.txt_avatar_level)).setText("LEVEL " + GamePrefs.getDefaultZeroAlt(this));
    }
}
