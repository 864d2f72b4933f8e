package com.cyvitia.word_royale.activities;

import android.app.ActivityManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.AnimationDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.facebook.AccessToken;
import com.facebook.AccessTokenTracker;
import com.facebook.GraphRequest;
import com.facebook.GraphResponse;
import com.facebook.HttpMethod;
import com.facebook.ProfileTracker;
import com.facebook.login.widget.LoginButton;
import com.google.android.gms.common.api.GoogleApiClient;
import com.cyvitia.word_royale.R;
import com.cyvitia.word_royale.custom_views.OrangeTextView;
import com.cyvitia.word_royale.custom_views.WhiteTextViewSmall;
import com.cyvitia.word_royale.custom_views.YellowTextView;
import com.cyvitia.word_royale.helpers.AppLog;
import com.cyvitia.word_royale.helpers.GameServerClient;
import com.cyvitia.word_royale.helpers.GamePrefs;
import com.cyvitia.word_royale.helpers.DialogFactory;
import com.cyvitia.word_royale.helpers.ActionCallback;
import com.cyvitia.word_royale.helpers.DialogActionListener;
import com.cyvitia.word_royale.helpers.BooleanListener;
import com.cyvitia.word_royale.helpers.InvitableDbHelper;
import com.cyvitia.word_royale.helpers.SoundManager;
import com.cyvitia.word_royale.utils.GameConstants;
import com.cyvitia.word_royale.utils.AppUtils;

import dialog.PopupDialog;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

public class SplashActivity extends ParentActivity implements GoogleApiClient.ConnectionCallbacks, GoogleApiClient.OnConnectionFailedListener {

    private int screenWidth;    
    private int screenHeight;    

    private SoundManager adManager;

    private boolean categoriesOpened;
    private boolean canEnterGame = true;

    private View loadingView;
    private ImageView logoImage;
    private AnimationDrawable splashAnimation;
    private ImageView animatedIcon6;
    private TextView titleText;
    private TextView titleText2;
    private TextView description1View;

    private YellowTextView competitionTimeView;
    private TextView nameText;
    private TextView coinsText;
    private TextView gemsText;
    private AccessTokenTracker accessTokenTracker;
    public ProfileTracker profileTracker;
    private LoginButton loginButton;

    private OrangeTextView orangeLabel;
    private WhiteTextViewSmall whiteLabel;

    private TextView topTimesNameView;
    private WhiteTextViewSmall shopTextView;


    private ImageView splashImage;
    private int screenWidth2;

    static final int REQUEST_CODE_LOGIN2 = 100010;

    static final int REQUEST_CODE_100015 = 100015;
    static final int REQUEST_CODE_100016 = 100016;

    private boolean dataRefresh;



    private com.obvevia.iap.o_2 iapHelper;

    private PopupDialog inviteDialog;

    private InvitableDbHelper fileStorage;
    private int adState = 0;
    private int awardIndex = 0;

    private PopupDialog energyInappDialog;
    private PopupDialog energyDialog;


    private boolean backgroundFlag = false;
    private boolean balanceLoaded;
    private boolean dataReady = false;

    private boolean rewardFromSplash = false;


    static final int RC_GOOGLE_SIGN_IN = 100025;

    private boolean creditsPending = false;
    private int pendingCredits = 0;
    private int attempts = 0;


    String productId1 = "no_data";

    String productId20 = "no_data";
    String productId21 = "no_data";

    private boolean isResumed = false;

    private boolean dialogDismissed;

    private boolean guestFlowActive;

    private BooleanListener menuReadyListener = new BooleanListener() {
        @Override
        public void onToggled(boolean value) {
            refreshMainMenu();
            updateLoadingState(false, true);
        }
    };

