/*
 * ListView for the speaker list; getSpeakerListAdapter returns its SpeakerListViewAdapter even
 * when the list has wrapped it for headers or footers.
 */
package com.melririx.ui.view.speakerlist;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.HeaderViewListAdapter;
import android.widget.ListAdapter;
import android.widget.ListView;

public class SpeakerListView extends ListView
	{

		
		public SpeakerListView(Context context, AttributeSet attrs)
			{
				super(context, attrs);
			}
				
		public SpeakerListViewAdapter getSpeakerListAdapter()
			{
				ListAdapter adapter = getAdapter();
				// ListView wraps the adapter in a HeaderViewListAdapter when headers or footers
				// are added; unwrapping reaches the adapter that was set.
				if(adapter instanceof HeaderViewListAdapter)
					{
					HeaderViewListAdapter ha = (HeaderViewListAdapter)adapter;
					adapter = ha.getWrappedAdapter();
					}
				
				return (SpeakerListViewAdapter)adapter;
			}

	}
