/*
 * A dialog header layout holding a title text, an icon that acts as the back or close button, and
 * a search field. On its first draw it walks the parent's view tree, hands itself to each
 * IDialogHeaderOwner and adopts an IBackHandler. setInformation must run before the search, label
 * and UI methods, because it looks up headerText and searchView, which they use. Query changes are
 * debounced: each change bumps a counter, and a background thread waits 500 ms and searches on the
 * UI thread only if no newer change came in. updateBackButton cross-fades the icon between a back
 * arrow and the original drawable.
 */
package com.melririx.ui.view;

import android.app.Activity;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.inputmethod.InputMethodManager;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.SearchView;
import android.widget.TextView;

import com.melririx.player.ui.core.R;
import com.melririx.ui.util.MelririxUtilities;

/**
 * Represents the UI elements on the top of the app, i.e. the icon, the close button and the description
 */
public class DialogHeader extends RelativeLayout implements View.OnClickListener {
    /**
     * Looked up in setInformation and null until then, so setLabel and updateUi need that call
     * first.
     */
    private TextView headerText;
    /**
     * Ensures the view tree is walked on the first onDraw only, not on every redraw.
     */
    private boolean firstTime = true;

    private SearchView searchView;
    /**
     * Icon alpha from the layout, captured in setInformation, so fade-ins return to it rather than
     * to 1.
     */
    private float alpha;
    /**
     * Original header icon, put back when the back arrow is hidden again.
     */
    private Drawable dialogImage;
    private IBackHandler backHandler;
    /**
     * Last shown state, so updateBackButton animates only when canGoBack() changes.
     */
    private boolean showsBackButton = false;

    /**
     * Bumped on every query change; each delayed search thread compares its snapshot with this to
     * see whether it is still the latest.
     */
    private long searchCounter;
    private static final int SLEEP_BEFORE_SEARCH_MS = 500;
    private ISearchable searchable;

    public DialogHeader(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (firstTime) {
            /* On the first draw of the dialog header, announce the dialog header
             * to all contained views that are able to use it */
            firstTime = false;

            notifyOtherViews();
        }

        super.onDraw(canvas);
    }

    private void notifyOtherViews() {
        // Walking from the parent reaches this header's siblings and all of their nested children.
        ViewGroup parent = (ViewGroup) getParent();
        notifyInternal(parent);
    }

    private void notifyInternal(ViewGroup parent) {
        for (int i = 0; i < parent.getChildCount(); i++) {
            View view = parent.getChildAt(i);
            // Depth-first: nested children are handled before the group itself.
            if (view instanceof ViewGroup) notifyInternal((ViewGroup) view);
            if (view instanceof IDialogHeaderOwner) {
                ((IDialogHeaderOwner) view).dialogHeaderInitialized(this);
            }

            // With several IBackHandler views, the last one visited wins; this also replaces any
            // handler given earlier through setBackHandler.
            if (view instanceof IBackHandler) {
                backHandler = (IBackHandler) view;
            }
        }
    }

    public void closeSearch(boolean resetSearchField) {
        if (resetSearchField) {
            // Only a reset clears the query and collapses the field; otherwise focus and keyboard
            // go away but the text stays.
            searchView.setQuery(null, false);
            searchView.setIconified(true);
        }

        searchView.clearFocus();
        final InputMethodManager imm = (InputMethodManager) getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(searchView.getWindowToken(), 0);

        updateUi();
    }

