/*
 * Builds a row of TabBarItem tabs from the string resource ids supplied by an ITabBarDelegate,
 * which it finds among its parent's descendants on the first onDraw. Each tab is stored by its
 * resource id in a map for lookups, and in a list that keeps the order used by isLeftOf. The id of
 * the directly selected tab is kept in selected; setSelected and setImplicitSelected update how
 * the items look. Clicks are handled by each TabBarItem, which calls back into getSelected and
 * getDelegate.
 */
package com.melririx.ui.view.datasource;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.melririx.player.ui.core.R;
import com.melririx.ui.util.MelririxUtilities;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.Map;

/**
 * The tab bar that holds the tab items supplied by its delegate.
 */
public class TabBar extends LinearLayout implements View.OnTouchListener {

    private final Collection<ImageView> tabViews = new ArrayList<ImageView>();
    /**
     * Holds the tab views keyed by their string resource id; an id added twice keeps only the
     * later item here.
     */
    private Map<Integer, TabBarItem> items = new HashMap<Integer, TabBarItem>();
    /**
     * Holds the ids in the order they were added; isLeftOf reads it and replaceItem appends to it.
     */
    private Collection<Integer> itemsList = new ArrayList<Integer>();
    /**
     * Holds the resource id of the directly selected tab, as set by initialize and setSelected.
     */
    private int selected = 0;

    private boolean initialized = false;

    private ITabBarDelegate delegate;

    public TabBar(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    private void initialize() {
        findDelegate();
        final int[] items = delegate.getTabItemResourceIds();

        selected = delegate.getInitiallySelectedTab();
        for (int i = 0; i<items.length; i++) {

            // Only the tab whose id equals the initial one is marked directly selected; the others
            // start as not selected.
            if (items[i] == selected) {
                addItem(items[i], TabBarItem.SelectionType.directly);
            } else {
                addItem(items[i], TabBarItem.SelectionType.not_selected);
            }
        }

        if (delegate != null) {
            delegate.tabBarInitialized(this);
        }
    }

    /**
     * @return true if resource <b>then</b> comes before resource <b>whereTo</b>
     */
    public boolean isLeftOf(int whereTo, int then) {

        // Returns as soon as either id is met. For example, with order [A, B, C], isLeftOf(C, A)
        // meets A first and returns true, while isLeftOf(A, C) returns false; it also returns
        // false when neither id is present or when both ids are equal.
        for (Integer i : itemsList) {
            if (i == whereTo) {
                return false;
            }
            if (i == then) {
                return true;
            }
        }

        return false;
    }

    /**
     * Marks the given tabs as indirectly selected.
     */
    public void setImplicitSelected(Collection<Integer> selected) {
        // Only the given tabs change and the others keep their state; every id must belong to a
        // tab, because a missing id gives a null item.
        for (Integer i : selected) {
            final TabBarItem item = items.get(i);
            item.setSelected(TabBarItem.SelectionType.indirectly);
        }
    }

    /**
     * Sets the directly selected tab and deselects all the others.
     * @param selected string resource of the tab to select
     */
    public void setSelected(int selected) {
        this.selected = selected;
        // Every tab is reset, so any brackets set by setImplicitSelected disappear unless it is
        // called again.
        for (Map.Entry<Integer, TabBarItem> i : items.entrySet()) {

            if (i.getKey() == selected) {
                i.getValue().setSelected(TabBarItem.SelectionType.directly);
            } else {
                i.getValue().setSelected(TabBarItem.SelectionType.not_selected);
            }
        }
    }

    public int getSelected() {
        return selected;
    }

    /**
     * Adds a new tab to the tab bar in the order in which they appear.
     * @param textResource string resource for the tab.
     */
    private void addItem(int textResource, TabBarItem.SelectionType selected) {
        TabBarItem item = new TabBarItem(getContext(), this);
        item.init(textResource);
        item.setSelected(selected);
        this.items.put(textResource, item);
        this.itemsList.add(textResource);

        // A width of zero with weight 1 gives every tab an equal share of the bar.
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(0, LayoutParams.MATCH_PARENT);
        params.weight = 1.0f;

        this.addView(item, params);
    }

    public void replaceItem(int replacable, int by) {
        // An id that is not in the map leaves everything unchanged.
        final TabBarItem item = items.remove(replacable);
        if (item != null) {
            items.put(by, item);
            // itemsList is typed as a Collection, so this removes by value. The new id is appended
            // at the end, so isLeftOf then treats the tab as the last one even though its view
            // keeps its position.
            itemsList.remove(replacable);
            itemsList.add(by);
            item.setTextResource(by);
        }
    }

    @Override
    public void onDraw(Canvas canvas) {
        // Setup is deferred to the first onDraw because the delegate is looked up through the
        // parent.
        if (!initialized) {
            initialized = true;
            initialize();
        }
        super.onDraw(canvas);
    }

    @Override
    public boolean onTouch(View view, MotionEvent motion) {

        final boolean result;
        // Returns true for every action, so each touch this listener receives is consumed.
        if (motion.getAction() == MotionEvent.ACTION_DOWN) {
            MelririxUtilities.indicateOk(getContext());
            int i = 0;
            for (ImageView iv : tabViews) {
                if (view == iv) {
                    selected = i;
                    iv.setImageResource(R.drawable.selected_button);
                } else {
                    iv.setImageResource(R.drawable.deselected_button);
                }
                i++;
            }

            result = true;
        } else {
            result = true;
        }

        return result;
    }

    private void findDelegate() {
        final ViewGroup top = (ViewGroup)this.getParent();
        findDelegateInternal(top);
    }

    private void findDelegateInternal(final ViewGroup top) {

        // The loop does not stop at a match, so the last delegate found in depth-first order is
        // the one kept.
        for (int i = 0; i<top.getChildCount(); i++) {
            final View view = top.getChildAt(i);
            if (view instanceof ITabBarDelegate) {
                delegate = (ITabBarDelegate)view;
            }
            if (view instanceof ViewGroup) {
                findDelegateInternal((ViewGroup)view);
            }
        }
    }

    protected ITabBarDelegate getDelegate() {
        return delegate;
    }
}
