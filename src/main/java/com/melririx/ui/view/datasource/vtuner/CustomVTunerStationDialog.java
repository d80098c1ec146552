/*
 * Builds, in code, a form for creating or editing a custom station: five labelled text fields for
 * title, artwork, stream, genre and country, then a spacer and a save button, stacked vertically
 * on a black background. init must be called after construction to add these children; each call
 * appends another full set. The fields start from the existing station's values, or from sample
 * values when none is given. Saving copies the field text into the station, hides the soft
 * keyboard and pops this view from radioView; dispose hides the keyboard too.
 */
package com.melririx.ui.view.datasource.vtuner;

import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;

import com.melririx.player.model.configuration.datasources.vtuner.CustomVTunerStation;
import com.melririx.player.model.configuration.datasources.vtuner.VTunerDataSource;
import com.melririx.player.model.configuration.datasources.webradio.Country;
import com.melririx.player.model.configuration.datasources.webradio.Genre;
import com.melririx.player.model.factories.configuration.datasources.vtuner.PackageFactory;
import com.melririx.player.ui.core.R;
import com.melririx.ui.view.IDisposable;

import de.allevel.fxl.modeling.ModelPart;

import java.util.Collection;

public class CustomVTunerStationDialog extends LinearLayout implements IDisposable {

    public CustomVTunerStationDialog(Context context) {
        super(context);
    }

    /**
     * Hides the soft keyboard through this view's window token, so it does not stay open after the
     * form is removed.
     */
    public void dispose() {
        InputMethodManager imm = (InputMethodManager) getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(this.getWindowToken(), 0);
    }

    public void init(final CustomVTunerStation existingStation, final VTunerDataSource source, final VTunerDataSourceView radioView) {
        this.setBackgroundColor(Color.BLACK);
        this.setOrientation(VERTICAL);
        addCustomDialogLabel(this, R.string.StationName);
        // Sample title used only when no existing station is passed.
        String defaulLabel = "Bob Marley Radio (radionomy)";
        if (existingStation != null) {
            defaulLabel = existingStation.getTitle();
        }

        final EditText label = addCustomDialogEditText(this, defaulLabel);

        addCustomDialogLabel(this, R.string.StationArtwork);
        String defaultArt = "http://i.radionomy.com/documents/radio/20110312221433-logo_bob.72x72.jpg";

        String defaultGenre = "Reggae";
        String defaultCountry = "Germany";
        String defaultUrl = "http://listen.radionomy.com/bob-marley.m3u";

        // An existing station replaces every sample value, null values included.
        if (existingStation != null) {
            defaultArt = existingStation.getArtwork();
            defaultGenre = existingStation.getGenre();
            defaultCountry = existingStation.getCountry();
            defaultUrl = existingStation.getUrl();
        }

        // Only the artwork value is turned from null into an empty string before it reaches its
        // field.
        if (defaultArt == null) {
            defaultArt = "";
        }

        final EditText artwork = addCustomDialogEditText(this, defaultArt);

        addCustomDialogLabel(this, R.string.StationStream);
        final EditText url = addCustomDialogEditText(this, defaultUrl);
        addCustomDialogLabel(this, R.string.StationGenre);
        final EditText genre = addCustomDialogEditText(this, defaultGenre);
        addCustomDialogLabel(this, R.string.StationCountry);
        final EditText country = addCustomDialogEditText(this, defaultCountry);
        // An empty 1 x 20 pixel view that adds vertical space between the last field and the save
        // button.
        View view = new View(getContext());
        LinearLayout.LayoutParams layoutParam = new LayoutParams(1, 20);
        this.addView(view, layoutParam);
        Button saveStationButton = new Button(getContext());
        saveStationButton.setText(getContext().getString(R.string.saveStation));
        LinearLayout.LayoutParams saveButtonLayoutParam = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.FILL_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        this.addView(saveStationButton, saveButtonLayoutParam);
        saveStationButton.setOnClickListener(new OnClickListener() {
            public void onClick(View v) {
                // An existing station is edited in place; a new one is created only when save is
                // pressed, so leaving the form without saving adds no station.
                CustomVTunerStation stationToStore = existingStation;
                if (stationToStore == null) {
                    stationToStore = PackageFactory.newCustomVTunerStation(source);
                    // The new station joins the source's favourites before its fields are set, so
                    // the setters below fill the stored object.
                    source.addFavorites(stationToStore);
                }
                // Field text is stored as typed, with no trimming or checks; an empty field stores
                // an empty string.
                stationToStore.setTitle(
                        label.getText().toString());
                stationToStore.setArtwork(
                        artwork.getText().toString());
                stationToStore.setUrl(
                        url.getText().toString());
                stationToStore.setGenre(
                        genre.getText().toString());
                stationToStore.setCountry(
                        country.getText().toString());
                // form could get saved so it does not go up in the view 
                // hierarchy we have to close it ourself
                InputMethodManager imm = (InputMethodManager) getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
                imm.hideSoftInputFromWindow(
                        v.getWindowToken(), 0);

                // Returns to radioView by popping this form off it.
                radioView.popView(true);
            }
        });
    }

    /**
     * Adds a full-width drop-down listing the titles of the given items in iteration order,
     * preselecting the entry that is the same object as existingValue, or the first entry when
     * none is. Items that are neither Genre nor Country leave their slot null.
     */
    private Spinner initSpinner(ModelPart existingValue, LinearLayout layout, Collection<? extends ModelPart> items) {
        Spinner spinner = new Spinner(getContext());
        CharSequence[] values = new CharSequence[items.size()];
        int i = 0;
        int selectedIndex = 0;
        for (ModelPart item : items) {
            if (item instanceof Genre) {
                values[i] = ((Genre) item).getTitle();
            }
            if (item instanceof Country) {
                values[i] = ((Country) item).getTitle();
            }
            // Identity comparison, so an equal but separate object is not selected.
            if (existingValue == item) {
                selectedIndex = i;
            }
            i++;
        }

        ArrayAdapter adapter = new ArrayAdapter<CharSequence>(getContext(), android.R.layout.simple_spinner_item, values);
        adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        spinner.setAdapter(adapter);
        spinner.setSelection(selectedIndex);
        LayoutParams lp = new LinearLayout.LayoutParams(LayoutParams.FILL_PARENT, LayoutParams.WRAP_CONTENT);
        layout.addView(spinner, lp);

        return spinner;
    }

    /**
     * Appends a full-width, white-text field holding value; because each helper appends to the end
     * of layout, the order of calls in init sets the on-screen order.
     */
    private EditText addCustomDialogEditText(LinearLayout layout, String value) {
        final EditText label = new EditText(getContext());
        label.setTextColor(Color.WHITE);
        label.setText(value);
        LayoutParams lp = new LinearLayout.LayoutParams(LayoutParams.FILL_PARENT, LayoutParams.WRAP_CONTENT);
        layout.addView(label, lp);
        return label;
    }

    /**
     * Appends a full-width label whose text comes from string resource id, in a fixed colour.
     */
    private TextView addCustomDialogLabel(LinearLayout layout, int id) {
        TextView nameLabel = new TextView(getContext());
        nameLabel.setTextColor(0xFFFF8800);
        nameLabel.setText(getContext().getString(id));
        LayoutParams lp = new LinearLayout.LayoutParams(LayoutParams.FILL_PARENT, LayoutParams.WRAP_CONTENT);
        layout.addView(nameLabel, lp);
        return nameLabel;
    }
}
