/*
 * Runs the top-times screen: a header gem counter with shop buttons, a list of friend entries with
 * select-all and invite buttons, and a Facebook login overlay. onCreate scales text and views to
 * the screen, calls updateProfileView, and registers a server callback that refreshes the view
 * when the user's times change. updateProfileView compares the current Facebook profile with the
 * stored user id to show or hide the login overlay, refreshes the gem text, and ends in
 * rebuildList. fetchInvitableFriends requests invitable friends at most once per 12 hours, stores
 * them in GamePrefs and the database, then rebuilds the list. The selections flags are shared by
 * the list adapter's listener, the select-all button and isFriendSelected.
 */
package com.cyvitia.word_royale.activities;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Shader;
import android.graphics.drawable.AnimationDrawable;
import android.graphics.drawable.BitmapDrawable;
import android.media.AudioManager;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.util.DisplayMetrics;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.facebook.AccessToken;
import com.facebook.CallbackManager;
import com.facebook.FacebookSdk;
import com.facebook.GraphRequest;
import com.facebook.GraphResponse;
import com.facebook.HttpMethod;
import com.facebook.Profile;
import com.facebook.ProfileTracker;
import com.facebook.login.widget.LoginButton;
import com.cyvitia.word_royale.R;
import com.cyvitia.word_royale.adapters.AwardListAdapter2;
import com.cyvitia.word_royale.application.CrosswordApplication;
import com.cyvitia.word_royale.helpers.BooleanListener;
import com.cyvitia.word_royale.helpers.GamePrefs;
import com.cyvitia.word_royale.helpers.GameServerClient;
import com.cyvitia.word_royale.helpers.ActionCallback;
import com.cyvitia.word_royale.helpers.DialogFactory;
import com.cyvitia.word_royale.helpers.InvitableDbHelper;
import com.cyvitia.word_royale.helpers.OnStatusChangeListener;
import com.cyvitia.word_royale.helpers.RowIdCallback;
import com.cyvitia.word_royale.helpers.ScreenResourceUtils;
import com.cyvitia.word_royale.helpers.SoundManager;
import com.cyvitia.word_royale.utils.GameConstants;
import com.cyvitia.word_royale.utils.AppUtils;

import java.util.ArrayList;
import java.util.Arrays;

import org.json.JSONArray;
import org.json.JSONObject;

public class TopTimesActivity extends ParentActivity {
    private RelativeLayout underScrollContainer;
    private ImageButton backButton, loginButtonOver;
    private TextView gemsText, calendarText;
    private SoundManager soundPlayer;
    private int screenWidth, screenHeight, screenDensity;
    /**
     * Created with the activity, so refreshRunnable can be posted here and cancelled again in
     * onStop.
     */
    private Handler handler = new Handler();
    private ImageView coinAnimationView;
    private TextView loginButtonText;
    private InvitableDbHelper database;
    /**
     * One flag per invitable friend, indexed by list position. rebuildList replaces it with a new
     * all-false list, so selections do not survive a rebuild.
     */
    ArrayList<Boolean> selections;
    private LoginButton loginButton;
    private AwardListAdapter2 adapter;
    private Runnable refreshRunnable = new Runnable() {
        @Override
        public void run() {
            // Only refreshes when at least one friend or invitable friend is stored; posted 100 ms
            // after each profile change.
            if ((GamePrefs.getFriendCount(TopTimesActivity.this) + GamePrefs.getInvitableFriendCount(TopTimesActivity.this)) > 0)
                updateProfileView();
        }
    };
    private boolean allSelected = false;

    /**
     * inputLocked makes the back, shop and login buttons ignore clicks; resumeRefresh tells
     * onResume whether to log the user in again.
     */
    private boolean inputLocked, resumeRefresh;
    private ListView listView;
    /**
     * Set by the header shop buttons and cleared by the next onPause, so returning from the shop
     * does not trigger the re-login in onResume.
     */
    private boolean launchingShop = false;
    /**
     * While true, updateProfileView leaves gemsText alone so the stepped count from
     * animateGemReward is not overwritten.
     */
    private boolean animatingCoins = false;
    private ProfileTracker profileTracker;
    CallbackManager callbackManager;

