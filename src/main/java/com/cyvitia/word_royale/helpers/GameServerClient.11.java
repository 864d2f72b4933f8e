package com.cyvitia.word_royale.helpers;

import android.content.Context;
import android.os.AsyncTask;
import java.util.ArrayList;

import com.cyvitia.word_royale.data.JsonPayload;
import com.cyvitia.word_royale.data.TimeStats;
import com.cyvitia.word_royale.utils.AppUtils;
import com.cyvitia.word_royale.utils.JsonClient;
import com.cyvitia.word_royale.utils.ServerApi;
import org.json.JSONArray;
import org.json.JSONObject;

public class GameServerClient {
	
	/**
	 * Used by ServerTimeTask; the other tasks use their own context field, which shadows this one.
	 */
	Context context;

    private IdListCallback friendsCallback;
    private OnPuzzleDataListener bonusCallback;
    private BooleanListener feedCallback;
    private BooleanListener callbackVideo;
    private BooleanListener callbackFriends;

    private RowIdCallback backgroundTask;

    private BalanceCallback coinsCallbackAlt;
    private BooleanListener callbackH;
    private CellSelectionListener feedCallback2;
    private RowIdCallback pendingCallback;

    private BatchCallback coinsCallback;
    private BatchCallback coinsCallbackSecond;
	
	private GameStateCallback picturePuzzleCallback;
	
	/**
	 * Fetches the server time and hands it to backgroundTask on the UI thread; a null response
	 * produces no callback.
	 */
	class ServerTimeTask extends AsyncTask<String, Void, JSONObject> {
		@Override
        protected JSONObject doInBackground(String... urls) {
            JSONObject ret = null;
            try {
                ret = new JsonClient().fetchJson("https://server.letterapp.example/api/time.php?type=json", 10000, context, true, true, true);
            } catch (Exception e) {
            }
            
            return ret;
        }
        
        @Override
        protected void onPostExecute(JSONObject feed) {
        	if (feed != null) {
            	try {
            		// The result string must parse as a long; a parse failure, or a null
            		// backgroundTask, is swallowed and no callback is made.
            		backgroundTask.onIdReceived(Long.parseLong(feed.getString("result")));
            	} catch (Exception e) {
            	}
            }
        }
    }
	
	/**
	 * Calls deleteGoogleActivity in the background; the response is discarded.
	 */
	class LoadAccountTask extends AsyncTask<String, Void, JsonPayload> {        
		Context context;
		
        public LoadAccountTask(Context context) {
            this.context = context;
        }

        @Override
        protected JsonPayload doInBackground(String... urls) {
        	JsonPayload feed = null;
            try {
            	ServerApi api = new ServerApi(context);    
            	feed = api.deleteGoogleActivity();
            	
            	api.close();
            } catch (Exception e) {
            	feed = null;
            }
            
            return feed;
        }
        
        @Override
        protected void onPostExecute(JsonPayload feed) {

        }
    }
	
	/**
	 * Requests user data in the background and dispatches on the response text in onPostExecute.
	 */
	class ProfileSyncTask extends AsyncTask<String, Void, JsonPayload> {        
		Context context;
		
        public ProfileSyncTask(Context context) {
            this.context = context;
        }

        @Override
        protected JsonPayload doInBackground(String... urls) {
        	JsonPayload feed = null;
            try {
                ServerApi api = new ServerApi(context);              
                // With coinsCallback set, the coins variant of the status request is used; urls[0]
                // and urls[1] are passed through in both cases.
                if (coinsCallback != null) feed = api.requestUserStatusWithCoins(urls[0], urls[1], coinsCallback);
                else feed = api.requestUserStatus(urls[0], urls[1]);
            	
            	api.close();
            } catch (Exception e) {
            	feed = null;
            }
            
            return feed;
        }
        
