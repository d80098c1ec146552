/*
 * Android view that lists stations from a vTuner data source in a tabbed data-source view, with a
 * help tab whose sub-pages slide in and out. init calls initVTuner, which saves the connection
 * settings to preferences, fetches a token and then logs in; both login outcomes set static flags
 * and call updateUI. Static fields (login flags, first-open flag, media stack) are shared by every
 * instance, while viewStack, header and radioHelpLayout belong to one view. pushView needs header
 * from dialogHeaderInitialized and radioHelpLayout from createHelpView or editCustomRadioStation.
 * convertToPlaylistEntry turns a chosen station or favorite into a playlist entry.
 */
package com.melririx.ui.view.datasource.vtuner;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.util.AttributeSet;
import android.util.Log;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.android.vtuner.async.LoadingAndParsingTask;
import com.android.vtuner.async.TokenLoadingTask;
import com.android.vtuner.data.BaseModel;
import com.android.vtuner.data.Station;
import com.android.vtuner.utils.RequestHelper;
import com.melririx.player.model.MelririxModelPart;
import com.melririx.player.model.configuration.datasources.vtuner.CustomVTunerStation;
import com.melririx.player.model.configuration.datasources.vtuner.VTunerDataSource;
import com.melririx.player.model.configuration.datasources.vtuner.VTunerFavoriteStation;
import com.melririx.player.model.factories.playlist.PackageFactory;
import com.melririx.player.model.playlist.AbstractPlaylistEntry;
import com.melririx.player.model.playlist.VTunerPE;
import com.melririx.player.ui.core.R;
import com.melririx.ui.app.MainActivity;
import com.melririx.ui.view.DialogHeader;
import com.melririx.ui.view.IDisposable;
import com.melririx.ui.view.datasource.DataSourceSelection;
import com.melririx.ui.view.datasource.MediaStackItem;
import com.melririx.ui.view.datasource._generic.AbstractDataSourceViewAdapter;
import com.melririx.ui.view.datasource._generic.GenericDataSourceView;

