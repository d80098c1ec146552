/*
 * Builds a row of dot images, one per menu in the given MenuContainer, and highlights the dot of
 * the active menu. init adds a weighted filler view, a dot row and a second filler, highlights the
 * first dot, and registers with the container so that menuChanged re-highlights on each menu
 * switch. It then sizes and places the indicator as fractions of the menu view's width and height,
 * chosen by orientation and display size. init must run after the view has FrameLayout layout
 * params.
 */
package com.melririx.ui.view.menu.indicator;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.melririx.player.ui.core.R;
import com.melririx.ui.app.MainActivity;
import com.melririx.ui.view.menu.IMenuListener;
import com.melririx.ui.view.menu.MenuContainer;

import java.util.ArrayList;
import java.util.Collection;

public class MenuDotIndicator extends LinearLayout implements IMenuListener
{
	final Collection<ImageView> dots = new ArrayList<ImageView>();

	public MenuDotIndicator(Context context, AttributeSet attrs)
	{
		super(context, attrs);
	}

	public void init(MenuContainer menuContainer, LinearLayout.LayoutParams menuViewParams, boolean landscape, boolean xLargeDisplay)
	{
		// With one filler on each side, both at weight 1, the leftover width is split evenly,
		// which centres the wrap-content dot row.
		createFillerView();
		LinearLayout dotParent = new LinearLayout(getContext());
		LinearLayout.LayoutParams dotParentParams = new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT);
		addView(dotParent, dotParentParams);
		// Each dot has zero width and weight 1, so the dots share the row equally. Dot order
		// matches menu index, which setMenuHighlighted relies on.
		for (int i = 0; i < menuContainer.getNumberOfMenus(); i++)
		{
			ImageView image = new ImageView(getContext());
			image.setAlpha(0.75f);
			image.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
			image.setAdjustViewBounds(true);
			LinearLayout.LayoutParams p = new LinearLayout.LayoutParams(0, LayoutParams.MATCH_PARENT);
			p.weight = 1;
			p.leftMargin = 2;
			p.rightMargin = 2;
			dotParent.addView(image, p);
			dots.add(image);
		}

		createFillerView();
		setMenuHighlighted(0);
		menuContainer.addMenuListener(this);

		// The cast throws if the parent layout does not give this view FrameLayout params.
		FrameLayout.LayoutParams indicatorParams = (FrameLayout.LayoutParams) MenuDotIndicator.this.getLayoutParams();
		if (landscape)
		{
			if (xLargeDisplay)
			{
				// For example, a 1000 by 500 menu view gives a left margin of 100, a width of 800,
				// a top margin of 400 and a height of 15.
				indicatorParams.leftMargin = (int) (menuViewParams.width * 0.1);
				indicatorParams.width = (int) (menuViewParams.width * 0.8);
				indicatorParams.topMargin = (int) (menuViewParams.height * 0.8);
				indicatorParams.height = (int) (menuViewParams.height * 0.03);
			}
			else
			{
				
				indicatorParams.leftMargin = (int) (menuViewParams.width * 0.1);
				indicatorParams.width = (int) (menuViewParams.width * 0.85);
				indicatorParams.topMargin = (int) (menuViewParams.height * 0.94);
				indicatorParams.height = (int) (menuViewParams.height * 0.04);
			}
		}
		else
		{
			if (xLargeDisplay)
			{
				indicatorParams.leftMargin = (int) (menuViewParams.width * 0.01);
				indicatorParams.width = (int) (menuViewParams.width * 0.24);

				if (((MainActivity) getContext()).moveMenuIndicatorsUp())
				{
					indicatorParams.topMargin = (int) (menuViewParams.height * 0.75);
				}
				else
				{
					indicatorParams.topMargin = (int) (menuViewParams.height * 0.87);
				}
				indicatorParams.height = (int) (menuViewParams.height * 0.08);
			}
			else
			{
				indicatorParams.leftMargin = (int) (menuViewParams.width * 0.01);
				indicatorParams.width = (int) (menuViewParams.width * 0.27);
				// Without a MenuTypeIndicator the dots sit higher, at 79 percent of the height
				// instead of 87.
				if (!((MainActivity) getContext()).supportsFeature(MenuTypeIndicator.class))
				{
					indicatorParams.topMargin = (int) (menuViewParams.height * 0.79);
				}
				else
				{
					indicatorParams.topMargin = (int) (menuViewParams.height * 0.87);
				}
				indicatorParams.height = (int) (menuViewParams.height * 0.08);
			}
		}
	}

	private void createFillerView()
	{
		View filler = new View(getContext());
		LinearLayout.LayoutParams p = new LinearLayout.LayoutParams(0, LayoutParams.MATCH_PARENT);
		p.weight = 1;
		addView(filler, p);
	}

	/**
	 * Walks the dots in insertion order and gives only the dot at index menuNo the highlighted
	 * image. With three dots and menuNo 1, the middle dot is highlighted; an index out of range
	 * highlights none.
	 */
	private void setMenuHighlighted(int menuNo)
	{
		int count = 0;
		for (ImageView image : dots)
		{
			if (count == menuNo)
			{
				image.setImageResource(R.drawable.menu_indicator_2);
			}
			else
			{
				image.setImageResource(R.drawable.menu_indicator_1);
			}
			count++;
		}
	}

	@Override
	public void menuChanged(int activeMenu)
	{
		setMenuHighlighted(activeMenu);
	}

}
