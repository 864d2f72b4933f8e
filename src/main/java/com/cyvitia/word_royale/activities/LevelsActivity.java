/*
 * Shows the level list for one category of a mini-game and launches the chosen level's puzzle
 * screen. onCreate reads the MINI_GAME and CATEGORY extras, sizes the header and background to the
 * screen, and asks the server to load the levels. It can also jump straight into level 1 when
 * START_LEVEL is "true". onResume rebuilds the 20-row LevelsAdapter and rebuilds it again when the
 * server request answers. It also starts a 500 ms polling task that restores energy after a
 * 30-minute timer. Tapping a level spends one energy point unless a six-hour window is active, and
 * opens the no-energy dialog when none is left. Gem gains are shown by a two-second coin animation
 * that counts the header up in steps and then stores the total.
 */
package com.cyvitia.word_royale.activities;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Shader;
import android.graphics.drawable.AnimationDrawable;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.cyvitia.word_royale.R;
import com.cyvitia.word_royale.adapters.LevelsAdapter;
import com.cyvitia.word_royale.data.ShopItem;
import com.cyvitia.word_royale.helpers.AppLog;
import com.cyvitia.word_royale.helpers.AwardsDatabase;
import com.cyvitia.word_royale.helpers.BooleanListener;
import com.cyvitia.word_royale.helpers.DialogActionListener;
import com.cyvitia.word_royale.helpers.DialogFactory;
import com.cyvitia.word_royale.helpers.GamePrefs;
import com.cyvitia.word_royale.helpers.GameServerClient;
import com.cyvitia.word_royale.helpers.OnStatusChangeListener;
import com.cyvitia.word_royale.helpers.ResourceHelper;
import com.cyvitia.word_royale.utils.AppUtils;
import com.cyvitia.word_royale.utils.GameConstants;

import dialog.PopupDialog;

import java.util.ArrayList;

public class LevelsActivity extends BaseActivityWithInApps {

    /**
     * Numeric form of category; onResume replaces it with the stored category number when the two
     * differ.
     */
    private int categoryIndex;
    private String category;
    private LevelsAdapter adapter;
    private ListView listView;
    /**
     * Mini-game key from the intent: "1" and "3" each map to one puzzle screen, "2" to another,
     * and other values open nothing.
     */
    private String miniGame;
    private ImageView coinAnimationView;
    /**
     * True for the two seconds of a coin animation; while set, onResume and onPurchaseFinished
     * leave the gem text alone so they do not overwrite the counting steps.
     */
    private boolean isAnimating;
    private TextView gemsText;
    /**
     * Gem count read once in onCreate; it is only written to the log afterwards.
     */
    private int coinCount;
    /**
     * Mini-game set number from preferences, used to look up the category id and to request
     * levels.
     */
    private int currentLevel;
    private AwardsDatabase awardsManager;

    /**
     * Shows at most one pending award per call: the loop takes the last stored award, deletes it,
     * claims its coins and shows its dialog, then exits because dialogShowed is set. Any remaining
     * awards wait for the next onResume.
     */
    private void checkNewAwards() 
    {
    	if (awardsManager.count() > 0) 
    	{
    		AppLog.log("checkForAllNewAwards Level 6", 2);
    		ArrayList<ShopItem> items = awardsManager.getAllAwards();
    		AppLog.log("checkForAllNewAwards Level 6_2 " + items.size(), 2);
    		boolean dialogShowed = false;

    		while (items.size() > 0 && !dialogShowed) {
    			AppLog.log("checkForAllNewAwards Level 7", 2);
    			ShopItem item = items.get(items.size() - 1);
    			awardsManager.deleteAward(item.getId());

    			// Loading stays on here; the award dialog's own handling is what would clear it.
    			setLoading(true);
    			crosswordState.claimCoinReward();


    			int coinsCount = item.getCoins();
    			AppLog.log(
    					"checkForAllNewAwards Level 8 " + item.getCoins() + " "
    							+ coinsCount, 2);

    			DialogFactory.showAwardDialog(LevelsActivity.this, item.getDescription(), item.getId(), 78, false, coinsCount, false);

    			dialogShowed = true;
    		}
    	}
    }
    
