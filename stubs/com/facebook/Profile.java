// Stand-in for the Facebook SDK's Profile: the profile of the local test user signed in by the
// stand-in LoginManager. Setting it tells the ProfileTrackers that are tracking.
package com.facebook;

import android.net.Uri;

import com.cyvitia.word_royale.utils.GameConstants;

public final class Profile {
    private static Profile current;
    private final String id;
    private final String name;

    public Profile(String id, String name) {
        this.id = id;
        this.name = name;
    }

    public static synchronized Profile getCurrentProfile() {
        return current;
    }

    public static void setCurrentProfile(Profile profile) {
        Profile old;
        synchronized (Profile.class) {
            old = current;
            current = profile;
        }
        ProfileTracker.notifyChanged(old, profile);
    }

    public String getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    /** The first word of the name. */
    public String getFirstName() {
        int space = name.indexOf(' ');
        return space < 0 ? name : name.substring(0, space);
    }

    /** The last word of the name, empty for a one-word name. */
    public String getLastName() {
        int space = name.lastIndexOf(' ');
        return space < 0 ? "" : name.substring(space + 1);
    }

    public Uri getProfilePictureUri(int width, int height) {
        return Uri.parse(pictureUrl(id, width, height));
    }

    /**
     * Picture address of a user: setting facebook.test.pictureBase (by default the game server
     * stand-in's picture address, GameConstants.fbIconBaseUrl) + id + ".jpg", with the size asked.
     */
    static String pictureUrl(String userId, int width, int height) {
        return System.getProperty("facebook.test.pictureBase", GameConstants.fbIconBaseUrl)
                + userId + ".jpg?width=" + width + "&height=" + height;
    }
}
