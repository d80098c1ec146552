/*
 * Lists a sample group's samples and lets the user toggle each one in or out of the view's
 * selection. Items are fetched in one piece: getChunkSize returns -1 and getItemsUnCached returns
 * the full sample list for offset 0 and null for any later offset. Each row shows the sample's
 * icon or a default, its identifier and short description, and an action image that reflects
 * whether it is selected. Tapping a row or its action button toggles the same selection.
 */
package com.melririx.ui.view.datasource.melririx;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import com.melririx.player.model.configuration.datasources.samples.SampleDataSource;
import com.melririx.player.model.configuration.datasources.samples.SampleGroupDataSource;
import com.melririx.player.ui.core.R;
import com.melririx.ui.util.MelririxUtilities;
import com.melririx.ui.view.datasource.DataSourceSelection;
import com.melririx.ui.view.datasource.MusicSourceEntry;
import com.melririx.ui.view.datasource._generic.AbstractDataSourceViewAdapter;
import com.melririx.ui.view.datasource._generic.GenericDataSourceView;

import java.util.List;

public class MelririxSelectionListViewAdapter extends AbstractDataSourceViewAdapter {

	private SampleGroupDataSource melririxSource;
	private DataSourceSelection selection;

	public MelririxSelectionListViewAdapter(Context context, GenericDataSourceView view, SampleGroupDataSource melririxSource) {
		super(context, view);
		this.melririxSource = melririxSource;
		// Taken once from the view; for MelririxDataSourceView this is the static shared selection.
		this.selection = getView().getSelection();
	}

	@Override
	protected boolean matches(Object entry, String filter) {
		// A null filter accepts everything, and entries that are not SampleDataSource always pass.
		boolean matches = true;
		if (filter == null)
			return matches;
		
		if(entry instanceof SampleDataSource){
			SampleDataSource sample = (SampleDataSource) entry;
			// Case-insensitive substring test on description or identifier, e.g. filter "Dru"
			// matches identifier "drums_01"; both values must be non-null or this throws
			// NullPointerException.
			matches = sample.getShortDescription().toLowerCase().contains(filter.toLowerCase())
							|| sample.getIdentifier().toLowerCase().contains(filter.toLowerCase());
		}
		
		return matches;
	}

	@Override
	protected void tappedItem(Object itemToShow) {

		// Toggle: a selected item is removed, an unselected one added; the OK indication follows
		// either way.
		if (selection.isSelected(itemToShow)) {
			selection.removeFromSelection(itemToShow);
		}
		else {
			selection.addToSelection(itemToShow);
		}

		
		MelririxUtilities.indicateOk(context);
	}

	@Override
	protected void tappedAction1(Object itemToShow) {
		// The action button behaves exactly like tapping the row.
		tappedItem(itemToShow);
	}

	@Override
	protected int getChunkSize() {
		return -1;
	}

	@Override
	protected List getItemsUnCached(int offset) {
		return offset > 0 ? null : melririxSource.getSample();
	}

	@Override
	public View getView(int position, View rowView, ViewGroup parent) {
		// Every item is cast to SampleDataSource, so the list from getSample must hold only
		// samples.
		final SampleDataSource itemToShow = ((SampleDataSource) getItem(position));

		final MusicSourceEntry entry = getRowView(rowView, parent, itemToShow, position);

		if (itemToShow.getIcon() == null) {
			entry.setArtworkImage(R.drawable.melririx_selection_icon);
		} else {
			entry.setArtworkImage(MelririxUtilities.loadAssetImage(context, itemToShow.getIcon()));
		}

		entry.setTitleText(itemToShow.getIdentifier());
		entry.setDescription(itemToShow.getShortDescription());

		// Selected rows are marked and get select_button as action image, others get add2, so the
		// image flips after each toggle once the row is redrawn.
		final boolean isSelected = selection.isSelected(itemToShow);
		entry.markSelected(isSelected);
		if (isSelected) {
			entry.setAction1Image(R.drawable.select_button);
		} else {
			entry.setAction1Image(R.drawable.add2);
		}

		return entry;
	}

}
