package com.android.vtuner.utils;

import android.net.Uri;
import android.os.AsyncTask;
import android.text.TextUtils;
import android.util.Log;

import java.util.List;

import twitter4j.Paging;
import twitter4j.ResponseList;
import twitter4j.Status;
import twitter4j.Twitter;
import twitter4j.TwitterException;
import twitter4j.TwitterFactory;
import twitter4j.UserList;

/**
 * params[0] is a Twitter URL. The listener receives the newest tweet text on the UI thread, or
 * null when nothing is found or the request fails.
 */
public class LastTweetLoader extends AsyncTask<String, Void, String>{

	private static final String TAG = "LastTweetLoader";	
	private OnTwitterUpdateRecievedListener mListener;
	
	public LastTweetLoader(OnTwitterUpdateRecievedListener listener){
		this.mListener = listener;
	}
	
	public static interface OnTwitterUpdateRecievedListener{
		void onTwitterUpdateRecieved(String tweet);
	}
	
	@Override 
	protected void onPreExecute(){
		Log.d(TAG,"onPreExecute()");
	}
	
	@Override 
	protected void onPostExecute(String message){
		Log.d(TAG,"onPostExecute()");
		if(mListener!=null)
			mListener.onTwitterUpdateRecieved(message);
	}	
	
	@Override
	protected String doInBackground(String... params) {
		
		String lastTweet = null;
		
		//Twitter url
		Uri twitterUrl = Uri.parse(params[0]);
		
		//Twitter url resource type - could be twitter list or twitter account
		boolean isList = twitterUrl.getPathSegments().size()>1;
		
		//If the resource is list
		if(isList){
			List<String> segments = twitterUrl.getPathSegments();
			Log.e(TAG, "Parsed url segments:");
			for(int i=0;i<segments.size();i++){
				Log.e(TAG, "    segment #"+i+":"+segments.get(i));
			}
			//Correctly formatted twitter list url should have format @TwitterAccountScreenName/ListSlug 
			if(segments.size()==2){
				//Parse account screen name and list slug
				String twitterAccount = segments.get(0);
				String twitterList = segments.get(1);
				Log.e(TAG, "twitter user: "+twitterAccount);
				Log.e(TAG, "twitter list: "+twitterList);
				
				Twitter t = new TwitterFactory().getInstance();
				
				//trying to get all lists associated with account specified 
				// in url.
				//trying to find list matching parsed twitter list screen name
				List<twitter4j.Status> statuses = null;
				Log.e(TAG, "Searching for list with slug: "+twitterList);
				try {
					ResponseList<UserList> allUserLists = t.getUserLists(twitterAccount);
					int listCounter = 0;
					// -1 marks "not found". Slugs are compared ignoring case, and if several lists
					// match, the last one wins.
					int listId = -1;
					for(UserList list: allUserLists){
						Log.e(TAG, "List #"+(++listCounter));
						Log.e(TAG, "    list name: "+list.getName());
						Log.e(TAG, "    list uri: "+list.getURI());
						Log.e(TAG, "    list slug: "+list.getSlug());
						Log.e(TAG, "    list id: "+list.getId());
						if(list.getSlug().equalsIgnoreCase(twitterList)) {
							listId = list.getId();
							Log.e(TAG, "    !!!!list matched, target id: "+list.getId());
						}
					}
					
					if(listId != -1){
						Log.e(TAG, "ListId for @"+twitterAccount+"/"+twitterList+" is "+listId);
						//List is found, getting its timeline
						Paging paging = new Paging(1,10);
						//Get the first page of the list timeline
						statuses = t.getUserListStatuses(listId, paging);
					} else {
						//Failed to find list by it's slug
						Log.e(TAG, "ListId for @"+twitterAccount+"/"+twitterList+" was not found.");
					}
				} catch (TwitterException te){
					Log.e(TAG, "Failed to get timeline: "+te.getMessage());
				}
				if(statuses != null && statuses.size()>0) 
					lastTweet = statuses.get(0).getText();
			} else {
				lastTweet = null;
				Log.e(TAG, "Too much segments in recieved twitter url: "+params[0]);
			}
				
		} else {						
			// A URL with no path gives a null segment. isEmpty covers that, and the result stays
			// null.
			String twitterName = twitterUrl.getLastPathSegment();
			if(!TextUtils.isEmpty(twitterName)){
				Log.e(TAG, "Extracted twitter username: "+twitterName);
				Twitter t = new TwitterFactory().getInstance();
				
				List<twitter4j.Status> statuses = null;
				try {
					statuses = t.getUserTimeline(twitterName);
				} catch (TwitterException te){
					Log.e(TAG, "Failed to get timeline: "+te.getMessage());
				}
				if(statuses!=null && statuses.size() > 0)
					lastTweet = statuses.get(0).getText();
			}
		}
		return lastTweet;
	}
}