    public void setInformation(String label, int icon) {
        headerText = (TextView) findViewById(R.id.header_text);
        setLabel(label);

        ImageView headerImage = (ImageView) findViewById(R.id.dialog_type);
        // Read before any animation, so it is the layout's resting alpha.
        alpha = headerImage.getAlpha();
        // A non-positive icon keeps the drawable from the layout.
        if (icon > 0) headerImage.setImageResource(icon);
        dialogImage = headerImage.getDrawable();

        headerImage.setOnClickListener(this);
        headerImage.setSoundEffectsEnabled(false);

        searchView = (SearchView) findViewById(R.id.search_field);
        // Visibility is decided only here, so setSearchable must be called before setInformation
        // for the field to stay visible.
        if (searchable == null) {
            searchView.setVisibility(View.INVISIBLE);
        }
        searchView.setOnQueryTextFocusChangeListener(new OnFocusChangeListener() {

            public void onFocusChange(View v, boolean hasFocus) {
                updateUi();
            }
        });
        searchView.setOnQueryTextListener(new SearchView.OnQueryTextListener() {
            public boolean onQueryTextSubmit(String query) {
                // Submitting only hides the keyboard and keeps the text; the search itself runs
                // through the change path.
                closeSearch(false);
                return true;
            }

            public boolean onQueryTextChange(String newText) {
                // delay the search and only run it if no further change
                // happened within SLEEP_BEFORE_SEARCH_MS
                searchCounter++;

                // Example: typing "a" then "b" quickly sets the counter to 1, then 2; after 500 ms
                // the first thread sees 1 != 2 and skips, and the second sees 2 == 2 and runs one
                // search.
                final long cSearch = searchCounter;
                final Thread t = new Thread() {
                    public void run() {
                        try {
                            // An interruption is ignored; the thread still goes on to the counter
                            // check.
                            Thread.sleep(SLEEP_BEFORE_SEARCH_MS);
                        } catch (InterruptedException e) {
                        }

                        if (cSearch == searchCounter) {
                            ((Activity) getContext()).runOnUiThread(new Runnable() {

                                public void run() {
                                    searchable.searchTextChanged();
                                    updateUi();
                                }
                            });
                        }
                    }
                };
                t.start();
                // Returning false leaves the SearchView's default handling in place.
                return false;
            }
        });
    }

    public void setLabel(String label) {
        headerText.setText(label);
    }

    public void setSearchText(String text) {
        // Changing the text also goes through onQueryTextChange, so a debounced search is
        // scheduled.
        searchView.setQuery(text, true);
        if (text == null || text.length() == 0) {
            searchView.setIconified(true);
        } else {
            searchView.setIconified(false);
        }

        searchView.clearFocus();

        updateUi();
    }

    private void updateUi() {
        // The title shows only while the field is neither focused nor holds text; otherwise the
        // field is expanded and the title hidden.
        if (!searchView.hasFocus() && searchView.getQuery().length() <= 0) {
            headerText.setVisibility(View.VISIBLE);
            if (!searchView.isIconified()) searchView.setIconified(true);
        } else {
            headerText.setVisibility(View.INVISIBLE);
            if (searchView.isIconified()) searchView.setIconified(false);
        }
    }

    public String getSearchText() {
        return searchView.getQuery().toString();
    }

    public void setBackHandler(IBackHandler backHandler) {
        this.backHandler = backHandler;
    }

    public void setSearchable(ISearchable searchable) {
        this.searchable = searchable;
    }

    /**
     * Does nothing without a back handler.
     */
    public void updateBackButton() {
        if (backHandler != null) {
            final boolean doShowBackButton = backHandler.canGoBack();
            if (showsBackButton != doShowBackButton) {
                showsBackButton = doShowBackButton;
                final ImageView headerImage = (ImageView) findViewById(R.id.dialog_type);
                // Fades from the current alpha to 0 over 250 ms; the image is swapped in the end
                // callback and then faded back in to the stored alpha.
                AlphaAnimation fadeOut = new AlphaAnimation(headerImage.getAlpha(), 0.0f);
                fadeOut.setDuration(250);
                fadeOut.setAnimationListener(new Animation.AnimationListener() {

                    public void onAnimationStart(Animation animation) {
                    }

                    public void onAnimationRepeat(Animation animation) {
                    }

                    public void onAnimationEnd(Animation animation) {
                        if (doShowBackButton) {
                            headerImage.setImageResource(R.drawable.back);
                        } else {
                            headerImage.setImageDrawable(dialogImage);
                        }
                        final AlphaAnimation fadeIn = new AlphaAnimation(0.0f, alpha);
                        fadeIn.setDuration(250);
                        headerImage.startAnimation(fadeIn);
                    }
                });
                headerImage.startAnimation(fadeOut);
            }
        }
    }

    public void onClick(View v) {
        /* upon click of the close button, either perform back navigation
         * (if available) or close the dialog */
        if (backHandler != null && backHandler.canGoBack()) {
            backHandler.backPressed();
            MelririxUtilities.indicateOk(getContext());
        } else {
            if (backHandler != null) backHandler.backPressed();

            /* close the dialog */
            DialogCloseButton closeButton = (DialogCloseButton) findViewById(R.id.dialog_close);
            closeButton.closeDialog(getContext());
        }
    }

    public void revealSearch() {
        // Expands the field; feedback is given through indicateOk, as on the back path.
        searchView.setIconified(false);
        MelririxUtilities.indicateOk(getContext());
    }
}