    /**
     * Starts at -1, which no energy count equals, so the first onSpecialPurchased call always
     * redraws the energy background.
     */
    private int lastLives = -1;

    @Override
    public void onDestroy() {
        super.onDestroy();

        // Closing the awards database can throw, and any exception is ignored so teardown carries
        // on.
        try
        {
            awardsManager.close();
        }
        catch (Exception ex) {

        }
    }

    private Handler handler = new Handler();

    /**
     * Counts the gem text up in fifths at 700, 1000, 1300, 1700 and 2000 ms, using integer
     * division. For currentSize 100 and addedsize 10 it shows 102, 104, 106, 108, then 110. For
     * addedsize 3 the steps are 100, 101, 101, 102, 103. Only the last step saves the total, so
     * the stored count changes once, at 2000 ms.
     */
    private void animateCounter(final int addedsize, final int currentSize)
    {
        AppLog.log("changeText 1 " + addedsize + " " + currentSize, 2);

        new Handler().postDelayed(new Runnable() {
            public void run() {
                // The activity may already be gone when a delayed step runs, so any exception is
                // ignored.
                try {
                    gemsText.setText("" + (currentSize + (addedsize / 5)));
                } catch (Exception ex) {

                }
            }
        }, 700);

        new Handler().postDelayed(new Runnable() {
            public void run() {
                try {
                    gemsText.setText("" + (currentSize + (addedsize * 2 / 5)));
                } catch (Exception ex) {

                }
            }
        }, 1000);

        new Handler().postDelayed(new Runnable() {
            public void run() {
                try {
                    gemsText.setText("" + (currentSize + (addedsize * 3 / 5)));
                } catch (Exception ex) {

                }
            }
        }, 1300);

        new Handler().postDelayed(new Runnable() {
            public void run() {
                try {
                    gemsText.setText("" + (currentSize + (addedsize * 4 / 5)));
                } catch (Exception ex) {

                }
            }
        }, 1700);

        new Handler().postDelayed(new Runnable() {
            public void run() {
                try {
                    gemsText.setText("" + (currentSize + addedsize));
                    GamePrefs.saveGemsCount(currentSize + addedsize, LevelsActivity.this);
                } catch (Exception ex) {

                }
            }
        }, 2000);
    }

    /**
     * Starts the coin frame animation and a two-second translate whose start triggers the gem
     * counter, so the visual and the count run together.
     */
    public void animateCoins(final int addedsize) {
        AppLog.log("animateCoins 1 " + addedsize + " " + GamePrefs.getGemsCount(this) + " " + coinCount, 2);
        // The count starts from the gems count currently stored.
        final int currentSize = GamePrefs.getGemsCount(this);

        // Set before the animation starts and cleared in onAnimationEnd, which marks the window in
        // which the gem text must not be reset.
        isAnimating = true;
        coinAnimationView.setVisibility(View.VISIBLE);
        final AnimationDrawable frameAnimation = (AnimationDrawable) coinAnimationView.getDrawable();
        frameAnimation.setOneShot(false);
        frameAnimation.start();

        // Start and end points are the same, so the coin stays at one spot for the whole 2000 ms;
        // with a 1080 px screenWidth that spot is x 666, y 21. The animation acts as a timed
        // display that hides the coin when it ends.
        TranslateAnimation animation = new TranslateAnimation(screenWidth * 50 / 81,
                screenWidth * 50 / 81, screenWidth / 50, screenWidth / 50);
        animation.setDuration(2000);
        animation.setFillAfter(false);
        animation.setAnimationListener(new TranslateAnimation.AnimationListener() {

            @Override
            public void onAnimationStart(Animation animation) {
                animateCounter(addedsize, currentSize);

            }


            @Override
            public void onAnimationRepeat(Animation animation) {

            }

            @Override
            public void onAnimationEnd(Animation animation) {
                isAnimating = false;
                coinAnimationView.setVisibility(View.INVISIBLE);
            }
        });
        coinAnimationView.startAnimation(animation);
    }

    @Override
    public void showLoading()
    {
        // Loading disables only the back button, so the screen cannot be left while a dialog or
        // request is in progress.
        findViewById(R.id.btn_profile_header_back).setEnabled(false);
    }