import de.allevel.fxl.modeling.DefaultModelPart;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class VTunerDataSourceView extends GenericDataSourceView {

    /**
     * Milliseconds for the slide-in and slide-out animations in pushView and popView; popView's
     * 500 ms fallback timer is twice this value.
     */
    private static final int DURATION_REVEAL_HIDE_SUBPAGE = 250;

    private static final Logger LOGGER = LoggerFactory.getLogger(VTunerDataSourceView.class);

    /**
     * Static, so only the first getInitiallySelectedTab call in the process runs the featured
     * check and may force the help tab.
     */
    private static boolean first = true;

    /**
     * Shared by all instances; initVTuner does nothing while it is true, and it becomes true only
     * when a login succeeds.
     */
    private static boolean loggedIn = false;

    /**
     * Set true whenever the token step or the login step fails, and reset to false when a login
     * succeeds.
     */
    private static boolean failedLogin = false;

    /**
     * Keeps the unavailability alert to at most one per process, however often the token request
     * fails.
     */
    private static boolean warnedAboutInavailability = false;

    /**
     * While true, convertToPlaylistEntry returns null and no playlist entry is built.
     */
    public static boolean dontPlay = false;

    /**
     * Static, so every instance shares one navigation stack and it outlives any single view
     * instance in the process.
     */
    private static List<MediaStackItem> stackItems = new ArrayList<MediaStackItem>();

    private VTunerDataSource sourceModel;

    private FrameLayout radioHelpLayout;

    private VTunerListViewAdapter vTunerListViewAdapter;

    private DataSourceSelection selection;

    /**
     * Sub-pages pushed over the help page, with the top at the end; while the stack is non-empty,
     * back presses pop from it before the base class sees them.
     */
    private List<View> viewStack = new ArrayList<View>();

    private DialogHeader header;

    private boolean transitioning;

    /**
     * Taken from MainActivity in the constructor and passed on to initVTuner and the list adapter.
     */
    private IVTunerConstants constants;

    private boolean disposed = false;

    /**
     * Cleared through setAllowCustomStationDialog; it is read only when createHelpView builds the
     * add-station button, so it must be set before the help page is created.
     */
    private boolean allowCustomStationDialog = true;

    public VTunerDataSourceView(final Context context, final AttributeSet attrs) {
        super(context, attrs);
        // The cast means this view works only inside MainActivity; any other context throws
        // ClassCastException here.
        constants = ((MainActivity) context).getVTunerConstants();
    }

    @Override
    protected void init() {
        selection = new DataSourceSelection();
        // Starts a login without a progress dialog before the base class sets itself up.
        initVTuner(getContext(), false, this, constants);
        super.init();
    }

    public static boolean isLoggedIn() {
        return loggedIn;
    }

    /**
     * Does anything only while not logged in. It writes the key, vector and base addresses to
     * default shared preferences, asks RequestHelper for a token, and after a token arrives logs
     * in with a callback that records the outcome. A second call while a login is still pending
     * starts another one, because loggedIn becomes true only on success. view must not be null,
     * since both login outcomes call view.updateUI.
     */
    public static void initVTuner(final Context context, final boolean showProgress,
            final VTunerDataSourceView view, IVTunerConstants constants) {
        if(!VTunerDataSourceView.loggedIn) {
            ProgressDialog progress = null;
            if(showProgress){
                progress = ProgressDialog.show(context, null, context.getResources().getString(R.string.initVTuner));
            }
            // Final copy so the anonymous callbacks can dismiss the dialog; it is null when
            // showProgress is false, which is why each use is null-checked.
            final ProgressDialog fProgress = progress;
            
            // Login result handler: both branches dismiss the progress dialog and refresh the view
            // with the first list cache cleared, and differ only in the flags they set.
            LoadingAndParsingTask.LoadingParsingCallback callback = new LoadingAndParsingTask.LoadingParsingCallback() {
                @Override
                public void onLoaded(List<BaseModel> curList, String currentTag, boolean first, JSONObject outputJson,
                        Bundle userData) {
                    loggedIn = true;
                    failedLogin = false;
                    if(fProgress != null){
                        fProgress.dismiss();
                    }
                    view.updateUI(true);
                }

                @Override
                public void onFailed(Throwable e, String curList, boolean first, Bundle userData) {
                    loggedIn = false;
                    failedLogin = true;
                    if(fProgress != null){
                        fProgress.dismiss();
                    }
                    view.updateUI(true);
                }
            };

            SharedPreferences sPref = PreferenceManager.getDefaultSharedPreferences(context);
            SharedPreferences.Editor ed = sPref.edit();
            ed.putString("key", constants.getBlowfishKey());
            ed.putString("IV", constants.getInitVector());
            ed.putString("BASE", constants.getBaseUrl());
            ed.putString("BASE_BACKUP", constants.getBaseBackupUrl());
            // commit writes synchronously, so the settings are stored before the token request
            // below starts.
            ed.commit();           
            
            String device = "YOUR_VTUNER_DEVICE_ID";
            
            RequestHelper.instance().retreiveToken(context, new TokenLoadingTask.TokenLoadingCallback(){

                @Override
                public void onLoaded(String token) {
                    LOGGER.debug("Connect to vtuner server...");
                    // The login is chained only after a token has arrived, and it reuses the
                    // result callback built above.
                    RequestHelper.instance().login(context, callback);
                }

                @Override
                public void onFailed(Throwable ex) {
                    // Token failure path: unlike a login failure, it leaves loggedIn false without
                    // calling updateUI on the view.
                    LOGGER.warn("Error logging into vTuner: " + ex.getMessage());
                    if(!warnedAboutInavailability){
                        warnedAboutInavailability = true;
                        // The builder needs a context that can show dialogs; the flag above allows
                        // this alert only on the first failure.
                        new AlertDialog.Builder(context).setMessage(
                                context.getString(R.string.vTunerInavailable)).setPositiveButton(
                                R.string.ok, null).show();
                    }
                    loggedIn = false;
                    failedLogin = true;
                    if(fProgress != null){
                        fProgress.dismiss();
                    }
                }
            }, device);
        }
    }

    @Override
    public void dispose() {
        // Set before super.dispose so that login callbacks arriving later call updateUI without
        // effect.
        disposed = true;
        super.dispose();
    }

    @Override
    protected AbstractDataSourceViewAdapter createListViewAdapter(DataSourceSelection selection) {
        // Kept in a field so that postRestoreStackItem, createMediaStackItem and clearStackItems
        // can call adapter-specific methods.
        vTunerListViewAdapter = new VTunerListViewAdapter(getContext(), selection, this, constants);
        return vTunerListViewAdapter;
    }

    @Override
    public AbstractPlaylistEntry convertToPlaylistEntry(Object part) {
        VTunerPE result = null;
        if(!dontPlay) {
            if(part instanceof VTunerFavoriteStation) {
                VTunerFavoriteStation favorite = (VTunerFavoriteStation) part;
                result = PackageFactory.newVTunerPE((DefaultModelPart) null);
                result.setID(favorite.getID());
                result.setTitle(favorite.getTitle());
                result.setCountry(favorite.getCountry());
                result.setGenre(favorite.getGenre());
                result.setUrl(favorite.getUrl());
                result.setArtwork(favorite.getArtwork());
                result.setMimeType(favorite.getMimeType());
            }
            else {

                Station station = (Station) part;

                result = PackageFactory.newVTunerPE((DefaultModelPart) null);
                result.setID(station.getStationId());

                result.setTitle(station.getName());
                result.setCountry(station.getLocation());
                result.setGenre(station.getDescription());
                result.setUrl(station.getStationUrl());
                result.setArtwork(station.getStationLogo());
                result.setMimeType(station.getStationMime());

                Log.d("com.melririx.player.ui", "Title: " + station.getName());
                Log.d("com.melririx.player.ui", "Logo: " + station.getStationLogo());
                Log.d("com.melririx.player.ui", "URL: " + station.getStationUrl());
            }
        }
        return result;
    }

    @Override
    public List<MediaStackItem> getStackItems() {
        return stackItems;
    }

    @Override
    public int[] getTabItemResourceIds() {
        return new int[] {
                R.string.RadioFavorites,
                R.string.RadioCountries,
                R.string.RadioGenres,
                R.string.RadioStations,
                R.string.RadioPlus
        };
    }

    @Override
    public int getInitiallySelectedTab() {
        // On the first call in the process, a non-featured source gets a help stack item pushed
        // and opens on the help tab.
        if(first){
            first = false;
            if(!getSourceModel().isFeatured()){
                VTunerMediaStackItem result = new VTunerMediaStackItem(R.string.RadioPlus, null, null,
                        0, null);
                pushStackItem(result);
                return R.string.RadioPlus;
            }
        }
        // Otherwise favorites open when a global favorites source exists or the local list is
        // non-empty; for example, no global source and zero favorites gives RadioStations.
        return sourceModel.getSourceWithGlobalFavorites() == null && sourceModel.getFavorites().size() <= 0 ? R.string.RadioStations
                : R.string.RadioFavorites;
    }

    public void removeCustomRadioStation(CustomVTunerStation stationToRemove) {
        sourceModel.removeFavorites(stationToRemove);
        // Refreshes the list with the cache cleared so the removed station disappears at once.
        updateUI(true);
    }

    public void editCustomRadioStation(CustomVTunerStation stationToEdit) {

        // The parent must be a FrameLayout or the cast throws; pushView then adds the edit dialog
        // to that parent instead of to the help page.
        radioHelpLayout = (FrameLayout) getParent();
        this.initCustomStationDialog(stationToEdit);

    }

    @Override
    public void setMelririxModelPart(MelririxModelPart modelPart) {
        // Only the first model part is stored, and the demo notice for non-featured sources is
        // shown once per instance; every call still reaches super.
        if(sourceModel == null){
            this.sourceModel = (VTunerDataSource) modelPart;
            if (!getSourceModel().isFeatured()) {
                new AlertDialog.Builder(getContext()).setTitle(getContext().getString(R.string.vTunerDemoTitle)).setMessage(
                        getContext().getString(R.string.vTunerDemoText2)).setPositiveButton(
                        R.string.ok, null).show();
            }
            
        }
        super.setMelririxModelPart(modelPart);
    }

    @Override
    protected boolean isHelp(int resourceId) {
        // Only the RadioPlus tab shows the help page instead of a station list.
        return R.string.RadioPlus == resourceId;
    }

    @Override
    public void dialogHeaderInitialized(DialogHeader dialogHeader) {
        // header must be stored before setDefaultHeaderText, which dereferences it.
        this.header = dialogHeader;
        super.dialogHeaderInitialized(dialogHeader);
        setDefaultHeaderText();
    }

    private void setDefaultHeaderText() {
        header.setInformation(getContext().getResources().getString(R.string.dialog_radio),
                R.drawable.item_radio);
    }

    @Override
    protected View createHelpView(int resourceId) {

        radioHelpLayout = new FrameLayout(getContext());

        TextView loadingHint = new TextView(getContext());
        loadingHint.setText(getContext().getString(R.string.loading_vtuner_help));
        loadingHint.setTextColor(0xFFFF8800);
        loadingHint.setTextSize(TypedValue.COMPLEX_UNIT_PX, getContext().getResources()
                .getDimension(R.dimen.dialog_hint_text_size));
        FrameLayout.LayoutParams textParams = new FrameLayout.LayoutParams(
                FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT);
        loadingHint.setGravity(Gravity.CENTER);
        radioHelpLayout.addView(loadingHint, textParams);

        LinearLayout parent = new LinearLayout(getContext());
        parent.setOrientation(LinearLayout.VERTICAL);

        FrameLayout.LayoutParams layoutParams =
                new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT,
                        FrameLayout.LayoutParams.MATCH_PARENT);

        radioHelpLayout.addView(parent, layoutParams);

        VTunerHelpView view = new VTunerHelpView(getContext(), null);

        LinearLayout.LayoutParams viewParams =
        new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 0);

        viewParams.weight = 1;

        parent.addView(view, viewParams);

        LinearLayout buttonParent = new LinearLayout(getContext());
        buttonParent.setOrientation(LinearLayout.VERTICAL);

        LinearLayout.LayoutParams buttonParentParams =
        new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.WRAP_CONTENT);

        parent.addView(buttonParent, buttonParentParams);

        this.initCustomStationButton(buttonParent);

        return radioHelpLayout;
    }

    @Override
    public boolean isEqual(Object part, Object selected) {
        // Compares identity, so an equal but distinct object is not treated as the selected one.
        return part == selected;
    }

    @Override
    public DataSourceSelection getSelection() {
        return selection;
    }

    /**
     * Adds view on top of radioHelpLayout and slides it in from the right. A non-null
     * customHeaderText replaces the header text, which popView restores once the stack is empty.
     * Requires both radioHelpLayout and header to be set.
     */
    public void pushView(final View view, final String customHeaderText) {

        viewStack.add(view);

        radioHelpLayout.addView(view, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT,
                FrameLayout.LayoutParams.MATCH_PARENT));
        // Starts one measured view width to the right and ends at zero offset; fillAfter keeps the
        // view at its final position.
        TranslateAnimation animation = new TranslateAnimation(getMeasuredWidth(), 0, 0, 0);
        animation.setDuration(DURATION_REVEAL_HIDE_SUBPAGE);
        animation.setFillAfter(true);
        view.startAnimation(animation);

        if(customHeaderText != null) {
            header.setInformation(customHeaderText, R.drawable.item_radio);
        }
        
        header.updateBackButton();
    }

    @Override
    public boolean itemSelected(int resourceId) {
        // Switching to any tab other than help drops every sub-page without animation; popView
        // returns false once the stack is empty, which ends the loop.
        if(resourceId != R.string.RadioPlus) {
            while (popView(false));
        }
        return super.itemSelected(resourceId);
    }

    @Override
    public void postRestoreStackItem(MediaStackItem stackItem,
            boolean isFirst) {
        if (vTunerListViewAdapter != null) {
            vTunerListViewAdapter.postRestoreStackItem(stackItem, isFirst);
        }
        super.postRestoreStackItem(stackItem, isFirst);
    }

    @Override
    public MediaStackItem createMediaStackItem() {
        // Snapshots the selected tab, scroll position, filter text and a copy of the adapter's
        // items, so later changes to the adapter leave the saved item as it was.
        VTunerMediaStackItem result = new VTunerMediaStackItem(getTabBar().getSelected(), null,
                null, getScrollPosition(), getSearchText());
        if (vTunerListViewAdapter != null) {
            result.setItems(new ArrayList<Object>(vTunerListViewAdapter.getItemsInternal()));
        }
        return result;
    }

    /**
     * Removes the top sub-page and returns true, or returns false when the stack is empty. When
     * animated, the view slides right and is disposed and detached at the animation end or by a
     * 500 ms timer. In both modes the stack and the back button update immediately; if the stack
     * is now empty, the default header is restored and the list refreshed.
     */
    public boolean popView(final boolean animate) {

        boolean result = true;
        if(viewStack.size() > 0) {
            final View removedView = viewStack.remove(viewStack.size() - 1);
            final FrameLayout layout = radioHelpLayout;
            if(animate) {
                TranslateAnimation animation = new TranslateAnimation(0.0f, getMeasuredWidth(), 0.0f,
                        0.0f);
                animation.setDuration(DURATION_REVEAL_HIDE_SUBPAGE);
                animation.setFillAfter(true);
                animation.setAnimationListener(new Animation.AnimationListener() {

                    @Override
                    public void onAnimationStart(Animation animation) {
                    }

                    @Override
                    public void onAnimationRepeat(Animation animation) {
                    }

                    @Override
                    public void onAnimationEnd(Animation animation) {
                        if (removedView instanceof IDisposable) {
                            ((IDisposable) removedView).dispose();
                        }
                        layout.removeView(removedView);
                    }
                });
                removedView.startAnimation(animation);
                // Fallback in case the animation end callback is not delivered
                Handler handler = new Handler(Looper.getMainLooper());
                // Runs on the main thread after 500 ms, whether or not onAnimationEnd has already
                // run.
                handler.postDelayed(new Runnable() {

                    @Override
                    public void run() {
                        if (removedView instanceof IDisposable) {
                            ((IDisposable) removedView).dispose();
                        }
                        layout.removeView(removedView);
                    }
                }, 500);

            }
            else {
                if (removedView instanceof IDisposable) {
                    ((IDisposable) removedView).dispose();
                }
                layout.removeView(removedView);
            }
            

            header.updateBackButton();

            if (viewStack.size() == 0) {
                setDefaultHeaderText();
                updateUI(true);
            }
        }
        else {
            result = false;
        }
        return result;
    }

    @Override
    public boolean backPressed() {
        // A back press first pops a sub-page with animation; the base class handles it only when
        // no sub-page is left.
        return popView(true) ? true : super.backPressed();
    }

    @Override
    public boolean canGoBack() {
        return viewStack.size() > 0 ? true : super.canGoBack();
    }

    @Override
    protected void clearStackItems() {
        // The adapter cache is cleared only when saved stack items exist; this requires
        // createListViewAdapter to have run already.
        if (getStackItems().size() > 0) {
            vTunerListViewAdapter.clearCacheInternal();
        }
        super.clearStackItems();
    }

    @Override
    public VTunerDataSource getSourceModel() {
        return sourceModel;
    }

    private void initCustomStationButton(LinearLayout buttonParent) {

        Button addCustomStationButton = new Button(getContext());
        addCustomStationButton.setText(getContext().getString(R.string.AddCustomStation));

        LinearLayout.LayoutParams buttonParams = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);

        buttonParent.addView(addCustomStationButton, buttonParams);

        addCustomStationButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                VTunerDataSourceView.this.initCustomStationDialog(null);
            }
        });

        // The button is always created but shown only when both this view's flag and the source's
        // edit permission allow it.
        if(allowCustomStationDialog && this.getSourceModel().isAllowToEditFavorites()) {
            addCustomStationButton.setVisibility(View.VISIBLE);
        }
        else{
            addCustomStationButton.setVisibility(View.GONE);
        }
    }

    /**
     * A null existingStation opens the dialog for a new station; either way the dialog is pushed
     * as a sub-page with the custom-station title.
     */
    private void initCustomStationDialog(CustomVTunerStation existingStation) {
        VTunerDataSource source = this.getSourceModel();
        CustomVTunerStationDialog dialog = new CustomVTunerStationDialog(getContext());
        dialog.init(existingStation, source, this);
        this.pushView(dialog, getContext().getString(R.string.CustomStationTitle));
    }

    @Override
    protected void startTransition() {
        transitioning = true;
    }

    @Override
    protected void finishedTransition() {
        transitioning = false;
    }

    public boolean isTransitioning() {
        return transitioning;
    }

    @Override
    public void updateUI(boolean clearFirstListCache) {
        // Ignored after dispose, so late login callbacks do not refresh a discarded view.
        if(!disposed){
            super.updateUI(clearFirstListCache);
        }
    }

    @Override
    public DialogHeader getHeader() {
        return header;
    }

    public void setAllowCustomStationDialog(boolean allowCustomStationDialog) {
        this.allowCustomStationDialog = allowCustomStationDialog;
    }
}