        @Override
        protected void onPostExecute(JsonPayload feed) {        	
            if (feed != null) {
            	try {
                	// The creation date is taken only from a getUser reply without the resend
                	// flag.
                	if (feed.getText().equals("getUser") && !feed.getJson().has("resend")) {
                		JSONObject user = feed.getJson().getJSONObject("result");
                		try {
                			if (user.has("c_date")) {
		                    	// c_date arrives in seconds and is stored in milliseconds; a parse
		                    	// failure only skips this date.
		                    	long d = (Long.parseLong(user.getString("c_date")) * 1000L);
		                    	GamePrefs.setAccountCreateDate(context, d);
                			}
                    	} catch (Exception e) {
                    	}
                    }
                    // Every text other than getInvitedToday falls into the else branch, including
                    // getWeeklyPlace and getDailyPlace. That branch acts only when the result
                    // object has energy, or has joined_friends without place.
                    if (feed.getText().equals("getInvitedToday")) {
                    	JSONArray users = feed.getJson().getJSONArray("result");
                    	coinsCallbackAlt.onArrayReceived(users);
                    } else {
                    	JSONObject user = feed.getJson().getJSONObject("result");
                        
                        if (user.has("energy")) {
                        	// When energy is present, awards, balance and energy_size must be
                        	// present too. A missing key throws, and the one outer catch then
                        	// skips the weekly and daily handling below.
                        	JSONArray chestRewards = user.getJSONArray("awards");
                        	
                        	ArrayList<Integer> rwds = new ArrayList<Integer>();
                    		for (int i = 0; i < chestRewards.length(); i++) rwds.add(Integer.parseInt(chestRewards.getJSONObject(i).getString("id")));
                        	
                        	
	                        int gemCount  = 0;
	                        int coinCount  = 0;
	                        int livesCount  = 0;
	                        // The gem count is always 0 here, and lives size stays 3 unless the
	                        // server sends energy_size.
	                        int livesSize  = 3;
	                        
	                        if (user.has("level")) GamePrefs.setUsersLevel(Integer.parseInt(user.getString("level")), context);
	                        if (user.has("xp_between")) {
	                        	JSONArray betweens = user.getJSONArray("xp_between");
	                        	
	                        	int s = Integer.parseInt(betweens.getString(0));
	                        	int e = -1;
	                        	// The string "false" as the upper bound means no end XP and is
	                        	// stored as -1; for example ["100","false"] stores start 100, end
	                        	// -1.
	                        	if (!betweens.getString(1).equals("false")) e = Integer.parseInt(betweens.getString(1));
	                        	
	                        	GamePrefs.setLevelStartXp(s, context);
	                        	GamePrefs.setLevelEndXp(e, context);
	                        }
	                        if (user.has("xp")) GamePrefs.setCurrentXp(Integer.parseInt(user.getString("xp")), context);
	                        if (user.has("count_extra_word")) {
	                        	int count = Integer.parseInt(user.getString("count_extra_word"));
	                        	GamePrefs.saveExtraWordsCount(context, count);
	                        }
	                        
	                        if (user.has("energy")) {
		                        coinCount = Integer.parseInt(user.getString("balance"));
		                        livesCount = Integer.parseInt(user.getString("energy"));
		                        livesSize = Integer.parseInt(user.getString("energy_size"));
	                        }
	                        
	                        // This requires coinsCallback; when it is null the call throws and the
	                        // rest of the method is skipped silently.
	                        coinsCallback.onBatchReady(gemCount, rwds, coinCount, livesCount, livesSize);
                        } else if (!user.has("place") && user.has("joined_friends")) {
                        	if (user.getJSONArray("joined_friends") != null) {
                        		int length = user.getJSONArray("joined_friends").length();
                        		// ids stays null for an empty list. A malformed entry stops
                        		// collection, so ids can be shorter than the reported length.
                        		ArrayList<String> ids = null;
                        		if (length > 0) {
	                        		ids = new ArrayList<String>();
	                        		for (int i = 0; i < length; i++) {
	                        			try {
	                        				ids.add(user.getJSONArray("joined_friends").getJSONObject(i).getString("fb_name"));
	                        			} catch (Exception e) { break; }
	                        		}
                        		}
                        		
                        		friendsCallback.onIdsReceived(length, ids);
                        	}
                        }
                    }
                    
                    if (feed.getText().equals("getWeeklyPlace")) {
                    	// The request time is stored under the key getCurrentWeeklyPlace, not the
                    	// text's own name.
                    	GamePrefs.saveLastRequestTime(context, System.currentTimeMillis(), "getCurrentWeeklyPlace");
                    	// The place goes in the first argument; the list is null and the counts
                    	// are 0.
                    	coinsCallbackSecond.onBatchReady(Integer.parseInt(feed.getJson().getJSONObject("result").getString("place")), null, 0, 0, 0);
                    }
                    
                    if (feed.getText().equals("getDailyPlace")) {
                    	GamePrefs.saveLastRequestTime(context, System.currentTimeMillis(), "getDailyPlace");
                    	JSONObject resultObj = feed.getJson().getJSONObject("result");
                    	// Ranks missing from the result keep place, score and prize at 0, type at
                    	// 1 and an empty date.
                    	int place1 = 0; int place2 = 0; int place3 = 0;
                    	int score1 = 0; int score2 = 0; int score3 = 0; int prise1 = 0; int prise2 = 0; int prise3 = 0;
                    	String date1 = ""; String date2 = ""; String date3 = ""; int type1 = 1; int type2 = 1; int type3 = 1;

                    	if (resultObj.has("1")) {
                    		JSONObject tempObject = resultObj.getJSONObject("1");
                    		prise1 = Integer.parseInt(tempObject.getString("price"));
                    		place1 = Integer.parseInt(tempObject.getString("place"));
                    		score1 = Integer.parseInt(tempObject.getString("xp"));
                    		type1 = Integer.parseInt(tempObject.getString("type_prize"));
                    		date1 = tempObject.getString("date");
                    		// Reformat the Unix timestamp as a year-month-day string; the raw value stays on failure
                    		try {
                    			// The server sends seconds; multiplying by 1000 gives
                    			// milliseconds, e.g. 1600000000 becomes 1600000000000.
                    			long time = Long.parseLong(date1) * 1000L;
	                    		
	                    		String month = "" + (AppUtils.getMonth(time) + 1);
	                    		String mLeadingZero = "";
	                    		// Month and day are zero-padded to two digits, e.g. month 3 and
	                    		// day 7 become "03" and "07".
	                    		if (month.length() < 2) mLeadingZero = "0";
	                    		
	                    		String day = "" + (AppUtils.getDayOfMonth(time));
	                    		String dayLeadingZero = "";
	                    		if (day.length() < 2) dayLeadingZero = "0";
	                    		
	                    		date1 = "" + AppUtils.getYear(time) + "-" + mLeadingZero + ((AppUtils.getMonth(time) + 1)) + "-" + dayLeadingZero + AppUtils.getDayOfMonth(time);
                    		} catch (Exception e) {
                    		}
                    	}
                    	if (resultObj.has("2")) {
                    		JSONObject tempObject = resultObj.getJSONObject("2");
                    		prise2 = Integer.parseInt(tempObject.getString("price"));
                    		place2 = Integer.parseInt(tempObject.getString("place"));
                    		score2 = Integer.parseInt(tempObject.getString("xp"));
                    		type2 = Integer.parseInt(tempObject.getString("type_prize"));
                    		date2 = tempObject.getString("date");
                    		// Same reformatting as entry 1; a non-numeric date is kept as sent.
                    		try {
                    			long time = Long.parseLong(date2) * 1000L;
	                    		
	                    		String month = "" + (AppUtils.getMonth(time) + 1);
	                    		String mLeadingZero = "";
	                    		if (month.length() < 2) mLeadingZero = "0";
	                    		
	                    		String day = "" + (AppUtils.getDayOfMonth(time));
	                    		String dayLeadingZero = "";
	                    		if (day.length() < 2) dayLeadingZero = "0";
	                    		
	                    		date2 = "" + AppUtils.getYear(time) + "-" + mLeadingZero + ((AppUtils.getMonth(time) + 1)) + "-" + dayLeadingZero + AppUtils.getDayOfMonth(time);
                    		} catch (Exception e) {
                    		}
                    	}
                    	if (resultObj.has("3")) {
                    		JSONObject tempObject = resultObj.getJSONObject("3");
                    		prise3 = Integer.parseInt(tempObject.getString("price"));
                    		place3 = Integer.parseInt(tempObject.getString("place"));
                    		score3 = Integer.parseInt(tempObject.getString("xp"));
                    		type3 = Integer.parseInt(tempObject.getString("type_prize"));
                    		date3 = tempObject.getString("date");
                    		// Same reformatting as entry 1; a non-numeric date is kept as sent.
                    		try {
                    			long time = Long.parseLong(date3) * 1000L;
	                    		
	                    		String month = "" + (AppUtils.getMonth(time) + 1);
	                    		String mLeadingZero = "";
	                    		if (month.length() < 2) mLeadingZero = "0";
	                    		
	                    		String day = "" + (AppUtils.getDayOfMonth(time));
	                    		String dayLeadingZero = "";
	                    		if (day.length() < 2) dayLeadingZero = "0";
	                    		
	                    		date3 = "" + AppUtils.getYear(time) + "-" + mLeadingZero + ((AppUtils.getMonth(time) + 1)) + "-" + dayLeadingZero + AppUtils.getDayOfMonth(time);
                    		} catch (Exception e) {
                    		}
                    	}
                    	
                    	// bonusCallback is the only callback here that is checked for null.
                    	if (bonusCallback != null) bonusCallback.onPuzzleData(place1, place2, place3, prise1, prise2, prise3, type1, type2, type3, date1, date2, date3, score1, score2, score3);
                    }
            	} catch (Exception e) {
            	}
            }
        }
    }
	
