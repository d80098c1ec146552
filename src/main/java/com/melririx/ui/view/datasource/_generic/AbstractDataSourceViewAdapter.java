/*
 * Adapts a data source that is fetched in chunks to an Android list, keeps the fetched items in a
 * cache and filters them by the view's search text. getItems loads the first chunk on the calling
 * thread. getRowView starts a background load of the next chunk as the list nears the end of the
 * cache, then refreshes on the UI thread without clearing the cache. A query counter, advanced by
 * each load and by clearCache, makes sure only the newest load writes its results. Subclasses
 * supply fetching, matching and tap handling, and can queue background work through schedule,
 * which runs only while the list is not scrolling.
 */
package com.melririx.ui.view.datasource._generic;

import android.content.Context;
import android.util.Log;
import android.view.GestureDetector;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.melririx.player.ui.core.R;
import com.melririx.ui.app.MainActivity;
import com.melririx.ui.util.SwipeDetector;
import com.melririx.ui.util.MelririxUtilities;
import com.melririx.ui.view.datasource.MusicSourceEntry;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public abstract class AbstractDataSourceViewAdapter extends BaseAdapter implements SwipeDetector.SwipeDetectorDelegate {

	protected GenericDataSourceView view;
	protected Context context;
	/**
	 * Raw, unfiltered items appended chunk by chunk; null means nothing has been loaded since the
	 * last clear. It also serves as the lock for appends and reads.
	 */
	private List itemsCached;
	private boolean loading = false;
	/**
	 * Offset passed to getItemsUnCached for the next chunk; clearCache resets it to zero.
	 */
	private int numberOfItemsLoaded = 0;
	private boolean knownNotToHaveMore = false;
	private boolean ignoreRefresh;
	protected boolean wide;
	private List<Runnable> toWorkOn = new ArrayList<Runnable>();
	private boolean working;
	private long queryCounter;

	/**
	 * Static, so every adapter shares the last positive row height taken from a row's back image.
	 */
	protected static int cellHeight;

	protected static final int WAIT_BEFORE_REVEAL_ARTWORK = 750;

	public AbstractDataSourceViewAdapter(Context context, GenericDataSourceView view) {
		this.context = context;
		this.view = view;
	}

	/**
	 * Returns the cache itself when no filtering applies, otherwise a filtered copy.
	 */
	public synchronized List getItems() {
		if (itemsCached == null) {
			loadItems();
		}

		return filterItemsIfNeeded(itemsCached);
	}

	/**
	 * Compares the filtered size, so with search text active this keeps loading chunks until
	 * enough matches exist or the source is exhausted.
	 */
	public void makeSureItemsAreLoaded(int minimum) {
		while (getItems().size() < minimum && !knownNotToHaveMore) {
			loadItems();
		}
	}

	private void loadItems() {
		long cCounter;
		int offset;
		synchronized (this) {
			loading = true;
			cCounter = getNextQueryCounter();
			offset = numberOfItemsLoaded;
		}
		// The fetch runs outside the lock so a slow query does not block the adapter's
		// synchronized methods.
		List itemsUnfilteredUnCached = getItemsUnCached(offset);
		// A later loadItems or clearCache call advances queryCounter, so only the most recent call
		// records its result; an outdated call leaves both the cache and the loading flag alone.
		synchronized (this) {
			if (cCounter == queryCounter) {
				if (itemsUnfilteredUnCached == null) {
					// loading failed
					knownNotToHaveMore = true;
					if (itemsCached == null) {
						itemsCached = new ArrayList<Object>();
					}
					loading = false;
				} else {

					// For example, with a chunk size of 50 a fetch returning 30 items marks the
					// source as exhausted.
					if (itemsUnfilteredUnCached.size() < getChunkSize()) {
						knownNotToHaveMore = true;
					}

					if (itemsCached == null) {
						itemsCached = new ArrayList<Object>();
					}

					int sizeOfNewItems = itemsUnfilteredUnCached.size();
					// Needed when getChunkSize is 0, where the size check above never fires for an
					// empty result.
					if (sizeOfNewItems == 0) {
						knownNotToHaveMore = true;
					}
					synchronized (itemsCached) {
						numberOfItemsLoaded += sizeOfNewItems;
						itemsCached.addAll(itemsUnfilteredUnCached);
					}
					loading = false;
				}
			}
		}
	}

	private long getNextQueryCounter() {
		return ++queryCounter;
	}

	/**
	 * Locks on the passed list so a chunk cannot be appended while it is copied.
	 */
	protected List filterItemsIfNeeded(List itemList) {
		synchronized (itemList) {
			List result;
			String searchText = getSearchText();
			if (!searchAfterQuery() || searchText == null || searchText.length() <= 0) {
				result = itemList;
			} else {
				result = new ArrayList(itemList);
				filterItems(result, searchText.toLowerCase());
			}
			return result;
		}
	}

	protected String getSearchText() {
		return view.getSearchText();
	}

	protected void resetCachedItems() {
		itemsCached = null;
	}

	/**
	 * After setIgnoreRefresh, both the refresh and the cache clearing are skipped for the rest of
	 * the adapter's life.
	 */
	public void notifyDataSetChanged(boolean clearCache) {
		if (!ignoreRefresh) {
			if (clearCache) {
				clearCache();
			}
			super.notifyDataSetChanged();
		}
	}

	@Override
	public void notifyDataSetChanged() {
		// A plain refresh always drops the cache, so the next getItems reloads from offset 0.
		notifyDataSetChanged(true);
	}

	protected synchronized void clearCache() {
		// Advancing the counter makes any fetch still in flight discard its result.
		getNextQueryCounter();
		knownNotToHaveMore = false;
		numberOfItemsLoaded = 0;
		itemsCached = null;
	}

	public void setIgnoreRefresh() {
		this.ignoreRefresh = true;
	}

	@Override
	public int getCount() {
		// Reports no rows until the view is initialized, so no load starts before that.
		if (view.isInitialized()) {

			List items = getItems();
			if (items == null) {
				return 0;
			}
			return items.size();
		}

		return 0;
	}

	public void updateUi() {
		(((MainActivity) getContext())).runOnUiThread(new Runnable() {
			@Override
			public void run() {
				notifyDataSetChanged();
			}
		});
	}

	public int getCellHeight() {
		return cellHeight;
	}

	public GenericDataSourceView getView() {
		return view;
	}

	@Override
	public Object getItem(int position) {
		List items = getItems();
		if (items == null) {
			return null;
		} else {

			// Out-of-range positions yield null instead of throwing.
			synchronized (itemsCached) {
				if (items.size() > position) {
					return items.get(position);
				} else {
					return null;
				}
			}

		}
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	protected void filterItems(List toFilter, String filterText) {
		Iterator it = toFilter.iterator();
		while (it.hasNext()) {
			Object o = it.next();
			if (!matches(o, filterText)) {
				it.remove();
			}
		}
	}

	private void loadNextChunk() {
		// The flags are checked again inside the thread because another load may have started in
		// between; refreshing with false keeps the cache and shows the appended chunk.
		if (!loading && !knownNotToHaveMore && getChunkSize() > 0) {
			Thread t = new Thread() {
				@Override
				public void run() {
					if (!loading && !knownNotToHaveMore) {
						Log.d("com.melririx.player.ui", "Loading next chunk...");
						loadItems();
						(((MainActivity) getContext())).runOnUiThread(new Runnable() {
							@Override
							public void run() {
								notifyDataSetChanged(false);
							}
						});
					}
				}
			};
			t.start();
		}
	}

	protected MusicSourceEntry getRowView(View convertView, ViewGroup parent,
			final Object itemToShow, int position) {

		int chunkSize = getChunkSize();
		// With a chunk size of 30 and 100 cached items, the next chunk starts loading once
		// position - 10 > 70, that is from position 81.
		if (chunkSize > 0 && position - (chunkSize / 3) > getItems().size() - chunkSize) {
			loadNextChunk();
		}
		MusicSourceEntry rowView;
		if (convertView != null) {
			rowView = (MusicSourceEntry) convertView;
			// A recycled row's counter is increased when it now shows a different item than its
			// artwork belongs to.
			if (itemToShow != rowView.getArtworkRepresents()) {
				rowView.increaseCounter();
			}
		} else {
			LayoutInflater inflater;
			inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			// Extra-large displays get the wide layout, then landscape gets the low layout,
			// otherwise the narrow one.
			if (MelririxUtilities.isXLargeDisplay(context)) {
				rowView = (MusicSourceEntry) inflater.inflate(R.layout.music_source_entry_wide,
						parent, false);
				wide = true;
			} else if (((MainActivity) context).getModel().getConfiguration().isLandscape()) {
				rowView = (MusicSourceEntry) inflater.inflate(R.layout.music_source_entry_low,
						parent, false);

			} else {

				rowView = (MusicSourceEntry) inflater.inflate(R.layout.music_source_entry_narrow,
						parent, false);

			}
		}

		ImageView backView = (ImageView) rowView.findViewById(R.id.back);

		FrameLayout.LayoutParams p = (FrameLayout.LayoutParams) backView.getLayoutParams();

		// Only positive heights are kept, so match_parent or wrap_content values do not overwrite
		// the shared height.
		if (p.height > 0) {
			cellHeight = p.height;
		}

		// Each row binding gets its own detector, bound to the item it currently shows.
		SwipeDetector swipeDetector = new SwipeDetector(this);
		final GestureDetector gestureDetector = new GestureDetector(
				this.getContext(), swipeDetector);

		rowView.setOnTouchListener(new View.OnTouchListener() {
			float initialX;

			@Override
			public boolean onTouch(View v, MotionEvent event) {
				if (gestureDetector.onTouchEvent(event)) {
					return true;
				} else {
					// ACTION_DOWN is consumed so the matching ACTION_UP arrives. An up event less
					// than 10 pixels horizontally from the down point counts as a tap.
					if (event.getAction() == MotionEvent.ACTION_DOWN) {
						initialX = event.getX();
						return true;
					} else if (event.getAction() == MotionEvent.ACTION_UP
							&& Math.abs(initialX - event.getX()) < 10) {
						// The flag is reset first so that afterwards it reflects only what this
						// tap added.
						getView().getSelection().resetAddedSomething();
						tappedItem(itemToShow);
						if (getView().getSelection().isAddedSomething()) {
							animatePlayButtonIfNeeded();
						}
						return true;
					}
				}

				return false;
			};
		});
		rowView.setSoundEffectsEnabled(false);

		View actionViewBackground = rowView
				.findViewById(R.id.source_entry_add_background);
		actionViewBackground.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				tappedAction1(itemToShow);
			}
		});
		actionViewBackground.setSoundEffectsEnabled(false);

		return rowView;
	}

	private void animatePlayButtonIfNeeded() {
		if (getView().getSelection().getNumberOfSongs() > 0 && getView().getSelectBar() != null) {
			getView().getSelectBar().animatePlayButton();
		}
	}

	/**
	 * Swiping right goes back in the view if possible, otherwise closes the open dialog. Either
	 * way it signals success.
	 */
	public boolean onSwipeRight() {
		if (getView().canGoBack()) {
			getView().backPressed();
		} else {
			((MainActivity) context).getDialogHandler().closeOpenDialog(true);
		}

		MelririxUtilities.indicateOk(context);
		return true;
	}

	public boolean onSwipeTop() {
		return false;
	}

	public boolean onSwipeBottom() {
		return false;
	}

	/**
	 * Swiping left plays the selection. Without a select bar it only signals failure.
	 */
	public boolean onSwipeLeft() {
		if (getView().getSelectBar() != null) {
			getView().getSelectBar().play();
		} else {
			MelririxUtilities.indicateNotOk(this.getContext());
		}
		return true;
	}

	protected Context getContext() {
		return context;
	}

	protected boolean searchAfterQuery() {
		return true;
	}

	/**
	 * Tasks run in FIFO order on a single worker thread.
	 */
	protected void schedule(Runnable r) {
		synchronized (toWorkOn) {
			toWorkOn.add(r);
		}
		workOnScheduled();
	}

	protected void workOnScheduled() {
		// The worker drains the queue and clears working under the queue lock when it finds it
		// empty, so a later schedule starts a new worker.
		if (!working) {
			working = true;
			Thread t = new Thread() {
				@Override
				public void run() {
					while (true) {
						waitUntilScrollingStopped();
						Runnable r = null;
						synchronized (toWorkOn) {
							if (toWorkOn.size() > 0) {
								r = toWorkOn.remove(0);
							} else {
								working = false;
							}
						}
						if (r != null) {
							r.run();
						} else {
							break;
						}

					}
				}
			};
			t.start();
		}
	}

	/**
	 * Polls every 25 ms and ignores interrupts.
	 */
	protected void waitUntilScrollingStopped() {
		while (getView().isScrolling()) {
			try {
				Thread.sleep(25);
			} catch (InterruptedException e) {
			}
		}
	}

	protected boolean loadArtworkParallely() {
		return true;
	}

	@Override
	public boolean allowSwipe() {
		// Swipes are ignored while the list is scrolling.
		return !view.isScrolling();
	}

	protected abstract int getChunkSize();
	/**
	 * Receives the number of items already loaded as offset. Returning null ends paging, and so
	 * does returning fewer items than the chunk size.
	 */
	protected abstract List getItemsUnCached(int sizeOfAlreadLoadedItems);

	protected abstract boolean matches(Object o, String searchText);

	protected abstract void tappedItem(Object o);
	protected abstract void tappedAction1(Object o);
}
