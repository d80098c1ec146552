/*
 * A FrameLayout that shows a data source's content, either as a scrolling list or as a help view,
 * and swaps between them with horizontal slide animations when tabs change. Subclasses supply a
 * stack of MediaStackItem snapshots (tab, pixel scroll offset, search text); back presses pop and
 * restore them, and dispose pushes the current state when a tab bar is present. The header, tab
 * bar and select bar call back in through their ...Initialized methods, and the first list is
 * built once, either when the tab bar arrives or on first draw. updateUI refreshes the tab bar,
 * adapter and header on the UI thread, then applies any pending scroll offset.
 */
package com.melririx.ui.view.datasource._generic;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.AbsListView;
import android.widget.FrameLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;

import com.melririx.player.model.AirSuite;
import com.melririx.player.model.MelririxModelPart;
import com.melririx.player.model.configuration.datasources.AbstractDataSource;
import com.melririx.player.model.spatial.DeviceInArea;
import com.melririx.player.model.spatial.Playback;
import com.melririx.player.model.spatial.Stage;
import com.melririx.player.model.spatial.util.XyzCoordinate;
import com.melririx.player.ui.core.R;
import com.melririx.ui.util.SwipeDetector;
import com.melririx.ui.view.AbstractMelririxWebView;
import com.melririx.ui.view.DialogHeader;
import com.melririx.ui.view.IBackHandler;
import com.melririx.ui.view.IDialogHeaderOwner;
import com.melririx.ui.view.IDisposable;
import com.melririx.ui.view.IModelReferenced;
import com.melririx.ui.view.ISearchable;
import com.melririx.ui.view.datasource.DataSourceSelection;
import com.melririx.ui.view.datasource.DataSourceSelectionCustomization;
import com.melririx.ui.view.datasource.IDataSourceSelectionDelegate;
import com.melririx.ui.view.datasource.ISelectBarDelegate;
import com.melririx.ui.view.datasource.ITabBarDelegate;
import com.melririx.ui.view.datasource.MediaStackItem;
import com.melririx.ui.view.datasource.SelectBar;
import com.melririx.ui.view.datasource.TabBar;
import com.melririx.ui.view.stage.ILocationAware;

