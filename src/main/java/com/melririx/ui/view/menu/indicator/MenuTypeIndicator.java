/*
 * Shows an image for the type of the active menu, taken from
 * MenuContainer.getMenuTypeIndicatorResource on each menuChanged callback. init stores the
 * container, registers as a listener and places the view as fractions of the menu view's size,
 * chosen by orientation and display size.
 */
package com.melririx.ui.view.menu.indicator;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.melririx.ui.app.MainActivity;
import com.melririx.ui.view.menu.IMenuListener;
import com.melririx.ui.view.menu.MenuContainer;

public class MenuTypeIndicator extends ImageView implements IMenuListener
{
	private MenuContainer menuContainer;

	public MenuTypeIndicator(Context context, AttributeSet attrs)
	{
		super(context, attrs);
	}

	public void init(MenuContainer menuContainer, LinearLayout.LayoutParams menuViewParams, boolean landscape, boolean xLargeDisplay)
	{
		this.menuContainer = menuContainer;
		menuContainer.addMenuListener(this);
		setScaleType(ScaleType.CENTER_INSIDE);
		
		// The cast throws if the parent does not give this view FrameLayout params.
		FrameLayout.LayoutParams indicatorParams = (FrameLayout.LayoutParams) MenuTypeIndicator.this.getLayoutParams();
		setAlpha(1f);
		if (landscape)
		{
			if (xLargeDisplay)
			{
				indicatorParams.leftMargin = (int) (menuViewParams.width * 0.2);
				indicatorParams.width = (int) (menuViewParams.width * 0.6);
				indicatorParams.topMargin = (int) (menuViewParams.height * 0.26);
				indicatorParams.height = (int) (menuViewParams.height * 0.06);
			}
			else
			{
				// On landscape non-xlarge displays the view is made fully transparent and its
				// layout params stay unchanged. It still receives menu changes.
				setAlpha(0f);
			}
		}
		else
		{
			if (xLargeDisplay)
			{
				indicatorParams.leftMargin = (int) (menuViewParams.width * 0.03);
				indicatorParams.width = (int) (menuViewParams.width * 0.2);

				// The MainActivity cast requires the context to be that activity.
				if (((MainActivity) getContext()).moveMenuIndicatorsUp())
				{
					indicatorParams.topMargin = (int) (menuViewParams.height * 0.56);
				}
				else
				{
					indicatorParams.topMargin = (int) (menuViewParams.height * 0.68);
				}
				
				indicatorParams.height = (int) (menuViewParams.height * 0.15);
			}
			else
			{
				indicatorParams.leftMargin = (int) (menuViewParams.width * 0.03);
				indicatorParams.width = (int) (menuViewParams.width * 0.23);
				indicatorParams.topMargin = (int) (menuViewParams.height * 0.69);
				indicatorParams.height = (int) (menuViewParams.height * 0.15);
			}
		}
	}

	/**
	 * Until the first callback, this class sets no image of its own.
	 */
	@Override
	public void menuChanged(int activeMenu)
	{
		setImageResource(menuContainer.getMenuTypeIndicatorResource(activeMenu));
	}

}
