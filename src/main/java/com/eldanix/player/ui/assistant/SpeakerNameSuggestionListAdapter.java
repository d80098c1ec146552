/*
 * Lists speaker-name suggestions taken from one string resource split at each "|". A tapped
 * suggestion goes back to the owning SpeakerNameView through setSuggestion. Each row is built in
 * code as a FrameLayout holding a white TextView.
 */
package com.eldanix.player.ui.assistant;

import android.content.Context;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.melririx.player.model.AirSuite;
import com.eldanix.player.R;

import java.util.ArrayList;
import java.util.List;
import java.util.StringTokenizer;

public class SpeakerNameSuggestionListAdapter extends BaseAdapter {

	private List<String> suggestions = new ArrayList<String>();
	private Context context;
	private SpeakerNameView view;

	public SpeakerNameSuggestionListAdapter(AirSuite model, Context context, SpeakerNameView view) {
		this.context = context;
		this.view = view;
		String theSuggestions = context.getResources().getString(R.string.assistant_general_settings_name_suggestions);
		// StringTokenizer skips empty tokens, so "a||b" yields two suggestions and an empty
		// resource yields an empty list.
		StringTokenizer st = new StringTokenizer(theSuggestions, "|");
		while (st.hasMoreElements()) {
			suggestions.add((String) st.nextElement());
		}
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// convertView is never reused, so each call builds a new row. The suggestion is final so
		// the click listener can capture it.
		final String suggestion = (String) getItem(position);
		//here we have to create the view by code!
		FrameLayout layout = new FrameLayout(context);
		//create and config the suggestion label
		TextView label = new TextView(context);
		label.setText(suggestion);
		label.setTextColor(context.getResources().getColor(android.R.color.white));
		// The dimension is already in pixels, and COMPLEX_UNIT_PX keeps it from being scaled a
		// second time.
		label.setTextSize(TypedValue.COMPLEX_UNIT_PX, context.getResources().getDimensionPixelSize(R.dimen.assistant_title));
		FrameLayout.LayoutParams p = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.WRAP_CONTENT);
		// Top and bottom margins share assistant_margin_top, and only the left side gets a
		// horizontal margin.
		p.bottomMargin = (int) context.getResources().getDimension(R.dimen.assistant_margin_top);
		p.topMargin = (int) context.getResources().getDimension(R.dimen.assistant_margin_top);
		p.leftMargin = (int) context.getResources().getDimension(R.dimen.assistant_margin_left_right);
		label.setLayoutParams(p);
		layout.addView(label);
		layout.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				view.setSuggestion(suggestion);
			}
		});
		return layout;
	}

	@Override
	public int getCount() {
		return suggestions.size();
	}

	@Override
	public Object getItem(int position) {
		// ArrayList.get throws for positions outside the list.
		return suggestions.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}
	
	

}
