/*
 * Lays out one tab as a full-size button image with a centred label stacked over it. init must run
 * before setSelected or setTextResource, because those methods use the image and text views that
 * init creates. setSelected shows three states: directly (selected image, theme-coloured text),
 * indirectly (deselected image, theme-coloured text in brackets) and not selected (deselected
 * image, light grey text). A click checks this tab's resource id against the owning TabBar's
 * selection and its delegate.
 */
package com.melririx.ui.view.datasource;

import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.melririx.player.ui.core.R;
import com.melririx.ui.app.MainActivity;
import com.melririx.ui.util.MelririxUtilities;

/**
 * Layout class for an individual tab among all the tabs:
 * a button image with the tab text laid over it.
 */
public class TabBarItem extends RelativeLayout {

    public enum SelectionType {
        not_selected, indirectly, directly;
    }

    /**
     * When set, this text takes precedence over resolving textResource in getText.
     */
    private String textToShow;
    private TabBar tabBar;
    private ImageView image;
    private TextView text;
    /**
     * This id identifies the tab in the TabBar map and in its click checks.
     */
    private int textResource;
    
    public TabBarItem(Context context, TabBar tabBar) {
        super(context);
        this.tabBar = tabBar;
    }

    public void setSelected(SelectionType selected) {
        if (selected == SelectionType.directly) {
            image.setImageResource(R.drawable.selected_button);
            text.setTextColor(getSelectedColor());
            this.text.setText(getText());
        } else if (selected == SelectionType.indirectly) {
            image.setImageResource(R.drawable.deselected_button);
            // For a label X the indirect state shows [X].
            this.text.setText("[" + getText() + "]");
            this.text.setTextColor(getSelectedColor());
        } else {
            this.text.setText(getText());
            image.setImageResource(R.drawable.deselected_button);
            text.setTextColor(getDeselectedColor());
        }
    }

    public static int getDeselectedColor() {
        return Color.LTGRAY;
    }

    public int getSelectedColor() {
        return ((MainActivity)getContext()).getThemeColor();
    }

    private String getText() {

        final String result;
        // After init(int) this field already holds the resolved label, so later calls return it
        // without a resource lookup.
        if (textToShow != null) {
            result = textToShow;
        } else {
            result = getContext().getString(textResource);

            // The help tab is shown as a question mark.
            if ("Help".equals(result)) {
                return "?";
            }
        }
        return result;
    }

    public void setTextResource(int textResource) {

        // The label is resolved and stored here, so it replaces the text set at init.
        textToShow = text.getContext().getResources().getString(textResource);

        // The help tab is shown as a question mark.
        if ("Help".equals(textToShow)) {
            textToShow = "?";
        }
        
        this.textResource = textResource;
        text.setText(textToShow);
        // Replacing the text always resets the tab to not selected, even if it was selected
        // before.
        setSelected(SelectionType.not_selected);
    }


    public void init(int textResource) {
        // The id is stored before getText runs because textToShow is still null on a new item, so
        // getText resolves the id.
        this.textResource = textResource;
        init(getText());
    }

    public void init(String textToShow) {
        this.textToShow = textToShow;

        this.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View view) {

                // Reselecting the current tab fails unless the delegate allows it;
                // otherwise the delegate decides whether the selection succeeds.
                final ITabBarDelegate tabBarDelegate = tabBar.getDelegate();
                // The conditions short-circuit: when reselecting the same tab is refused,
                // itemSelected is never called.
                if ((tabBar.getSelected() == textResource && !tabBarDelegate.canSelectSameTabAgain(textResource))
                        || (!tabBarDelegate.itemSelected(textResource))) {
                    MelririxUtilities.indicateNotOk(getContext());
                } else {
                    MelririxUtilities.indicateOk(getContext());
                }
            }
        });
        this.setSoundEffectsEnabled(false);

        image = new ImageView(getContext());
        // FIT_XY stretches the image to the whole item, and both children use MATCH_PARENT, so the
        // label added after it is drawn on top.
        LayoutParams params = new LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
        image.setScaleType(ImageView.ScaleType.FIT_XY);
        image.setImageResource(R.drawable.deselected_button);
        addView(image, params);


        text = new TextView(getContext());
        
        params = new LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
        text.setGravity(Gravity.CENTER);
        text.setText(textToShow);
        addView(text, params);

        // White is only the starting colour; TabBar.addItem calls setSelected right after init,
        // which replaces it.
        text.setTextColor(Color.WHITE);
    }
}
