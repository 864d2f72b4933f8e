/*
 * A row view for one puzzle entry. It shows an icon, a title, either a prize line or the
 * description, a right-hand control (free, paid, locked, in progress or solved), and an optional
 * bottom text with a countdown. bindPuzzle stores every value in fields, looks up the child views,
 * and then runs updateRightButton and applyTextSizes; applyTextSizes calls updatePrizeLabels.
 * Because of that chain, later steps can replace the visibility that earlier steps set. Several
 * methods read the child-view fields that bindPuzzle fills, so bindPuzzle must run first.
 * animateShow and animateHide step the container height in ten posts 30 ms apart, and
 * IconAnimationStarter shares the icon fields.
 */
package com.cyvitia.word_royale.custom_views;

import android.animation.ObjectAnimator;
import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.AnimationDrawable;
import android.graphics.drawable.BitmapDrawable;
import android.os.Handler;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.style.DynamicDrawableSpan;
import android.text.style.ForegroundColorSpan;
import android.text.style.ImageSpan;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.Animation;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.cyvitia.word_royale.R;
import com.cyvitia.word_royale.helpers.GamePrefs;
import com.cyvitia.word_royale.helpers.ResourceHelper;
import com.cyvitia.word_royale.utils.BitmapLoadTask;
import com.cyvitia.word_royale.utils.GameConstants;

public class PuzzleDescriptionView extends RelativeLayout {

	private RelativeLayout layoutContainer;

	/**
	 * Package-private so IconAnimationStarter can reach it. It is null until the first bindPuzzle.
	 */
	MyImageView iconView;
	private TextView topText;
	private TextView centreText;
	private TextView freeText1;
	private TextView freeText2;
	private TextView paidText1;
	private TextView paidText2;
	private TextView inProgressText;

	private TextView bottomTextView;
	private TextView bottomTimeView;
	private RelativeLayout bottomContainer;
	private ImageButton btnBg;

	private ImageButton btnRightBig;
	
	private ImageView rightIcon;

	private int iconId;
	private String imageUrl;
	private String puzzleTitle;
	private String puzzleDescription;
	private boolean bottomVisible;
	private String bottomText;
	private String bottomTime;
	private int textColor;
	private boolean inProgress;
	private boolean bonus;
	private boolean toClear = false;
	
	private AnimationDrawable animDrawable;
	private AnimationDrawable iconDrawable;
	private ObjectAnimator animator;
	
	/**
	 * updateCountdown resets this to -1 after every tick that passes its lock and "today" checks.
	 */
	int tickState = -1;
	boolean active = true;
	/**
	 * IconAnimationStarter sets this when it starts the scale animation and stopIconAnimation
	 * clears it. While it is true, the starter does nothing.
	 */
	boolean iconAnimating;
	  
	private Handler handler = new Handler();

	private Runnable emptyTask = new Runnable(){
		@Override
		public void run() {
		}};
		
	final Context context;
	private int screenWidth, screenHeight;
	private final int densityDpi; //like 160, 240, 120 etc
	private int trainNum = 0;
		
	private int prize, xp, coast;
	
	/**
	 * The paid label text and weight as inflated. bindPuzzle uses them to undo the LOCKED changes
	 * that updatePrizeLabels makes.
	 */
	private CharSequence paidText1Default;
	private float paid3WeightDefault;
	
	Animation iconAnimation;
		
	/**
	 * Inflates the layout into this view and snapshots the display metrics and the paid-label
	 * defaults. The child-view fields stay null until bindPuzzle.
	 */
	public PuzzleDescriptionView(Activity context){
		
		super(context);
		this.context = context;
		
		LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

		LayoutInflater.from(context).inflate(ResourceHelper.getLayoutId(context, "puzzle_description_view"), this);
		
        DisplayMetrics dm = getResources().getDisplayMetrics();
        
        screenWidth = dm.widthPixels;
        screenHeight = dm.heightPixels;
        
        densityDpi = dm.densityDpi; //like 160, 240, 120 etc
        
        paidText1Default = ((TextView) findViewById(R.id.txt_puzzle_right_paid1)).getText();
        paid3WeightDefault = ((LinearLayout.LayoutParams) findViewById(R.id.txt_puzzle_right_paid3_container).getLayoutParams()).weight;
        		
	}
		
