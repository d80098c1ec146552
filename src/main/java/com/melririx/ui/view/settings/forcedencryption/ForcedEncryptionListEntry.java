/*
 * Shows one speaker as a list row with a three-choice spinner for the forced encryption type of
 * the Airport that drives it, plus a remove action for unused speakers. The adapter inflates the
 * row, calls init once to wire the listeners and fill the spinner, then calls update each time the
 * row is bound to a speaker. Picking a spinner item writes the matching ForcedEncryption literal
 * to the airport and flags the settings view for a restart. Clicking the row itself removes an
 * unused speaker and its driving device from the configuration.
 */
package com.melririx.ui.view.settings.forcedencryption;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.Spinner;
import android.widget.TextView;

import com.melririx.player.model.configuration.Configuration;
import com.melririx.player.model.configuration.devices.Airport;
import com.melririx.player.model.configuration.devices.ForcedEncryption;
import com.melririx.player.model.configuration.devices.SpeakerModel;
import com.melririx.player.ui.core.R;
import com.melririx.ui.util.MelririxUtilities;

/**
 * One line in the forced encryption settings view
 *
 * Contains a spinner for choosing the forced encryption type of the speaker's airport
 *
 */
public class ForcedEncryptionListEntry extends FrameLayout implements AdapterView.OnItemSelectedListener, View.OnClickListener
{
    /**
     * Replaced by update on every bind, so onItemSelected and onClick act on the speaker the row
     * last showed. Both read it without a null check, so update must have run before any selection
     * or click.
     */
    private SpeakerModel speaker;
    private Configuration configuration;
    private ForcedEncryptionListAdapter listAdapter;

    public ForcedEncryptionListEntry(Context context, AttributeSet attrs) {
    super(context, attrs);
    }

