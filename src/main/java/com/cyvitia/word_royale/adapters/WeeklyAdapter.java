/*
 * Shows a list of UserProfile entries as WeeklyUserView rows and reports every row position drawn
 * to an IntCallback. The list passed to the constructor backs both the base ArrayAdapter and
 * items, so getView reads the same entries the adapter counts.
 */
package com.cyvitia.word_royale.adapters;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;

import com.cyvitia.word_royale.application.CrosswordApplication;
import com.cyvitia.word_royale.custom_views.WeeklyUserView;
import com.cyvitia.word_royale.data.UserProfile;
import com.cyvitia.word_royale.helpers.SoundManager;
import com.cyvitia.word_royale.helpers.IntCallback;

import java.util.ArrayList;

public class WeeklyAdapter extends ArrayAdapter<UserProfile> {

    private final Context context;
    private final int layoutResource;
    private ArrayList<UserProfile> items;
    IntCallback callback;
    private SoundManager appState;
 
    public WeeklyAdapter(Context context, int layoutResource, ArrayList<UserProfile> allAwards1, IntCallback callbackWeeklyScrolling) {
    	// The base adapter keeps this same list, so getCount follows its current size and items
    	// reads the same entries.
    	super(context, layoutResource, allAwards1);
    	 this.callback = callbackWeeklyScrolling;
    	 this.items = allAwards1;
    	 
    	 this.context = context;
         this.layoutResource = layoutResource;
        
        appState = CrosswordApplication.getAppServices();
	}
    
    public void reset() {
    }
    
    public void updateItems(ArrayList<UserProfile> newArray){
    	
    	if(newArray != null){
    		for(UserProfile user : newArray){
    			if(user.getFacebookName() == null || user.getFacebookName().length() <=0){
    				if(user.getUserId() != null){
    					user.getUserId().length();
    				} 
    			}
    		}
    	}

    	// Redraws from the list given to the constructor, so rows reflect whatever the caller has
    	// changed in it.
    	notifyDataSetChanged();
    }
     
    @Override
	public View getView(final int position, View convertView, ViewGroup parent) 
    {
    	
    	// Fires before any view work, once for each row the list binds, including rebinds of
    	// recycled views during scrolling.
    	callback.onResult(position);
    	
    	// A reused view must be a WeeklyUserView for the cast in the bind call.
    	if(convertView == null)
    	 {
    		convertView = new WeeklyUserView(context);
    	 }
     
    	// Together with the last-row check below, this marks the list ends; a one-item list gets
    	// both flags set to true.
    	boolean firstElement = position == 0;
    	
        ((WeeklyUserView) convertView).bind(items.get(position).getUserId(), items.get(position).getFacebookId(), 
        		items.get(position).getFacebookName(), items.get(position).getCrossCount(), position, 
        				position == (items.size()-1), firstElement, parent.getChildCount(),position);

           return convertView;
    }

}