    public void setInputLocked(boolean inputLocked) {
        this.inputLocked = inputLocked;
    }

    public void showLowGemsPrompt() {
        // Locks input until the back key clears it in onKeyDown.
        setInputLocked(true);
        // Offers the prompt dialog only when enough invitable friends are left after today's
        // entries: 30 invitable, 5 today and threshold 20 gives 25 >= 20, so the prompt shows;
        // with threshold 30 the info dialog shows instead.
        if ((GamePrefs.getInvitableFriendCount(this) - AppUtils.countTodayEntries(this)) >= GamePrefs.getInviteThreshold(this))
            new DialogFactory(this).showPromptDialog(this, 9, "");
        else
            new DialogFactory(this).showInfoDialog(this, 9);
    }

    @Override
    public void resetEnergyState() {
        updateProfileView();
    }

    private BooleanListener refreshCallback = new BooleanListener() {
        @Override
        public void onToggled(boolean val) {
            updateProfileView();
        }
    };

    private BooleanListener loginRefreshCallback = new BooleanListener() {
        @Override
        public void onToggled(boolean val) {
            // Uses the registered user id when it is non-negative and the stored Facebook id is
            // not the fixed default string; otherwise uses the guest id. This is the same choice
            // onCreate makes.
            int userId=-1;
            if (GamePrefs.getUserId(TopTimesActivity.this) >= 0 && (!GamePrefs.getFacebookId(TopTimesActivity.this).equals("default_user_new_new")))
                userId = GamePrefs.getUserId(TopTimesActivity.this);
            else
                userId = GamePrefs.getGuestUserId(TopTimesActivity.this);
            // Re-registers the times-changed callback for whichever user switchUserWithFunds has
            // just made current.
            new GameServerClient(TopTimesActivity.this).setUserTimesChangedCallback(userId, refreshCallback);
        }
    };

