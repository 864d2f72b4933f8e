/*
 * Shows one selectable user row in an invite list, with a profile picture loaded through
 * BitmapLoadTask, a name, a check box and a bottom separator. The constructor inflates the layout,
 * reads the screen metrics and sizes the row, the check box and the name text from them. bind then
 * fills the same view with a user, so one view can be reused for different rows. Check box changes
 * made after a bind are reported through the listener passed to that latest bind call.
 */
package com.cyvitia.word_royale.custom_views;

import android.content.Context;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.cyvitia.word_royale.R;
import com.cyvitia.word_royale.helpers.OnLoadFinishedListener;
import com.cyvitia.word_royale.utils.BitmapLoadTask;
import com.cyvitia.word_royale.utils.GameConstants;

public class InviteUserView2 extends RelativeLayout{
	
	private final ImageView profileImage;
	
	private TextView userNameText;
	private CheckBox selectedBox;
	
	private RelativeLayout container;

	private String userName;
	private String imageUrl;
	
	private final Context context;
	/**
	 * Replaced on every bind, so this always refers to the loader for the current user's picture
	 * and that loader can be stopped when the row is rebound.
	 */
	private BitmapLoadTask imageLoader;
	private boolean isLast;
	private boolean isSelected;
	
	private int screenWidth;
	private int screenHeight;
	private final int densityDpi;

	/**
	 * The layout must be inflated and the child views looked up before applySizes runs, because it
	 * changes their layout params and text size.
	 */
	public InviteUserView2(Context context) {
		super(context);
		
		LayoutInflater li = (LayoutInflater)context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
	    li.from(context).inflate(R.layout.top_times_invite_user_view, this);
	    
	    profileImage = (ImageView) this.findViewById(R.id.profile_image);
	    userNameText = (TextView) this.findViewById(R.id.txt_user_name);
	    selectedBox = (CheckBox) this.findViewById(R.id.user_selected);
		container = (RelativeLayout) this.findViewById(R.id.layout_container);
		this.context = context;
		imageLoader = new BitmapLoadTask(profileImage, context, false);
		
		DisplayMetrics displaymetrics = getResources().getDisplayMetrics();
		screenWidth = displaymetrics.widthPixels;
		screenHeight = displaymetrics.heightPixels;
		densityDpi = displaymetrics.densityDpi;
		
		applySizes();
	}
	
	private void applySizes() {
		try {
			RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams)container.getLayoutParams();
				// Row height is a quarter of the screen width scaled by 37/36 in integer steps, so
				// a 1080 px width gives 1080/4=270, 270*37=9990, 9990/36=277 px.
				lp.height = screenWidth / 4 * 37 / 36;
				container.setLayoutParams(lp);
		}catch (Exception e) {	}
		// The screenWidth factors cancel out, so the text size follows screenHeight divided by
		// densityDpi, times bufferSize and the fixed ratios.
		userNameText.setTextSize(screenWidth / 13f * 6/12f * GameConstants.bufferSize / densityDpi * screenHeight / screenWidth * 9f/16f);
		try {
		ViewGroup.LayoutParams lp = selectedBox.getLayoutParams();
			// The check box is a square two thirds of the row height; with the 277 px row this
			// gives 277/3=92, then 92*2=184 px.
			lp.height = screenWidth / 4 * 37 / 36 / 3 * 2;
			lp.width  = screenWidth / 4 * 37 / 36 / 3 * 2;
			selectedBox.setLayoutParams(lp);
		}catch(Exception e){}
	}

	/**
	 * Stores the row's data and redraws it; may be called again on the same view, so every visible
	 * part is reset here rather than only set when it changes.
	 */
	public void bind(String imageUrl, String userName, boolean isLast, final OnLoadFinishedListener listener, boolean isSelected) {
		this.isSelected = isSelected;
		this.isLast = isLast;
		this.imageUrl = imageUrl;
		this.userName = userName;
		
		// Both branches set the visibility because a reused view may still carry the state of the
		// row it showed before.
		if (isLast) {
			findViewById(R.id.container_element_bottom_separator).setVisibility(View.GONE);
		} else {
			findViewById(R.id.container_element_bottom_separator).setVisibility(View.VISIBLE);
		}
		
	    // The previous loader is stopped first, so an earlier user's picture is not shown in this
	    // row.
	    imageLoader.detach();
	    imageLoader.cancel(true);
	    imageLoader = new BitmapLoadTask(profileImage,context,false);
	    // A cached picture is shown at once, and the task runs only on a cache miss; prefixing
	    // with "" turns a null URL into the text "null".
	    if (!imageLoader.loadCached(""+imageUrl)) {
	    	imageLoader.execute(""+imageUrl);
	    }
	    userNameText.setText(userName);
	    // The checked state is set while no listener is attached, so on any bind no
	    // callback fires for it.
	    selectedBox.setOnCheckedChangeListener(null);
	    selectedBox.setChecked(isSelected);
	    selectedBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
			
			@Override
			public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
				listener.onLoadFinished(isChecked);
				
			}
		});
	}

	/**
	 * Once bind has attached its listener, a switch from unchecked to checked reports true to it;
	 * before any bind no listener is set, so nothing is notified.
	 */
	public void selectUser() {
		selectedBox.setChecked(true);
		
	}
	
	
}
