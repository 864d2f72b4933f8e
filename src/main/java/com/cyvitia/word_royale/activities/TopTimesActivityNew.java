/*
 * Shows the player's profile screen: gem and energy counters, a Facebook login or share panel, and
 * an invite list of Facebook friends that is reordered by typed search text. loadProfileData is
 * the central refresh. It picks the logged-in or guest layout from Profile.getCurrentProfile() and
 * GamePrefs, and it is called again from profile trackers, server listeners, picture loads and
 * purchase callbacks. setupViews wires the invite panel, and refreshFriendList rebuilds
 * friendEntries and the parallel selections list from indexed friend data in GamePrefs. While the
 * screen is resumed, timerRunnable restores energy every 1.5 s, and the busy flag blocks repeated
 * login and dialog taps.
 */
package com.cyvitia.word_royale.activities;

import android.app.Activity;
import android.content.Context;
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
import android.text.Editable;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextWatcher;
import android.text.style.ForegroundColorSpan;
import android.util.DisplayMetrics;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.facebook.CallbackManager;
import com.facebook.FacebookCallback;
import com.facebook.FacebookException;
import com.facebook.FacebookSdk;
import com.facebook.Profile;
import com.facebook.ProfileTracker;
import com.facebook.login.widget.LoginButton;
import com.facebook.share.model.GameRequestContent;
import com.facebook.share.widget.GameRequestDialog;
import com.cyvitia.word_royale.R;
import com.cyvitia.word_royale.adapters.AwardListAdapter3;
import com.cyvitia.word_royale.application.CrosswordApplication;
import com.cyvitia.word_royale.custom_views.LockEditText;
import com.cyvitia.word_royale.custom_views.TopTimesInviteView;
import com.cyvitia.word_royale.custom_views.TopTimesLoginView;
import com.cyvitia.word_royale.custom_views.TopTimesShareView;
import com.cyvitia.word_royale.data.ListItem;
import com.cyvitia.word_royale.data.SelectableItem;
import com.cyvitia.word_royale.helpers.ActionCallback;
import com.cyvitia.word_royale.helpers.AppLog;
import com.cyvitia.word_royale.helpers.BatchCallback;
import com.cyvitia.word_royale.helpers.BooleanListener;
import com.cyvitia.word_royale.helpers.DialogActionListener;
import com.cyvitia.word_royale.helpers.DialogFactory;
import com.cyvitia.word_royale.helpers.FacebookShareHelper;
import com.cyvitia.word_royale.helpers.FontLoader;
import com.cyvitia.word_royale.helpers.GamePrefs;
import com.cyvitia.word_royale.helpers.GameServerClient;
import com.cyvitia.word_royale.helpers.OnLoadFinishedListener;
import com.cyvitia.word_royale.helpers.OnStatusChangeListener;
import com.cyvitia.word_royale.helpers.ScreenResourceUtils;
import com.cyvitia.word_royale.helpers.SoundManager;
import com.cyvitia.word_royale.utils.AppUtils;
import com.cyvitia.word_royale.utils.BitmapLoadTask;
import com.cyvitia.word_royale.utils.GameConstants;

import dialog.PopupDialog;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;

public class TopTimesActivityNew extends BaseActivityWithInApps {
	
	private ImageButton backButton;
	private DisplayMetrics displayMetrics;
	
	private TopTimesLoginView loginView;
	private TextView headerTitle;
	private ImageButton headerButton;
	private TextView calendarText;

	private LoginButton loginButton;
	/**
	 * Created in onCreate, passed every activity result, and cleared in onDestroy.
	 */
	CallbackManager callbackManager;
	
	private int screenWidth9;
	private int screenHeight8;
	private int densityDpi;
	
	/**
	 * Set when the gem shop is opened, so that the next onPause is not counted as leaving the
	 * screen; onPause reads it and resets it.
	 */
	private boolean openingShop = false;

	private SoundManager session;
	
	private TextView gemsText;
	private ImageView coinAnimationView;
	
	private ListView bestTimesList;

	/**
	 * Keeps loadProfileData from starting a second profile picture download while one is running;
	 * onResume clears it.
	 */
	private boolean pictureLoading = false;
	private boolean pictureLoaded = false;
	private Handler handler = new Handler();

	private boolean wasPaused;

	/**
	 * Written by setLoading and cleared in onResume; startLogin does nothing while it is true.
	 */
	private boolean busy;
	
	/**
	 * Reloads profile data; onStop removes it from handler.
	 */
	private Runnable refreshRunnable = new Runnable() {
		
        @Override
        public void run() {
        	loadProfileData();
        }
    };

    private boolean animating = false;

    /**
     * Weak reference to SplashActivity's CallbackManager, read when this activity is constructed.
     * It receives activity results and is the manager the game request dialog registers on.
     */
    private WeakReference<CallbackManager> callbackRef = new WeakReference<CallbackManager>(SplashActivity.callbackManager);

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
    	
    	super.onActivityResult(requestCode, resultCode, data);

        // The local manager gets the result first. The splash manager must also get it, because
        // the game request callback is registered there.
        if(callbackManager != null){
            callbackManager.onActivityResult(requestCode, resultCode, data);
        }

