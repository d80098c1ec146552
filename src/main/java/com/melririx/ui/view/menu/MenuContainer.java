/*
 * Builds a horizontally scrolling strip of GridMenu pages inside menuView and handles the touch
 * gestures on it: tap, swipe-to-snap between pages, and press-and-hold to drag an item onto the
 * stage. init must run before addMenu, because addMenu reads menuParams and myLayout. setStage
 * must run before any drag, because the touch listener calls stage. The strip's size is set in
 * init as fractions of the parent view's layout params, chosen by orientation and display size.
 * Each page is as wide as menuParams.width, so revealMenu can scroll to index times that width.
 * visibleMenu tracks the shown page, and every change is reported to the registered
 * IMenuListeners.
 */
package com.melririx.ui.view.menu;

import android.animation.ObjectAnimator;
import android.app.Activity;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.melririx.player.model.MelririxModelPart;
import com.melririx.player.model.configuration.datasources.AbstractDataSource;
import com.melririx.player.ui.core.R;
import com.melririx.ui.app.MainActivity;
import com.melririx.ui.util.MelririxUtilities;
import com.melririx.ui.view.stage.AbstractStageItemView;
import com.melririx.ui.view.stage.StageView;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashSet;
import java.util.List;

public class MenuContainer {
	/**
	 * How long a finger must stay down on a draggable item, without moving past the 10 px slop,
	 * before the drag starts.
	 */
	private static final int WAIT_BEFORE_DRAG_START_MS = 150;
	private Activity activity;
	// All menus go in here
	private LinearLayout myLayout;
	// The scroller that scrolls all menus
	private HorizontalScrollView menuScrollView;
	/**
	 * Guarded by synchronizing on the set itself in addMenuListener and revealMenu. Being a
	 * HashSet, adding the same listener twice keeps one entry.
	 */
	private Collection<IMenuListener> menuListeners = new HashSet<IMenuListener>();
	private FrameLayout.LayoutParams menuParams;
	/**
	 * Parallel to menuTypes: index n in both lists belongs to the n-th addMenu call.
	 */
	private List<GridMenu> menus = new ArrayList<GridMenu>();
	private List<Integer> menuTypes = new ArrayList<Integer>();
	private StageView stage;
	/**
	 * Index of the page in view, used by the touch listener to pick which GridMenu receives hit
	 * tests.
	 */
	private int visibleMenu = 0;
	private boolean xlargeDisplay;
	private boolean landscape;
	/**
	 * Cleared while a finger is down on a GridMenu (see addMenu), so that the scroll view does not
	 * intercept that gesture.
	 */
	private boolean scrollable = true;
	private MenuView menuView;
	private View parentView;

	public MenuContainer(Activity activity, View parentView, boolean xlargeDisplay, boolean landscape, MenuView menuView) {
		this.activity = activity;
		this.parentView = parentView;
		this.xlargeDisplay = xlargeDisplay;
		this.landscape = landscape;
		this.menuView = menuView;

	}

	public void setStage(StageView stage) {
		this.stage = stage;
	}

	public GridMenu getMenu(int menuNo) {
		return menus.get(menuNo);
	}

