/*
 * Presents the samples of one sample group as a selectable list in a data-source dialog and turns
 * chosen samples into playlist entries. The group arrives through setMelririxModelPart, which
 * stores it before the superclass handles it, and createListViewAdapter hands that stored group to
 * a MelririxSelectionListViewAdapter. Selection state lives in one static DataSourceSelection, so
 * every instance of this view and every adapter built from it read and change the same selection.
 */
package com.melririx.ui.view.datasource.melririx;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import com.melririx.player.model.MelririxModelPart;
import com.melririx.player.model.configuration.datasources.AbstractDataSource;
import com.melririx.player.model.configuration.datasources.samples.SampleDataSource;
import com.melririx.player.model.configuration.datasources.samples.SampleGroupDataSource;
import com.melririx.player.model.factories.playlist.PackageFactory;
import com.melririx.player.model.playlist.AbstractPlaylistEntry;
import com.melririx.player.model.playlist.SamplePlaylistEntry;
import com.melririx.player.ui.core.R;
import com.melririx.ui.view.DialogHeader;
import com.melririx.ui.view.datasource.DataSourceSelection;
import com.melririx.ui.view.datasource.MediaStackItem;
import com.melririx.ui.view.datasource._generic.AbstractDataSourceViewAdapter;
import com.melririx.ui.view.datasource._generic.GenericDataSourceView;

import de.allevel.fxl.modeling.DefaultModelPart;

import java.util.List;

public class MelririxDataSourceView extends GenericDataSourceView {

	/**
	 * Holds the group whose samples the adapter lists; null until setMelririxModelPart runs.
	 */
	private SampleGroupDataSource melririxSource;
	
	private static DataSourceSelection selection = new DataSourceSelection();
	
	public MelririxDataSourceView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	public int[] getTabItemResourceIds() {
		return null;
	}

	@Override
	public List<MediaStackItem> getStackItems() {
		return null;
	}

	@Override
	public void dialogHeaderInitialized(DialogHeader header) {
		super.dialogHeaderInitialized(header);
		header.setInformation(getContext().getResources().getString(R.string.dialog_melririx), R.drawable.item_melririx);
	}

	@Override
	public int getInitiallySelectedTab() {
		return 0;
	}

	@Override
	protected boolean isHelp(int resourceId) {
		return false;
	}

	@Override
	protected View createHelpView(int resourceId) {
		return null;
	}

	@Override
	public DataSourceSelection getSelection() {
		return selection;
	}
	
	@Override
	protected AbstractDataSourceViewAdapter createListViewAdapter(
			DataSourceSelection selection) {
		// The selection argument is not passed on; the adapter reads the selection itself through
		// getSelection.
		return new MelririxSelectionListViewAdapter(getContext(), this, melririxSource);
	}

	@Override
	public void setMelririxModelPart(MelririxModelPart dataSource) {
		// The cast requires the model part to be a SampleGroupDataSource, otherwise a
		// ClassCastException is thrown; the group is stored before super is called, so it is
		// already in place if the superclass creates the adapter during that call.
		this.melririxSource = (SampleGroupDataSource) dataSource;
		
		super.setMelririxModelPart(dataSource);
	}


	@Override
	public AbstractPlaylistEntry convertToPlaylistEntry(Object itemToShow) {
		AbstractPlaylistEntry entry = null;
		// Only SampleDataSource items become entries, and any other object yields null; the entry
		// is created with no parent model part and then pointed at the sample.
		if (itemToShow instanceof SampleDataSource) {
			entry = PackageFactory.newSamplePlaylistEntry((DefaultModelPart)null);
			((SamplePlaylistEntry) entry).setDataSource( (AbstractDataSource) itemToShow);
		}
		return entry;
	}


	@Override
	public boolean isEqual(Object o1, Object o2) {
		// Identity comparison: two items count as equal only when they are the same object.
		return o1 == o2;
	}

}
