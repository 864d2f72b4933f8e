package com.cyvitia.word_royale.activities;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Build;
import android.widget.ImageView;
import android.widget.TextView;
import com.facebook.ProfileTracker;
import com.facebook.login.widget.LoginButton;
import com.google.android.gms.common.api.GoogleApiClient;
import com.obvevia.iap.o_2;
import com.cyvitia.word_royale.R;
import com.cyvitia.word_royale.custom_views.OrangeTextView;
import com.cyvitia.word_royale.data.JsonPayload;
import com.cyvitia.word_royale.helpers.GamePrefs;
import com.cyvitia.word_royale.utils.AppUtils;
import com.cyvitia.word_royale.utils.GameConstants;
import com.cyvitia.word_royale.utils.JsonClient;

public class SplashActivity extends ParentActivity  implements GoogleApiClient.ConnectionCallbacks, GoogleApiClient.OnConnectionFailedListener {

    static final int RC_SIGN_IN = 100017;
    static final int RC_CONNECTION_RESOLUTION = 100025;
    private static GoogleApiClient googleApiClient;

    private TextView titleText;
    private o_2 iapHelper;
    private int progressStep;
    public ProfileTracker profileTracker;
    private ImageView logoImage;
    private LoginButton loginButton;
    private TextView statusText;
    private ImageView splashImage;
    private ImageView backgroundImage;
    private OrangeTextView headerText;
    private long lastCheckTime = 0;
    private boolean isActive = true;
    private boolean isLoading = false;
    private boolean isConnected = false;
    private boolean isSignedIn = false;

    /**
     * Fetches bonus puzzles in the background and posts a notification when the stored bonus count
     * grows, then prunes in-progress entries that match no stored bonus.
     */
    class BonusPuzzleSyncTask extends AsyncTask<String, Void, JsonPayload> {

        @Override
        protected JsonPayload doInBackground(final String... args) {
            try {
                int previousBonusPuzzleCount = GamePrefs.getBonusCrosswordsCount(SplashActivity.this);
                JsonClient jsonClient = new JsonClient();
                JsonPayload returnPayload = new JsonPayload();

                // Refresh bonuses when none are stored, after ten minutes, or when the stored time lies in the future
                if (previousBonusPuzzleCount == 0 || GamePrefs.getBonusLastUpdateTime(SplashActivity.this) + (1000 * 60 * 10) < System.currentTimeMillis() - GamePrefs.getTimerCorrection(SplashActivity.this)  ||
                        GamePrefs.getBonusLastUpdateTime(SplashActivity.this) > System.currentTimeMillis() - GamePrefs.getTimerCorrection(SplashActivity.this)  )  {
                    // The timestamp is written before fetching, so a failed fetch still holds off
                    // the next try for 1000 * 60 * 10 = 600000 ms. Times are corrected by
                    // subtracting the timer correction.
                    GamePrefs.setBonusLastUpdateTime(SplashActivity.this, System.currentTimeMillis() - GamePrefs.getTimerCorrection(SplashActivity.this));
                    // Empty text marks a fetch; without one the text stays unset, which is why the
                    // check below guards against null.
                    returnPayload.setText("");
                    returnPayload.setJson(jsonClient.fetchJson(GameConstants.bonusesUrl, 10000, SplashActivity.this, false, false, true));
                }

                AppUtils.saveBonusCrosswords(SplashActivity.this, returnPayload.getJson());

                // New puzzles are detected only as a rise in the stored count over the count read
                // before saving.
                if (GamePrefs.getBonusCrosswordsCount(SplashActivity.this) > previousBonusPuzzleCount)   {
                    returnPayload.setText("true");
                }

                if (returnPayload.getText() != null && returnPayload.getText().equals("true") && GamePrefs.isBonusSettingEnabled(SplashActivity.this)) {
                    Intent resultIntent = new Intent(SplashActivity.this, SplashActivity.class);
                    resultIntent.putExtra(GameConstants.extraFromNotification, "true");
                    PendingIntent resultPendingIntent;
                    // FLAG_IMMUTABLE is passed from API 30 up; older levels pass no flags.
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) { // API 30+
                        resultPendingIntent = PendingIntent.getActivity(SplashActivity.this, 1200, resultIntent, PendingIntent.FLAG_IMMUTABLE);
                    } else {
                        resultPendingIntent = PendingIntent.getActivity(SplashActivity.this, 1200, resultIntent, 0);
                    }
                    Notification.Builder builder = new Notification.Builder(SplashActivity.this)
                            .setSmallIcon(getNotificationIcon())
                            .setContentTitle(getString(R.string.app_name))
                            .setContentText("Bonus Puzzle is available! Come to solve!")
                            .setContentIntent(resultPendingIntent)
                            .setAutoCancel(true);
                    Notification notification = builder.build();
                    NotificationManager notificationManager =
                            (NotificationManager) getSystemService(NOTIFICATION_SERVICE);
                    // A fixed id of 1 makes each new bonus notification replace the previous one.
                    notificationManager.notify(1, notification);
                }

                return returnPayload;
            } catch (Exception e) {
                // Any failure yields null; onPostExecute does not read the result.
                return null;
            }
        }

