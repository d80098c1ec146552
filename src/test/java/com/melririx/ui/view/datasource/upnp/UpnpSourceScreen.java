package com.melririx.ui.view.datasource.upnp;

import static org.junit.Assert.assertTrue;

import android.view.MotionEvent;
import android.view.View;
import android.widget.SearchView;

import com.eldanix.player.AppTestSupport;
import com.eldanix.player.R;
import com.eldanix.player.ui.WhdActivity;
import com.melririx.playback.AbstractPlaybackService;
import com.melririx.player.model.configuration.datasources.upnp.UpnpDataSource;
import com.melririx.ui.app.MainActivity;

import java.util.ArrayList;
import java.util.List;
import java.util.function.Predicate;

/** Starts the app as a fresh process and opens its media-server source, then taps, searches and reads it as a user does. Not a test. */
final class UpnpSourceScreen {
	final WhdActivity activity;
	final UpnpDataSource source;
	final UpnpDataSourceView view;

	UpnpSourceScreen() {
		AppTestSupport.newProcess();
		activity = AppTestSupport.start().get();
		source = (UpnpDataSource) MainActivity.findDataSource(AbstractPlaybackService.model.getConfiguration().getSources(), UpnpDataSource.class);
		assertTrue(activity.getDialogHandler().openDatasourceDialog(source, activity.getCurrentStage()));
		// an open dialog is closed first and the source's dialog follows it
		assertTrue(AppTestSupport.waitFor(() -> activity.getDialogHandler().getOpenDialog() != null
				&& activity.getDialogHandler().getOpenDialog().findViewById(R.id.upnp_view) != null, 10000));
		view = (UpnpDataSourceView) activity.getDialogHandler().getOpenDialog().findViewById(R.id.upnp_view);
		view.getStackItems().clear(); // the stack is static and outlives an app of the same process
		draw();
	}

	List<Object> waitForItems(Predicate<List<Object>> condition) {
		final List<Object>[] seen = new List[1];
		boolean ok = AppTestSupport.waitFor(() -> {
			draw();
			seen[0] = new ArrayList<Object>(view.getViewAdapter().getItems());
			return condition.test(seen[0]);
		}, 10000);
		assertTrue("items seen: " + seen[0], ok);
		return seen[0];
	}

	void tap(int position) {
		View row = view.getViewAdapter().getView(position, null, view);
		row.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 5, 5, 0));
		row.dispatchTouchEvent(MotionEvent.obtain(0, 10, MotionEvent.ACTION_UP, 5, 5, 0));
		AppTestSupport.idle();
	}

	void search(String text) {
		((SearchView) activity.getDialogHandler().getOpenDialog().findViewById(R.id.search_field)).setQuery(text, false);
	}

	/** Views introduce themselves to each other when first drawn. */
	private void draw() {
		AppTestSupport.frame(activity);
		AppTestSupport.idle();
	}
}