    /**
     * Sizes the menu texts, paddings and icons from the screen size. In the int expressions every
     * division truncates from left to right, so the order of the factors changes the result.
     * Moving a multiplication earlier gives larger and more exact values.
     */
    private void resizeTextViews()
    {

        ((TextView)findViewById(R.id.txt_mini1)).setTextSize(screenWidth / 8 / 3 * GameConstants.bufferSize / screenWidth2 * screenHeight / screenWidth * 9 / 16);
        ((TextView)findViewById(R.id.txt_mini11)).setTextSize(screenWidth / 14 / 3 * GameConstants.bufferSize / screenWidth2 * screenHeight / screenWidth * 9 / 16);
        ((TextView)findViewById(R.id.txt_mini12)).setTextSize(screenWidth / 14 / 3 * GameConstants.bufferSize / screenWidth2 * screenHeight / screenWidth * 9 / 16);
        ((TextView)findViewById(R.id.txt_mini2)).setTextSize(screenWidth / 8  / 3 * GameConstants.bufferSize / screenWidth2 * screenHeight / screenWidth * 9 / 16);
        ((TextView)findViewById(R.id.txt_mini21)).setTextSize(screenWidth / 14 / 3 * GameConstants.bufferSize / screenWidth2 * screenHeight / screenWidth * 9 / 16);
        ((TextView)findViewById(R.id.txt_mini22)).setTextSize(screenWidth / 14 / 3 * GameConstants.bufferSize / screenWidth2 * screenHeight / screenWidth * 9 / 16);
        ((TextView)findViewById(R.id.txt_mini3)).setTextSize(screenWidth / 8 / 3  * GameConstants.bufferSize / screenWidth2 * screenHeight / screenWidth * 9 / 16);
        ((TextView)findViewById(R.id.txt_mini31)).setTextSize(screenWidth / 14 / 3 * GameConstants.bufferSize / screenWidth2 * screenHeight / screenWidth * 9 / 16);
        ((TextView)findViewById(R.id.txt_mini32)).setTextSize(screenWidth / 14 / 3 * GameConstants.bufferSize / screenWidth2 * screenHeight / screenWidth * 9 / 16);


        // Integer steps, e.g. a width of 1080 gives 1080 / 12 = 90, then 90 / 4 = 22 (not 22.5),
        // before the remaining factors apply.
        nameText.setTextSize(screenWidth / 12 / 4 * GameConstants.bufferSize / screenWidth2 * screenHeight / screenWidth * 9 / 16);
        coinsText.setTextSize(screenWidth / 12 /4 * GameConstants.bufferSize / screenWidth2 * screenHeight / screenWidth * 9 / 16);
        gemsText.setTextSize(screenWidth / 12 /4 * GameConstants.bufferSize / screenWidth2 * screenHeight / screenWidth * 9 / 16);

        // Screens shorter than 16:9 get a larger divisor, so smaller text
        int mulk = 0;
        // An exact 16:9 screen, such as 1920 / 1080 = 1.777, is not below 1.77, so it keeps the
        // divisor 13.
        if((float)screenHeight / (float)screenWidth < 1.77) {mulk = 2;}

        // With a width of 1080: 1080 / 13 = 83, / 4 = 20, * 14 = 280, / 13 = 21. With mulk 2: 1080
        // / 15 = 72, / 4 = 18, * 14 = 252, / 13 = 19.
        topTimesNameView.setTextSize(screenWidth / (13 + mulk) / 4 * 14/13 * GameConstants.bufferSize / screenWidth2 *screenHeight / screenWidth * 9 / 16);
        orangeLabel.setTextSize(screenWidth / (13 + mulk) / 4 * 14/13 * GameConstants.bufferSize / screenWidth2 *screenHeight / screenWidth * 9 / 16);
        // These three use float division, so unlike the lines above no step is truncated.
        whiteLabel.setTextSize(screenWidth / (float)(13 + mulk) * 2f / 7f * GameConstants.bufferSize / screenWidth2 *screenHeight / screenWidth * 9f / 16f);
        competitionTimeView.setTextSize(screenWidth / (float)(13 + mulk) * 2f / 7f * GameConstants.bufferSize / screenWidth2 *screenHeight / screenWidth * 9f / 16f);
        shopTextView.setTextSize(screenWidth / (float)(13 + mulk) * 2f / 7f * GameConstants.bufferSize / screenWidth2 *screenHeight / screenWidth * 9f / 16f);

        // The bottom padding ignores mulk; a width of 1080 gives 1080 / 13 / 4 / 2 = 10 px.
        shopTextView.setPadding(0, 0, 0, screenWidth / 13 / 4 / 2);

        competitionTimeView.setPadding(0, 0, 0, screenWidth / 13 / 4 / 2);

        whiteLabel.setPadding(0, 0, 0, screenWidth / 13 / 4 / 2);
        orangeLabel.setPadding(0, 0, 0, screenWidth / 13 / 4 / 2);
        topTimesNameView.setPadding(0, 0, 0, screenWidth / 13 / 4 / 2);




        // Each block has its own try, so a missing view or a layout params of another type skips
        // only that block and the rest of the sizing still runs.
        try {
            View progressBar = findViewById(R.id.progress_bar_2);
            ViewGroup.LayoutParams mParams = progressBar.getLayoutParams();
            // 12 / 72 is one sixth of the width, e.g. 180 px square on a 1080 px screen.
            mParams.height = 12 * screenWidth / 72;
            mParams.width = 12 * screenWidth / 72;
            progressBar.setLayoutParams(mParams);

        }
        catch (Exception ex)
        {

        }

        try {
            RelativeLayout.LayoutParams amp = (RelativeLayout.LayoutParams)findViewById(R.id.main_start_today_bg_header_image).getLayoutParams();
            // For a 1080 px width this gives 50 * 1080 / 1010 = 53 px.
            amp.height = 50 * screenWidth/1010;
            findViewById(R.id.main_start_today_bg_header_image).setLayoutParams(amp);
        }
        catch(Exception ex){}

        // If any of the three views is missing or not in a LinearLayout, none of the three
        // setLayoutParams calls is made.
        try {
            LinearLayout.LayoutParams amp0 = (LinearLayout.LayoutParams) ((ImageView) findViewById(R.id.img_mini1)).getLayoutParams();
            LinearLayout.LayoutParams amp = (LinearLayout.LayoutParams) ((ImageView) findViewById(R.id.img_mini2)).getLayoutParams();
            LinearLayout.LayoutParams amp1 = (LinearLayout.LayoutParams) ((ImageView) findViewById(R.id.img_mini3)).getLayoutParams();
            // 1080 / 180 = 6 px square dots.
            amp0.width = screenWidth / 180;
            amp.width = screenWidth / 180;
            amp1.width = screenWidth / 180;
            amp0.height = screenWidth / 180;
            amp.height = screenWidth / 180;
            amp1.height = screenWidth / 180;
            ((ImageView) findViewById(R.id.img_mini1)).setLayoutParams(amp0);
            ((ImageView) findViewById(R.id.img_mini2)).setLayoutParams(amp);
            ((ImageView) findViewById(R.id.img_mini3)).setLayoutParams(amp1);
        }
        catch(Exception ex){}
    }

