// Stand-in for Google Play Games' Games entry point: the API and scope a GoogleApiClient is built
// with, and Achievements. The stand-in client never connects, so unlocking is refused as on a
// disconnected client.
package com.google.android.gms.games;

import com.google.android.gms.common.api.Api;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.common.api.Scope;
import com.google.android.gms.games.achievement.Achievements;

public final class Games {
    public static final Api API = new Api("Games.API");
    public static final Scope SCOPE_GAMES = new Scope("https://www.googleapis.com/auth/games");
    public static final Achievements Achievements = new Achievements() {
        @Override
        public void unlock(GoogleApiClient client, String achievementId) {
            if (client == null || !client.isConnected()) {
                throw new IllegalStateException("GoogleApiClient is not connected");
            }
        }
    };
}