        // get() returns null once the splash manager has been collected, and callbackRef is null
        // after onDestroy; the resulting exception is swallowed.
        try{
            if(callbackRef != null) {
                callbackRef.get().onActivityResult(requestCode, resultCode, data);
            }
        }catch (Exception e){

        }
    }
    
    @Override
    public void onBackPressed() {

    	// Back closes the search box: editing ends, immersive mode is reapplied, and busy and the
    	// header buttons are released before the activity finishes.
    	editing = false;
		onWindowFocusChanged(true);
		((EditText) findViewById(R.id.edit)).clearFocus();

		setLoading(false);

    	hideLoading();
		
    	super.onBackPressed();
    }

	/**
	 * Last energy count drawn by onSpecialPurchased; -1 makes the first call redraw.
	 */
	private int lastCount = -1;

	/**
	 * Drives timerRunnable; onResume posts it and onPause removes it.
	 */
	private Handler timerHandler = new Handler();
    
    /** Called when the activity is first created. */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
    	
        super.onCreate(savedInstanceState);

        wasPaused = false;

        setVolumeControlStream(AudioManager.STREAM_MUSIC);
        session = CrosswordApplication.getAppServices();
        session.resume();

        try{
            // The SDK is initialised before CallbackManager.Factory.create and before the layout
            // containing the login button is inflated.
            if(!FacebookSdk.isInitialized()){
                FacebookSdk.sdkInitialize(getApplicationContext());
            }
        }catch(Exception e){}

		callbackManager = CallbackManager.Factory.create();

		onWindowFocusChanged(true);

        // The layout is looked up by name through ScreenResourceUtils, so every view id used below
        // must exist in whichever layout it returns.
        setContentView(ScreenResourceUtils.getLayoutId(this,"activity_top_times_new"));

        TopTimesShareView shareContainerContainer = (TopTimesShareView)findViewById(R.id.share_container);
        shareContainerContainer.setOnInviteListener(new OnLoadFinishedListener(){
            @Override
            public void onLoadFinished(boolean value){

				FacebookShareHelper.sharePlayStoreLink(TopTimesActivityNew.this);

            }
        });

		backButton = (ImageButton) findViewById(R.id.btn_profile_header_back);
		
		ImageButton gemsShopButton = (ImageButton) findViewById(R.id.btn_profile_header_coins);
		gemsShopButton.setSoundEffectsEnabled(false);
		gemsShopButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view){
				showEnergyDialog();
			}
		});

		ImageButton gemsShopButton2 = (ImageButton) findViewById(R.id.btn_profile_header_gems);
		gemsShopButton2.setSoundEffectsEnabled(false);
		gemsShopButton2.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view){
				// Marks the shop launch, so the coming onPause does not set wasPaused and trigger
				// a new login on return.
				openingShop = true;

				Intent intent = new Intent (getApplicationContext(), ShopActivitySuper.class);
				intent.putExtra("GEMS",true);

				startActivity(intent);
			}
		});

		gemsText = (TextView) findViewById(R.id.profile_gems);

        backButton.setSoundEffectsEnabled(false);
        backButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view){
				session.playClickSound();

				finish();
			}
		});

		displayMetrics = getResources().getDisplayMetrics();

		float density = getResources().getDisplayMetrics().density;
        // The background is stretched to density times screen width, keeps its height, and is
        // tiled vertically; e.g. width 1080 px at density 3 gives a 3240 px wide bitmap.
        Bitmap bitmap = BitmapFactory.decodeResource(this.getResources(), ScreenResourceUtils.getDrawableId(this,"menu_bg"));
		bitmap = Bitmap.createScaledBitmap(bitmap, (int) (density*displayMetrics.widthPixels), bitmap.getHeight(), false);
		BitmapDrawable background = new BitmapDrawable(bitmap);
		background.setTileModeY(Shader.TileMode.REPEAT);
		findViewById(R.id.background_container).setBackground(background);

		screenWidth9 =  displayMetrics.widthPixels;
		screenHeight8 =  displayMetrics.heightPixels;
		densityDpi = displayMetrics.densityDpi;

		// Must come after gemsText is assigned, because loadProfileData writes the gem count into
		// it.
		loadProfileData();

		// screenWidth9/12/4 is integer division, e.g. 1080/12/4 = 22, not 22.5. The result is then
		// scaled by the buffer size over dpi and by height over width against 9/16.
		gemsText.setTextSize(GameConstants.bufferSize*(screenWidth9/12/4)/densityDpi*displayMetrics.heightPixels/displayMetrics.widthPixels*9/16);

		((TextView)this.findViewById(R.id.profile_gems)).setTextSize(GameConstants.bufferSize*(screenWidth9/12/4)/densityDpi*displayMetrics.heightPixels/displayMetrics.widthPixels*9/16);

		coinAnimationView = (ImageView) findViewById(R.id.coin_animation_container);
		
		try{
		ViewGroup.LayoutParams imageContainerParams = coinAnimationView.getLayoutParams();
		// The coin animation view becomes a square one tenth of the screen width, e.g. 108 px on a
		// 1080 px screen.
		imageContainerParams.height = (displayMetrics.widthPixels/10);
		imageContainerParams.width= (displayMetrics.widthPixels/10);
		coinAnimationView.setLayoutParams(imageContainerParams);
		}catch(Exception e){}

		loginView = (TopTimesLoginView) findViewById(R.id.login_container);

		loginButton = ((com.facebook.login.widget.LoginButton) findViewById(R.id.login_button));

		loginButton.setReadPermissions(Arrays.asList(new String[]{"public_profile", "email"}));

		// The login panel's action starts Facebook login through startLogin rather than an invite.
		OnLoadFinishedListener callback = new OnLoadFinishedListener(){
			@Override
			public void onLoadFinished(boolean ready){
				startLogin();
			}
		};

		loginView.setOnInviteListener(callback);

		TopTimesInviteView inviteView = (TopTimesInviteView)findViewById(R.id.invite_container);
		inviteView.setOnInviteListener(new OnLoadFinishedListener(){
			@Override
			public void onLoadFinished(boolean ready){
				showInviteScreen();
			}
		});

		int screenRatio = screenHeight8/screenWidth9;

		calendarText = (TextView)findViewById(R.id.txt_calendar);
		calendarText.setTextSize(GameConstants.bufferSize*(screenWidth9/14/8*3)/densityDpi*displayMetrics.heightPixels/displayMetrics.widthPixels*9/16);

		try{
			ViewGroup.LayoutParams imageContainerParams = findViewById(R.id.progress_bar).getLayoutParams();
			// The progress bar becomes a square 12/72, one sixth, of the screen width, e.g. 180 px
			// on a 1080 px screen.
			imageContainerParams.height = (displayMetrics.widthPixels*12/72);
			imageContainerParams.width= (displayMetrics.widthPixels*12/72);
			findViewById(R.id.progress_bar).setLayoutParams(imageContainerParams);
		}catch(Exception e){}

		((TextView)findViewById(R.id.txt_splash_1)).setTextSize(GameConstants.bufferSize * (((float) screenWidth9) / 13 / 4 * 2) / densityDpi * displayMetrics.heightPixels / displayMetrics.widthPixels * 9 / 16);
		((TextView)findViewById(R.id.txt_splash_2)).setTextSize(GameConstants.bufferSize * (((float) screenWidth9) / 13 / 6 * 2) / densityDpi * displayMetrics.heightPixels / displayMetrics.widthPixels * 9 / 16);

		// The client is created only to register readyListener, which reloads the profile and
		// rebuilds the invite views when times change.
		GameServerClient client = new GameServerClient(TopTimesActivityNew.this);
		client.setTimesChangedListener(readyListener);

		// setupViews assigns bestTimesList and countText itself, then builds the friend list once
		// with an empty filter.
		setupViews();
	}

	/**
	 * Steps the gem counter from start toward start+added in fifths, at 700, 1000, 1300 and 1700
	 * ms, then shows and saves the final total at 2000 ms. E.g. start 100 and added 50 show 110,
	 * 120, 130, 140 and then 150; added 7 steps 1, 2, 4, 5, 7 because of integer division.
	 */
	private void animateCoinsCount(final int added, final int start){

		new Handler().postDelayed(new Runnable() {
			@Override
			public void run() {
				try{
					gemsText.setText("" + (start + added / 5));
				}catch(Exception e){}
			}
		}, 700);

		new Handler().postDelayed(new Runnable() {
			@Override
			public void run() {
				try{
					gemsText.setText("" + (start + added * 2 / 5));
				}catch(Exception e){}
			}
		}, 1000);

		new Handler().postDelayed(new Runnable() {
			@Override
			public void run() {
				try{
					gemsText.setText("" + (start + added * 3 / 5));
				}catch(Exception e){}
			}
		}, 1300);

		new Handler().postDelayed(new Runnable() {
			@Override
			public void run() {
				try{
					gemsText.setText("" + (start + added * 4 / 5));
				}catch(Exception e){}
			}
		}, 1700);

		new Handler().postDelayed(new Runnable() {
			@Override
			public void run() {
				try{
					gemsText.setText("" + (start + added));
					// Only this last step saves the total; the earlier steps change the display
					// only.
					GamePrefs.saveGemsCount(start + added, TopTimesActivityNew.this);
				}catch(Exception e){}
			}
		}, 2000);
	}

	/**
	 * Counts the indices of GameConstants.ITEM_LIST that GamePrefs reports as active.
	 */
	private int countActiveItems(){
		int count = 0;

		for(int i = 0; i < GameConstants.ITEM_LIST.size(); i++){
			if(GamePrefs.isItemActive(this, i)){
				count++;
			}
		}

		return count;
	}

	/**
	 * Plays the coin sprite for 2 s while the counter counts up. start is the stored gem count
	 * minus coins, so the caller must already have saved the new total; the final step then saves
	 * that same total again.
	 */
	public void playCoinAnimation(final int coins){

		final int start = GamePrefs.getGemsCount(this) - coins;

		animating = true;

		coinAnimationView.setVisibility(View.VISIBLE);

		AnimationDrawable coinFrames = (AnimationDrawable) coinAnimationView.getDrawable();
		coinFrames.setOneShot(false);
		coinFrames.start();

		// The from and to coordinates are equal, so the view holds at x = 50/81 and y = 1/50 of
		// the screen width for the whole run, e.g. (666, 21) on a 1080 px screen.
		TranslateAnimation animation = new TranslateAnimation(screenWidth9 * 50 / 81, screenWidth9 * 50 / 81, screenWidth9 / 50, screenWidth9 / 50);
		animation.setDuration(2000);
		animation.setFillAfter(false);
		animation.setAnimationListener(new Animation.AnimationListener() {
			@Override
			public void onAnimationEnd(Animation animation) {
				animating = false;
				coinAnimationView.setVisibility(View.INVISIBLE);
			}

			@Override
			public void onAnimationStart(Animation animation) {
				// The counter steps are scheduled when the animation starts, so their 2000 ms
				// final step lines up with the 2000 ms animation.
				animateCoinsCount(coins, start);
			}

			@Override
			public void onAnimationRepeat(Animation animation) {}
		});

		coinAnimationView.startAnimation(animation);
	}

    /**
     * Grants the invite reward repeating times. It stores the click time, logs a coinReceived
     * event, adds getInviteCost*repeating gems and shows the award dialog; e.g. cost 10 and
     * repeating 3 add 30 gems.
     */
    public void awardInviteCoins(int repeating){

		// Uses the same corrected clock as timerRunnable: current time minus the GamePrefs timer
		// correction.
		GamePrefs.setInviteButtonTopTimesClickTime(this, System.currentTimeMillis() - GamePrefs.getTimerCorrection(TopTimesActivityNew.this));

		Map<String, String> eventParams = new HashMap<>();
		eventParams.put("coinReceivedReason", "invited_friends");
		eventParams.put("coinReceivedSubreason", "");
		eventParams.put("coinReceivedAmount", "" + (GamePrefs.getInviteCost(this)*repeating));

		AppUtils.trackEventWithParams(TopTimesActivityNew.this, "coinReceived", eventParams, null, this.getLocalClassName());

		GamePrefs.saveGemsCount(GamePrefs.getGemsCount(this) + (GamePrefs.getInviteCost(this)*repeating), this);

		DialogFactory.showAwardDialog(this, "Thank you for inviting your friends", -2, 91, true, repeating*GamePrefs.getInviteCost(this), false);
	}
	
	/**
	 * Rebuilds the screen from the current Facebook profile. With a profile, it may start a
	 * picture download, switches funds to that profile id and shows the share panel. Without one,
	 * it shows the login panel, resets the server id to -1 and switches to the fixed guest key's
	 * funds. Callbacks it registers call it again, so it runs repeatedly.
	 */
	final void loadProfileData(){
		
		Profile currentProfile = Profile.getCurrentProfile();
		
		if(currentProfile == null){
			(findViewById(R.id.splash_container)).setVisibility(View.GONE);
		}else{
			(findViewById(R.id.splash_container)).setVisibility(View.GONE);
			
			// The picture is fetched only when no fetch is running and the server id and stored
			// profile id do not already match this profile. On completion it reruns this method on
			// the UI thread.
			if((GamePrefs.getFbIdFromServer(this) > 0 && GamePrefs.getProfileId(this).equals(currentProfile.getId()))==false && pictureLoading == false) {
				pictureLoading = true;

				BitmapLoadTask bml = new BitmapLoadTask(null, TopTimesActivityNew.this, false);

				bml.prepareImage("" + currentProfile.getProfilePictureUri(200, 200), false, new BooleanListener() {
					@Override
					public void onToggled(boolean toggle) {
						runOnUiThread(new Runnable() {
							@Override
							public void run() {
								loadProfileData();
								pictureLoaded = true;
							}
						});
					}
				});
			}
		}
		
		if(currentProfile != null){
			
			GamePrefs.setFbUserName(this,currentProfile.getFirstName()+" "+currentProfile.getLastName());
			// The returned count is shown as the gem total; profileListener2, passed along, reruns
			// this method when toggled.
			int fbName = new AppUtils().switchUserWithFunds(currentProfile.getId(), TopTimesActivityNew.this, profileListener2);

 			gemsText.setText(""+fbName);
			
			// The splash overlay shows while the server id is unset or belongs to another profile.
			if(GamePrefs.getFbIdFromServer(this) < 0 || GamePrefs.getProfileId(this).equals(currentProfile.getId()) == false){
				(findViewById(R.id.splash_container)).setVisibility(View.VISIBLE);
			}

			// The top invite banner is visible only when the stored invitable count reaches the
			// award threshold; the lower invite container is hidden either way.
			if(GamePrefs.getInvitableFriendsCount(this) >= GamePrefs.getFriendsToInviteAwardCount(this)){
				(findViewById(R.id.invite_container_container)).setVisibility(View.GONE);
				(findViewById(R.id.invite_container_container_top)).setVisibility(View.VISIBLE);
			}else {
				(findViewById(R.id.invite_container_container)).setVisibility(View.GONE);
				(findViewById(R.id.invite_container_container_top)).setVisibility(View.INVISIBLE);
			}

			GamePrefs.getInvitableFriendsCount(this);

			(findViewById(R.id.share_container_container)).setVisibility(View.VISIBLE);
			(findViewById(R.id.login_container_container)).setVisibility(View.GONE);

			onTimerIdle();
		}if(currentProfile == null){
			
			(findViewById(R.id.invite_container_container)).setVisibility(View.GONE);

			(findViewById(R.id.share_container_container)).setVisibility(View.GONE);

			(findViewById(R.id.invite_container_container_top)).setVisibility(View.INVISIBLE);

			(findViewById(R.id.login_container_container)).setVisibility(View.VISIBLE);

			// Runs once per logout: after -1 is stored the condition fails, so the login time and
			// update flags are not rewritten on later refreshes.
			if(GamePrefs.getFbIdFromServer(this) >= 0) {
				GamePrefs.setFbIdFromServer(this, -1);

				GamePrefs.setLastLoginTime(this, System.currentTimeMillis());

				GamePrefs.setInProgressUpdateNeeded(this, true);
				GamePrefs.setAwardsUpdateNeeded(this, true);

				GamePrefs.setInvitableFriendsListUpdateTime(this, 0);
			}

			// Without a profile, the funds kept under the fixed guest key are shown.
			gemsText.setText("" + new AppUtils().switchUserWithFunds("default_user_new_new", TopTimesActivityNew.this, profileListener2));

			Spannable spannable = new SpannableString("Player ID: ");
			spannable.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.colorBase)), 0, spannable.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

			// Shows the server id only when it is set and the stored profile is not the guest key;
			// otherwise it shows the guest id.
			Spannable spannable2 = new SpannableString(""+(GamePrefs.getFbIdFromServer(this) >= 0 && GamePrefs.getProfileId(this).equals("default_user_new_new") == false ? ""+GamePrefs.getFbIdFromServer(this): GamePrefs.getGuestId(this)));
			spannable2.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.colorYellow)), 0, spannable2.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

			SpannableStringBuilder stringBuilder = new SpannableStringBuilder("");

			stringBuilder.append(spannable);
			stringBuilder.append(spannable2);
		}
		
		((TextView)findViewById(R.id.profile_gems)).setText("" + GamePrefs.getGemsCount(this));
	}

	/**
	 * Starts Facebook login by clicking the login button. When offline, it sets busy and shows a
	 * retry dialog; accepting clears busy and calls this method again, and taps in between are
	 * ignored.
	 */
	public void startLogin(){
		if(busy){
			return;
		}
		
		session.playClickSound();

		if (AppUtils.isOnline(this) == false) {
			setLoading(true);
			
			DialogFactory.showInternetHelperDialog(this, "No Internet Connection", "Please, check your internet connection.", new ActionCallback(){

				@Override
				public void onAccept() {

					try{
						setLoading(false);
						startLogin();
					}catch (Exception e){}
				}

				@Override
				public void onCancel() {
					
				}
				
			}, 91);
		}else{
			loginButton.callOnClick();
		}

		// Saved on every call not blocked by busy, whether online or not.
		GamePrefs.saveLastAction(getLocalClassName(), "top_times", this);
	}

	@Override
	public void resetEnergyState() {
		loadProfileData();
	}

	@Override
	public void showLoading() {

		// hide other buttons

		backButton.setEnabled(false);
		((ImageButton) findViewById(R.id.btn_profile_header_coins)).setEnabled(false);
	}

	@Override
	public void hideLoading(){

		// show other buttons

		backButton.setEnabled(true);
		((ImageButton) findViewById(R.id.btn_profile_header_coins)).setEnabled(true);

	}
	
	/**
	 * Sets busy, then opens the all-invited dialog or the invite dialog depending on how many
	 * stored friends remain after today's entries. E.g. 20 stored, 15 invited today and a
	 * threshold of 10 leave 5, so the all-invited dialog appears.
	 */
	public void showInviteScreen(){
		setLoading(true);

		if((GamePrefs.getInvitableFriendsCount(TopTimesActivityNew.this) - AppUtils.countTodayEntries(TopTimesActivityNew.this)) < GamePrefs.getFriendsToInviteAwardCount(TopTimesActivityNew.this)) {

			new DialogFactory(this);

			DialogFactory.createAllInvitedDialog(TopTimesActivityNew.this, 91);
		}else{
			new DialogFactory(TopTimesActivityNew.this).createInviteDialog(TopTimesActivityNew.this, 91,"");
		}
	}

	/**
	 * Writes busy only; showLoading and hideLoading change the header buttons separately.
	 */
	@Override
	public void setLoading(boolean isLoading){
		busy = isLoading;
	}

	/**
	 * Passed to switchUserWithFunds; each toggle reruns loadProfileData.
	 */
	final BooleanListener profileListener2 = new BooleanListener(){

		@Override
		public void onToggled(boolean state) {
			loadProfileData();
		}

	};

	/**
	 * Registered on the server client in onCreate; rebuilds the invite views as well as the
	 * profile.
	 */
	BooleanListener readyListener = new BooleanListener(){

		@Override
		public void onToggled(boolean state) {

			loadProfileData();

			setupViews();
		}

	};

	private BatchCallback rewardsListener = new BatchCallback(){

		@Override
		public void onBatchReady(int coinsCount, ArrayList<Integer> awards, int forgems, int forenergy, int forenergysize) {
			loadProfileData();
		}

	};

	private BatchCallback rewardsListener2 = new BatchCallback(){

		@Override
		public void onBatchReady(int coinsCount, ArrayList<Integer> awards, int forgems, int forenergy, int forenergysize) {
			loadProfileData();
		}

	};

	/**
	 * Opens the no-energy dialog when the inherited isLoading reports false. busy is set only if a
	 * dialog was created, and each option, close or dismiss clears it. Options 1 to 3 call
	 * purchaseOption with the same number; option 1 and onFinished also redraw energy.
	 */
	private void showEnergyDialog(){

		final Activity activity = this;

		final DialogActionListener finalCallback = new DialogActionListener(){

			@Override
			public void onFirstOption() {
				setLoading(false);
				purchaseOption(1);
				onSpecialPurchased();
			}

			@Override
			public void onClose() {
				loadingDialog.dismiss();
				setLoading(false);
			}

			@Override
			public void onDismiss() {
				loadingDialog.dismiss();
				setLoading(false);
			}

			@Override
			public void onFinished() {
				onSpecialPurchased();
			}

			@Override
			public void onSecondOption() {
				setLoading(false);
				purchaseOption(2);
			}

			@Override
			public void onThirdOption() {
				setLoading(false);
				purchaseOption(3);
			}
		};

		if(!isLoading()) {
			loadingDialog = DialogFactory.createNoEnergyDialog(activity, finalCallback);

			if(loadingDialog != null) {
				setLoading(true);
			}
		}
	}

	/**
	 * friendEntries and selections are parallel lists: selections at index i is the send state of
	 * entry i. Every rebuild and swap must keep them aligned.
	 */
	ArrayList<ListItem> friendEntries = new ArrayList<ListItem>();

	ArrayList<Boolean> selections = new ArrayList<Boolean>();

	private AwardListAdapter3 adapter;

	private TextView countText;

	/**
	 * Names and stored list indices of the friends picked at the last send press, in list order;
	 * the success handler pairs them with recipients by position.
	 */
	final List<String> selectedNames = new ArrayList<String>();
	final List<String> selectedIds = new ArrayList<String>();

	private PopupDialog loadingDialog;
	private boolean allSelected = true;
	/**
	 * Set after the first text change, so only that change is trimmed.
	 */
	private boolean prefixApplied;
	/**
	 * Whether the search box counts as open; clicks on an empty box toggle it.
	 */
	private boolean editing;
	/**
	 * Text before the latest change, captured by beforeTextChanged.
	 */
	private String previousText;

	private GameRequestDialog requestDialog;

	/**
	 * Builds the invite list from the friends stored by index in GamePrefs. Friends last invited
	 * today are disabled and preselected. Then more enabled entries, counted from the end of the
	 * list, are disabled until sendCount is used up. Entries are appended only while friendEntries
	 * is shorter than the built array. Counters and progress weights are updated, and matches for
	 * input are moved up before a new adapter is set.
	 */
	private void refreshFriendList(final String input){

		final long day = AppUtils.getCurrentDayStart(this);

		// Stored count minus stored size; e.g. 10 stored and size 8 give 2, so with no invites
		// today the last two entries, 9 and 8, are locked.
		int sendCount = ((GamePrefs.getInvitableFriendsCount(this)) - GamePrefs.getInvitableFriendsSize(this));

		Random rand = new Random();

		ArrayList<SelectableItem> arr = new ArrayList<SelectableItem>();

		// One item per stored index, in index order, none selected or disabled yet.
		for(int i = 0; i < GamePrefs.getInvitableFriendsCount(this); i++){
			arr.add( new SelectableItem(i, false, false));
		}

		AppLog.log("sortArray 11 "+GamePrefs.getFbFriendLastInviteDay(this, 11), 1);

		for(int i = arr.size()-1; i >= 0; i--){

			// friends already invited today stay selected but locked
			if(GamePrefs.getFbFriendLastInviteDay(this, i) == day){
				arr.get(i).setDisabled(true);
				arr.get(i).setSelected(true);
				// Each friend invited today uses one sendCount slot, so fewer extra entries get
				// locked.
				sendCount--;
			}
		}

		try {

			AppLog.log("sortArray try "+sendCount+" "+sendCount, 1);

			// dif counts the entries still to lock; p starts at i and skips entries from the end
			// that are already disabled.
			int dif = sendCount;

			// lock further entries from the end of the list until the remaining count is used up
			for(int i = 0; i < sendCount; i++){
				if(dif > 0) {
					arr.get(i).getIndex();

					int p = i;

					while (p < arr.size() && arr.get(arr.size() - 1 - p).isDisabled() == true) {
						p++;
					}

					if(arr.get(arr.size() - 1 - p).isDisabled() == false) {
						arr.get(arr.size() - 1 - p).setSelected(false);
						arr.get(arr.size() - 1 - p).setDisabled(true);
						dif--;
					}
				}
			}

			AppLog.log("sortArray arr.size()"+friendEntries.size() +" "+arr.size(), 1);

		// When friendEntries is already as long as arr, the existing entries and selections are
		// kept unchanged; callers replace both lists to force a rebuild.
		if(friendEntries.size() < arr.size()) {


			for (int i = 0; i < arr.size(); i++) {
				if(arr.get(i).isDisabled() == false) {
					// Enabled friends get a checked entry and true in selections.
					ListItem listEntry = new ListItem(GamePrefs.getInvitableFriendPictureUrl(this, arr.get(i).getIndex()), GamePrefs.getInvitableFriendName(this, arr.get(i).getIndex()), true, arr.get(i).getIndex());

					friendEntries.add(listEntry);
					selections.add(true);
				}else{

					int ix = arr.get(i).getIndex();

					// Disabled friends keep their selected flag, which is true when invited today,
					// but get false in selections, so they are never sent.
					ListItem listEntry = new ListItem(GamePrefs.getInvitableFriendPictureUrl(this, ix), GamePrefs.getInvitableFriendName(this, ix), arr.get(i).isSelected(), ix, true);

					friendEntries.add(listEntry);

					selections.add(false);
				}
			}
		}

			int todayEntries = AppUtils.countTodayEntries(this);

			// Overwritten below with the number of true selections once the list view exists.
			countText.setText(selections.size() + "/" + selections.size());

			((Button) findViewById(R.id.positiveButton)).setEnabled(false);

			// bestTimesList is assigned in setupViews before the first call to this method.
			if(bestTimesList != null) {

				// Called by the adapter with a row position. It stores the new state, recounts
				// selections, and selects or deselects every row depending on whether the count
				// reaches the stored size.
				final OnStatusChangeListener listener = new OnStatusChangeListener() {

					@Override
					public void onStatusChanged(boolean newStatus, int position) {

						selections.set(position, newStatus);

						int countSelected = 0;

						for (int i = 0; i < selections.size(); i++) {

							if (selections.get(i) == true) {
								countSelected++;
							}

						}

						countText.setText(countSelected + "");

						if (countSelected >= GamePrefs.getInvitableFriendsSize(TopTimesActivityNew.this)) {
							adapter.selectAll();
							adapter.notifyDataSetChanged();
							bestTimesList.invalidate();
						} else {
							adapter.deselectAll();
							adapter.notifyDataSetChanged();
							bestTimesList.invalidate();
						}

						((TextView)findViewById(R.id.txt_name)).setText(todayEntries + "/" + (GamePrefs.getInvitableFriendsCount(TopTimesActivityNew.this)) + " FRIENDS");

						// The send button needs at least the award threshold of selected friends.
						if (countSelected < GamePrefs.getFriendsToInviteAwardCount(TopTimesActivityNew.this)) {
							(findViewById(R.id.positiveButton)).setEnabled(false);
						} else {
							(findViewById(R.id.positiveButton)).setEnabled(true);
						}

						// The progress bar is split into 750 weight units by today's invites; e.g.
						// 3 of 12 friends gives 187 on the left and 563 on the right.
						int percentSelected = todayEntries * 750 / GamePrefs.getInvitableFriendsCount(TopTimesActivityNew.this);

						LinearLayout.LayoutParams dotParams3 = (LinearLayout.LayoutParams) findViewById(R.id.invite_progress_container).getLayoutParams();

						dotParams3.weight = percentSelected;

						try {
							findViewById(R.id.invite_progress_container).setLayoutParams(dotParams3);
						} catch (Exception e) {
						}

						LinearLayout.LayoutParams dotParams2 = (LinearLayout.LayoutParams) findViewById(R.id.invite_progress_container_right).getLayoutParams();

						dotParams2.weight = 750 - percentSelected;

						try {
							findViewById(R.id.invite_progress_container_right).setLayoutParams(dotParams2);
						} catch (Exception e) {
						}

					}

				};

				// Initial count before any row is toggled, computed as in the listener.
				int countSelected = 0;

				for (int i = 0; i < selections.size(); i++) {

					if (selections.get(i) == true) {
						countSelected++;
					}

				}

				if (countSelected < GamePrefs.getFriendsToInviteAwardCount(TopTimesActivityNew.this)) {
					(findViewById(R.id.positiveButton)).setEnabled(false);
				} else {
					(findViewById(R.id.positiveButton)).setEnabled(true);
				}

				countText.setText("" + countSelected);

				((TextView) findViewById(R.id.txt_name)).setText(todayEntries + "/" + GamePrefs.getInvitableFriendsCount(this) + " FRIENDS");

				int percentSelected = ((750 * (todayEntries) / GamePrefs.getInvitableFriendsCount(this)));

				LinearLayout.LayoutParams dotParams3 = (LinearLayout.LayoutParams) findViewById(R.id.invite_progress_container).getLayoutParams();

				dotParams3.weight = percentSelected;

				try {
					findViewById(R.id.invite_progress_container).setLayoutParams(dotParams3);
				} catch (Exception e) {
				}

				LinearLayout.LayoutParams dotParams2 = (LinearLayout.LayoutParams) findViewById(R.id.invite_progress_container_right).getLayoutParams();

				dotParams2.weight = 750 - percentSelected;

				try {
					findViewById(R.id.invite_progress_container_right).setLayoutParams(dotParams2);
				} catch (Exception e) {
				}

				// Reordering needs at least two typed characters and at least two entries.
				if (input == null || input.length() <= 1 || friendEntries.size() <= 1) {

				} else {

					// move entries matching the search input to the top of the list
					for (int x = 1; x < friendEntries.size(); x++) {

						// For each matching entry after the first, i finds the first non-matching
						// entry from the top. If it lies above x, the two entries swap, so matches
						// gather at the front.
						if (friendEntries.get(x).getName().toLowerCase().contains(input.toLowerCase())) {

							int i = 0;

							while(i < friendEntries.size() && friendEntries.get(i).getName().toLowerCase().contains(input.toLowerCase()) == true) {
								i++;
							}

							if(i < x) {

								// The swap copies fields between the existing ListItem objects
								// instead of swapping references, so x is copied first, and its
								// selection is saved in tempSel.
								ListItem temp = new ListItem(friendEntries.get(x).getImageUrl(), friendEntries.get(x).getName(), friendEntries.get(x).isSelected(), friendEntries.get(x).getNumber(), friendEntries.get(x).isDisabled());

								temp.setChecked(friendEntries.get(x).isChecked());

								final boolean tempSel = selections.get(x);

								selections.set(x, selections.get(i));

								friendEntries.get(x).setChecked(friendEntries.get(i).isChecked());
								friendEntries.get(x).setSelected(friendEntries.get(i).isSelected());
								friendEntries.get(x).setDisabled(friendEntries.get(i).isDisabled());
								friendEntries.get(x).setImageUrl(friendEntries.get(i).getImageUrl());
								friendEntries.get(x).setName(friendEntries.get(i).getName());
								friendEntries.get(x).setNumber(friendEntries.get(i).getNumber());

								selections.set(i, tempSel);

								friendEntries.get(i).setChecked(temp.isChecked());
								friendEntries.get(i).setSelected(temp.isSelected());
								friendEntries.get(i).setDisabled(temp.isDisabled());
								friendEntries.get(i).setImageUrl(temp.getImageUrl());
								friendEntries.get(i).setName(temp.getName());
								friendEntries.get(i).setNumber(temp.getNumber());
							}
						}
					}
				}

				// A new adapter is built on every refresh, over the same friendEntries list.
				adapter = new AwardListAdapter3(TopTimesActivityNew.this, R.layout.puzzle_bonus_description_view, friendEntries, listener);
				bestTimesList.setAdapter(adapter);

				bestTimesList.setScrollingCacheEnabled(false);

				adapter.notifyDataSetChanged();
				bestTimesList.invalidate();

			}
		}catch(Exception e){}
	}

	/**
	 * Sizes the invite panel texts, wires the select-all toggle, the search box and the send
	 * button, then builds the list with no filter. It is called from onCreate, readyListener and
	 * each successful request, and each call registers these listeners again.
	 */
	private void setupViews(){

		DisplayMetrics displayMetrics = this.displayMetrics;

		// Evaluated left to right in int arithmetic, so each division truncates before the aspect
		// factor applies. The text sizes below are fractions of this base, e.g. txt_name at 8/5 of
		// it.
		int screenSize = GameConstants.bufferSize * displayMetrics.widthPixels / displayMetrics.densityDpi / 13 / 4 * displayMetrics.heightPixels / displayMetrics.widthPixels * 9 / 16;

		((TextView) this.findViewById(R.id.txt_name)).setTextSize((8.0f * screenSize) / 5.0f);

		((TextView) this.findViewById(R.id.txt_selected)).setTextSize((54.0f * screenSize) / 40.0f);
		countText = ((TextView)this.findViewById(R.id.txt_count));
		countText.setTextSize((52.0f*screenSize)/40.0f);

		((TextView)this.findViewById(R.id.txt_btn_continue)).setTextSize((64.0f*screenSize)/40.0f);
		((TextView)this.findViewById(R.id.txt_btn_continue_coins)).setTextSize((60.0f*screenSize)/40.0f);
		final TextView cancelText = ((TextView)this.findViewById(R.id.txt_btn_cancel));
		cancelText.setTextSize((46.0f*screenSize)/40.0f);

		((TextView)this.findViewById(R.id.txt_btn_continue_coins)).setText("+"+GamePrefs.getInviteCost(this));

			bestTimesList = (ListView) this.findViewById(R.id.best_times_list_container);

			((Button)findViewById(R.id.negativeButton)).setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {

					CrosswordApplication.getAppServices().playClickSound();

					// allSelected starts true and flips before use, so the first click clears the
					// selection and labels the button SELECT ALL.
					allSelected = !allSelected;

					// The flag flips even when no adapter or entries exist yet; only the list
					// update is skipped.
					if(adapter != null && friendEntries.size() > 0) {
						if (allSelected) {
							adapter.selectUpToLimit();
							((TextView) findViewById(R.id.txt_btn_cancel)).setText("SELECT NONE");
						} else {
							adapter.clearSelection();
							((TextView) findViewById(R.id.txt_btn_cancel)).setText("SELECT ALL");
						}

						adapter.notifyDataSetChanged();
						bestTimesList.invalidate();
					}

				}
			});

			final LockEditText edit = ((LockEditText)findViewById(R.id.edit));

			// Accepting in the search box ends editing, drops focus, hides the keyboard and
			// restores immersive mode.
			edit.setCallback(new ActionCallback(){

				@Override
				public void onAccept() {
					editing = false;
					((EditText) findViewById(R.id.edit)).clearFocus();

					InputMethodManager imm = (InputMethodManager)getSystemService(Context.INPUT_METHOD_SERVICE);
					imm.hideSoftInputFromWindow(edit.getWindowToken(), 0);
					onWindowFocusChanged(true);
				}

				@Override
				public void onCancel() {
					
				}
				
			});
			
			edit.setOnKeyListener(new View.OnKeyListener() {
			    @Override
			    public boolean onKey(View v, int keyCode, KeyEvent event) {
			        // close the keyboard on DPAD center or enter
			        if (event.getAction() == 0 && (keyCode == 23 || keyCode == 66)) {
			        	editing = false;
			        	((EditText) findViewById(R.id.edit)).clearFocus();

			        	InputMethodManager imm = (InputMethodManager)getSystemService(Context.INPUT_METHOD_SERVICE);
			    	    imm.hideSoftInputFromWindow(edit.getWindowToken(), 0);
						onWindowFocusChanged(true);
			            // Consuming the key keeps the field from handling it further.
			            return true;
			        }
			        return false;
			    }
			});
			edit.setTextSize((screenSize * 5.0f) / 4.0f);
			edit.setTypeface(FontLoader.loadFont(TopTimesActivityNew.this, "Lato-Bold"));
			// The watcher is added after this reset, so on the first call the reset triggers no
			// refresh.
			edit.setText("");
			// Reset together with the text, so the next first edit is trimmed again.
			prefixApplied = false;
			edit.addTextChangedListener(new TextWatcher() {

				@Override
				public void onTextChanged(CharSequence s, int start, int before, int count){

				}

				@Override
				public void beforeTextChanged(CharSequence s, int start, int count, int after){

					// Saved so the first afterTextChanged can cut the field back to its earlier
					// first character.
					previousText = ""+s;

					editing = true;
				}

				@Override
				public void afterTextChanged(final Editable s) {

					try {
						// on the first edit keep only the first character of the previous text
						if(prefixApplied == false) {
							prefixApplied = true;

							if (previousText.length() <= 0) {

							} else {

								// setText fires this watcher again; prefixApplied is already true,
								// so the nested call only refreshes with the one-character text.
								// E.g. "abc" becomes "a", with the cursor after it.
								edit.setText("" + previousText.charAt(0));
								edit.setSelection(1);
							}
						}

						// Each change refreshes the list; with full lists this re-counts and
						// reorders rather than rebuilding.
						refreshFriendList(s.toString());
					}catch(Exception e){

					}
				}
			});

			// The box starts in the editing state, so the first click on an empty box closes it.
			editing = true;

			edit.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {

					CrosswordApplication.getAppServices().playClickSound();

					// On an empty box each click toggles editing; a box with text always closes
					// the keyboard.
					if(edit.getText().toString().equals("")) {
						if(editing == true) {
							editing = false;
							edit.clearFocus();

							InputMethodManager imm = (InputMethodManager)getSystemService(Context.INPUT_METHOD_SERVICE);
							imm.hideSoftInputFromWindow(edit.getWindowToken(), 0);

							onWindowFocusChanged(true);
						}else{
							editing = true;
						}
					}else{
						edit.invalidate();

						editing = false;
						edit.clearFocus();

						InputMethodManager imm = (InputMethodManager)getSystemService(Context.INPUT_METHOD_SERVICE);
						imm.hideSoftInputFromWindow(edit.getWindowToken(), 0);

						onWindowFocusChanged(true);
					}
				}
			});

			try{
			if(!FacebookSdk.isInitialized()){
				FacebookSdk.sdkInitialize(this);
			}
			}catch(Exception e){}

			Button button = findViewById(R.id.positiveButton);

			button.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View view) {

						// Cleared on each press, so names and ids match this press's selections
						// only.
						selectedNames.clear();
						selectedIds.clear();

						String finalStringToSend = "";

						for (int i = 0; i < selections.size(); i++) {

							if (selections.get(i) == true) {

								if (finalStringToSend.length() > 0) {
									finalStringToSend = finalStringToSend + ", ";
								}

								// Recipients are joined as stored Facebook ids separated by ", ",
								// while selectedIds keeps the list indices.
								finalStringToSend = finalStringToSend + GamePrefs.getInvitableFriendId(TopTimesActivityNew.this, friendEntries.get(i).getNumber());
								selectedNames.add(GamePrefs.getInvitableFriendName(TopTimesActivityNew.this, friendEntries.get(i).getNumber()));
								selectedIds.add(friendEntries.get(i).getNumber() + "");

							}
						}

						// busy is cleared before the dialog opens.
						setLoading(false);

						// With nothing selected, no dialog opens.
						if (finalStringToSend.length() > 0) {

								String appName = getString(R.string.app_name);

								GameRequestContent content = new GameRequestContent.Builder()
										.setTitle("invite friends")
										.setMessage("Come play " + appName + " with me")
										.setTo(finalStringToSend)
										.build();

								requestDialog = new GameRequestDialog(TopTimesActivityNew.this);

								CallbackManager manager = null;

								// Both attempts read the same weak reference; manager stays null
								// if the splash manager is gone or callbackRef was cleared.
								try {
									manager = callbackRef.get();
								} catch (Exception e) {
									try {
										manager = callbackRef.get();
									} catch (Exception e1) {

									}
								}

								try{
								requestDialog.registerCallback(manager,
										new FacebookCallback<GameRequestDialog.Result>() {
											@Override
											public void onCancel() {
											}

											@Override
											public void onError(FacebookException error) {
											}

											@Override
											public void onSuccess(GameRequestDialog.Result result) {

												// The recipients the dialog reports, which can be
												// fewer than the friends selected.
												int sendCount = result.getRequestRecipients().size();

												int freeReward = GamePrefs.getFriendsToInviteAwardCount(TopTimesActivityNew.this);

												if (sendCount > 0) {
													GameServerClient client = new GameServerClient(TopTimesActivityNew.this);

													client.sendFriendInvites(result.getRequestRecipients(), selectedNames, selectedIds);

													final long day = AppUtils.getCurrentDayStart(TopTimesActivityNew.this);

													// Recipients plus stored count, capped at the stored
													// count; e.g. 3 recipients and 20 stored give 23,
													// capped to 20.
													int updatedSelectionsSize = result.getRequestRecipients().size() + GamePrefs.getInvitableFriendsCount(TopTimesActivityNew.this);

													if (updatedSelectionsSize > GamePrefs.getInvitableFriendsCount(TopTimesActivityNew.this)) {
														updatedSelectionsSize = GamePrefs.getInvitableFriendsCount(TopTimesActivityNew.this);
													}

													GamePrefs.updateFbInvitableFriendsCount(TopTimesActivityNew.this, updatedSelectionsSize);

													// Recipients are matched to selectedNames and
													// selectedIds by position; missing entries fall back
													// to "?" and "-1".
													for (int i = 0; i < sendCount; i++) {

														String po = "";
														String nm = "";
														String idIdid = "";

														po = result.getRequestRecipients().get(i);

														if (i < selectedNames.size()) {
															nm = selectedNames.get(i);
														} else {
															nm = "?";
														}

														if (i < selectedIds.size()) {
															idIdid = selectedIds.get(i);
														} else {
															idIdid = "-1";
														}

														AppLog.log("sendCount " + sendCount + " " + idIdid + " " + nm + " " + GamePrefs.getFbFriendLastInviteDay(TopTimesActivityNew.this, Integer.parseInt(idIdid)), 1);

														// Marks that stored index as invited today;
														// refreshFriendList reads this to disable and
														// preselect the friend.
														GamePrefs.setFbInvitableFriendLastInviteDay(TopTimesActivityNew.this, Integer.parseInt(idIdid), day);

														// Replacing both lists makes refreshFriendList
														// rebuild from scratch; this happens once per
														// recipient, inside the loop.
														friendEntries = new ArrayList<ListItem>();
														selections = new ArrayList<Boolean>();

														refreshFriendList("" + edit.getText());
													}
												}

												// Each full multiple of the award threshold earns
												// one reward; e.g. a threshold of 5 and 12
												// recipients give 2 invite purchases and twice the
												// invite cost.
												if (sendCount >= freeReward) {
													int awardReps = sendCount / freeReward;

													awardReps = awardReps > 0 ? awardReps : 1;

													for (int p = awardReps; p > 0; p--) {
														GameServerClient client = new GameServerClient(TopTimesActivityNew.this);
														client.sendInvitePurchase("top_times");
													}

													awardReps = awardReps > 0 ? awardReps : 1;

													awardInviteCoins(awardReps);
												}

												// Rebuilds the panel after any success, including
												// one with zero recipients.
												setupViews();
											}
										});
								}catch(Exception e){}

							requestDialog.show(content);
							}

						}
					});

			// First build, with no search text.
			refreshFriendList("");
	}

	/**
	 * Drops the request dialog and both callback managers; onActivityResult checks each for null
	 * before use.
	 */
	@Override
	public void onDestroy() {
		
		super.onDestroy();
		
		if(requestDialog != null){
			requestDialog = null;
		}

		if(callbackManager != null) {
			callbackManager = null;
		}

		if(callbackRef != null){
			callbackRef = null;
		}

	}

	/**
	 * Repeats onBackPressed's reset when back is pressed, then lets the base class handle the key.
	 */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if(keyCode == KeyEvent.KEYCODE_BACK) {

			editing = false;
			onWindowFocusChanged(true);
			((EditText) findViewById(R.id.edit)).clearFocus();

			setLoading(false);

			hideLoading();

		}
		return super.onKeyDown(keyCode, event);
	}
	
    /**
     * Stops the energy timer and resets the adapter. Unless the pause came from opening the gem
     * shop, it sets wasPaused so onResume logs in again.
     */
    @Override
    protected void onPause() {

        super.onPause();
        
        if(adapter != null) {
       	 	adapter.reset();
        }
        
        timerHandler.removeCallbacks(timerRunnable);

        if(openingShop == false){
        	wasPaused = true;
        }else{
        	openingShop = false;
        }
    }
    
    /**
     * Redraws energy, restarts the timer at once, and clears busy and pictureLoading. After a real
     * pause it logs the user in again, provided the guest id plus the server id is not negative.
     */
    @Override
    protected void onResume() {
        super.onResume();
        
        onSpecialPurchased();

        timerHandler.postDelayed(timerRunnable, 0);

        busy = false;

        hideLoading();

        this.pictureLoading = false;
        
        if(wasPaused && GamePrefs.getGuestId(this)+ GamePrefs.getFbIdFromServer(this) >= 0){
        	new GameServerClient(this).loginUser();
        	CrosswordApplication.setIsNew(true);
        }
        wasPaused = false;
    }    
    
    /**
     * A new ProfileTracker is created on each start and stopped in onStop; any Facebook profile
     * change reloads the screen.
     */
    @Override
    protected void onStart(){
    	super.onStart();

        profileTracker = new ProfileTracker() {
            @Override
            protected void onCurrentProfileChanged(Profile oldProfile, Profile currentProfile) {  loadProfileData(); }
        };

        profileTracker.startTracking();

    }
    
    @Override
	protected void onStop() {
        
    	super.onStop();
        
        profileTracker.stopTracking();
        
        handler.removeCallbacks(refreshRunnable);
    }
    
    /**
     * Also called directly with true after the keyboard closes, to restore immersive mode; below
     * KitKat no flags are applied.
     */
    @Override
    public void onWindowFocusChanged(boolean hasFocus){

		super.onWindowFocusChanged(hasFocus);
		if (Build.VERSION.SDK_INT < Build.VERSION_CODES.KITKAT) {
			return;
		}

		// immersive full screen when the window gains focus
		if (hasFocus) {
			getWindow().getDecorView().setSystemUiVisibility(
									View.SYSTEM_UI_FLAG_LOW_PROFILE |
									View.SYSTEM_UI_FLAG_LAYOUT_STABLE |
									View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION |
											View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN |
									View.SYSTEM_UI_FLAG_HIDE_NAVIGATION |
									View.SYSTEM_UI_FLAG_FULLSCREEN |
									View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY);
		}
	}

	private void onTimerIdle(){
	}

	private void onSetupIdle(){
	}

	private void resetState(){
	}

		/**
		 * After a purchase, redraws energy and then the stored gem total.
		 */
		@Override
		protected void onPurchaseFinished(){
			this.onSpecialPurchased();
			((TextView)this.findViewById(R.id.profile_gems)).setText(""+ GamePrefs.getGemsCount(this));
		}

	/**
	 * Redraws the energy background only when the count differs from lastCount, passing the
	 * previous value; e.g. going from 3 to 4 of max 5 draws once, and repeated calls at 4 do
	 * nothing.
	 */
	@Override
	protected void onSpecialPurchased(){

		int current = GamePrefs.getEnergyCount(this);
		int max = GamePrefs.getEnergySize(this);

		if(current != lastCount) {
            super.updateEnergyBackground(this, lastCount, current, max);

			lastCount = current;

		}
	}

	/**
	 * Uses the corrected clock every 1.5 s to check whether 30 minutes have passed since the
	 * stored restore timer. Once they have, lives are restored by time and energy is redrawn. It
	 * reposts only while energy differs from max and the deadline is at most 3 s past, so a
	 * long-overdue deadline stops it until the next onResume.
	 */
	private Runnable timerRunnable = new Runnable() {
		
        @Override 
        public void run() {
        	
        	long duration = (System.currentTimeMillis()-GamePrefs.getTimerCorrection(TopTimesActivityNew.this));
        	
        	// time left until the 30 minute restore interval ends
        	long temp = GamePrefs.getMindBlastersRestoreTimer(TopTimesActivityNew.this) + 1800000L - duration;
			
			// E.g. a restore timer of 0 and a corrected time of 1,801,000 ms give temp = -1000,
			// which restores lives and reposts if energy is not full.
			if(temp <= 0){
				
				AppUtils.restoreLivesByTime(TopTimesActivityNew.this);

				onSpecialPurchased();
				
					if(GamePrefs.getEnergyCount(TopTimesActivityNew.this) != GamePrefs.getEnergySize(TopTimesActivityNew.this) && temp >= -3000){
			        	timerHandler.postDelayed(this, 1500);
					}
				
			}else{

				timerHandler.postDelayed(this, 1500);
			}
        }
    };
    
}