    /**
     * Waits for any running sync by retrying every second with no limit, then fetches the daily
     * data and the pending awards. A month index of 2 becomes "03" once 1 is added and the zero is
     * padded.
     */
    private void handleDailyReward()
    {

        if(GamePrefs.isSyncInProgress(SplashActivity.this))
        {
            // Try again in a second
            final android.os.Handler handler = new android.os.Handler();

            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    try {
                        handleDailyReward();
                    } catch (Exception ex) {
                    }
                }
            }, 1000);

        }
        else {

            final long timestamp = GamePrefs.getServerTime(SplashActivity.this);


            // Zero-pad month and day for the yyyy-mm-dd date
            String mk = "";

            if (("" + (AppUtils.getMonth(timestamp) + 1)).length() < 2) {
                mk = "0";
            }

            String dk = "";

            if (("" + AppUtils.getDayOfMonth(timestamp)).length() < 2) {
                dk = "0";
            }

            if (AppUtils.getNetworkState(SplashActivity.this) > 0) {
                final String mk2 = mk;
                final String dk2 = dk;
                // mk and dk are reassigned above, so they are not effectively final. The anonymous
                // listener can only capture the final copies mk2 and dk2.
                new GameServerClient(SplashActivity.this).requestDailyData(AppUtils.getYear(timestamp) + "-" + mk + (AppUtils.getMonth(timestamp) + 1) + "-" + dk + AppUtils.getDayOfMonth(timestamp), new BooleanListener() {
                    @Override
                    public void onToggled(boolean value) {
                        releaseResources();
                    }
                }, new BooleanListener() {
                    // On failure the same request is made exactly once more. That retry passes
                    // null as its failure listener, so a second failure goes no further.
                    @Override
                    public void onToggled(boolean value) {

                        // Second attempt on failure
                        new GameServerClient(SplashActivity.this).requestDailyData(AppUtils.getYear(timestamp) + "-" + mk2 + (AppUtils.getMonth(timestamp) + 1) + "-" + dk2 + AppUtils.getDayOfMonth(timestamp), new BooleanListener() {
                            @Override
                            public void onToggled(boolean value) {
                                releaseResources();
                            }
                        }, null, new BooleanListener() {
                            @Override
                            public void onToggled(boolean value) {
                            }
                        });


                    }
                }, new BooleanListener() {
                    @Override
                    public void onToggled(boolean value) {

                    }
                });
            }


            if (GamePrefs.getUserId(SplashActivity.this) >= 0 && !GamePrefs.getFacebookId(SplashActivity.this).equals("default_user_new_new")) {
                GamePrefs.getUserId(SplashActivity.this);
            } else {
                GamePrefs.getGuestId(SplashActivity.this);
            }

            // The Facebook-linked user id is used only when it is non-negative and the Facebook id
            // is not the default marker. In every other case the guest id is used.
            int id = 0;
            if (GamePrefs.getUserId(SplashActivity.this) >= 0 && !GamePrefs.getFacebookId(SplashActivity.this).equals("default_user_new_new")) {
                id = GamePrefs.getUserId(SplashActivity.this);
            } else {
                id = GamePrefs.getGuestId(SplashActivity.this);
            }

            // An id of 0 passes the user-id check above but is rejected here, so no award check or
            // refresh is made for it.
            if(id > 0) {

                new GameServerClient(SplashActivity.this).checkPendingAwards("" + id, new ActionCallback() {
                    @Override
                    public void onAccept() {
                        runOnUiThread(new Runnable() {
                            public void run() {


                                // The Handler is built inside runOnUiThread, so it binds to the
                                // main looper, and grantPendingAwards runs on the UI thread.
                                final android.os.Handler handler = new android.os.Handler();

                                handler.postDelayed(new Runnable() {
                                    @Override
                                    public void run() {
                                    GamePrefs.setAwardsPending(SplashActivity.this, false);
                                    grantPendingAwards();
                                }
                                }, 500);


                            }
                        });
                    }

                    @Override
                    public void onCancel() {
                        runOnUiThread(new Runnable() {
                            public void run() {
                                grantPendingAwards();
                            }
                        });
                    }
                });
                new GameServerClient(SplashActivity.this).refreshUserData("" + id);


                final android.os.Handler handler = new android.os.Handler();

                // This fallback runs after 3200 ms whatever the award check returned, so
                // grantPendingAwards can run twice for one call of this method.
                handler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        try {
                            grantPendingAwards();
                        } catch (Exception ex) {
                        }
                    }
                }, 3200);
            }
        }
    }


    private void setupMiniGameButtons(){
        ((ImageButton) findViewById(R.id.btn_puzzle_bg1)).setSoundEffectsEnabled(false);
        ((ImageButton) findViewById(R.id.btn_puzzle_bg1)).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                AppLog.log("!!! mGuestReady "+canEnterGame+" "+GamePrefs.getTutorialStep(SplashActivity.this), 1);

                // Entry is blocked while canEnterGame is false and during the STEP1_NEW and
                // STEP11_NEW tutorial steps. The same gate is repeated on all three buttons.
                if (canEnterGame && GamePrefs.getTutorialStep(SplashActivity.this) != GameConstants.TutorialStep.STEP1_NEW && GamePrefs.getTutorialStep(SplashActivity.this) != GameConstants.TutorialStep.STEP11_NEW) {

                    adManager.stop();

                    categoriesOpened = true;
                    Intent intent = new Intent(getApplicationContext(), CategoriesActivity.class);
                    intent.putExtra("MINI_GAME", "1");
                    // backgroundFlag is set before startActivity, so it already holds when this
                    // activity's pause callbacks run.
                    backgroundFlag = true;
                    startActivity(intent);

            }
        }});

        ((ImageButton) findViewById(R.id.btn_puzzle_bg2)).setSoundEffectsEnabled(false);
        ((ImageButton) findViewById(R.id.btn_puzzle_bg2)).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
            if (canEnterGame && GamePrefs.getTutorialStep(SplashActivity.this) != GameConstants.TutorialStep.STEP1_NEW && GamePrefs.getTutorialStep(SplashActivity.this) != GameConstants.TutorialStep.STEP11_NEW) {
                adManager.stop();

                categoriesOpened = true;
                Intent intent = new Intent(getApplicationContext(), CategoriesActivity.class);
                intent.putExtra("MINI_GAME", "3");
                backgroundFlag = true;
                startActivity(intent);

            }
        }});

        ((ImageButton) findViewById(R.id.btn_puzzle_bg3)).setSoundEffectsEnabled(false);
        ((ImageButton) findViewById(R.id.btn_puzzle_bg3)).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

            if (canEnterGame && GamePrefs.getTutorialStep(SplashActivity.this) != GameConstants.TutorialStep.STEP1_NEW && GamePrefs.getTutorialStep(SplashActivity.this) != GameConstants.TutorialStep.STEP11_NEW) {
                adManager.stop();

                categoriesOpened = true;
                Intent intent = new Intent(getApplicationContext(), CategoriesActivity.class);
                intent.putExtra("MINI_GAME", "2");
                backgroundFlag = true;
                startActivity(intent);

            }
        }});

    }

    /**
     * Reloads invitable friends only for Facebook-linked users, and at most once every 12 hours
     * (43,200,000 ms).
     */
    private void loadFacebookFriends(){
        if (GamePrefs.getUserId(SplashActivity.this) >= 0 && !GamePrefs.getFacebookId(SplashActivity.this).equals("default_user_new_new")) {
            /**
             * The invitable friends are loaded again only when the last load is more than 12 hours old
             */
            if (System.currentTimeMillis() - GamePrefs.getFriendsLoadTime(SplashActivity.this) <= 12 * 60 * 60 * 1000 && System.currentTimeMillis() >= GamePrefs.getFriendsLoadTime(SplashActivity.this)) {
                return;
            }

            Bundle params = new Bundle();
            params.putBoolean("redirect", false);
            params.putInt("height", 200);
            params.putInt("width", 200);
            params.putInt("limit", 500);
            params.putString("fields", "picture.width(200).height(200), name, id");
            new GraphRequest(
                    AccessToken.getCurrentAccessToken(),
                    "/" + GamePrefs.getFacebookId(SplashActivity.this) + "/invitable_friends",
                    params,
                    HttpMethod.GET,
                    new GraphRequest.Callback() {
                        @Override
                        public void onCompleted(GraphResponse response) {
                            try {
                                final JSONObject json = response.getJSONObject();
                                if (json == null)
                                    return;
                                final android.os.Handler handler = new android.os.Handler();
                                handler.postDelayed(new Runnable() {
                                    @Override
                                    public void run() {
                                        try {
                                            JSONArray jArray = json.getJSONArray("data");

                                            // Stored friends and their count are cleared before
                                            // parsing, so a parse failure leaves an empty or
                                            // partial list.
                                            fileStorage.clear();
                                            GamePrefs.setInvitableFriendsCount(SplashActivity.this, 0);

                                            // The load time is stored whenever a "data" array is
                                            // present, even an empty one, which holds off reloads
                                            // for 12 hours.
                                            if (jArray != null) {
                                                GamePrefs.setFriendsLoadTime(SplashActivity.this, System.currentTimeMillis());
                                            }
                                            // The count is set to the full array length before any
                                            // entry is written. A missing name, id, picture or url
                                            // throws outside the inner try, ends the loop through
                                            // the outer catch and skips commitInvitableFriends.
                                            if (jArray.length() > 0) {
                                                GamePrefs.setInvitableFriendsCount(SplashActivity.this, jArray.length());
                                                for (int i = 0; i < jArray.length(); i++) {
                                                    JSONObject dataObject = jArray
                                                            .getJSONObject(i);
                                                    String name = dataObject
                                                            .getString("name");
                                                    JSONObject pictureObject = dataObject
                                                            .getJSONObject("picture");
                                                    pictureObject = pictureObject
                                                            .getJSONObject("data");
                                                    String id = dataObject
                                                            .getString("id");
                                                    String picture = pictureObject.getString("url");


                                                    try {
                                                        GamePrefs.setInvitableFriendName(SplashActivity.this, i, name);
                                                        GamePrefs.setInvitableFriendPicture(SplashActivity.this, i, picture);
                                                        GamePrefs.setInvitableFriendId(SplashActivity.this, i, id);
                                                    } catch (Exception ex) {
                                                        /**
                                                         * ignore a single friend exception
                                                         */
                                                    }
                                                }
                                                GamePrefs.commitInvitableFriends(SplashActivity.this);
                                            }
                                        }
                                        catch (Exception ex)
                                        {
                                        }


                                    }
                                },100);






                            } catch (Exception ex) {
                                ex.printStackTrace();
                            }
                        }
                    }

            ).executeAsync();

            // Runs right after the friends request is queued, without waiting for its result.
            try {
                GameServerClient.updateUserProfile(SplashActivity.this, null);
            } catch (Exception ex) {
            }


        }
    }


    private boolean isServiceRunning(Class<?> serviceClass) {
        ActivityManager manager = (ActivityManager) getSystemService(Context.ACTIVITY_SERVICE);
        // On newer Android versions this list holds only this app's own services, which is enough
        // to check this app's service classes.
        for (ActivityManager.RunningServiceInfo service : manager.getRunningServices(Integer.MAX_VALUE)) {
            if (serviceClass.getName().equals(service.service.getClassName())) {
                return true;
            }
        }
        return false;
    }

    /**
     * These flags are static, so they are shared by all instances and outlive a recreated
     * activity.
     */
    private static boolean dialogShowing;

    private static boolean dataSynced;

    public static void resetEnergyDialogFlag()
    {
        dialogShowing = false;
    }

    /**
     * Shows nothing once dialogDismissed is set. The showing flag is raised only when the factory
     * returns a dialog.
     */
    private void showEnergyInapp()
    {
        AppLog.log("!!! callEnergyInapp 1 "+dialogDismissed, 12);

        if(!dialogDismissed) {

            AppLog.log("!!! callEnergyInapp 2 ", 12);


            energyInappDialog = DialogFactory.showEnergyInappDialog(this, new DialogActionListener() {
                @Override
                public void onClose() {
                    energyInappDialog.dismiss();
                    setDialogShowing(false);
                }
                @Override
                public void onDismiss() {
                    energyInappDialog.dismiss();
                    setDialogShowing(false);
                }
                // Options one to three buy packs 1 to 3; only the first option refreshes the level
                // display at once.
                @Override
                public void onFirstOption() {
                    setDialogShowing(false);
                    purchaseGemsPack(1);
                    updateLevelDisplay();
                }
                @Override
                public void onThirdOption() {
                    setDialogShowing(false);
                    purchaseGemsPack(3);
                }
                @Override
                public void onSecondOption() {
                    setDialogShowing(false);
                    purchaseGemsPack(2);
                }
                @Override
                public void onFinished() {
                    updateLevelDisplay();
                }
            });


            if (energyInappDialog != null) {
                setDialogShowing(true);
            }

        }
    }

    /**
     * Clears dataSynced; dialogShowing is cleared by resetEnergyDialogFlag.
     */
    public static void resetExitDialogFlag()
    {
        dataSynced = false;
    }


    /**
     * Arguments overwrite the stored fields only when positive or true, so a later call with 0 or
     * false keeps the earlier values. For example, a call with (50, 1, false) stores 50 and
     * reports it. A later call with (0, 0, true) then awards the stored 50 without reporting
     * again.
     */
    private void awardPendingCredits(int pendingCredits, int attempts, boolean rewardFromSplash) {

        if (rewardFromSplash) {
            this.rewardFromSplash = rewardFromSplash;
        }
        if(pendingCredits > 0) {
            this.pendingCredits = pendingCredits;
        }

        if(attempts > 0) {
            this.attempts = attempts;
        }

        if(pendingCredits > 0) {
            int id = 0;
            if (GamePrefs.getUserId(SplashActivity.this) >= 0 && !GamePrefs.getFacebookId(SplashActivity.this).equals("default_user_new_new")) {
                id = GamePrefs.getUserId(SplashActivity.this);
            } else {
                id = GamePrefs.getGuestId(SplashActivity.this);
            }

            // The report sends the argument amount, not the stored one, together with the stored
            // attempt total.
            new GameServerClient(SplashActivity.this).reportCredits("" + id, "MainMenu, from Exit dialog:" + guestFlowActive + ", total:" + this.attempts, "" + pendingCredits);
        }

        // Both a stored amount and the splash flag are required. Afterwards the amount and
        // attempts reset to 0, while rewardFromSplash stays true.
        if (this.pendingCredits > 0 && this.rewardFromSplash) {

            awardPendingRewards(true);

        DialogFactory.showRewardDialog(this, "", -2, 111, true, this.pendingCredits, false);

        Map<String, String> values = new HashMap<String, String>();
        values.put("coinReceivedReason", "offerwall");
        values.put("coinReceivedSubreason", "");
        // Logs the total coins held in GamePrefs, not the amount of this award.
        values.put("coinReceivedAmount", "" + GamePrefs.getReceivedCoins(this));
            AppUtils.logEvent(SplashActivity.this, "coinReceived", values, null, SplashActivity.this.getLocalClassName());

            this.pendingCredits = 0;
            this.attempts = 0;
        }
    }




}