	/**
	 * Expects three strings in urls, all passed to sendSaveRequest.
	 */
	class CountPostTask extends AsyncTask<String, Void, Integer> {        
		Context context;
		
        public CountPostTask(Context context) {
            this.context = context;
        }

        @Override
        protected Integer doInBackground(String... urls) {
            // -1 stands for a failed request or any exception.
            int tapsCount = -1; 
            try {
                ServerApi api = new ServerApi(context);              
                tapsCount = api.sendSaveRequest(urls[0], urls[1], urls[2]);
                api.close();
            } catch (Exception e) { tapsCount = -1; }
            
            return tapsCount;
        }
        
        @Override
        protected void onPostExecute(Integer feed) {
			try {
				if (feed > -1) {}
			} catch (Exception e) {
			}
        }
    }
	
	/**
	 * Expects three strings in urls, all passed to sendStoreRequest.
	 */
	class StatusUpdateTask extends AsyncTask<String, Void, Integer> {        
		Context context;
		
        public StatusUpdateTask(Context context) {
            this.context = context;
        }

        @Override
        protected Integer doInBackground(String... urls) {
            // -1 stands for a failed request or any exception.
            int tapsCount = -1; 
            try {
                ServerApi api = new ServerApi(context);              
                tapsCount = api.sendStoreRequest(urls[0], urls[1], urls[2]);
                api.close();
            } catch (Exception e) { tapsCount = -1; }
            
            return tapsCount;
        }
        