	/**
	 * Picks the right-side image in priority order: toClear, then finished, then the default. In
	 * progress hides both controls, a negative prize shows only the small icon, and otherwise the
	 * big button shows. The big button gets the paid background when coast is positive or the
	 * entry is locked, the free background when coast is zero, and keeps its old one for a
	 * negative, unlocked coast. The puzzle icon is reloaded last.
	 */
	private void updateRightButton(){
		
		rightIcon.setImageDrawable(null);
		if(toClear){			
			rightIcon.setImageDrawable(context.getResources().getDrawable(R.drawable.btn_menu_description_right_basket));
		}
		else if (finished){
			rightIcon.setImageDrawable(context.getResources().getDrawable(R.drawable.btn_menu_description_right_solved));			
		}
		else {
			rightIcon.setImageDrawable(context.getResources().getDrawable(R.drawable.btn_menu_description_right));
		}	
		
		if(inProgress){
			rightIcon.setVisibility(View.GONE);
			btnRightBig.setVisibility(View.GONE);
		}
		else if(prize < 0){
			rightIcon.setVisibility(View.VISIBLE);
			btnRightBig.setVisibility(View.GONE);
		}
		else{
			rightIcon.setVisibility(View.GONE);
			btnRightBig.setVisibility(View.VISIBLE);
		}
			
		if(!inProgress){
			if(coast > 0 || locked){
				btnRightBig.setBackgroundResource(ResourceHelper.getDrawableId(context, "btn_menu_paid"));
			}
			else if(coast == 0){
				btnRightBig.setBackgroundResource(ResourceHelper.getDrawableId(context, "btn_menu_free"));
			}
		}
				
	    // Cleared so the previous icon is not shown while a load for the new one runs.
	    iconView.setImageDrawable(null);
	    // An iconId of 0 means the icon comes from imageUrl. The cached bitmap is tried first, and
	    // a new load task is executed only when loadCached returns false.
	    if(iconId == 0){
			if(! new BitmapLoadTask(iconView, context, false).loadCached(imageUrl+"")){
				new BitmapLoadTask(iconView, context, false).execute(imageUrl+"");
			}
	    }
	    else {
	    	// A resource id that fails to load is ignored and leaves the icon empty.
	    	try{
	    		iconView.setImageResource(iconId);
	    	} catch (Exception e){
	    	}
	    }
	}
	
