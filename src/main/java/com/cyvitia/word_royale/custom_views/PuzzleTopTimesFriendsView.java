/*
 * Shows one friend's row in a puzzle times list: an avatar, the puzzle title and three average
 * solving times fetched from the server. The constructor stores the data, inflates the layout and
 * calls applyLayout, which sizes the texts, starts the avatar load and sends the stats request.
 * AverageTimesTask runs that request on a background thread and writes the formatted times into
 * centreTimeText when it finishes, so the time text stays empty until the reply arrives.
 */
package com.cyvitia.word_royale.custom_views;

import android.content.Context;
import android.os.AsyncTask;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.cyvitia.word_royale.R;
import com.cyvitia.word_royale.data.TimeStats2;
import com.cyvitia.word_royale.utils.AppUtils;
import com.cyvitia.word_royale.utils.BitmapLoadTask;
import com.cyvitia.word_royale.utils.GameConstants;
import com.cyvitia.word_royale.utils.ServerApi;

import org.json.JSONArray;
import org.json.JSONObject;

public class PuzzleTopTimesFriendsView extends RelativeLayout{
	
	private ImageView profileImage;
	
	private TextView topText;
	private TextView centreText;	
	private TextView centreTimeText;
	
	private RelativeLayout container;

	private String puzzleTitle;
	private String avatarIcon;
	private String fbId;
	private String day;
	
	private final Context context;
	
	/**
	 * Only read in the constructor, to decide whether the bottom separator is hidden.
	 */
	private final boolean isLast;
	
	private int screenWidth;
	private int screenHeight;
	private final int densityDpi;

	public PuzzleTopTimesFriendsView(Context context, String avatarIcon, String puzzleTitle, String fbId,
			String day, boolean isLast) {
		super(context);
		this.avatarIcon = avatarIcon;
		this.isLast = isLast;
		this.puzzleTitle = puzzleTitle;
		this.fbId = fbId;
		this.day = day;
		
		LayoutInflater li = (LayoutInflater)context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
	    li.from(context).inflate(R.layout.puzzle_top_times_friends_view, this);
	    
	    profileImage = (ImageView) this.findViewById(R.id.profile_image);
	    topText = (TextView) this.findViewById(R.id.txt_puzzle_top);
		centreText = (TextView) this.findViewById(R.id.txt_puzzle_centre);
		centreTimeText = (TextView) this.findViewById(R.id.txt_puzzle_centre_time);
		container = (RelativeLayout) this.findViewById(R.id.layout_container);
		this.context = context;
		
		// The separator is only ever hidden here, never shown again, since the row is built once
		// for a fixed position.
		if (isLast) {
			findViewById(R.id.container_element_bottom_separator).setVisibility(View.GONE);
		}
		
		DisplayMetrics displaymetrics = getResources().getDisplayMetrics();
		screenWidth = displaymetrics.widthPixels;
		screenHeight = displaymetrics.heightPixels;
		densityDpi = displaymetrics.densityDpi;
		
		applyLayout();
	}
	
	/**
	 * Sizes the row and texts, then starts the network work; it runs once, from the constructor,
	 * after all fields are set.
	 */
	private void applyLayout() {
		try {
			RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams)container.getLayoutParams();
				lp.height = screenWidth / 4 * 37 / 36;
				container.setLayoutParams(lp);
		}catch (Exception e) {	}
		topText.setTextSize(screenWidth / 13f * 7/16f * GameConstants.bufferSize / densityDpi * screenHeight / screenWidth * 9f/16f);
		topText.setText(puzzleTitle);
		centreText.setTextSize(screenWidth / 13f / 4f * 165/160f * GameConstants.bufferSize / densityDpi * screenHeight / screenWidth * 9f/16f);
		centreTimeText.setTextSize(screenWidth / 13f / 4f * 165/160f * GameConstants.bufferSize / densityDpi * screenHeight / screenWidth * 9f/16f);