    @Override
    protected void onActivityResult(int requestCode, int responseCode, Intent intent) {
        super.onActivityResult(requestCode, responseCode, intent);
        // Passes the result to this screen's CallbackManager so the login button's callbacks
        // receive it, then to SplashActivity's static manager; any exception from that second call
        // is swallowed.
        callbackManager.onActivityResult(requestCode, responseCode, intent);
        try {
            SplashActivity.callbackManager.onActivityResult(requestCode, responseCode, intent);
        }catch (Exception ex){}
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Starts false so the first onResume after creation does not log in again.
        resumeRefresh = false;

        database = new InvitableDbHelper(this);

        this.setVolumeControlStream(AudioManager.STREAM_MUSIC);

        selections = new ArrayList<Boolean>();
        // initialize
        for (int i = 0; i < GamePrefs.getInvitableFriendCount(this); ++i)
            selections.add(false);

        soundPlayer = CrosswordApplication.getAppServices();
        soundPlayer.resume();

        // Facebook SDK setup
        try {
            // Runs before the CallbackManager is created and before setContentView inflates the
            // layout holding the LoginButton. Initialization errors are ignored.
            if (!FacebookSdk.isInitialized())
                FacebookSdk.sdkInitialize(this.getApplicationContext());
        }catch (Exception e){}
        callbackManager = CallbackManager.Factory.create();

        // Applies the full-screen flags at startup instead of waiting for the first focus event.
        onWindowFocusChanged(true);

        setContentView(ScreenResourceUtils.getLayoutId(this, "activity_top_times"));

        backButton = (ImageButton) findViewById(R.id.btn_profile_header_back);

        gemsText = (TextView) findViewById(R.id.profile_gems);
        listView = (ListView) findViewById(R.id.scroll_container);
        listView.setItemsCanFocus(false);

        backButton.setSoundEffectsEnabled(false);
        backButton.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                if (!inputLocked) {
                    soundPlayer.playClickSound();
                    // The 200 ms delay lets the click sound start before the activity finishes.
                    new Handler().postDelayed(new Runnable() {
                        public void run() {
                            try {
                                TopTimesActivity.this.finish();
                            } catch (Exception e) {
                            }
                        }
                    }, 200);
                }
            }
        });

        DisplayMetrics displayMetrics = this.getResources().getDisplayMetrics();
        float density = this.getResources().getDisplayMetrics().density;
        Bitmap tileBackground = BitmapFactory.decodeResource(this.getResources(), ScreenResourceUtils.getDrawableId(this, "menu_bg"));
        // Width in pixels times density, e.g. 1080 px at density 3 gives a 3240 px wide bitmap.
        // The tile keeps its height and repeats vertically.
        int dst = (int) (displayMetrics.widthPixels * density);
        Bitmap tempBitmap = Bitmap.createScaledBitmap(tileBackground, dst, tileBackground.getHeight(), false);
        BitmapDrawable bitmapDrawable = new BitmapDrawable(tempBitmap);
        bitmapDrawable.setTileModeY(Shader.TileMode.REPEAT);
        findViewById(R.id.background_container).setBackground(bitmapDrawable);

        screenWidth = displayMetrics.widthPixels;
        screenHeight = displayMetrics.heightPixels;
        screenDensity = displayMetrics.densityDpi;

        // (screenWidth / 12 / 4) uses integer division: 1080 / 12 = 90, 90 / 4 = 22, so the
        // fraction is dropped. The trailing height/width * 9/16 factor scales text relative to a
        // 16:9 portrait screen.
        gemsText.setTextSize((screenWidth / 12 / 4) * GameConstants.bufferSize / screenDensity * screenHeight / screenWidth * 9 / 16);

        calendarText = (TextView) findViewById(R.id.txt_calendar);
        // Uses the same scaling scheme with float divisors, so nothing is truncated: 1080 / 122f
        // is about 8.85 before the factor of 3.
        calendarText.setTextSize(3 * (screenWidth / 122f) * GameConstants.bufferSize / displayMetrics.densityDpi * displayMetrics.heightPixels / displayMetrics.widthPixels * 9 / 16f);

        TextView btnText = (TextView) findViewById(R.id.txt_btn_continue);
        btnText.setTextSize(1 * (displayMetrics.widthPixels / 40f) * GameConstants.bufferSize / displayMetrics.densityDpi * displayMetrics.heightPixels / displayMetrics.widthPixels * 9 / 16f);
        btnText = (TextView) findViewById(R.id.txt_btn_cancel);
        btnText.setTextSize(1 * (displayMetrics.widthPixels / 40f) * GameConstants.bufferSize / displayMetrics.densityDpi * displayMetrics.heightPixels / displayMetrics.widthPixels * 9 / 16f);

        underScrollContainer = (RelativeLayout) findViewById(R.id.under_scroll_container);

        try{
            ViewGroup.LayoutParams params = findViewById(R.id.progress_bar).getLayoutParams();
            // 12/72 is one sixth of the width, so on a 1080 px screen the progress bar becomes a
            // 180 × 180 square.
            params.height = displayMetrics.widthPixels * 12 / 72;
            params.width = displayMetrics.widthPixels * 12 / 72;
            findViewById(R.id.progress_bar).setLayoutParams(params);
        }catch (Exception e){}
        TextView textView1 = (TextView) findViewById(R.id.txt_splash_1);
        textView1.setTextSize(1 * (displayMetrics.widthPixels / 13f / 4f * 2f) * GameConstants.bufferSize / displayMetrics.densityDpi * displayMetrics.heightPixels / displayMetrics.widthPixels * 9 / 16f);
        textView1 = (TextView) findViewById(R.id.txt_splash_2);
        textView1.setTextSize(1 * (displayMetrics.widthPixels / 13f / 6f * 2f) * GameConstants.bufferSize / displayMetrics.densityDpi * displayMetrics.heightPixels / displayMetrics.widthPixels * 9 / 16f);

        updateProfileView();

        final ImageButton btnCoins = (ImageButton) findViewById(R.id.btn_profile_header_coins);
        btnCoins.setSoundEffectsEnabled(false);
        btnCoins.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                if (!inputLocked) {
                    launchingShop = true;
                    Intent intent = new Intent(getApplicationContext(), ShopActivitySuper.class);
                    intent.putExtra("GEMS", false);
                    startActivity(intent);
                }
            }
        });

        final ImageButton btnGems = (ImageButton) findViewById(R.id.btn_profile_header_gems);
        btnGems.setSoundEffectsEnabled(false);
        btnGems.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                if (!inputLocked) {
                    launchingShop = true;
                    Intent intent = new Intent(getApplicationContext(), ShopActivitySuper.class);
                    intent.putExtra("GEMS", true);
                    startActivity(intent);
                }
            }
        });

        coinAnimationView = (ImageView) findViewById(R.id.coin_animation_container);
        try{
            ViewGroup.LayoutParams params = coinAnimationView.getLayoutParams();
            // A square one tenth of the screen width, e.g. 108 px on a 1080 px screen.
            params.height = displayMetrics.widthPixels/10;
            params.width = displayMetrics.widthPixels/10;
            coinAnimationView.setLayoutParams(params);
        }catch (Exception e){}


        loginButtonOver = (ImageButton) findViewById(R.id.login_button_over);
        TextView textView = ((TextView) findViewById(R.id.txt_description1));
        textView.setTextSize(1 * (displayMetrics.widthPixels / 13f / 4f * 3f / 2f) * 24f / 22f * GameConstants.bufferSize / displayMetrics.densityDpi * screenHeight / screenWidth * 9 / 16f);
        textView = ((TextView) findViewById(R.id.txt_login_button_over));
        // widthPixels / 13 * 5 / 11 is integer arithmetic: 1080 / 13 = 83, × 5 = 415, / 11 = 37.
        textView.setTextSize(1 * (displayMetrics.widthPixels / 13*5/11)  * GameConstants.bufferSize / displayMetrics.densityDpi * screenHeight / screenWidth * 9 /12);
        textView = ((TextView) findViewById(R.id.txt_description2));
        textView.setTextSize(1 * (displayMetrics.widthPixels / 13f / 4f * 46f / 42f) * GameConstants.bufferSize / displayMetrics.densityDpi * screenHeight / screenWidth * 9 / 16f);


        loginButton = (LoginButton) findViewById(R.id.login_button);
        // Requests only the public profile and email read permissions at login.
        loginButton.setReadPermissions(Arrays.asList("public_profile", "email") );

        loginButtonOver.setSoundEffectsEnabled(false);
        loginButtonOver.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                // The custom overlay button does not log in by itself; onLoginClicked forwards the
                // tap to the SDK LoginButton.
                onLoginClicked();
            }
        });

        // Same view as txt_login_button_over above, so this size replaces the one set there: 1080
        // / 13 = 83, × 3 = 249, / 13 = 19 before scaling.
        loginButtonText = ((TextView) findViewById(R.id.txt_login_button_over));
        loginButtonText.setTextSize(1 * (displayMetrics.widthPixels / 13*3/13) * GameConstants.bufferSize / displayMetrics.densityDpi * displayMetrics.heightPixels / displayMetrics.widthPixels * 9 / 12);

        Button button = (Button) findViewById(R.id.negativeButton);
        button.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                soundPlayer.playClickSound();
                if (adapter != null) {
                    // Toggles between select-all and deselect-all. The label names the action the
                    // next tap will perform. The adapter and the selections flags are both updated
                    // so isFriendSelected agrees with the list. The tap does nothing while there
                    // is no adapter.
                    allSelected = !allSelected;
                    if (allSelected) {
                        adapter.selectAll();
                        ((TextView) findViewById(R.id.txt_btn_cancel)).setText("CANCEL");
                    } else {
                        adapter.deselectAll();
                        ((TextView) findViewById(R.id.txt_btn_cancel)).setText("SELECT ALL");
                    }
                    adapter.notifyDataSetChanged();
                    listView.invalidate();
                    for (int i = 0; i < selections.size(); ++i)
                        selections.set(i, allSelected);
                }
            }
        });
        button = (Button) findViewById(R.id.positiveButton);
        button.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                soundPlayer.playClickSound();
                ArrayList<String> invitees = new ArrayList<String>();
                for (int i = 0; i < selections.size(); ++i) {
                    selections.get(i).booleanValue();
                }
                invitees.size();
            }
        });

        int userId = -1;
        if (GamePrefs.getUserId(this) >= 0 && (!GamePrefs.getFacebookId(this).equals("default_user_new_new")))
            userId = GamePrefs.getUserId(this);
        else
            userId = GamePrefs.getGuestUserId(this);
        // The server calls refreshCallback when this user's times change, and updateProfileView
        // then runs again.
        new GameServerClient(this).setUserTimesChangedCallback(userId, refreshCallback);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        try {
            // Closes the friends database; errors on close are ignored.
            database.close();
        } catch (Exception e) {
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The back key unlocks input that showLowGemsPrompt locked, then default handling still
        // runs.
        if ((keyCode == KeyEvent.KEYCODE_BACK))
            setInputLocked(false);

        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void onPause() {
        super.onPause();
        // A shop launch uses up launchingShop once. Tapping gems sets it true, this pause clears
        // it, and resumeRefresh stays false, so onResume skips the login. Any other pause, such as
        // going home, sets resumeRefresh.
        if (!launchingShop)
            resumeRefresh = true;
        else
            launchingShop = false;

    }

    @Override
    protected void onResume() {
        super.onResume();
        // The id sum screens out the case where neither id is set: guest -1 and user -1 gives -2,
        // so nothing happens; guest 5 and user -1 gives 4, so the login runs. resumeRefresh is
        // cleared either way.
        if (resumeRefresh && (GamePrefs.getGuestUserId(this) + GamePrefs.getUserId(this)) >= 0) {
            new GameServerClient(this).loginUser();
            CrosswordApplication.setRefreshOnResume(true);
        }
        resumeRefresh = false;
    }

    @Override
    protected void onStart() {
        super.onStart();
        // Created here and stopped in onStop, so profile changes are only handled while the screen
        // is started. Each change fetches friends (throttled), schedules refreshRunnable and
        // refreshes the view.
        profileTracker = new ProfileTracker() {
            @Override
            protected void onCurrentProfileChanged(Profile oldProfile, Profile currentProfile) {
                fetchInvitableFriends();
                handler.postDelayed(refreshRunnable, 100);
                updateProfileView();
            }
        };
        profileTracker.startTracking();
    }

    @Override
    protected void onStop() {
        super.onStop();
        profileTracker.stopTracking();
        // Drops any refreshRunnable still pending so it cannot run after the screen stops.
        this.handler.removeCallbacks(refreshRunnable);
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        // The flag value is only applied on API 19 and later.
        if (Build.VERSION.SDK_INT < 19)
            return;
        // immersive full-screen mode
        if (hasFocus)
            getWindow().getDecorView().setSystemUiVisibility(5895);
    }

    private void updateProfileView() {
        // With no profile, or with a profile whose id matches the stored Facebook id for a user id
        // above 0, the splash overlay is hidden. Friends are fetched only if the overlay was
        // showing before this call.
        Profile profile = Profile.getCurrentProfile();
        if (profile == null) {
            if(findViewById(R.id.splash_container).getVisibility() != View.GONE) {
                fetchInvitableFriends();
            }
            findViewById(R.id.splash_container).setVisibility(View.GONE);
        }else
        if ((GamePrefs.getUserId(this) > 0) && (GamePrefs.getFacebookId(this).equals(profile.getId()))) {
            if(findViewById(R.id.splash_container).getVisibility() != View.GONE) {
                fetchInvitableFriends();
            }
            findViewById(R.id.splash_container).setVisibility(View.GONE);
        }
        // A user id of exactly 0 with a matching Facebook id passes neither the > 0 test above nor
        // the < 0 test below, so the overlay keeps whatever visibility it had.
        if (profile != null) {
            // Stores the display name as "first last" from the current profile.
            GamePrefs.setFbUserName(this, profile.getFirstName() + " " + profile.getLastName());
            if(!animatingCoins)
                this.gemsText.setText(""+new AppUtils().switchUserWithFunds(profile.getId(), this, this.loginRefreshCallback));
            if ((GamePrefs.getUserId(this) < 0) || (!GamePrefs.getFacebookId(this).equals(profile.getId())))
                findViewById(R.id.splash_container).setVisibility(View.VISIBLE);
            // Called for every profile; fetchInvitableFriends itself skips the request when the
            // last fetch was recent.
            fetchInvitableFriends();
        }else{
            if (!animatingCoins)
                this.gemsText.setText(""+new AppUtils().switchUserWithFunds("default_user_new_new", this, this.loginRefreshCallback));
        }
        rebuildList(true,true);
    }

    private void fetchInvitableFriends(){

        // Only registered users with a real Facebook id are fetched for. The stored fetch time
        // comes from GamePrefs.getInvitableFetchTime.
        if (GamePrefs.getUserId(TopTimesActivity.this) >= 0 && (!GamePrefs.getFacebookId(TopTimesActivity.this).equals("default_user_new_new"))) {
            // Skips when the last fetch was at most 12 hours ago (43,200,000 ms, which fits in an
            // int) and not in the future. A fetch 5 hours ago is skipped; a stored time later than
            // now is fetched again.
            long time = System.currentTimeMillis();
            // skip when fetched within the last 12 hours
            if ((time - GamePrefs.getInvitableFetchTime(TopTimesActivity.this)) <= (12 * 3600 * 1000)
                    && time >= GamePrefs.getInvitableFetchTime(TopTimesActivity.this))
                return;

            // Asks for 200 × 200 pictures, at most 500 friends, and the picture data inline rather
            // than a redirect.
            Bundle params = new Bundle();
            params.putBoolean("redirect", false);
            params.putInt("height", 200);
            params.putInt("width", 200);
            params.putInt("limit", 500);
            params.putString("fields", "picture.width(200).height(200), name, id");

            new GraphRequest(
                    AccessToken.getCurrentAccessToken(),
                    "/" + GamePrefs.getFacebookId(TopTimesActivity.this) + "/invitable_friends",
                    params,
                    HttpMethod.GET ,
                    new GraphRequest.Callback() {
                        @Override
                        public void onCompleted(GraphResponse response) {
                            try {
                                final JSONObject json = response.getJSONObject();

                                // A response without JSON, such as an error, leaves the stored
                                // friends untouched.
                                if (json == null)
                                    return;

                                Handler handler = new Handler();
                                handler.postDelayed(new Runnable() {
                                    public void run() {
                                        try {
                                            // A response without a "data" array throws here and is
                                            // swallowed below, again before anything is reset.
                                            JSONArray jsonArray = json.getJSONArray("data");

                                            // The count is zeroed and the database reset before
                                            // parsing. If an entry later lacks a name, picture or
                                            // id, the loop throws, the outer catch swallows it,
                                            // and the list is not rebuilt.
                                            GamePrefs.setInvitableFriendCount(TopTimesActivity.this, 0);

                                            if(jsonArray != null) {
                                                GamePrefs.setInvitableFriendsListUpdateTime(TopTimesActivity.this, System.currentTimeMillis());
                                            }

                                            ArrayList<String> friendNameList = new ArrayList<String>();

                                            database.resetDatabase();

                                            if (jsonArray.length() > 0) {
                                                GamePrefs.setInvitableFriendCount(TopTimesActivity.this, jsonArray.length());
                                                JSONObject picObject, data;
                                                // Each friend is saved by index as name, picture URL
                                                // and id. A failed save is ignored for that entry
                                                // only. applySecondEditor runs once after the loop,
                                                // not for each entry.
                                                for (int i = 0; i < jsonArray.length(); ++i) {
                                                    JSONObject object = jsonArray.getJSONObject(i);
                                                    String name = object.getString("name");
                                                    picObject = object.getJSONObject("picture");
                                                    data = picObject.getJSONObject("data");
                                                    String id = object.getString("id");
                                                    String url = data.getString("url");
                                                    friendNameList.add(id);
                                                    try {
                                                        GamePrefs.saveFbInvitableFriendName(TopTimesActivity.this, i, name);
                                                        GamePrefs.saveFbInvitableFriendPictureUrl(TopTimesActivity.this, i, url);
                                                        GamePrefs.saveFbInvitableFriendId(TopTimesActivity.this, i, id);
                                                    } catch (Exception e) {
                                                    }

                                                }
                                                GamePrefs.applySecondEditor(TopTimesActivity.this);
                                            }
                                            // Rebuilds the list once the new invitable count is
                                            // stored, so the selections list is sized to it.
                                            rebuildList(true, false);
                                        }catch (Exception ex){}
                                    }
                                }, 100);
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                    }
            ).executeAsync();

            // Runs alongside the Graph request; when the server returns a row id, the list is
            // rebuilt again.
            GameServerClient.initialize(this, new RowIdCallback() {
                @Override
                public void onIdReceived(long lastId) {
                    rebuildList(false, true);
                }
            });
        }
    }

    private void rebuildList(boolean rebuildAll, boolean aggregateOnly){
        // Selection flags are rebuilt all false, sized to the stored invitable count at this
        // moment.
        selections = new ArrayList<Boolean>();
        // initialize
        for (int i = 0; i < GamePrefs.getInvitableFriendCount(this); ++i) {
            selections.add(false);
        }

        adapter = null;

        // The rows depend on login and thresholds. Logged out gives [0,5,6]. Logged in with the
        // invitable count at or above the threshold and 3 friends gives length 7, [0,3,4,1,2,2,2].
        // Logged in below the threshold with 2 friends gives [0,1,2,2]; with 0 friends it gives
        // [0]. Friend rows start at index offset + 2.
        boolean loggedIn = (Profile.getCurrentProfile() != null);
        int friendCount = GamePrefs.getFriendCount(this);

        int[] entryTypes = null;
        if(loggedIn) {
            if(GamePrefs.getInvitableFriendCount(this) >= GamePrefs.getInviteThreshold(this)){
                entryTypes = new int[GamePrefs.getFriendCount(this) + 4];
            }else if(friendCount > 0) {
                entryTypes = new int[GamePrefs.getFriendCount(this) + 2];
            }else {
                entryTypes = new int[GamePrefs.getFriendCount(this) + 1];
            }
        }else{
            entryTypes = new int[3];
            entryTypes[1] = 5;
            entryTypes[2] = 6;
        }
        entryTypes[0] = 0;

        int offset = 0;
        if (GamePrefs.getInvitableFriendCount(this) >= GamePrefs.getInviteThreshold(this)) {
            if (loggedIn) {
                entryTypes[1] = 3;
                entryTypes[2] = 4;
                entryTypes[3] = 1;
                offset = 2;
            }
        } else {
            if (loggedIn && friendCount > 0) {
                entryTypes[1] = 1;
            }
        }

        for (int i = 0; i < friendCount; ++i) {
            if (loggedIn) {
                entryTypes[offset + 2 + i] = 2;
            }
        }


        OnStatusChangeListener onStatusChangeListener = new OnStatusChangeListener() {
            @Override
            public void onStatusChanged(boolean isSelected, int position) {
                // Guards against positions past the end, since the adapter may report rows beyond
                // the current invitable count.
                if (selections.size() > position) {
                    selections.set(position, isSelected);
                }
            }
        };

        // A new adapter with an empty item list replaces the previous one on the list view.
        adapter = new AwardListAdapter2(this, R.layout.puzzle_description_view, new ArrayList<com.cyvitia.word_royale.data.ListItem>(), onStatusChangeListener);
        listView.setAdapter(adapter);
        listView.setScrollingCacheEnabled(false);
        adapter.notifyDataSetChanged();
        // The under-scroll container is hidden on every rebuild.
        underScrollContainer.setVisibility(View.GONE);
    }

    public void playCoinAnimation(final int value){
        // The count-up starts from the stored gems minus value and ends at the stored total: 150
        // gems and value 50 give a base of 100.
        final int newGemCount = GamePrefs.getGems(this) - value;
        animatingCoins = true;

        coinAnimationView.setVisibility(View.VISIBLE);
        AnimationDrawable frameAnimation = (AnimationDrawable) coinAnimationView.getDrawable();
        frameAnimation.setOneShot(false);
        frameAnimation.start();

        // The start and end points are the same, so the view stays at 50/81 of the width across
        // and 1/50 down (666 and 21 px on a 1080 px screen) for the 2 s while the frames play.
        TranslateAnimation animationTranslate = new TranslateAnimation(screenWidth*50/81, screenWidth*50/81, screenWidth/50, screenWidth/50);
        animationTranslate.setDuration(2000);
        animationTranslate.setFillAfter(false);
        animationTranslate.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
                // Starts the stepped gem count as the 2 s hold begins, so the last step and the
                // animation end both fall near 2000 ms.
                animateGemReward(value, newGemCount);
            }

            @Override
            public void onAnimationEnd(Animation animation) {
                // Lets updateProfileView write gemsText again once the animation ends.
                animatingCoins = false;
                coinAnimationView.setVisibility(View.INVISIBLE);
            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }
        });
        coinAnimationView.startAnimation(animationTranslate);

    }

    private void animateGemReward(final int value, final int newGemCount){
        // Shows the count in fifths at 700, 1000, 1300, 1700 and 2000 ms. Integer division rounds
        // down, so value 7 steps by 1, 2, 4, 5 and then exactly 7. Only the final step saves the
        // gem count.
        new Handler().postDelayed(new Runnable() {
            public void run() {
                try {
                    gemsText.setText("" + (newGemCount + (value/5)));
                }catch (Exception e){}
            }
        }, 700);

        new Handler().postDelayed(new Runnable() {
            public void run() {
                try {
                    gemsText.setText("" + (newGemCount + (2*value/5)));
                }catch (Exception e){}
            }
        }, 1000);

        new Handler().postDelayed(new Runnable() {
            public void run() {
                try {
                    gemsText.setText("" + (newGemCount + (3*value/5)));
                }catch (Exception e){}
            }
        }, 1300);

        new Handler().postDelayed(new Runnable() {
            public void run() {
                try {
                    gemsText.setText("" + (newGemCount + (4*value/5)));
                }catch (Exception e){}
            }
        }, 1700);

        new Handler().postDelayed(new Runnable() {
            public void run() {
                try {
                    gemsText.setText("" + (newGemCount + (value)));
                    GamePrefs.saveGemsCount(newGemCount + (value), TopTimesActivity.this);
                }catch (Exception e){}
            }
        }, 2000);
    }

    public CallbackManager getCallbackManager() {
        return callbackManager;
    }

    public boolean isFriendSelected(int index){
        // Returns false for any index past the end of the flags, including when no flags exist
        // yet.
        if(selections != null && selections.size() > index)
            return selections.get(index);
        return false;
    }


    public void onInvitesSent(int rebuildCount){
        // The stored invite click time is set back by the invite delay, e.g. a 60000 ms delay
        // stores a time 60 s before now.
        GamePrefs.setInviteButtonTopTimesClickTime(this, System.currentTimeMillis() - GamePrefs.getInviteDelay(this));
        rebuildList(true, true);
        // The reward is the per-invite reward times rebuildCount: 10 × 3 adds 30 gems, and the
        // dialog shows the same amount.
        GamePrefs.saveGemsCount(GamePrefs.getGems(this) + (GamePrefs.getInviteReward(this)*rebuildCount), this);
        String message = "Thank you for inviting your friends";
        DialogFactory.showRewardDialog(this, message, -2, 71, true, (GamePrefs.getInviteReward(this)*rebuildCount), false);
    }

    public void onLoginClicked(){
        // Ignored while input is locked. When offline, a retry dialog appears whose accept calls
        // this method again and whose cancel does nothing. When online, the tap is forwarded to
        // the SDK LoginButton.
        if(!inputLocked) {
            soundPlayer.playClickSound();
            if (!AppUtils.isOnline(this)) {
                DialogFactory.showRetryDialog(this, "No Internet Connection",
                        "Please, check your internet connection.",
                        new ActionCallback() {
                            public void onAccept() {
                                try {
                                    onLoginClicked();
                                } catch (Exception ex) {
                                }
                            }

                            public void onCancel() {
                            }
                        },
                        9
                );
            }else{
                loginButton.callOnClick();
            }
            // Recorded on every unlocked tap, including when offline and only the retry dialog was
            // shown.
            GamePrefs.saveLastAction(getLocalClassName(), "top_times", this);
        }
    }
}