	/**
	 * Fills the centre text and chooses which right-side container shows, from prize, coast,
	 * inProgress, trainNum and then locked. The locked block comes last, so it overrides what the
	 * coast branches chose.
	 */
	private void updatePrizeLabels(){
		
		// With prize 50 and xp 10, the text reads "Prize: 50", a gem, then "+10 XP". The label and
		// " +" use the centre colour, the numbers are yellow, and " XP" uses the base colour.
		if(prize > 0){
			
			SpannableString str0 = new SpannableString("Prize: ");
			SpannableString str1 = new SpannableString(prize + "  ");
			str0.setSpan(new ForegroundColorSpan(context.getResources().getColor(R.color.colorMenuDescriptionCentre)), 0, str0.length(),Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
			str1.setSpan(new ForegroundColorSpan(context.getResources().getColor(R.color.colorYellow)), 0, str1.length(),Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
			
			SpannableString str2 = new SpannableString(" +");
			SpannableString str3 = new SpannableString(xp+"");
			SpannableString str4 = new SpannableString(" XP");
			str2.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.colorMenuDescriptionCentre)), 0, str2.length(),Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
			str3.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.colorYellow)), 0, str3.length(),Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
			str4.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.colorBase)), 0, str4.length(),Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
			
		    // Pieces are appended in order, so each span offset is a sum of lengths. With prize
		    // 50, str0 "Prize: " is 7 characters and str1 "50  " is 4, so the gem span set below
		    // covers index 10 to 11.
		    SpannableStringBuilder builder = new SpannableStringBuilder("");
		    builder.append(str0);
		    builder.append(str1);		    
		    builder.append(str2);
		    builder.append(str3);
		    builder.append(str4);		    
		    
		    BitmapDrawable bubbles = (BitmapDrawable) context.getApplicationContext().getResources().getDrawable(R.drawable.smiley_gems); 
		    
		    // The gem size follows screen width with integer division. At 1080 px wide: 1080/14 =
		    // 77, and 77*45/86 = 40 px wide; the height is 1080/30 = 36 px.
		    bubbles.setBounds(0,0,(screenWidth/14) * 45 / 86, screenWidth/30);
		    
		    bubbles.setGravity(Gravity.FILL);
	
		    // the gem icon replaces the last space after the prize amount
		    builder.setSpan(new ImageSpan(bubbles,  DynamicDrawableSpan.ALIGN_BOTTOM), str0.length() + str1.length()-1 , str0.length() + str1.length(), Spanned.SPAN_INCLUSIVE_INCLUSIVE);
		    
			centreText.setText(builder, TextView.BufferType.SPANNABLE);
		}
		else{
			centreText.setText(puzzleDescription);
		}
		
		// The in-progress label is hidden up front and shown again only by the branches that need
		// it.
		findViewById(R.id.txt_puzzle_right_inprogress).setVisibility(View.GONE);
		// Zero coast shows the free container and positive coast the paid one, unless the entry is
		// in progress. A negative coast hides both, and shows the in-progress label only for a
		// training entry that is in progress.
		if(coast == 0){
			if(inProgress){
				findViewById(R.id.txt_puzzle_right_inprogress).setVisibility(View.VISIBLE);
				findViewById(R.id.btn_menu_description_right_container_free).setVisibility(View.GONE);
				findViewById(R.id.btn_menu_description_right_container_paid).setVisibility(View.GONE);
			}
			else{
				findViewById(R.id.btn_menu_description_right_container_free).setVisibility(View.VISIBLE);
				findViewById(R.id.btn_menu_description_right_container_paid).setVisibility(View.GONE);
			}
		}
		else if(coast > 0){
			
			if(inProgress){
				findViewById(R.id.txt_puzzle_right_inprogress).setVisibility(View.VISIBLE);
				findViewById(R.id.btn_menu_description_right_container_free).setVisibility(View.GONE);
				findViewById(R.id.btn_menu_description_right_container_paid).setVisibility(View.GONE);
			}
			else{
				findViewById(R.id.btn_menu_description_right_container_free).setVisibility(View.GONE);
				findViewById(R.id.btn_menu_description_right_container_paid).setVisibility(View.VISIBLE);
				
				paidText2.setText(""+ coast);
				
				// Longer prices get a wider label column. Over 999 the weights become 1.38 and
				// 0.52; from 100 to 999 they become 1.25 and 0.55. Below 100 the weights are not
				// touched.
				if(coast > 999){
					LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) findViewById(R.id.txt_puzzle_right_paid2_container).getLayoutParams();
					layoutParams.weight = 1.38f;
					findViewById(R.id.txt_puzzle_right_paid2_container).setLayoutParams(layoutParams);	
					
					layoutParams = (LinearLayout.LayoutParams) findViewById(R.id.txt_puzzle_right_paid2_container_right).getLayoutParams();
					layoutParams.weight = 0.52f;
					findViewById(R.id.txt_puzzle_right_paid2_container_right).setLayoutParams(layoutParams);		
				}
				else if(coast > 99){
					LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) findViewById(R.id.txt_puzzle_right_paid2_container).getLayoutParams();
					layoutParams.weight = 1.25f;
					findViewById(R.id.txt_puzzle_right_paid2_container).setLayoutParams(layoutParams);	
					
					layoutParams = (LinearLayout.LayoutParams) findViewById(R.id.txt_puzzle_right_paid2_container_right).getLayoutParams();
					layoutParams.weight = 0.55f;
					findViewById(R.id.txt_puzzle_right_paid2_container_right).setLayoutParams(layoutParams);		
				}				
			}
		}
		else{
			
			if(trainNum > 0 && inProgress){
				findViewById(R.id.txt_puzzle_right_inprogress).setVisibility(View.VISIBLE);
			}
			findViewById(R.id.btn_menu_description_right_container_free).setVisibility(View.GONE);
			findViewById(R.id.btn_menu_description_right_container_paid).setVisibility(View.GONE);
		}
		
		// Locked entries show the paid container reading LOCKED, with no price or gem, whatever
		// the branches above chose. The bottom text becomes the unlock level, and applyTextSizes
		// leaves it in place. bindPuzzle restores these parts when the entry unlocks.
		if(locked){
			findViewById(R.id.btn_menu_description_right_container_free).setVisibility(View.GONE);
			findViewById(R.id.btn_menu_description_right_container_paid).setVisibility(View.VISIBLE);
			findViewById(R.id.img_puzzle_right_paid).setVisibility(View.GONE);
			paidText2.setVisibility(View.GONE);
			paidText1.setText("LOCKED");
			LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) findViewById(R.id.txt_puzzle_right_paid3_container).getLayoutParams();
			layoutParams.weight = 0.75f;
			findViewById(R.id.txt_puzzle_right_paid3_container).setLayoutParams(layoutParams);	
			
			bottomTimeView.setVisibility(View.GONE);
			bottomTextView.setText("Reach Level " + unlockLevel + " to Unlock");		
		}	
	}
	
	/**
	 * Runs only for training entries (trainNum > 0) once the tutorial state is FINISH or OFF. If
	 * training crossword 1, 2 or 3, matching trainNum, is recorded as finished, the right icon
	 * switches to the solved image, replacing the one updateRightButton chose.
	 */
	private void updateSolvedIcon() {
		if(trainNum > 0 && (
				GamePrefs.getFinishState(context) == GameConstants.TutorialStep.FINISH
				|| GamePrefs.getFinishState(context) == GameConstants.TutorialStep.OFF ) ){
			if(trainNum == 1 && GamePrefs.isTrainCrosswordFinished(context, "1")){
				((ImageView)findViewById(R.id.btn_menu_description_right)).setImageResource(ResourceHelper.getDrawableId(context, "btn_menu_description_right_solved"));
			}		
			if(trainNum == 2 && GamePrefs.isTrainCrosswordFinished(context, "2")){
				((ImageView)findViewById(R.id.btn_menu_description_right)).setImageResource(ResourceHelper.getDrawableId(context, "btn_menu_description_right_solved"));
			}	
			if(trainNum == 3 && GamePrefs.isTrainCrosswordFinished(context, "3")){
				((ImageView)findViewById(R.id.btn_menu_description_right)).setImageResource(ResourceHelper.getDrawableId(context, "btn_menu_description_right_solved"));
			}	
		}	
	}

	public ImageButton getBtnBG() {
		return btnBg;
	}

	public ImageButton getBtnRight(){
		return btnRightBig;
	}

	
	/**
	 * Grows the container from 0 to full height in ten steps 30 ms apart, ending at 300 ms. Full
	 * height is screenWidth/4*37/36*100/120 in integer maths: at 1080 px, 270*37/36 = 277, and
	 * 277*100/120 = 230 px. The first step is 277*10/120 = 23 px. Each new Handler() binds to the
	 * calling thread's Looper, so this must be called on a thread that has one.
	 */
	public void animateShow(){
		RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) layoutContainer.getLayoutParams();
		layoutParams.height = 0;		
		layoutContainer.setLayoutParams(layoutParams);
		this.setVisibility(View.VISIBLE);				
		new Handler().postDelayed(new Runnable() {
			public void run() {
				// An exception in any step is swallowed, and the remaining posted steps still run.
				try{
					RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) layoutContainer.getLayoutParams();
					layoutParams.height = screenWidth/4 * 37/36 * 10 / 120;
					layoutContainer.setLayoutParams(layoutParams);
				} catch (Exception e){					
				}
			}
		}, 30);
		new Handler().postDelayed(new Runnable() {
			public void run() {
				try{
					RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) layoutContainer.getLayoutParams();
					layoutParams.height = screenWidth/4 * 37/36 * 20 / 120;
					layoutContainer.setLayoutParams(layoutParams);
				} catch (Exception e){					
				}
			}
		}, 60);
		new Handler().postDelayed(new Runnable() {
			public void run() {
				try{
					RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) layoutContainer.getLayoutParams();
					layoutParams.height = screenWidth/4 * 37/36 * 30 / 120;
					layoutContainer.setLayoutParams(layoutParams);
				} catch (Exception e){					
				}
			}
		}, 90);
		new Handler().postDelayed(new Runnable() {
			public void run() {
				try{
					RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) layoutContainer.getLayoutParams();
					layoutParams.height = screenWidth/4 * 37/36 * 40 / 120;
					layoutContainer.setLayoutParams(layoutParams);
				} catch (Exception e){					
				}
			}
		}, 120);
		new Handler().postDelayed(new Runnable() {
			public void run() {
				try{
					RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) layoutContainer.getLayoutParams();
					layoutParams.height = screenWidth/4 * 37/36 * 50 / 120;
					layoutContainer.setLayoutParams(layoutParams);
				} catch (Exception e){					
				}
			}
		}, 150);
		new Handler().postDelayed(new Runnable() {
			public void run() {
				try{
					RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) layoutContainer.getLayoutParams();
					layoutParams.height = screenWidth/4 * 37/36 * 60 / 120;
					layoutContainer.setLayoutParams(layoutParams);
				} catch (Exception e){					
				}
			}
		}, 180);
		new Handler().postDelayed(new Runnable() {
			public void run() {
				try{
					RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) layoutContainer.getLayoutParams();
					layoutParams.height = screenWidth/4 * 37/36 * 70 / 120;
					layoutContainer.setLayoutParams(layoutParams);
				} catch (Exception e){					
				}
			}
		}, 210);
		new Handler().postDelayed(new Runnable() {
			public void run() {
				try{
					RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) layoutContainer.getLayoutParams();
					layoutParams.height = screenWidth/4 * 37/36 * 80 / 120;
					layoutContainer.setLayoutParams(layoutParams);
				} catch (Exception e){					
				}
			}
		}, 240);
		new Handler().postDelayed(new Runnable() {
			public void run() {
				try{
					RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) layoutContainer.getLayoutParams();
					layoutParams.height = screenWidth/4 * 37/36 * 90 / 120;
					layoutContainer.setLayoutParams(layoutParams);
				} catch (Exception e){					
				}
			}
		}, 270);
		new Handler().postDelayed(new Runnable() {
			public void run() {
				try{
					RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) layoutContainer.getLayoutParams();
					layoutParams.height = screenWidth/4 * 37/36 * 100 / 120;
					layoutContainer.setLayoutParams(layoutParams);
				} catch (Exception e){					
				}
			}
		}, 300);
	}

	/**
	 * The reverse of animateShow: it starts at full height and shrinks by a tenth every 30 ms. The
	 * 300 ms step reaches 0 and sets the view GONE. Nothing removes earlier posts, so calling
	 * animateShow while these steps are pending interleaves the two sequences.
	 */
	public void animateHide(){
		
		RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) layoutContainer.getLayoutParams();
		layoutParams.height = screenWidth/4 * 37/36 * 100 / 120;		
		layoutContainer.setLayoutParams(layoutParams);
		new Handler().postDelayed(new Runnable() {
			public void run() {
				try{
					RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) layoutContainer.getLayoutParams();
					layoutParams.height = screenWidth/4 * 37/36 * 90 / 120;
					layoutContainer.setLayoutParams(layoutParams);
				} catch (Exception e){					
				}
			}
		}, 30);
		new Handler().postDelayed(new Runnable() {
			public void run() {
				try{
					RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) layoutContainer.getLayoutParams();
					layoutParams.height = screenWidth/4 * 37/36 * 80 / 120;
					layoutContainer.setLayoutParams(layoutParams);
				} catch (Exception e){					
				}
			}
		}, 60);
		new Handler().postDelayed(new Runnable() {
			public void run() {
				try{
					RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) layoutContainer.getLayoutParams();
					layoutParams.height = screenWidth/4 * 37/36 * 70 / 120;
					layoutContainer.setLayoutParams(layoutParams);
				} catch (Exception e){					
				}
			}
		}, 90);
		new Handler().postDelayed(new Runnable() {
			public void run() {
				try{
					RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) layoutContainer.getLayoutParams();
					layoutParams.height = screenWidth/4 * 37/36 * 60 / 120;
					layoutContainer.setLayoutParams(layoutParams);
				} catch (Exception e){					
				}
			}
		}, 120);
		new Handler().postDelayed(new Runnable() {
			public void run() {
				try{
					RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) layoutContainer.getLayoutParams();
					layoutParams.height = screenWidth/4 * 37/36 * 50 / 120;
					layoutContainer.setLayoutParams(layoutParams);
				} catch (Exception e){					
				}
			}
		}, 150);
		new Handler().postDelayed(new Runnable() {
			public void run() {
				try{
					RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) layoutContainer.getLayoutParams();
					layoutParams.height = screenWidth/4 * 37/36 * 40 / 120;
					layoutContainer.setLayoutParams(layoutParams);
				} catch (Exception e){					
				}
			}
		}, 180);
		new Handler().postDelayed(new Runnable() {
			public void run() {
				try{
					RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) layoutContainer.getLayoutParams();
					layoutParams.height = screenWidth/4 * 37/36 * 30 / 120;
					layoutContainer.setLayoutParams(layoutParams);
				} catch (Exception e){					
				}
			}
		}, 210);
		new Handler().postDelayed(new Runnable() {
			public void run() {
				try{
					RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) layoutContainer.getLayoutParams();
					layoutParams.height = screenWidth/4 * 37/36 * 20 / 120;
					layoutContainer.setLayoutParams(layoutParams);
				} catch (Exception e){					
				}
			}
		}, 240);
		new Handler().postDelayed(new Runnable() {
			public void run() {
				try{
					RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) layoutContainer.getLayoutParams();
					layoutParams.height = screenWidth/4 * 37/36 * 10 / 120;
					layoutContainer.setLayoutParams(layoutParams);
				} catch (Exception e){					
				}
			}
		}, 270);
		new Handler().postDelayed(new Runnable() {
			public void run() {
				try{
					RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) layoutContainer.getLayoutParams();
					layoutParams.height = screenWidth/4 * 37/36 * 0 / 120;
					layoutContainer.setLayoutParams(layoutParams);
					PuzzleDescriptionView.this.setVisibility(View.GONE);
				} catch (Exception e){					
				}
			}
		}, 300);
	}
	
	private int unlockLevel = 0;
	
	/**
	 * Binds a training entry. trainNum is stored first because updatePrizeLabels reads it during
	 * the bind, and bindPuzzle never resets it. finished is always passed as false.
	 * updateSolvedIcon runs afterwards to set the solved image.
	 */
	public void setPuzzleWithTrain(
			int iconId, String imageUrl, String puzzleTitle, String puzzleDescription, 
			boolean bottomVisible, String bottomText, String bottomTime,
			int textColor, boolean bonus, boolean toClear, int coast, int prize, 
			boolean inProgress, 
			int enterNum, boolean locked, int unlockLevel,
			int xp, boolean endTrain, int trainNum){
		
		this.trainNum = trainNum;
		
		bindPuzzle(iconId, imageUrl, puzzleTitle, puzzleDescription, 
			bottomVisible, bottomText, bottomTime,
			textColor, bonus, toClear, coast, prize, 
			inProgress, 
			enterNum, 
			locked, 
			unlockLevel,
			xp,
			endTrain,
			false);
		
		updateSolvedIcon();		
	}
	
	/**
	 * Stores all values, looks up the child views again on every call, then refreshes through
	 * updateRightButton and applyTextSizes. puzzleTitle must be non-null because applyTextSizes
	 * takes its length. bottomTime must be non-null unless enterNum is 1. hasChanged later calls
	 * equals on the stored imageUrl and puzzleDescription.
	 */
	public void bindPuzzle(
			int iconId, String imageUrl, String puzzleTitle, String puzzleDescription, 
			boolean bottomVisible, String bottomText, String bottomTime, 
			int textColor, boolean bonus, boolean toClear, int coast, int prize, 
			boolean inProgress, 
			int enterNum, 
			boolean locked,
			int unlockLevel,
			int xp, boolean endTrain,
			boolean finished){
		
		this.finished = finished;
		this.unlockLevel = unlockLevel;
		// Runs only on a change from locked to unlocked. It undoes what the locked block of
		// updatePrizeLabels hid or changed, using the constructor's defaults, and must run before
		// this.locked is overwritten.
		if(this.locked && !locked){
			findViewById(R.id.img_puzzle_right_paid).setVisibility(View.VISIBLE);
			findViewById(R.id.txt_puzzle_right_paid2).setVisibility(View.VISIBLE);
			((TextView) findViewById(R.id.txt_puzzle_right_paid1)).setText(paidText1Default);
			LinearLayout.LayoutParams paid3Params = (LinearLayout.LayoutParams) findViewById(R.id.txt_puzzle_right_paid3_container).getLayoutParams();
			paid3Params.weight = paid3WeightDefault;
			findViewById(R.id.txt_puzzle_right_paid3_container).setLayoutParams(paid3Params);
		}
		this.locked = locked;
		this.enterNum = enterNum;
		this.inProgress = inProgress;
		this.bonus = bonus;
		this.iconId = iconId;
		this.imageUrl = imageUrl;
		this.puzzleTitle = puzzleTitle;
		this.puzzleDescription = puzzleDescription;
		this.bottomVisible = bottomVisible;
		this.bottomText = bottomText;
		this.bottomTime = bottomTime;
		this.textColor = textColor;
		this.toClear = toClear;
		this.coast = coast;
		this.prize = prize;
		this.xp = xp;
						
		rightIcon = (ImageView) findViewById(R.id.btn_menu_description_right);
		iconView =  (MyImageView) findViewById(R.id.img_puzzle_icon);		
		topText = (TextView) findViewById(R.id.txt_puzzle_top);
		centreText = (TextView) findViewById(R.id.txt_puzzle_centre);		
		freeText1 = (TextView) findViewById(R.id.txt_puzzle_right_free1);
		freeText2 = (TextView) findViewById(R.id.txt_puzzle_right_free2);
		paidText1 = (TextView) findViewById(R.id.txt_puzzle_right_paid1);
		paidText2 = (TextView) findViewById(R.id.txt_puzzle_right_paid2);
		inProgressText = (TextView) findViewById(R.id.txt_puzzle_right_inprogress);
		
		bottomTextView = (TextView) findViewById(R.id.txt_puzzle_bottom);
		bottomTimeView = (TextView) findViewById(R.id.txt_puzzle_bottom_time);
		
		// Hidden on every bind. updateCountdown shows it again only for the entry whose imageUrl
		// is "today".
		bottomTimeView.setVisibility(View.GONE);
		
		bottomContainer = (RelativeLayout) findViewById(R.id.txt_puzzle_bottom_container);
		btnBg = (ImageButton) findViewById(R.id.btn_puzzle_bg);
		btnRightBig = (ImageButton) findViewById(R.id.btn_menu_description_right_big);
		layoutContainer = (RelativeLayout) findViewById(R.id.layout_container);
				
		// The order matters. updateRightButton sets the images and visibility first;
		// applyTextSizes can then override them with the solved state, and it calls
		// updatePrizeLabels last.
		updateRightButton();
		applyTextSizes();  	
		
	}
	
	private long lastUpdateTime;
	
	@Override
	protected void onDetachedFromWindow(){
		super.onDetachedFromWindow();
		// deactivate is called when the view leaves the window, and any exception from it is
		// swallowed.
		try{
			deactivate();
			return;
		}catch(Exception e){	
		}
	}
	
	/**
	 * Sizes the container, the background and every text from the screen. Each text size has the
	 * form screenWidth/13 times a factor times bufferSize/densityDpi times
	 * screenHeight/screenWidth times 9/16. The aspect term equals 1 on a 16:9 portrait screen and
	 * grows on taller screens. After sizing, it applies the enter or re-enter state, then the
	 * prize labels, then the bottom area.
	 */
	@SuppressWarnings("deprecation")
	public void applyTextSizes(){
		
		try{
			RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) layoutContainer.getLayoutParams();
			layoutParams.height = screenWidth/4 * 37/36 * 100 / 120;		
			layoutContainer.setLayoutParams(layoutParams);
		} catch (Exception e){					
		}

		try{
			RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) btnBg.getLayoutParams();
			// The background is slightly taller than the container: it uses 375/360 where the
			// container uses 37/36. At 1080 px, 270*375/360 = 281 and 281*100/120 = 234 px,
			// against 230 for the container.
			layoutParams.height = screenWidth/4 * 375/360 * 100 / 120;		
			btnBg.setLayoutParams(layoutParams);
		} catch (Exception e){					
		}

		// Titles longer than 18 characters use 9/17 instead of 9/16, which makes them about 6%
		// smaller.
		if(puzzleTitle.length() > 18){
			topText.setTextSize(screenWidth/13f * 8f/16f * GameConstants.bufferSize/densityDpi * screenHeight/screenWidth * 9f/17f);
		}
		else {
			topText.setTextSize(screenWidth/13f * 8f/16f * GameConstants.bufferSize/densityDpi * screenHeight/screenWidth * 9f/16f);
		}

		topText.setTextColor(textColor);
		topText.setText(puzzleTitle);
		centreText.setTextSize(screenWidth/13f/4f * 165f/160f * GameConstants.bufferSize/densityDpi * screenHeight/screenWidth * 9f/16f);

		// There are three cases. enterNum 1 only sizes the label. If the entry is not in progress,
		// re-entering is disabled in prefs and bottomTime is non-empty, the solved icon shows and
		// every right-side control is hidden. Otherwise the label reads RE-ENTER.
		if(enterNum == 1){
			freeText1.setTextSize(screenWidth/13f/4f * 165f/140f * GameConstants.bufferSize/densityDpi * screenHeight/screenWidth * 9f/16f);
		}
		else if (!inProgress && !GamePrefs.isTournamentReenterEnabled(context) && bottomTime.length() > 0){
			rightIcon.setImageDrawable(context.getResources().getDrawable(R.drawable.btn_menu_description_right_solved));
			rightIcon.setVisibility(View.VISIBLE);		
			btnRightBig.setVisibility(View.GONE);		
			freeText1.setVisibility(View.GONE);
			freeText2.setVisibility(View.GONE);
			paidText1.setVisibility(View.GONE);
			paidText2.setVisibility(View.GONE);
			findViewById(R.id.btn_menu_description_right_container_free).setVisibility(View.GONE);
			findViewById(R.id.btn_menu_description_right_container_paid).setVisibility(View.GONE);
			findViewById(R.id.img_puzzle_right_paid).setVisibility(View.GONE);
		}
		else{
			freeText1.setTextSize(screenWidth/13f/4f * 155f/140f * GameConstants.bufferSize/densityDpi * screenHeight/screenWidth * 9f/16f);
			freeText1.setText("RE-ENTER");
		}
		freeText2.setTextSize(screenWidth/13f/4f * 165f/140f * GameConstants.bufferSize/densityDpi * screenHeight/screenWidth * 9f/16f);
		
		// The same three-way choice is repeated for the paid label.
		if(enterNum == 1){
			paidText1.setTextSize(screenWidth/13f/4f * 165f/140f * GameConstants.bufferSize/densityDpi * screenHeight/screenWidth * 9f/16f);
		}
		else if (!inProgress && !GamePrefs.isTournamentReenterEnabled(context) && bottomTime.length() > 0){
			rightIcon.setImageDrawable(context.getResources().getDrawable(R.drawable.btn_menu_description_right_solved));
			rightIcon.setVisibility(View.VISIBLE);		
			btnRightBig.setVisibility(View.GONE);		
			freeText1.setVisibility(View.GONE);
			freeText2.setVisibility(View.GONE);
			paidText1.setVisibility(View.GONE);
			paidText2.setVisibility(View.GONE);
			findViewById(R.id.btn_menu_description_right_container_free).setVisibility(View.GONE);
			findViewById(R.id.btn_menu_description_right_container_paid).setVisibility(View.GONE);
			findViewById(R.id.img_puzzle_right_paid).setVisibility(View.GONE);
		}
		else {
			paidText1.setTextSize(screenWidth/13f/4f * 155f/140f * GameConstants.bufferSize/densityDpi * screenHeight/screenWidth * 9f/16f);
			paidText1.setText("RE-ENTER");
		}
		paidText2.setTextSize(screenWidth/13f/4f * 165f/140f * GameConstants.bufferSize/densityDpi * screenHeight/screenWidth * 9f/16f);
		inProgressText.setTextSize(screenWidth/11f/4f * 145f/140f * GameConstants.bufferSize/densityDpi * screenHeight/screenWidth * 9f/16f);
		
		
		// Runs after the enter checks, so the container visibility it sets replaces what the
		// branches above set.
		updatePrizeLabels();
		if(bottomVisible){
			bottomContainer.setVisibility(View.VISIBLE);
			findViewById(R.id.txt_padding_bottom).setVisibility(View.GONE);
			findViewById(R.id.txt_padding_top).setVisibility(View.GONE);
			bottomTextView.setTextSize(screenWidth/13f/4f * 165f/160f * GameConstants.bufferSize/densityDpi * screenHeight/screenWidth * 9f/16f);
			
			// Locked entries keep the "Reach Level" text that updatePrizeLabels just wrote.
			if(!locked){
				bottomTextView.setText(bottomText);
			}
			
			bottomTimeView.setTextSize(screenWidth/13f/4f * 165f/160f * GameConstants.bufferSize/densityDpi * screenHeight/screenWidth * 9f/16f);
			bottomTimeView.setText(bottomTime);
		}
		else{
			bottomContainer.setVisibility(View.GONE);
			findViewById(R.id.txt_padding_bottom).setVisibility(View.VISIBLE);
			findViewById(R.id.txt_padding_top).setVisibility(View.VISIBLE);
		}		
	}
	
		/**
		 * Returns true if any compared value differs from the last bind. puzzleTitle, bottomText
		 * and bottomTime are not compared, so a change in only those returns false. The stored
		 * imageUrl and puzzleDescription must be non-null, which requires an earlier bindPuzzle
		 * with non-null values.
		 */
		public boolean hasChanged(int iconId, String imageUrl, String puzzleTitle, String puzzleDescription, 
			boolean bottomVisible, String bottomText, String bottomTime, 
			int textColor, boolean bonus, 
			boolean toClear, int coast, int prize,  
			boolean inProgress, 
			int enterNum,
			boolean locked,
			int unlockLevel,
			int xp
			){
		
		if(this.unlockLevel != unlockLevel 
				|| this.locked != locked 
				|| this.enterNum != enterNum 
				|| this.inProgress != inProgress 
				|| this.bonus != bonus
				|| this.iconId != iconId 
				|| !this.imageUrl.equals(imageUrl) 
				|| !this.puzzleDescription.equals(puzzleDescription) 			
				|| this.bottomVisible != bottomVisible 
				|| this.textColor != textColor
				|| this.toClear != toClear
				|| this.coast != coast 
				|| this.prize != prize
				|| this.xp != xp ){
			return true;
		}

		return false;
		
	}
	
	public void deactivate() {
		active  = false;		
	}

	public void setBottomText(String str) {
		bottomText = str;
	}

	/**
	 * Also reapplies updateSolvedIcon, so a training crossword recorded as finished since the last
	 * bind shows as solved.
	 */
	public void activate() {
		active  = true;		
		updateSolvedIcon();
	}
	
	/**
	 * Read by updateRightButton, updatePrizeLabels and updateCountdown. bindPuzzle checks the old
	 * value before overwriting it.
	 */
	private boolean locked = false;
	private int enterNum;
	private boolean finished;
	
	/**
	 * Ignores calls made within 1000 ms of the last accepted one. lastClickTime starts at 0, so
	 * the first call passes. The frame animation starts after a delay equal to the millisecond
	 * part of the current time, from 0 to 999 ms; a time ending in 250 ms gives a 250 ms delay.
	 */
	public void startIconAnimation(){
		
		if(System.currentTimeMillis() > lastClickTime && System.currentTimeMillis() < lastClickTime + 1000){
			return;
		}
		lastClickTime = System.currentTimeMillis();	
	
		new Handler().postDelayed(new Runnable() {
			public void run() {
			try{
				
		        // A ClassCastException when the drawable is not an AnimationDrawable, or a
		        // NullPointerException when there is none, is swallowed and the call does nothing.
		        iconDrawable = (AnimationDrawable) iconView.getDrawable();
		        // Kept in iconDrawable so stopIconAnimation can stop it. setVisible(true, true)
		        // restarts the animation from its first frame.
		        iconDrawable.setCallback(iconView);
		        iconDrawable.setVisible(true, true);		        
		        iconDrawable.start();
			}
			catch(Exception e){}
			}
		}, (System.currentTimeMillis()) %  1000);
	
	}
	
	private long lastClickTime = 0;
	
	/**
	 * Clears iconAnimating and the attached view animation, the two conditions
	 * IconAnimationStarter checks, and stops the frame animation if one was started.
	 */
	public void stopIconAnimation(){
		iconAnimating = false;
		iconView.setAnimation(null);
		if(iconDrawable != null){
			iconDrawable.stop();
		}
	}
	
	/**
	 * Formats the time left in the current slot into the bottom time view. It only runs for an
	 * unlocked entry whose imageUrl is "today".
	 */
	public void updateCountdown(){
		
		if(locked){
			return;
		}
		
		// time left in the current 4-hour slot of the day
        long elapsedTime = (86400000 - (System.currentTimeMillis() - GamePrefs.getTimerCorrection(context)) % 86400000 - GameConstants.timeOffset) % 14400000;

        // The remaining time is computed before this check, and any other entry returns without
        // touching the view.
        if(!imageUrl.equals("today")){
            return;
        }

        // Example with timeOffset 0, one hour after the corrected start of the day: (86400000 -
        // 3600000) % 14400000 = 10800000 ms. That gives h 3, m 0, s 0 and the text 03h:00m:00s.
        // Integer division drops partial seconds.
        int dir = elapsedTime < 0 ? -1 : elapsedTime == 0 ? 0 : 1;
        int totalSeconds = (int) (elapsedTime / 1000);
        int totalMinutes = totalSeconds / 60;

        int h = totalMinutes / 60;
        int m = totalMinutes % 60;
        int s = totalSeconds % 60;


		if(bottomTimeView != null){
			// A value of exactly 0 hides the time instead of showing 00h:00m:00s.
			if(elapsedTime == 0 || locked){
				bottomTimeView.setVisibility(View.GONE);
			}
			else{
				bottomTimeView.setVisibility(View.VISIBLE);
				bottomTimeView.setText(String.format("%02dh:%02dm:%02ds", h, m, s));
			}
		}

        tickState = -1;
	}
	
}