import java.util.Collection;
import java.util.HashSet;
import java.util.List;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public abstract class GenericDataSourceView extends FrameLayout implements IDialogHeaderOwner, IModelReferenced, ILocationAware, IDataSourceSelectionDelegate, ITabBarDelegate, IBackHandler, IDisposable, ISearchable, ISelectBarDelegate, AbsListView.OnScrollListener
{
	/**
	 * Length of each slide in hideOldView; both slides also wait a further 100 ms before starting.
	 */
	public static final int VIEW_TRANSITION_DURATION_MS = 500;
	
	private static final Logger LOGGER = LoggerFactory.getLogger(GenericDataSourceView.class);
	
	private TabBar tabBar;
	private DialogHeader header;
	private ListView list;
	private View currentView;
	/**
	 * Guards initChildView so the first view is built only once, whichever of tabBarInitialized or
	 * onDraw runs first.
	 */
	private boolean initialized = false;
	/**
	 * Pixel scroll offset that updateUI applies after its refresh; -1 means nothing is pending,
	 * and the value is reset to -1 once applied.
	 */
	private int revealPosition = -1;
	/**
	 * Set by restoreStackItem so the next searchTextChanged call is skipped (and clears the flag)
	 * instead of resetting the restored list to the top.
	 */
	private boolean ignoreSearchTextUpdate;
	private XyzCoordinate location;
	private Stage stage;
	private AbstractDataSourceViewAdapter viewAdapter;
	private SwipeDetector swipeDetector;
	private AbstractDataSource sourceModel;
	private DeviceInArea exclusiveForDevice;
	private Playback existingPlayback;
	private SelectBar selectBar;
	private ProgressDialog progress;
	private boolean scrolling;
	/**
	 * Shared by every ListView built here so touches on each list reach the same gesture detector.
	 */
	private View.OnTouchListener touchListener;

	public GenericDataSourceView(Context context, AttributeSet attrs)
			{
		super(context, attrs);
	}
	
	/**
	 * Runs from setMelririxModelPart and must precede hideOldView and initChildView, which use
	 * swipeDetector and touchListener. The detector starts without a delegate; each list's adapter
	 * becomes its delegate when that list is built.
	 */
	protected void init()
	{
		getSelection().setDelegate(this);
		this.swipeDetector = new SwipeDetector(null);
		final GestureDetector gestureDetector = new GestureDetector(getContext(), swipeDetector);
		
		this.touchListener = new View.OnTouchListener() 
		{
			@Override
			public boolean onTouch(View v, MotionEvent event) 
			{
				// Returning true consumes the event so the list does not handle it; false lets the
				// list scroll normally.
				return gestureDetector.onTouchEvent(event);
			}
		};
	}
	
	@Override
	public void dispose()
	{
		// Stops adapter refreshes, disposes the selection customization, and saves the current
		// tab, scroll and search as a stack item so initChildView can restore it later. Relies on
		// dialogHeaderInitialized having set header.
		AbstractDataSourceViewAdapter theViewAdapter = getViewAdapter();
		if (theViewAdapter != null)
		{
			theViewAdapter.setIgnoreRefresh();
		}
		DataSourceSelectionCustomization customization = getSelection().getCustomization();
		if (customization != null)
		{
			customization.dispose();
		}
		if (tabBar != null)
		{
			MediaStackItem item = createMediaStackItem();
			if (item != null)
			{
				pushStackItem(item);
			}
		}
		header.closeSearch(true);
	}
	
	public MediaStackItem createMediaStackItem()
	{
		// Snapshot of the selected tab, the pixel scroll offset from getScrollPosition and the
		// current search text.
		return new MediaStackItem(tabBar.getSelected(), null, null, getScrollPosition(), getSearchText());
	}

	@Override
	public void dialogHeaderInitialized(DialogHeader header) 
	{
		this.header = header;
		this.header.setBackHandler(this);
		this.header.setSearchable(this);
	}
	
	protected void hideProgressDialog()
	{
		// Checked here and again inside the runnable, because the dialog may be dismissed between
		// posting and running.
		if (this.progress != null)
		{
			((Activity)getContext()).runOnUiThread(new Runnable()
			{
				@Override
				public void run()
				{
					if (progress != null)
					{
						progress.dismiss();
						progress = null;
					}
				}
			});
		}
	}
	
	/**
	 * The first call shows a new dialog; later calls only change its message, until
	 * hideProgressDialog clears it.
	 */
	public void setProgressMessage(final int resourceId)
	{
		((Activity)getContext()).runOnUiThread(new Runnable()
		{
			@Override
			public void run()
			{
				if (progress == null)
				{
					progress = ProgressDialog.show(getContext(), null, getResources().getString(resourceId));
				}
				else
				{					
					progress.setMessage(getContext().getString(resourceId));
				}
			}
		});
	}

	@Override
	public void setMelririxModelPart(MelririxModelPart modelPart) 
	{
		// Assumes the part is an AbstractDataSource; this is what triggers init.
		this.sourceModel = (AbstractDataSource)modelPart;
		init();
	}

	@Override public MelririxModelPart getMelririxModelPart() {return this.sourceModel;}
	@Override public void setLocation(XyzCoordinate location) {this.location = location;}
	@Override public void setStage(Stage stage) {this.stage = stage;}

	public void updateUI(final boolean cleanCache)
	{
		// Attaching the adapter happens on the caller's thread; everything else is posted to the
		// UI thread.
		if(list != null && list.getAdapter() == null && viewAdapter != null) 
			list.setAdapter(viewAdapter);

		final Activity context = (Activity)getContext();
		if (context != null)
		{
			context.runOnUiThread(new Runnable()
			{
				@Override
				public void run()
				{
					if(tabBar != null && getStackItems() != null) 
					{
						// Each tab present in the stack is marked implicitly selected; the set
						// collapses several items from the same tab into one entry.
						final Collection<Integer> implicitSelected = new HashSet<>();
						for (final MediaStackItem stack : getStackItems()) 
						{
							implicitSelected.add(stack.getTypeResourceId());
						}
						tabBar.setImplicitSelected(implicitSelected);
					}

					if(viewAdapter != null) 
					{
						viewAdapter.notifyDataSetChanged(cleanCache);
					}
					
					// The header introduces itself on its first draw. A list that loads before
					// then has no back button to update yet.
					if(header != null)
						header.updateBackButton();

					// For example, jumpTo sets 0 so the new tab opens at the top; resetting to -1
					// stops later refreshes from moving the user's position.
					if (revealPosition > -1)
					{
						scrollListToY(revealPosition);
						revealPosition = -1;
					}
				}
			});
		}
	}
	
	/**
	 * Converts a pixel offset into an item index plus an offset inside that item, assuming every
	 * cell has the same height. Example: 250 px with 100 px cells gives item 2 placed 50 px above
	 * the list top.
	 */
	private void scrollListToY(final int nScrollY) 
	{
		if(viewAdapter != null) 
		{
			if (nScrollY == 0)
			{
				list.setSelectionFromTop(0, 0);
			}
			
		    int itemHeight = getViewAdapter().getCellHeight();
		    // A zero cell height would divide by zero below, so the list just goes to the first
		    // item.
		    if (itemHeight == 0)
		    {
				list.setSelection(0);
		    }
		    else
		    {
			    int items = nScrollY / itemHeight;
			    
			    // make sure that the adapter is loaded at least up to the current position,
			    // so that ListView knows the total number of items to make a correct scrolling position
			    getViewAdapter().makeSureItemsAreLoaded(items + 20);
		
			    int pos = nScrollY - items * itemHeight;
			    pos = -pos;
			    
			    list.setSelectionFromTop(items, pos);
		    }
		}
	}

	public XyzCoordinate getLocation() {return this.location;}

	public Stage getStage() {return stage;}

	public abstract List<MediaStackItem> getStackItems();
	public void pushStackItem(MediaStackItem item) {getStackItems().add(item);}

	public View getCurrentView() {return currentView;}

	protected abstract boolean isHelp(int resourceId);
	protected abstract View createHelpView(int resourceId);
	protected abstract AbstractDataSourceViewAdapter createListViewAdapter(DataSourceSelection selection);

	public abstract DataSourceSelection getSelection();

	/**
	 * Always animated and always resets the search; revealPosition 0 makes the new tab start at
	 * the top.
	 */
	public AbstractDataSourceViewAdapter jumpTo(int resourceId)
	{
		final AbstractDataSourceViewAdapter theViewAdapter;
		theViewAdapter = hideOldView(isLeftOf(resourceId), true, true, isHelp(resourceId), resourceId);

		if(this.getTabBar() != null)
		this.getTabBar().setSelected(resourceId);

		this.revealPosition = 0;
		updateUI(true);
		return theViewAdapter;
	}

	protected boolean isLeftOf(int resourceId)
	{
		// Without a tab bar this is false, so the new view slides in from the left.
		return tabBar != null && tabBar.isLeftOf(resourceId, tabBar.getSelected());
	}

	public MediaStackItem getLastStackItem() 
	{
		// Returns null when the stack is empty.
		return getStackItems().size() == 0 ? null : getStackItems().get(getStackItems().size() - 1);
	}
	
	@Override
	protected void onDraw(Canvas canvas) {
		// Fallback for building the first view when tabBarInitialized has not run before the first
		// draw.
		if(!initialized) { 
			initChildView();
		}
		super.onDraw(canvas);
	}

	public MediaStackItem popStackItem() 
	{
		// Returns null when there is no stack or it is empty.
		return getStackItems() == null || getStackItems().size() == 0 ? null : 
			getStackItems().remove(getStackItems().size()-1);
	}
	
	/**
	 * Rebuilds the view for the item's tab. The search stays open only when the item has search
	 * text, and its scroll offset is queued for updateUI.
	 */
	public void restoreStackItem(MediaStackItem stackItem, boolean animated, boolean isFirst) 
	{
		hideOldView(isLeftOf(stackItem.getTypeResourceId()), animated,
				stackItem.getSearchText() == null || stackItem.getSearchText().length() == 0,
				isHelp(stackItem.getTypeResourceId()), stackItem.getTypeResourceId());
		if(tabBar != null)
		{
			tabBar.setSelected(stackItem.getTypeResourceId());
		}

		ignoreSearchTextUpdate = true;
		header.setSearchText(stackItem.getSearchText());
		revealPosition = stackItem.getScrollPosition();
		this.postRestoreStackItem(stackItem, isFirst);
		// Cleans the cache unless this is the first restore and the subclass returns false from
		// clearCacheOnRestoreStackItem, e.g. isFirst true and false returned gives
		// updateUI(false).
		updateUI(!isFirst || clearCacheOnRestoreStackItem());
	}
	
	protected void dontIgnoreSearchTextUpdate()
	{
		this.ignoreSearchTextUpdate = false;
	}
	
	public void postRestoreStackItem(MediaStackItem stackItem, boolean isFirst)
	{
	}

	protected boolean clearCacheOnRestoreStackItem() {
		return true;
	}

	/**
	 * Inverse of scrollListToY: first visible index times cell height plus the pixels the first
	 * child is scrolled off. Example: index 2, child top -50, 100 px cells gives 250. Returns 0
	 * with no list or no children.
	 */
	public int getScrollPosition() 
	{
		int scrollPosition = 0;
		if (this.list != null) 
		{
		    final View c = this.list.getChildAt(0);
		    if (c != null) 
		    {
		        int currentViewPosY = -c.getTop();
		        int currentListPos = list.getFirstVisiblePosition() * viewAdapter.getCellHeight();
		        scrollPosition = currentListPos + currentViewPosY;
		    }
	    }
		return scrollPosition;
	}

	/**
	 * Adds the replacement view on top of the current one. Without animation the old view is
	 * removed at once; otherwise both slide and the old one is removed when its slide ends.
	 * Returns the new adapter, or null for a help view.
	 */
	public AbstractDataSourceViewAdapter hideOldView(final boolean toLeft, boolean animated, final boolean resetSearch,
			final boolean showHelp, int resourceId)
	{
        final View old = currentView;
        if (this.viewAdapter != null)
        {
        	// The outgoing adapter stops refreshing before it is replaced.
        	this.viewAdapter.setIgnoreRefresh();
        }
        
		header.closeSearch(resetSearch);
		
		View viewToAnimate;
		if (showHelp) 
		{
			viewToAnimate = this.createHelpView(resourceId);
			// Clearing list and adapter makes updateUI and scrollListToY skip list work while help
			// is shown.
			this.list = null;
			this.swipeDetector.setDelegate(null);
			this.viewAdapter = null;
		} 
		else
		{
			this.list = new ListView(this.getContext());
			this.viewAdapter = this.createListViewAdapter(getSelection());
			this.swipeDetector.setDelegate(this.viewAdapter);
			this.list.setOnTouchListener(touchListener);
			this.list.setOnScrollListener(this);
			viewToAnimate = this.list;
		}

		currentView = viewToAnimate;

		LayoutParams params = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
		params.leftMargin = 0;

		this.addView(viewToAnimate, params); 
		// This path skips the startTransition and finishedTransition hooks.
		if (!animated)
		{
            removeView(old);
			return this.viewAdapter;
		}
        
		TranslateAnimation	slideOut;
		TranslateAnimation	slideIn;
		
		// When toLeft is true the old view exits left and the new one enters from the right edge;
		// otherwise mirrored. Distances use the measured width, so an unmeasured view gives
		// zero-length slides.
		if (!toLeft)
		{
			slideOut = new TranslateAnimation(0, this.getMeasuredWidth(), 0, 0);
			slideIn = new TranslateAnimation(-this.getMeasuredWidth(), 0, 0, 0);
		}
		else
		{
			slideOut = new TranslateAnimation(0, -this.getMeasuredWidth(), 0, 0);
			slideIn = new TranslateAnimation(this.getMeasuredWidth(), 0, 0, 0);
		}

		slideOut.setDuration(VIEW_TRANSITION_DURATION_MS);
		slideOut.setStartOffset(100);
        slideOut.setAnimationListener(new Animation.AnimationListener() 
        {
            public void onAnimationStart(Animation animation) {}
            public void onAnimationRepeat(Animation animation) {}
            // Removal waits for the slide to end, then finishedTransition pairs with the earlier
            // startTransition.
            public void onAnimationEnd(Animation animation) 
            {
                 removeView(old);
            	 finishedTransition();
            }
        });
        old.startAnimation(slideOut);
        
        slideIn.setStartOffset(100);
        slideIn.setDuration(VIEW_TRANSITION_DURATION_MS);
        viewToAnimate.startAnimation(slideIn);
        startTransition();
        return this.viewAdapter;
	}
	
	protected void startTransition() {}
	protected void finishedTransition() {}

	@Override
	public boolean itemSelected(int resourceId)
	{
		// Reselecting the current tab rebuilds the view without animation. Changing tabs clears
		// the back stack, and the search is reset only when the configuration says so.
		AirSuite model = (AirSuite)this.sourceModel.get_RootPart();
		boolean animated = tabBar.getSelected() != resourceId;
		this.hideOldView(this.isLeftOf(resourceId), animated, model.getConfiguration().isResetSearchWhenChangingTabs(), this.isHelp(resourceId), resourceId);
		this.clearStackItems();
		tabBar.setSelected(resourceId);
		updateUI(true);
		return true;
	}

	protected void clearStackItems() 
	{
		this.getStackItems().clear();
	}

	@Override
	public boolean canSelectSameTabAgain(int resourceId)
	{
		// Selecting the same tab again is allowed only when there is history for itemSelected to
		// clear.
		return getStackItems().size() > 0;
	}

	@Override
	public void tabBarInitialized(TabBar tabBar) 
	{
		this.tabBar = tabBar;
		this.initChildView();
	}
	
	protected void initChildView()
	{
		// Restores the last saved stack item without animation if one exists; otherwise builds a
		// fresh list. Fading edges and overscroll are turned off only for this first list, not for
		// lists made by hideOldView.
		if(!this.initialized) 
		{
			this.initialized = true;
			final MediaStackItem item = this.popStackItem();
			if(item != null) 
			{
				this.restoreStackItem(item, false, true);
			} 
			else
			{
				this.viewAdapter = this.createListViewAdapter(getSelection());
				this.swipeDetector.setDelegate(viewAdapter);
				
				list = new ListView(this.getContext());
				list.setAdapter(viewAdapter);
				list.setFadingEdgeLength(0);
				list.setOverScrollMode(OVER_SCROLL_NEVER);
				list.setOnScrollListener(this);
				list.setOnTouchListener(touchListener);
				this.currentView = list;
				this.viewAdapter.notifyDataSetChanged();

				LayoutParams params = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
				this.addView(list, params);
			}
		}
	}

	public TabBar getTabBar() {return tabBar;}
	public DialogHeader getHeader() {return header;}
	public boolean isInitialized() {return initialized;}

	@Override
	public void searchTextChanged() 
	{
		// When not suppressed, the list returns to the top. If the adapter searches after the
		// query, its cache is kept and updateUI(false) runs; otherwise the cache is reset and
		// updateUI(true) runs.
		LOGGER.debug("search text changed... " + getSearchText() + "   '" + this.ignoreSearchTextUpdate + "'");
		if(!this.ignoreSearchTextUpdate) 
		{
			LOGGER.debug("xxx ");
			this.revealPosition = 0;
			if (this.viewAdapter != null)
			{
				if (!this.viewAdapter.searchAfterQuery())
				{
					this.viewAdapter.resetCachedItems();
				}
				this.updateUI(!this.viewAdapter.searchAfterQuery());
			}
		} 
		else 
		{
			this.ignoreSearchTextUpdate = false;
		}
	}

	public String getSearchText() {
		return this.header == null ? null : this.header.getSearchText();
	}

	@Override
	public boolean backPressed() 
	{
		// Web view history is used first, then the stack; with neither, the selection is cleared
		// and false lets the caller handle back.
		if (this.currentView instanceof AbstractMelririxWebView)
		{
			AbstractMelririxWebView webView = (AbstractMelririxWebView)this.currentView;
			if (webView.canGoBack())
			{
				webView.goBack();
				return true;
			}
		}
		
		final MediaStackItem removedStackItem = this.popStackItem();
		if(removedStackItem != null) 
		{
			restoreStackItem(removedStackItem, true, false);
		} 
		else 
		{
			final DataSourceSelection selection = getSelection();
			if (selection != null)
			{
				selection.removeAll();
			}
			return false;
		}
		return true;
	}

	@Override
	public boolean canGoBack() 
	{
		// Mirrors backPressed: true exactly when backPressed would consume the press.
		if (this.currentView instanceof AbstractMelririxWebView)
		{
			AbstractMelririxWebView webView = (AbstractMelririxWebView)this.currentView;
			if (webView.canGoBack())
			{
				return true;
			}
		}
		return this.getStackItems() != null && getStackItems().size() > 0;
	}

	@Override
	public Collection<Object> getAllVisibleEntriesToPlayIfNoneSelected() 
	{
		// Null while a help view is shown, since there is no adapter then.
		return viewAdapter != null ? viewAdapter.getItems() : null;
	}
	
	@Override public void customButtonPressed(boolean left) {/* nothing to do */}
	
	/**
	 * Sets the bottom margin so this view ends where the given view starts. Example: parent height
	 * 1000 and view top at screen y 900 gives a margin of 100. Requires RelativeLayout parameters,
	 * and relayouts only when the margin changes.
	 */
	protected void alignBottomOnTopOfView(View view) 
	{
		if (view != null) 
		{
			int[] locations = new int[2];
			view.getLocationOnScreen(locations);
			View parentView = (View)this.getParent();
			
			int marginBottom =  parentView.getMeasuredHeight() - locations[1];
			RelativeLayout.LayoutParams myParams = (RelativeLayout.LayoutParams)this.getLayoutParams();
			
			if (myParams.bottomMargin != marginBottom)
			{
				myParams.bottomMargin = marginBottom;
				this.setLayoutParams(myParams);
			}
		}
	}

	@Override
	public void selectBarInitialized(SelectBar selectBar) 
	{
		this.selectBar = selectBar;
		View parent = (View)this.getParent();
		if (parent != null)
		{
			// The deselect button is looked up from the parent, or from the grandparent when the
			// parent is not a RelativeLayout.
			if (!(parent instanceof RelativeLayout))
			{
				parent = (View)parent.getParent();
			}
			if (parent != null)
			{
				View deselectButton = parent.findViewById(R.id.deselect_all);
				this.alignBottomOnTopOfView(deselectButton);
			}
		}
	}

	public SelectBar getSelectBar() {return selectBar;}

	@Override
	public void onScroll(AbsListView view, int firstVisibleItem,
			int visibleItemCount, int totalItemCount) {
	}

	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) 
	{
		// Any non-idle state, touch scrolling or fling, counts as scrolling.
		if (scrollState == SCROLL_STATE_IDLE)
			scrolling = false;
		else
			scrolling = true;
	}
	
	public boolean isScrolling() {return scrolling;}
	public AbstractDataSource getSourceModel() {return sourceModel;}

	@Override
	public boolean selectAll()
	{
		return this.getSelection().addAll();
	}

	@Override
	public boolean deselectAll() 
	{
		return this.getSelection().removeAllVisible();
	}

	@Override
	public boolean play() 
	{
		// Converts the selection using the stored location, stage, device and existing playback.
		// On success the selection is cleared one second later on a background thread; an
		// interruption only ends the wait early.
		boolean result = getSelection().convertToPlayback(this.location, this.stage, this.exclusiveForDevice, this.existingPlayback);
		if (result)
		{
			final DataSourceSelection selection = getSelection();
			Thread delayThread = new Thread()
			{

				@Override
				public void run()
				{
					try
					{
						Thread.sleep(1000);
					} catch (InterruptedException e)
					{
						// what can we do?
					}
					selection.removeAll();
				}
			};
			delayThread.start();
		}
		return result; 
	}
	
	public AbstractDataSourceViewAdapter getViewAdapter() {return viewAdapter;}
	
	@Override
	public void setExclusiveForDevice(DeviceInArea dia) {this.exclusiveForDevice = dia;}
	public DeviceInArea getExclusiveForDevice() {return exclusiveForDevice;}

	@Override
	public void setExistingPlayback(Playback existingPlayback) {this.existingPlayback = existingPlayback;}
	public Playback getExistingPlayback() {return existingPlayback;}
}
