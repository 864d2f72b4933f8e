/*
 * Adapts a list of ListItem entries into InviteUserView rows and keeps each row's selection state
 * on the item itself. Each item carries three flags: selected, checked and disabled. The bulk
 * methods walk the whole list, report each change through OnStatusChangeListener, and use the
 * disabled flag to freeze unselected rows once a limit read from GamePrefs is reached. A row's own
 * load result flows back through setItemSelected and the same listener, so the listener sees
 * changes from both bulk actions and single rows.
 */
package com.cyvitia.word_royale.adapters;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;

import com.cyvitia.word_royale.application.CrosswordApplication;
import com.cyvitia.word_royale.custom_views.InviteUserView;
import com.cyvitia.word_royale.data.ListItem;
import com.cyvitia.word_royale.helpers.GamePrefs;
import com.cyvitia.word_royale.helpers.SoundManager;
import com.cyvitia.word_royale.helpers.OnLoadFinishedListener;
import com.cyvitia.word_royale.helpers.OnStatusChangeListener;

import java.util.ArrayList;

public class AwardListAdapter3 extends ArrayAdapter<String> {

    private final Context context;
    private final int layoutResource;
    /**
     * Holds the caller's list itself, as assigned in the constructor; every method indexes into it
     * by the same position the list view uses.
     */
    private ArrayList<ListItem> awards;
    private SoundManager appState;

    OnStatusChangeListener callback;
    
    private boolean allSelected;
    
    public AwardListAdapter3(Context context, int layoutResource,	 ArrayList<ListItem> allAwards1, OnStatusChangeListener callback1) {
    	// The placeholder array only sets the row count, fixed at the size of allAwards1 at
    	// construction; row content always comes from awards.
    	super(context, layoutResource, new String[ allAwards1.size()]);
    	this.callback  = callback1;
    	this.awards = allAwards1;
    	 
    	this.context = context;
        this.layoutResource = layoutResource;
   	
        appState = CrosswordApplication.getAppServices();
	}
    
    public void reset() {
    }
    
    /**
     * Disables every item that is not already selected; selected items keep their state.
     */
    public void selectAll(){
    	for(int i = 0; i<awards.size(); i++)
    	{
    		if(!awards.get(i).isSelected())
    		awards.get(i).setDisabled(true);
    	}
    	
    }
    
    /**
     * Undoes selectAll by re-enabling every unselected item.
     */
    public void deselectAll(){
    	for(int i = 0; i<awards.size(); i++)
    	{
    		if(!awards.get(i).isSelected())
    			awards.get(i).setDisabled(false);
    	}
    }
    
    
    /**
     * Returns the index of the item whose lowercased name contains mInput at the smallest offset,
     * with the earliest item winning ties. Returns -1 when nothing matches and 0 for an empty
     * string. Example: for "an" over ["Dana", "Andy"] the offsets are 1 and 0, so 1 is returned.
     */
    public int findAwardIndex(String mInput) {
    	if(mInput != null && mInput.length() <= 0)
    		return 0;
    		
    	// A match at offset 100 or more never beats this start value, so such matches are not
    	// returned.
    	int min = 100;
    	int targetID = -1;
    	for (int i = 0; i < awards.size(); i++) {
    		if(awards.get(i).getName().toLowerCase().contains(mInput.toLowerCase()))
    		{
    			int index = awards.get(i).getName().toLowerCase().indexOf(mInput.toLowerCase());
    			if(index>= 0){
    				if(index<min){
    					min = index;
    					targetID = i;
    				}

    			}
    		}

    	}
    	return targetID;
    }
    


    /**
     * Selects enabled items in list order and notifies the listener for each. Once the count
     * reaches the invitable-friends limit, it disables every remaining unselected item so later
     * iterations skip them. Example: with a limit of 2 and three enabled items, items 0 and 1 are
     * selected, then item 2 is disabled and left alone.
     */
    public void selectUpToLimit(){
    	if(awards != null){
    		int selectionCounter = 0;
    		for(int i = 0; i<awards.size();i++){
    			if(!awards.get(i).isDisabled())
    			{
    				awards.get(i).setSelected(true);
        			awards.get(i).setChecked(true);
        			callback.onStatusChanged(true, i);
        			selectionCounter += 1;
    			}
    			
    			if (selectionCounter ==  GamePrefs.getInvitableFriendsSize(context))
    			{
    				selectAll();
    			}
    			
    			
    		}
    	}
    }
    
    /**
     * Sets selected and checked together without notifying the listener.
     */
    public void setItemSelected(int index, boolean selectionState)
    {
    	awards.get(index).setSelected(selectionState);
		awards.get(index).setChecked(selectionState);
    }
    
    /**
     * Clears enabled items and reports each one with false. It then re-enables unselected items,
     * so rows frozen by the limit become choosable again.
     */
    public void clearSelection(){
    	if(awards != null){
    		for(int i = 0; i<awards.size();i++){
    			if(!awards.get(i).isDisabled())
    			{
    				awards.get(i).setSelected(false);
        			awards.get(i).setChecked(false);
        			callback.onStatusChanged(false, i);
    			}
    			deselectAll();
    		}
    	}
    }
     
    @Override
	public View getView(final int position, View convertView, ViewGroup parent) 
    {
    	
    	// A recycled view must be an InviteUserView for the cast below to work.
    	if(convertView == null)
    	 {
    		convertView = new InviteUserView(context);
    	 }
     
	
    	// Lets the row report its own result, which becomes the item's selected and checked state
    	// and is passed to the listener with the position captured at bind time.
    	OnLoadFinishedListener callback2 = new OnLoadFinishedListener(){
        	@Override
        	public void onLoadFinished(boolean result)
        	{
        		setItemSelected(position, result);
        		callback.onStatusChanged(result, position);
        	}
        };
        
    	((InviteUserView) convertView).bind(awards.get(position).getImageUrl(),awards.get(position).getName(),
    			position == (awards.size()-1), callback2, awards.get(position).isSelected(), awards.get(position).isChecked(), awards.get(position).isDisabled());
    	
        return convertView;
    }

}