	    // A day of "0" is sent as "7"; the field itself is overwritten, so later reads of day see
	    // "7".
	    if(day.equals("0")) day = "7";
		loadAverageTimes(""+fbId,day);
	    // The first task only checks the cache; a second, fresh task is created to download the
	    // avatar only if that check fails.
	    if (!new BitmapLoadTask(profileImage,context,false).loadCached(""+avatarIcon)) {
	    	new BitmapLoadTask(profileImage,context,false).execute(""+avatarIcon);
	    }
	}

	/**
	 * Builds the JSON request with the day, a one-element array holding the id and the puzzle
	 * type, then starts the fetch.
	 */
	public void loadAverageTimes(String fbId, String day) {
		try {
			JSONObject jsonFriends = new JSONObject();
			jsonFriends.put("day_id", day);
			JSONArray jsonArray = new JSONArray();
			jsonArray.put("" + fbId);
			jsonFriends.put("facebook_id", jsonArray);
			jsonFriends.put("type_puzzle", "1");
			jsonFriends.put("method", "getAvgTimesByDayByFbId");
			// The JSON goes in as args[0] and the URL as args[1]; the thread pool executor lets
			// several rows fetch at once instead of queuing on the default serial executor. The
			// task gets the field fbId, while the JSON uses the argument.
			new AverageTimesTask(day, this.fbId).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR,
					jsonFriends.toString(), "http://game.puzzles.example/puzzles/api/users_api/v1/m/stats/avgtimesdayfb");
	
		} catch (Exception e) {}
	}
	/**
	 * Fetches the three averages in the background and formats them on the UI thread into the
	 * row's time text.
	 */
	class AverageTimesTask extends AsyncTask<String, Void, TimeStats2> {
		String day = "";
		String fbId = "";

		public AverageTimesTask(String day, String fbId) {
			this.day = day;
			this.fbId = fbId;
		}

		@Override
		protected TimeStats2 doInBackground(String... args) {
			TimeStats2 feed = null;
			try {
				ServerApi httpApi = new ServerApi(context);
				feed = httpApi.requestAvgTimesForUser(args[1], args[0],fbId,"" + AppUtils.getActiveUserIndex(context));
			} catch (Exception e) {
				return feed;
			}
			return feed;
		}

		@Override
		protected void onPostExecute(TimeStats2 result) {
			// A null result makes getAvgTime throw, so the catch shows the three-placeholder text
			// instead.
			try {
				long avgTime = result.getAvgTime();
				String avgGameTime = "";
				if (avgTime > 0) {
					// Times are in milliseconds, shown as two-digit minutes and seconds: 125000 ms
					// gives 125 s, so "02" and "05", making "02 : 05"; minutes above 99 simply
					// print more digits.
					String minAvg = "" + (avgTime / 1000 / 60 > 9 ? "" : "0") + avgTime / 1000 / 60;
					String secAvg = "" + (avgTime / 1000 % 60 > 9 ? "" : "0") + avgTime / 1000 % 60;
					avgGameTime = minAvg + " : " + secAvg;
				} else {
					// Zero or negative averages are shown as a placeholder rather than "00 : 00".
					avgGameTime = "-- : --";
				}
				
				long avgTime2 = result.getAvgTime2();
				String avgGameTime2 = "";
				if (avgTime2 > 0) {
					String minAvg = "" + (avgTime2 / 1000 / 60 > 9 ? "" : "0") + avgTime2 / 1000 / 60;
					String secAvg = "" + (avgTime2 / 1000 % 60 > 9 ? "" : "0") + avgTime2 / 1000 % 60;
					avgGameTime2 = minAvg + " : " + secAvg;
				} else {
					avgGameTime2 = "-- : --";
				}
				long avgTime3 = result.getAvgTime3();
				String avgGameTime3 = "";
				if (avgTime3 > 0) {
					String minAvg = "" + (avgTime3 / 1000 / 60 > 9 ? "" : "0") + avgTime3 / 1000 / 60;
					String secAvg = "" + (avgTime3 / 1000 % 60 > 9 ? "" : "0") + avgTime3 / 1000 % 60;
					avgGameTime3 = minAvg + " : " + secAvg;
				} else {
					avgGameTime3 = "-- : --";
				}
				
				// The three averages are joined in the order avgTime, avgTime2 and avgTime3.
				centreTimeText.setText(avgGameTime  + " / " + avgGameTime2 + " / " + avgGameTime3);
			} catch (Exception e) {
				centreTimeText.setText(" --:-- / --:-- / --:--");
			}

		}

	}
}