        @Override
        protected void onPostExecute(Integer feed) {
			try {
				if (feed > -1) {}
			} catch (Exception e) {
			}
        }
    }
	
	class RegisterPurchaseTask extends AsyncTask<String, Void, TimeStats> {        
		Context context;
		
        public RegisterPurchaseTask(Context context) {
            this.context = context;
        }

        @Override
        protected TimeStats doInBackground(String... urls) {
            TimeStats feed = null; 
            try {
                ServerApi api = new ServerApi(context);        
                feed = api.requestUserLogin("https://server.letterapp.example/api/users_api/v1/main/account/register/g", urls[0]);
                api.close();
                
                // A top time of -1 means failure and changes nothing. -4 only records start times
                // while no guest id is stored. Any other value is taken as the guest id, with the
                // average time as the purchased gems count.
                if (feed.getTopTime() != -1L) {
                	if (feed.getTopTime() == -4L) {
                    	// The first start time is written once, only while it is still 0 and no
                    	// guest id exists.
                    	if (GamePrefs.getGuestId(context) <= 0 && GamePrefs.getFirstStartTime(context) == 0L) GamePrefs.setFirstStartTime(context, System.currentTimeMillis());
                    	if (GamePrefs.getGuestId(context) <= 0) GamePrefs.commitUpdatedAppStartTime(context, System.currentTimeMillis());
                	} else {
                		// The id is cast from long to int before it is stored.
                		GamePrefs.setGuestId(context, (int) feed.getTopTime());
                		
                		AppLog.log("!!! iapConnector processPurchases in UPDATE 4_ onProductPurchased setGemsCount pre 44", 12);
                		GamePrefs.purchaseGemsCount((int) feed.getAvgTime(), context);
                		AppLog.log("!!! iapConnector processPurchases in UPDATE 4_ onProductPurchased setGemsCount pre 45", 12);
                		GamePrefs.saveGemsCount(feed.getGems(), context);
                		
                		// Starts the follow-up login from this background thread once the sum of
                		// the guest id and the server id is non-negative.
                		if (GamePrefs.getGuestId(context) + GamePrefs.getFbIdFromServer(context) >= 0) new GameServerClient(context).postLogin(false);
                	}
                }
            } catch (Exception e) { 
            	// Any exception, including a null result from requestUserLogin, becomes
            	// TimeStats(-1, 0), so onPostExecute sees a failure and notifies no one.
            	feed = new TimeStats(-1L, 0L); 
            }
            
            return feed;
        }
        
        @Override
        protected void onPostExecute(TimeStats feed) {
			try {
				// The callback fires only for a real id, never for -1 or -4, and only if
				// feedCallback2 is set.
				if (feed.getTopTime() != -1L && feed.getTopTime() != -4L) {
					if (feedCallback2 != null) {
						feedCallback2.onCellSelected((int) feed.getTopTime(), (int) feed.getAvgTime(), feed.getGems());
					}
				}
			} catch (Exception e) {
			}
        }
    }
}