        @Override
        protected void onPostExecute(final JsonPayload feed) {

            try {
                int crosswordCount = GamePrefs.getBonusCrosswordsCount(SplashActivity.this);
                // The count is read again on every pass, so removals shorten the loop.
                for (int i = 0; i< GamePrefs.getInProgressCrosswordCount(SplashActivity.this); i++) {
                    boolean isBonusCrosswordInList = false;
                    for (int j=0; j<crosswordCount; j++)    {
                        // An in-progress entry belongs to a bonus when "_bonus_" plus its start
                        // time equals a stored bonus id.
                        if (("_bonus_" + GamePrefs.getInProgressCrosswordStartTime(SplashActivity.this, i)).equals(GamePrefs.getBonusCrosswordId(SplashActivity.this, j))) {
                            isBonusCrosswordInList = true;
                        }
                    }
                    if (!isBonusCrosswordInList)    {
                        String startTime = GamePrefs.getInProgressCrosswordStartTime(SplashActivity.this, i);
                        // -1 marks an unparsable start time, and such entries are never removed.
                        long startTimeLong = -1;
                        try {
                            startTimeLong = Long.parseLong(startTime);
                        } catch (Exception e)   {

                        }
                        // Only parsable start times below 1000000 that match no stored bonus are
                        // removed.
                        if (startTimeLong != -1 && startTimeLong<1000000)   {
                            GamePrefs.removeInProgressCrosswordTime(SplashActivity.this, GamePrefs.getInProgressCrosswordStartTime(SplashActivity.this, i));
                            // Removal shifts later entries down by one, so the same index is
                            // visited again.
                            i--;
                        }
                    }
                }
            } catch (Exception e)  {

            }

        }

    }

    /**
     * Fetches one daily crossword. args[0] is the URL and args[1] is its time-based id.
     */
    class DailyCrosswordTask extends AsyncTask<String, Void, JsonPayload> {

        long crosswordId = 0;

        @Override
        protected JsonPayload doInBackground(final String... args) {
            try {
                JsonClient jsonClient = new JsonClient();
                JsonPayload returnPayload = new JsonPayload();
                if (args[1] != null)    {
                    try {
                        // An unparsable or null id leaves crosswordId at 0, which never advances
                        // the refresh time.
                        crosswordId = Long.parseLong(args[1]);
                    } catch (Exception e) {

                    }
                }

                returnPayload.setText(args[1]);
                returnPayload.setJson(jsonClient.fetchJson(args[0], 10000, SplashActivity.this, false, true, true));


                if (returnPayload.getJson().has("crossword_id"))  {
                    long existingRefreshTime = GamePrefs.getLastRefreshedCrosswordTime(SplashActivity.this);
                    // The last refreshed time only moves forward.
                    if (existingRefreshTime < crosswordId)  {
                        GamePrefs.saveLastRefreshedCrosswordTime(crosswordId,SplashActivity.this);
                    }
                    String serverId = returnPayload.getJson().getString("crossword_id");
                    // The mapping is stored in both directions, between "_daily_" plus the
                    // time-based id and the server id.
                    GamePrefs.saveJsonIdByTimeBasedId(SplashActivity.this, "_daily_"+returnPayload.getText(), serverId, 1);
                    GamePrefs.saveTimeBasedIdByJsonId(SplashActivity.this, "_daily_"+returnPayload.getText(), serverId, 1);
                }
                return returnPayload;
            } catch (Exception e) {
                return null;
            }
        }

        @Override
        protected void onPostExecute(final JsonPayload feed) {
        }

        }

    }
