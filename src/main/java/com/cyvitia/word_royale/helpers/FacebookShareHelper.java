/*
 * Wraps Facebook SDK sharing for the game. It offers a link-share dialog that rewards the player
 * through SplashActivity on success and a plain store-link share. It also posts an Open Graph
 * "puzzle completed" story, first logging in for publish permission when the current token lacks
 * it. The last two methods build parameter bundles of comma-joined friend IDs. Results of the Open
 * Graph share are ignored, and exceptions on the sharing paths are swallowed.
 */
package com.cyvitia.word_royale.helpers;

import android.app.Activity;
import android.content.Context;
import android.net.Uri;
import android.os.Bundle;

import com.facebook.AccessToken;
import com.facebook.CallbackManager;
import com.facebook.FacebookCallback;
import com.facebook.FacebookException;
import com.facebook.login.LoginManager;
import com.facebook.login.LoginResult;
import com.facebook.share.ShareApi;
import com.facebook.share.Sharer;
import com.facebook.share.model.ShareLinkContent;
import com.facebook.share.model.ShareOpenGraphAction;
import com.facebook.share.model.ShareOpenGraphContent;
import com.facebook.share.model.ShareOpenGraphObject;
import com.facebook.share.widget.ShareDialog;
import com.cyvitia.word_royale.R;
import com.cyvitia.word_royale.activities.SplashActivity;

import java.util.ArrayList;
import java.util.Arrays;

public class FacebookShareHelper {
	
	/**
	 * False when there is no current access token, or when the token was not granted
	 * publish_actions.
	 */
	private static boolean hasPublishPermission() {
	     AccessToken accessToken = AccessToken.getCurrentAccessToken();
	     return accessToken != null && accessToken.getPermissions().contains("publish_actions");
	}
	
	/**
	 * Does nothing unless the SDK reports that a link-share dialog can be shown.
	 */
	public static void showShareDialog(final Activity activity, CallbackManager callbackManager) {						
		if (ShareDialog.canShow(ShareLinkContent.class)) {
		    ShareLinkContent linkContent = new ShareLinkContent.Builder()
		            .setContentUrl(Uri.parse("https://apps.facebook.com/wordroyale"))
		            .build();
		    ShareDialog shareDialog = new ShareDialog((Activity) activity);
	        shareDialog.registerCallback(
	                callbackManager,
	                new FacebookCallback<Sharer.Result>() {
	                    @Override
	                    public void onSuccess(Sharer.Result result) {
	                    	// If the cast or the reward call fails, the catch leaves the player
	                    	// unrewarded and reports nothing; cancel and error are ignored.
	                    	try { 
	                    		((SplashActivity) activity).rewardShareApp(); 
	                    	}
	                    	catch(Exception ex) { }
	                    }

	                    @Override
	                    public void onCancel() {
	                    	
	                    }

	                    @Override
	                    public void onError(FacebookException exception) {
	                    
	                    }

	                });
		    ShareDialog.show(activity, linkContent);
		}
	}
	
	/**
	 * Shows the link share without a canShow check or a callback, so this path never grants a
	 * reward.
	 */
	public static void sharePlayStoreLink(final Activity activity) {
		ShareDialog dialog = new ShareDialog((Activity)activity);
			
		ShareLinkContent content = new ShareLinkContent.Builder()
				 	.setContentUrl(Uri.parse("https://play.google.com/store/apps/details?id=com.cyvitia.word_royale"))
			        .build();
		
		ShareDialog.show(activity, content);
	}
	