    @Override
    public void hideLoading()
    {
        findViewById(R.id.btn_profile_header_back).setEnabled(true);
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Opened here and closed in onDestroy; checkNewAwards reads it on every resume.
        awardsManager = new AwardsDatabase(this);

        setContentView(ResourceHelper.getLayoutId(this, "activity_minigames"));
        DisplayMetrics displaymetrics = getResources().getDisplayMetrics();
        float density = getResources().getDisplayMetrics().density;

        Bitmap bitmapfromresource = BitmapFactory.decodeResource(getResources(), ResourceHelper.getDrawableId(LevelsActivity.this, "menu_bg"));


        // The width is scaled by density as well as pixel width while the height is kept, and the
        // bitmap then repeats vertically to fill a scrolling background of any height.
        Bitmap bitmapResized = Bitmap.createScaledBitmap(bitmapfromresource, (int)(displaymetrics.widthPixels * density),
                bitmapfromresource.getHeight(),
                false);



        BitmapDrawable drawable = new BitmapDrawable(bitmapResized);
        drawable.setTileModeY(Shader.TileMode.REPEAT);
        findViewById(R.id.background_container).setBackground(drawable);


        ((TextView)findViewById(R.id.txt_calendar)).setTextSize((displaymetrics.widthPixels / 14 / 8 * 3 * GameConstants.bufferSize / (displaymetrics.densityDpi)) * displaymetrics.heightPixels / displaymetrics.widthPixels * 9 / 16);


        // The intent must carry extras; only the missing keys fall back to defaults.
        Bundle extras = getIntent().getExtras();
        String miniGame = extras.getString("MINI_GAME", "1");
        this.miniGame = miniGame;

        if (miniGame.equals("1")) {
            ((TextView)findViewById(R.id.txt_calendar)).setText("WORD SAFARI\nLEVELS");
        }
        else if (miniGame.equals("3"))
        {
            ((TextView)findViewById(R.id.txt_calendar)).setText("WORD EVOLUTION\nLEVELS");
        }
        else {
            ((TextView)findViewById(R.id.txt_calendar)).setText("MEDIEVAL MINI\nLEVELS");
        }

        // The coin view is made square at a tenth of the screen width; layout failures are ignored
        // and leave the XML size.
        coinAnimationView = (ImageView)findViewById(R.id.coin_animation_container);

        try {
            ViewGroup.LayoutParams layoutParams = coinAnimationView.getLayoutParams();
            layoutParams.height = displaymetrics.widthPixels / 10;
            layoutParams.width = displaymetrics.widthPixels / 10;
            coinAnimationView.setLayoutParams(layoutParams);
        } catch (Exception ex) {

        }

        gemsText = ((TextView)findViewById(R.id.profile_gems));
        AppLog.log("Set Text 3 " + GamePrefs.getGemsCount(this), 2);
        // The gem text size follows the same formula as the title but with a 7/16 factor instead
        // of 9/16, so it is smaller.
        coinCount = GamePrefs.getGemsCount(this);

        ((TextView)findViewById(R.id.profile_gems)).setTextSize(displaymetrics.widthPixels / 14 / 8 * 3 * GameConstants.bufferSize / (displaymetrics.densityDpi) * displaymetrics.heightPixels / displaymetrics.widthPixels * 7 / 16);

        listView = (ListView)findViewById(R.id.scroll_container);
        listView.setItemsCanFocus(false);
        
   
    	Bundle extrasB = getIntent().getExtras();
        // Gets data out of the Intent
        category = extrasB.getString("CATEGORY", "1");
        // CATEGORY must be a numeric string; parseInt is outside any try block.
        categoryIndex = Integer.parseInt(category);

        GamePrefs.setSetsCurrentCategoryNumSelected(this, categoryIndex, miniGame);



        try {

            // With START_LEVEL "true", level 1 of this category opens at once on top of this list.
            // No energy check is made here, unlike a tap on a list row.
            String needStartLevel = extrasB.getString("START_LEVEL", "false");

            if (needStartLevel.equals("true"))
            {
                if (miniGame.equals("1")) {
                    Intent intent = new Intent(getApplicationContext(), MindBlasterPicturePuzzleActivity.class);
                    intent.putExtra("MINI_GAME", miniGame);
                    intent.putExtra("CATEGORY", category);
                    intent.putExtra("LEVEL", "1");
                    startActivity(intent);
                }

                if (miniGame.equals("3")) {
                    Intent intent = new Intent(getApplicationContext(), MindBlasterWord4PicsActivity.class);
                    intent.putExtra("MINI_GAME", miniGame);
                    intent.putExtra("CATEGORY", category);
                    intent.putExtra("LEVEL", "1");
                    startActivity(intent);
                }

                if (miniGame.equals("2")) {
                    Intent intent = new Intent(getApplicationContext(), MindBlasterPieActivity.class);
                    intent.putExtra("MINI_GAME", miniGame);
                    intent.putExtra("CATEGORY", category);
                    intent.putExtra("LEVEL", "1");
                    startActivity(intent);
                }

            }


        }
        catch (Exception ex)
        {

        }

        // The stored set number and category pick the id passed to loadLevels. A null listener
        // means nothing here waits for the result.
        currentLevel = GamePrefs.getMindBlastersSetNum(LevelsActivity.this, "" + miniGame);



        String md5 = GamePrefs.getMindBlastersCategoryId(LevelsActivity.this, "" + currentLevel, "" + miniGame, "" + category);

        GameServerClient serverUtils = new GameServerClient(LevelsActivity.this);
        serverUtils.loadLevels(md5, "" + currentLevel, "" + miniGame, "" + category, null);


        ((ImageButton)findViewById(R.id.btn_profile_header_back)).setSoundEffectsEnabled(false);
        ((ImageButton)findViewById(R.id.btn_profile_header_back)).setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                crosswordState.playClickSound();


                // The 200 ms delay lets the click sound start before the activity closes.
                new Handler().postDelayed(new Runnable() {
                    public void run() {
                        try {
                            finish();
                        } catch (Exception ex) {

                        }
                    }
                }, 200);
            }
        });

        ((ImageButton)findViewById(R.id.btn_profile_header_coins)).setSoundEffectsEnabled(false);
        ((ImageButton)findViewById(R.id.btn_profile_header_coins)).setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                crosswordState.playClickSound();

                showCoinsDialog();
            }
        });

        ((ImageButton)findViewById(R.id.btn_profile_header_gems)).setSoundEffectsEnabled(false);
        ((ImageButton)findViewById(R.id.btn_profile_header_gems)).setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                try {
                // Marks the switch to the shop as in-app navigation before the new activity
                // starts.
                suppressPauseFlag = true;
                Intent mIntent = new Intent(getApplicationContext(), ShopActivitySuper.class);
                mIntent.putExtra("GEMS", true);
                startActivity(mIntent);
                } catch (Exception ex) {

                }
            }
        });
    }
    
    private PopupDialog dialog;
    /**
     * Does nothing while loading is active, which also stops a second dialog opening over the
     * first. Loading is set only when the dialog was created, and every close, dismiss or option
     * callback clears it again.
     */
    private void showCoinsDialog() {
        if (isLoading())
            return;

        dialog = DialogFactory.createNoEnergyDialog(this, new DialogActionListener() {
           
            @Override
            public void onClose() {
                dialog.dismiss();
                setLoading(false);
            }
            

            @Override
            public void onDismiss() {
                dialog.dismiss();
                setLoading(false);
            }

            
            @Override
            public void onFirstOption() {
            	setLoading(false);
                purchaseOption(1);

                onSpecialPurchased();
            }

            
            @Override
            public void onThirdOption() {
            	setLoading(false);
            	purchaseOption(3);
            }

            
            @Override
            public void onSecondOption() {
            	setLoading(false);
            	purchaseOption(2);
            }
            

            @Override
            public void onFinished() {
            	onSpecialPurchased();
            }
        });
        if(dialog != null){
            setLoading(true);
        }
    }

    /**
     * Polls every 500 ms against a 30-minute restore timer, using the clock minus the stored
     * correction. While diff is positive it reschedules itself. Once diff reaches zero it restores
     * lives and refreshes energy. It keeps polling only while energy is below maximum and the
     * expiry was at most 3 s ago. For example, 31 minutes after the restore timer diff is -60000,
     * so polling stops.
     */
    private Runnable timerTask = new Runnable() {
        @Override
        public void run() {
            long time = (System.currentTimeMillis() - GamePrefs.getTimerCorrection(LevelsActivity.this));

            long MIN_BE_READY_TIMER = 30 * 60 * 1000;
            long MIN_ABORT_HELP_TIMER = -3 * 1000;

            long diff = MIN_BE_READY_TIMER - (time - GamePrefs.getMindBlastersRestoreTimer(LevelsActivity.this));

            if (diff <= 0) {
                AppUtils.restoreLivesByTime(LevelsActivity.this);
                onSpecialPurchased();
                if (GamePrefs.getEnergyCount(LevelsActivity.this) != GamePrefs.getEnergySize(LevelsActivity.this) && diff >= MIN_ABORT_HELP_TIMER) {
                    handler.postDelayed(timerTask, 500);
                }
            } else {
                handler.postDelayed(timerTask, 500);
            }
        }
    };


    @Override
    protected void onResume() {
        super.onResume();

        checkNewAwards();

        // The stored category number wins over the intent's, so a category changed on another
        // screen is what this list shows.
        if (categoryIndex != GamePrefs.getMindBlastersCategoryNum(LevelsActivity.this, miniGame))
        {
            categoryIndex = GamePrefs.getMindBlastersCategoryNum(LevelsActivity.this, miniGame);
            category = "" + categoryIndex;
        }

        // Closes the list when a locked-category popup is pending for exactly this category.
        if (GamePrefs.getNeedShowCategoryLockedPopup(LevelsActivity.this, "" + miniGame) && category.equals("" + GamePrefs.getLockedCategoryNum(LevelsActivity.this, "" + miniGame))) {
            finish();
        }

        // Posted on every resume and removed in onPause, so at most one chain runs while the
        // screen is visible.
        handler.postDelayed(timerTask, 0);


        if (!isAnimating) {

            AppLog.log("Set Text 2 " + GamePrefs.getGemsCount(this), 2);
            ((TextView) findViewById(R.id.profile_gems)).setText("" + GamePrefs.getGemsCount(this));
        }

         onSpecialPurchased();
        
        // Twenty rows with values 0 to 19; the row index becomes the level number index + 1 when
        // launched.
        final int sets[] = new int[20];
        for (int i = 0; i < sets.length; i++) {
           sets[i] = i;
        }

        final OnStatusChangeListener listener = new OnStatusChangeListener() {
            
            @Override
            public void onStatusChanged(boolean status, int index) {
            	AppUtils.restoreLivesByTime(LevelsActivity.this);
                    
                    int lives = GamePrefs.getEnergyCount(LevelsActivity.this);
                
                    long time = (System.currentTimeMillis() - GamePrefs.getTimerCorrection(LevelsActivity.this));
                    long diff1 = time - GamePrefs.getSixHourEnergyTimer(LevelsActivity.this);
                    long diff2 = 6 * 60 * 60 * 1000 - diff1;
                
                    if (lives <= 0)
                    {
                		if ((diff1 + 100 > 0) && (diff2 > 0)) {
                			// do nothing
                		} else {                	
                			showCoinsDialog();
                			return;
                		}
                	}   
            	
            	if ((diff1 + 100 > 0) && (diff2 > 0)) {
            		
            	} else {
                    GamePrefs.setEnergyCount(lives - 1, LevelsActivity.this);
                    new GameServerClient(LevelsActivity.this).postEnergyNow("" + AppUtils.getActiveUserIndex(LevelsActivity.this), "" + (lives - 1));
            		
            		long time2 = (System.currentTimeMillis() - GamePrefs.getTimerCorrection(LevelsActivity.this));
            		// Restarting the restore timer at the moment energy is spent gives timerTask's
            		// 30-minute count its starting point.
            		GamePrefs.setEnergyRestoreTimer(LevelsActivity.this, time2);

                    new GameServerClient(LevelsActivity.this).postEnergyRestoreTime("" + AppUtils.getActiveUserIndex(LevelsActivity.this), "" + time2);
            	}
            	

            	crosswordState.playClickSound();
                
                // Marks the switch to the level screen as in-app navigation before the new
                // activity starts.
                suppressPauseFlag = true;
                
                if (miniGame.equals("1")) {
                    Intent intent = new Intent(getApplicationContext(), MindBlasterPicturePuzzleActivity.class);
                    intent.putExtra("MINI_GAME", miniGame);
                    intent.putExtra("CATEGORY", category);
                    intent.putExtra("LEVEL", "" + (index + 1));
                    startActivity(intent);
                }
                
                if (miniGame.equals("3")) {
                    Intent intent = new Intent(getApplicationContext(), MindBlasterWord4PicsActivity.class);
                    intent.putExtra("MINI_GAME", miniGame);
                    intent.putExtra("CATEGORY", category);
                    intent.putExtra("LEVEL", "" + (index + 1));
                    startActivity(intent);                	
                }
                
                if (miniGame.equals("2")) {
                    Intent intent = new Intent(getApplicationContext(), MindBlasterPieActivity.class);
                    intent.putExtra("MINI_GAME", miniGame);
                    intent.putExtra("CATEGORY", category);
                    intent.putExtra("LEVEL", "" + (index + 1));
                    startActivity(intent);            	
                }
            }
        };


        int levelScrollNum = GamePrefs.getSetsCurrentLevelNum(LevelsActivity.this, miniGame);


        adapter = new LevelsAdapter(this, ResourceHelper.getLayoutId(this,
                "levels_list_item"), sets, listener, miniGame, category);
        listView.setAdapter(adapter);
        listView.setScrollingCacheEnabled(false);

        // Scrolls so the current level sits three rows below the top. Level 10 selects row 7.
        // Levels up to 4 leave the list at the top.
        final int sceurHeight = levelScrollNum - 3;

        if (sceurHeight > 1) {
            try {
                listView.setSelection(sceurHeight);
            } catch (Exception ex) {

            }
        }
        adapter.notifyDataSetChanged();

        // Stores a request time ten minutes in the past under a key made from this prefix and the
        // active user index, before the request below is sent.
        GamePrefs.saveLastRequestTime(this, System.currentTimeMillis() - 10 * 60 * 1000, "getCurrentDataMiniGame" + AppUtils.getActiveUserIndex(this));
        GameServerClient utils = new GameServerClient(LevelsActivity.this);

        // The adapter is rebuilt whether the callback reports true or false, and the same scroll
        // position is applied again.
        utils.requestCommonTest("" + AppUtils.getActiveUserIndex(LevelsActivity.this), new BooleanListener() {
            @Override
            public void onToggled(boolean status) {
                adapter = new LevelsAdapter(LevelsActivity.this, ResourceHelper.getLayoutId(LevelsActivity.this,
                        "levels_list_item"), sets, listener, miniGame, category);
                listView.setAdapter(adapter);
                listView.setScrollingCacheEnabled(false);

                try {
                    if (sceurHeight > 1) {
                        listView.setSelection(sceurHeight);
                    }
                } catch (Exception ex) {

                }

                adapter.notifyDataSetChanged();
            }
        });


    }

	@Override
	protected void onPause() {
		super.onPause();
        // Stops the energy polling chain so it does not run while the activity is paused.
        handler.removeCallbacks(timerTask);

	}

	@Override
	protected void onPurchaseFinished() {
        onSpecialPurchased();


        if (!isAnimating) {

            AppLog.log("Set Text 1 " + GamePrefs.getGemsCount(this), 2);
            ((TextView) findViewById(R.id.profile_gems)).setText("" + GamePrefs.getGemsCount(this));
        }
	}

	@Override
	protected void onSpecialPurchased() {
		        int energyCount = GamePrefs.getEnergyCount(this);
		        int energyMaxSize = GamePrefs.getEnergySize(this);
		        

		
				if (lastLives != energyCount)
				{
					super.updateEnergyBackground(this, lastLives, energyCount, energyMaxSize);
				     lastLives = energyCount;
				}

	}

}