	/**
	 * The parent's LayoutParams must be LinearLayout.LayoutParams with concrete width and height,
	 * since every size below is a fraction of them.
	 */
	public void init() {		LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) parentView.getLayoutParams();
		// The empty computeScroll stops the internal scroller's fling and smooth-scroll from
		// moving content, so scrollX changes only through scrollTo and the ObjectAnimators in this
		// class.
		menuScrollView = new HorizontalScrollView(activity) {
			@Override
			public void computeScroll() {
			}

			@Override
			public boolean onInterceptTouchEvent(MotionEvent ev) {
				if (!scrollable) {
					return false;
				}
				return super.onInterceptTouchEvent(ev);
			}
		};
		menuParams = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT);
		menuParams.setMargins(0, 0, 0, 0);
		// Inserted at child index 1, so menuView must already hold at least one child. The margins
		// set below mutate this same params object.
		menuView.addView(menuScrollView, 1, menuParams);
		// Example for landscape on an xlarge display with a 1000x500 parent: leftMargin 80, width
		// 860, topMargin 190, height 190.
		if(landscape){
			if( xlargeDisplay ) {
				menuParams.leftMargin = (int) (0.08 * params.width); // Menu left margin
																// relative to
															// parent container
				menuParams.width = (int) (0.86 * params.width); // Menu width relative to
															// parent container
				menuParams.topMargin = (int) (0.38 * params.height); // Menu top margin
															// relative to
															// parent container
				menuParams.height = (int) (0.38 * params.height); // Menu height relative to
															// parent container
			} else {
				menuParams.leftMargin = (int) (0.1 * params.width); // Menu left margin
																// relative to
															// parent container
				menuParams.width = (int) (0.85 * params.width); // Menu width relative to
															// parent container
				menuParams.topMargin = (int) (0.325 * params.height); // Menu top margin
															// relative to
															// parent container
				menuParams.height = (int) (0.6 * params.height); // Menu height relative to
															// parent container
			}
		} else {
			if( xlargeDisplay ) {
				menuParams.leftMargin = (int) (0.3 * params.width); // Menu left margin
																// relative to
															// parent container
				menuParams.width = (int) (0.45 * params.width); // Menu width relative to
															// parent container
				menuParams.topMargin = (int) (0.12 * params.height); // Menu top margin
															// relative to
															// parent container
				menuParams.height = (int) (0.8 * params.height); // Menu height relative to
															// parent container
			} else {
				menuParams.leftMargin = (int) (0.35 * params.width); // Menu left margin
																// relative to
															// parent container
				menuParams.width = (int) (0.6 * params.width); // Menu width relative to
															// parent container
				menuParams.topMargin = (int) (0.1 * params.height); // Menu top margin
															// relative to
															// parent container
				menuParams.height = (int) (0.85 * params.height); // Menu height relative to
															// parent container
			}
		}
		// Re-applies the now-mutated params so the new size takes effect after the view was added
		// with the old values.
		menuScrollView.setLayoutParams(menuParams);
		menuScrollView.setHorizontalScrollBarEnabled(false);
		myLayout = new LinearLayout(activity);
		myLayout.setOrientation(LinearLayout.HORIZONTAL);
		FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT);
		myLayout.setLayoutParams(lp);
		menuScrollView.addView(myLayout);
		menuScrollView.setHorizontalFadingEdgeEnabled(false);
		menuScrollView.setVerticalFadingEdgeEnabled(false);
		menuScrollView.setFadingEdgeLength(0);
		menuScrollView.setOnTouchListener(new View.OnTouchListener() {
			float initialX = 0;
			float initialY = 0;
			boolean pressed = false;
			boolean moved = false;
			boolean dragging = false;
			// Gesture generation counter, incremented on each draggable ACTION_DOWN and on every
			// release. A delayed task acts only if count still equals the value it captured.
			long count;
			View tappedView;
			AbstractStageItemView draggingHighlight;

			@Override
			public boolean onTouch(View v, final MotionEvent event) {
				final GridMenu menu = menus.get(visibleMenu);
				if (event.getAction() == MotionEvent.ACTION_DOWN) {
					initialX = event.getX();
					initialY = event.getX();
					pressed = true;
					moved = false;
					dragging = false;
					tappedView = menu.findView(event.getX(), event.getY());
					// Example: DOWN sets count to 1, and UP after 100 ms sets it to 2. The thread
					// wakes at 150 ms, sees 2 != 1, and no drag starts.
					if (tappedView != null && menu.canDragItem(tappedView)) {
						final int[] loc = new int[2];
						tappedView.getLocationOnScreen(loc);
						count++;
						final long fCount = count;
						// A copy is kept because the framework recycles the original event after
						// dispatch, while this one is used about 250 ms later.
						final MotionEvent downEvent = MotionEvent.obtain(event);
						Thread d = new Thread() {
							@Override
							public void run() {
								try {
									Thread.sleep(WAIT_BEFORE_DRAG_START_MS);
								} catch (InterruptedException e) {
									e.printStackTrace();
								}
								// The drag starts only if the same gesture is still pressed and
								// has not moved more than 10 px horizontally.
								if (count == fCount && pressed && !moved) {
									MelririxUtilities.indicateOk(activity);
									if (menu.hideItemDuringDrag()) {
										activity.runOnUiThread(new Runnable() {
											public void run() {
												if (count == fCount) {
													tappedView.setAlpha(0.0f);
												}
											};
										});
									}
									// Creating and adding views must happen on the UI thread, so
									// the wait above runs on a plain thread and posts this work
									// back.
									activity.runOnUiThread(new Runnable() {
										public void run() {
											if (count == fCount) {
												dragging = true;
												draggingHighlight = createDraggingHighlightFor(menu.getModelForView(tappedView));
												synchronized (draggingHighlight) {
													// Requires the third ancestor of parentView to be a
													// FrameLayout. The highlight is added there so it
													// can float over both the menu and the stage.
													FrameLayout frameLayout = (FrameLayout) parentView.getParent().getParent().getParent();
													FrameLayout.LayoutParams newParams = (FrameLayout.LayoutParams) draggingHighlight.getLayoutParams();
													// Added invisible, then positioned at the original
													// touch point and shown 100 ms later, so it is never
													// seen at its initial layout position.
													draggingHighlight.setAlpha(0);
													frameLayout.addView(draggingHighlight, newParams);

												}
												Thread d = new Thread() {
													public void run() {
														try {
															Thread.sleep(100);
														} catch (InterruptedException e) {
															e.printStackTrace();
														}
														activity.runOnUiThread(new Runnable() {
															@Override
															public void run() {
																if (draggingHighlight != null) {
																	synchronized (draggingHighlight) {
																		updateDraggingPosition(downEvent, menu);
																		draggingHighlight.setAlpha(1);
																	}
																}
															}
														});
													};
												};
												d.start();
												((MainActivity) activity).getDialogHandler().closeOpenDialog();
											}

										};
									});
								}
							}
						};
						d.start();
					}
				}
				if (event.getAction() == MotionEvent.ACTION_MOVE) {
					if (dragging && draggingHighlight != null) {
						// Coordinates are relative to the scroll view, so a negative x or y means
						// the finger has left the menu to the left or above.
						if (event.getX() < 0 || event.getY() < 0) {
							MelririxModelPart modelForView = menu.getModelForView(tappedView);
							// Only data sources reveal the trash and get the trash symbol on their
							// highlight.
							if (modelForView instanceof AbstractDataSource) {
								menuView.revealTrash();
								draggingHighlight.setForceTrashSymbol(true);
							}
							stage.dragItemFromMenu(menu.getModelForView(tappedView), event.getRawX(), event.getRawY(), draggingHighlight);
						} else {
							stage.cancelDrag();
						}
						updateDraggingPosition(event, menu);
						return true;
					}
					// A horizontal move over 10 px marks the gesture as a swipe, which also stops
					// a pending drag from starting.
					if (Math.abs(initialX - event.getX()) > 10) {
						moved = true;
					}
				}
				if (event.getAction() == MotionEvent.ACTION_UP || event.getAction() == MotionEvent.ACTION_CANCEL || event.getAction() == MotionEvent.ACTION_OUTSIDE) {
					// Bumping the counter cancels any drag task still waiting on this gesture.
					count++;
					pressed = false;
					menuView.hideTrash( true );
					
					
					activity.runOnUiThread(new Runnable() {
						public void run() {
							if (tappedView != null) {
								tappedView.setAlpha(1.0f);
							}
							if (draggingHighlight != null) {
								synchronized (draggingHighlight) {
									FrameLayout frameLayout = (FrameLayout) parentView.getParent().getParent().getParent();
									frameLayout.removeView(draggingHighlight);
									draggingHighlight.dispose();
									draggingHighlight = null;
								}
							}
						};
					});

					if (dragging) {
						dragging = false;
						// Released back inside the menu: the drag is cancelled, and a release
						// within 10 px of the start counts as a tap. Released outside: the item is
						// dropped on the stage.
						if (!(event.getX() < 0 || event.getY() < 0)) {
							stage.cancelDrag();
							if (Math.abs(initialX - event.getX()) < 10 && tappedView != null) {
								menu.onTapped(tappedView);
							} else {
								MelririxUtilities.indicateOk(activity);
							}
						} else {
							stage.droppedItem(menu.getModelForView(tappedView), event.getRawX(), event.getRawY());
						}
						return true;
					}
					// A cancelled gesture neither taps nor snaps.
					if( event.getAction() == MotionEvent.ACTION_CANCEL ) {
						return false;
					}
					// Check if touch has been identified as tap-event.
					if (Math.abs(initialX - event.getX()) < 10) {
						// Is a view? Then it has been tapped. Check if this view handles touch event
						if (tappedView != null) {
							// If the menu does not consume the tap, it may switch to the next
							// menu, depending on the configuration.
							if (!menu.onTapped(tappedView)) {
								if (menuView.getModel().getConfiguration().isChangeMenusOnTapStage()) {
									toggleMenu();
								}
							}
							return true;
						} else {
							// Otherwise, let empty part of the menu bar cause toggle to next menu.
							if (menuView.getModel().getConfiguration().isChangeMenusOnTapStage()) {
								toggleMenu();
							}
							return false;
						}

					}
					// At last, if none of the above, let menu grid snap into position.
					float currentPosition = menuScrollView.getScrollX();
					float pagesCount = myLayout.getChildCount();
					// Page width is the strip's measured width divided by its page count.
					float pageLengthInPx = myLayout.getMeasuredWidth() / pagesCount;
					int page;
					if (initialX > event.getX()) {
						// Swiping forward advances once a third of a page has passed, and swiping
						// back needs two thirds. With 800 px pages: forward at scrollX 300 gives
						// floor(33.3/800)+1 = 1, and back at 300 gives floor(-233.3/800)+1 = 0.
						page = (int) (Math.floor((currentPosition - pageLengthInPx / 3.0f) / pageLengthInPx) + 1);
					} else {
						page = (int) (Math.floor((currentPosition - 2.0f * pageLengthInPx / 3.0f) / pageLengthInPx) + 1);
					}
					revealMenu(page, true);
					// This scrolls to the computed page even when revealMenu returned early
					// because the page was already visible.
					ObjectAnimator animScrollToPage = ObjectAnimator.ofInt(menuScrollView, "scrollX", (int) (page * pageLengthInPx));
					animScrollToPage.setDuration(250);
					animScrollToPage.start();
				}
				return false;
			}

			// stage.updatePosition writes the new placement into the highlight's own params, which
			// are then re-applied. The trash flag is on while the finger is over the menu.
			private void updateDraggingPosition(final MotionEvent event, final GridMenu menu) {
				if (draggingHighlight != null) {
					MelririxModelPart part = menu.getModelForView(tappedView);
					FrameLayout.LayoutParams newParams = (FrameLayout.LayoutParams) draggingHighlight.getLayoutParams();
					stage.updatePosition(part, event.getRawX(), event.getRawY(), draggingHighlight, newParams);
					draggingHighlight.setLayoutParams(newParams);
					if (!(event.getX() < 0 || event.getY() < 0)) {
						draggingHighlight.setTrash(true);
					} else {
						draggingHighlight.setTrash(false);
					}
				}
			}

		});
	}

	/**
	 * Each page is given exactly the strip's viewport size, which keeps the page length in
	 * revealMenu equal to menuParams.width.
	 */
	public void addMenu(GridMenu menuToAdd, int menuTypeIndicatorResource, String emptyMenuText) {
		FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.MATCH_PARENT);
		layoutParams.height = menuParams.height;
		layoutParams.width = menuParams.width;
		// DOWN on the menu blocks interception by the scroll view, and it is set back only on
		// ACTION_UP. Returning false leaves the event to the menu.
		menuToAdd.setOnTouchListener(new View.OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				if (event.getAction() == MotionEvent.ACTION_DOWN) {
					scrollable = false;
				}
				if (event.getAction() == MotionEvent.ACTION_UP) {
					scrollable = true;
				}
				return false;
			}

		});
		menuToAdd.setLayoutParams(layoutParams);
		// With a hint text, the menu is wrapped in a FrameLayout, so the child added to myLayout
		// is the wrapper, not the GridMenu.
		if (emptyMenuText != null) {
			FrameLayout fl = createEmptyMenuText(menuToAdd, emptyMenuText, layoutParams);
			myLayout.addView(fl);
		} else {
			myLayout.addView(menuToAdd);
		}
		menus.add(menuToAdd);
		menuTypes.add(menuTypeIndicatorResource);
		menuView.handleVisibility();

	}

	/**
	 * The stage supplies the view for the model part. It is sized as an itemSize square and
	 * flagged as new, with the trash flag on.
	 */
	private AbstractStageItemView createDraggingHighlightFor(MelririxModelPart part) {
		AbstractStageItemView view = stage.getViewForModelPart(part);
		int itemSize = stage.getItemSize(part);
		FrameLayout.LayoutParams newParams = new FrameLayout.LayoutParams(itemSize, itemSize);
		view.setLayoutParams(newParams);
		view.setTrash(true);
		view.setNew(true);
		return view;
	}

	private FrameLayout createEmptyMenuText(GridMenu menuToAdd, String emptyMenuText, FrameLayout.LayoutParams layoutParams) {
		FrameLayout fl = new FrameLayout(activity);
		fl.setLayoutParams(layoutParams);
		FrameLayout.LayoutParams textLayoutParams = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.MATCH_PARENT);
		textLayoutParams.height = menuParams.height;
		textLayoutParams.width = menuParams.width;
		TextView tv = new TextView(activity);
		tv.setLayoutParams(textLayoutParams);
		tv.setText(emptyMenuText);
		tv.setTextColor(activity.getResources().getColor(R.color.menu_text_color));
		tv.setGravity(Gravity.CENTER);
		fl.addView(tv);
		// The text is added first, so the menu is drawn above it. The menu keeps a reference to it
		// through setEmptyMenuHint.
		fl.addView(menuToAdd);
		menuToAdd.setEmptyMenuHint(tv);
		return fl;
	}

	public FrameLayout.LayoutParams getMenuParams() {
		return menuParams;
	}

	/**
	 * Wraps to the first menu after the last one (see revealMenu).
	 */
	public void toggleMenu() {
		MelririxUtilities.indicateOk(activity);
		revealMenu(visibleMenu + 1, true);
	}

	/**
	 * Returns without notifying listeners when the page is already visible. Any index at or beyond
	 * the count resets to 0, and the animation is lengthened. With 3 menus, going from 2 to 3
	 * becomes 0 with a duration of 2 * 250 = 500 ms.
	 */
	public void revealMenu(int menu, boolean animate) {
		if (menu == visibleMenu) {
			return;
		}
		visibleMenu = menu;
		int durationFactor = 1;
		if (visibleMenu >= getNumberOfMenus()) {
			visibleMenu = 0;
			durationFactor = getNumberOfMenus() - 1;
		}
		float pageLengthInPx = menuParams.width;
		if (!animate) {
			// Without animation the jump is immediate, and refreshDrawableState updates
			// state-dependent drawables.
			menuScrollView.scrollTo((int) (visibleMenu * pageLengthInPx), 0);
			menuScrollView.refreshDrawableState();
		} else {
			ObjectAnimator animScrollToPage = ObjectAnimator.ofInt(menuScrollView, "scrollX", (int) (visibleMenu * pageLengthInPx));
			animScrollToPage.setDuration(durationFactor * 250);
			animScrollToPage.start();
		}

		// Listeners are called on the caller's thread while the set is locked.
		synchronized (menuListeners) {
			for (IMenuListener listener : menuListeners) {
				listener.menuChanged(visibleMenu);
			}
		}
	}

	/**
	 * Counts children of the strip, which is one per addMenu call, whether a wrapper or the menu
	 * itself.
	 */
	public int getNumberOfMenus() {
		return myLayout.getChildCount();
	}

	public void addMenuListener(IMenuListener listener) {
		synchronized (menuListeners) {
			menuListeners.add(listener);
		}
	}

	/**
	 * Throws IndexOutOfBoundsException for an index with no matching addMenu call.
	 */
	public int getMenuTypeIndicatorResource(int menu) {
		return menuTypes.get(menu);
	}

	public int getVisibleMenu() {
		return visibleMenu;
	}

	/**
	 * Releases each GridMenu; the views stay in the layout.
	 */
	public void dispose() {
		for (GridMenu menu : menus) {
			menu.dispose();
		}
	}

}