	/**
	 * The title uses bonusName for bonus puzzles and day otherwise. The description combines that
	 * title with the time string.
	 */
	public static void shareBonusCompletion(final Activity activity, String day, String time, int dayNum, boolean isBonus, String bonusName, String bonusImage) {
		final String theDay = isBonus ? bonusName : day;
		String image = "";
		if(isBonus) {
			// A bonus image shorter than three characters falls back to the generic bonus picture.
			// A null bonusImage throws here, before the try below is reached.
			image = bonusImage.length() < 3 ? "http://puzzles.example/crossword/img/posted_bonus.png" : bonusImage;
		}
		else {
			// dayNum 0 through 6 map Sunday through Saturday, so 3 picks the Wednesday image. Any
			// other value uses the main image.
			switch(dayNum) {
				case 0: image = "http://puzzles.example/crossword/img/posted_sunday.png"; break;			
				case 1: image = "http://puzzles.example/crossword/img/posted_monday.png"; break;
				case 2: image = "http://puzzles.example/crossword/img/posted_tuesday.png"; break;
				case 3: image = "http://puzzles.example/crossword/img/posted_wednesday.png"; break;
				case 4: image = "http://puzzles.example/crossword/img/posted_thursday.png"; break;
				case 5: image = "http://puzzles.example/crossword/img/posted_friday.png"; break;
				case 6: image = "http://puzzles.example/crossword/img/posted_saturday.png"; break;
				default: image = "http://puzzles.example/crossword/img/posted_main.png"; break;
			}
		}
						
		// og:url is built from the fb_applink string resource, so changing that resource changes
		// the shared link.
		ShareOpenGraphObject object = new ShareOpenGraphObject.Builder()
				.putString("fb:app_id", "YOUR_FACEBOOK_APP_ID")
		        .putString("og:type", "crossword_champ:crossword")
		        .putString("og:title", theDay + " Completed!")
		        .putString("og:description", "I just completed " + theDay + " Puzzle in " + time + ". It was pretty easy to solve!")
		        .putString("og:image", image)
		        .putString("og:url", "https://fb.me/" + activity.getString(R.string.fb_applink))
		        .build();
		
		// Create an action
		ShareOpenGraphAction action = new ShareOpenGraphAction.Builder()
			.setActionType("crossword_champ:complete")
		    .putObject("crossword", object)  
		    .putBoolean("fb:explicitly_shared", true)
		    .build();

		// Create the content
		final ShareOpenGraphContent content = new ShareOpenGraphContent.Builder()
			.setPreviewPropertyName("crossword")  
		    .setAction(action)
		    .build();
		
		// Share the content
		try {
			// Without permission, the post is deferred. A login callback is registered on
			// SplashActivity's static callbackManager, and the share runs only if that publish
			// login succeeds.
			if(!hasPublishPermission()) {
				LoginManager.getInstance().registerCallback(SplashActivity.callbackManager, new FacebookCallback<LoginResult>() {
		        	@Override
					public void onSuccess(LoginResult loginResult) {
		        		new ShareApi(content).share(new FacebookCallback<Sharer.Result>() {
        					@Override
        					public void onSuccess(Sharer.Result result) {
        						
        					}
        					
        					@Override
        					public void onCancel() {
        						
        					}
        					
        					@Override
        					public void onError(FacebookException error) {
        						
        					}
        				});
		        	}

		        	@Override
		        	public void onCancel() {
		        		
		        	}

		        	@Override
		        	public void onError(FacebookException exception) {
		        		
		        	}
		        });
			
				// Called after the callback is registered, so the login result has a listener when
				// it arrives.
				LoginManager.getInstance().logInWithPublishPermissions(activity, Arrays.asList("publish_actions"));			
			}
			else {
				// The permission is already held, so the content is shared directly; success,
				// cancel and error are all ignored.
				new ShareApi(content).share(new FacebookCallback<Sharer.Result>() {
					@Override
					public void onSuccess(Sharer.Result result) {
						
					}
					
					@Override
					public void onCancel() {
						
					}
					
					@Override
					public void onError(FacebookException error) {
						
					}
				});
			}
		}
		catch(Exception ex) { }
				
	}
	
	/**
	 * Joins up to 50 IDs with commas into a "to" parameter. For example, ["a","b","c"] becomes
	 * "a,b,c". A null list leaves only the message set.
	 */
	private void buildInviteBundle(Context context, ArrayList<String> fbIdsToPrefillArray) {
		Bundle params = new Bundle();        
		
		params.putString("message", "Try this "+ context.getString(R.string.app_name) +" on your Android phone and never miss to wish your facebook friend even when you are offline." );
		if(fbIdsToPrefillArray != null) {
			StringBuilder allFBIDs = new StringBuilder();
			// The counter drops on every ID, so IDs after the fiftieth are skipped while the loop
			// still runs to the end.
			int maxCountFriends = 50;        	
			for (String id : fbIdsToPrefillArray) {
				if(maxCountFriends>0) {
					allFBIDs.append(id);
					allFBIDs.append(",");
				}        	        	    	
				maxCountFriends--;
			}
			// Strips only the trailing comma. An empty list leaves lastIndexOf at -1, so "to"
			// becomes an empty string.
			int comaIndex = allFBIDs.lastIndexOf(",");
			if(comaIndex >= 0) {
				allFBIDs.replace(comaIndex, comaIndex + 1, "");
			}
	
			params.putString("to", allFBIDs.toString());
			params.putString("app_id", "YOUR_FACEBOOK_APP_ID");
		}
	}
	
	/**
	 * Unlike the invite bundle, the counter starts at the list size, so every ID is joined;
	 * ["1","2"] gives "1,2". "to" and app_id are set only for a non-null list.
	 */
	public void sendGameRequest(final Activity activity, ArrayList<String> ids) {
		Bundle params = new Bundle();
	    params.putString("message", "Come play Crossword Champ with me");
	    params.putString("frictionless", "1");

	    StringBuilder allFBIDs = new StringBuilder();
	    if (ids != null) {
	    	int count = ids.size();
	        for (String id : ids) {
	            if (count > 0) {
	                allFBIDs.append(id);
	                allFBIDs.append(",");
	            }
	            count--;
	        }

	        int comaIndex = allFBIDs.lastIndexOf(",");
	        if (comaIndex >= 0) {
	            allFBIDs.replace(comaIndex, comaIndex + 1, "");
	        }
	        params.putString("to", allFBIDs.toString());
	        params.putString("app_id", "YOUR_FACEBOOK_APP_ID");        
	    }
	}

}