    public void init(Configuration configuration, ForcedEncryptionListAdapter listAdapter) {
    this.configuration = configuration;
    this.listAdapter = listAdapter;

    View seekBackGround = findViewById(R.id.seek_back);

    if (seekBackGround != null) {
    seekBackGround.setOnClickListener(this);
    seekBackGround.setSoundEffectsEnabled(false);
    }

    // Clicks on the row and on the optional seek_back view both go to onClick, which acts only
    // when the row itself is the source.
    setOnClickListener(this);
    
    
    Spinner spinner = getSpinner();
    
    if(spinner!=null)
    {

        spinner.setOnItemSelectedListener(this);
    	
        // the order matches the positions handled in onItemSelected
        String [] choices = new String[3];
        choices[0] = getContext().getString(R.string.ForcedEncryption_NONE);
        choices[1] = getContext().getString(R.string.ForcedEncryption_ENCRYPTED);
        choices[2] = getContext().getString(R.string.ForcedEncryption_PLAIN);
        
    	
    	ArrayAdapter<String> adapter = new ArrayAdapter<String>(getContext(),android.R.layout.simple_spinner_item, choices);
    	// Specify the layout to use when the list of choices appears
    	adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
    	// Apply the adapter to the spinner
    	spinner.setAdapter(adapter);
    }
    }

    
    public void update(SpeakerModel speaker) {
    this.speaker = speaker;

    Airport airport = speaker.getDrivenBy() instanceof Airport ? (Airport) speaker.getDrivenBy() : null;

    ImageView bgView = (ImageView) findViewById(R.id.back);
    bgView.setAlpha(1.0f);

    TextView textView = (TextView) findViewById(R.id.label);
    ImageView imageView = (ImageView) findViewById(R.id.icon);

    textView.setText(speaker.getLabel());

    ImageView deleteView = (ImageView) findViewById(R.id.delete);

    if (deleteView != null) {
    deleteView.setImageResource(R.drawable.close_button);
    }

    Spinner spinner = getSpinner();
    
    if(spinner!=null)
    {
    	 // Disabled first so a recycled row never keeps the enabled state of the speaker it showed
    	 // before. Only the in-use branch with an airport turns it back on.
    	 spinner.setEnabled(false);	    	
    	 if(airport == null || airport.getForcedEncryptionType()==null)
    	 {
          	spinner.setSelection(0);		    
    	 } else
    	 {
    		 // The type's getValue() is used directly as the spinner position, the same number
    		 // onItemSelected compares against, so it has to index one of the three choices.
    		 spinner.setSelection(airport.getForcedEncryptionType().getValue());		    
    	 }
    }
    
    // Speakers under the configuration's unused devices are dimmed to 0.25 and show the delete
    // icon. Their spinner stays disabled even if an airport drives them.
    if (speaker.get_ParentPart() == configuration.getUnusedDevices()) {
    imageView.setAlpha(0.25f);

    if (deleteView != null) {
    deleteView.setAlpha(1.0f);
    }

    textView.setTextColor(0xFF555555);
    } else {
    if (deleteView != null) {
    deleteView.setAlpha(0.0f);
    }

    // An in-use speaker is editable only when an Airport drives it; otherwise the icon is
    // half-dimmed and the spinner stays off.
    if (airport != null) {
    if (spinner != null) {
  	 spinner.setEnabled(true);	    	
    }

    imageView.setAlpha(1.0f);
    textView.setTextColor(0xFFFFA800);
    } else {
    if (spinner != null) {
  	 spinner.setEnabled(false);	    	
    }
    
    imageView.setAlpha(0.5f);
    textView.setTextColor(0xFFAAAAAA);
    }
    }
    }

    
    private Spinner getSpinner()
    {
    	return (Spinner) findViewById(R.id.setting_choice_spinner);
    }


    
	public void onItemSelected(AdapterView<?> parent, View view, int pos,
			long id)
	{
		// With no airport nothing is changed and not-ok is signalled. Any selection that changes
		// an airport's type marks the settings view as needing a restart.
		Airport airport = speaker.getDrivenBy() instanceof Airport ? (Airport) speaker.getDrivenBy() : null;

		// A position equal to the current type comes from binding the row in update, not from a choice.
		int current = (airport == null || airport.getForcedEncryptionType() == null) ? 0 : airport.getForcedEncryptionType().getValue();
		if (pos == current)
		{
			return;
		}

		if(airport!=null)
		{
			// Cases follow the choices array built in init; with three items the spinner only
			// reports positions 0 to 2.
			switch(pos)
			{
			case 0:
				airport.setForcedEncryptionType(ForcedEncryption.NONE_LITERAL);
				break;
				
			case 1:
				airport.setForcedEncryptionType(ForcedEncryption.FORCE_ENCRYPTED_LITERAL);
				break;
				
			case 2:
				airport.setForcedEncryptionType(ForcedEncryption.FORCE_PLAIN_LITERAL);
				break;
			}
	    	MelririxUtilities.indicateOk(getContext());
	    	// Reached through the list adapter, since the row holds no direct reference to the
	    	// settings view.
	    	listAdapter.getSettingsView().setNeedsRestart();
		} else
		{
			MelririxUtilities.indicateNotOk(getContext());
		}
	}

	public void onNothingSelected(AdapterView<?> parent)
	{
	}


	public void onClick(View v)
	{
		// Clicks on seek_back also land here but do nothing, because only the row itself passes
		// this check.
		if ( this == v )
		{
			// only unused speakers can be removed
			if (speaker.get_ParentPart() == configuration.getUnusedDevices()) {
				// Both the speaker and the device driving it are taken out of the unused devices,
				// the device first.
				configuration.getUnusedDevices().removeDevice(speaker.getDrivenBy());
				configuration.getUnusedDevices().removeDevice(speaker);
				
				MelririxUtilities.indicateOk(getContext());
			} else
			{
				MelririxUtilities.indicateNotOk(getContext());
			}
		}
	}    


    public Configuration getConfiguration()
    {
    return configuration;
    }

    public SpeakerModel getSpeaker()
    {
    return speaker;
    }

    public ForcedEncryptionListAdapter getListAdapter()
    {
    return listAdapter;
    }
}
