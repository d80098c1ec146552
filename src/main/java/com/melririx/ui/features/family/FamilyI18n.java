/*
 * Supplies the user-facing texts that DefaultFamilyI18n asks for, taking each one from the Android
 * string resources of the given context. Each getter looks its string up at call time, so nothing
 * is cached here. Each override maps one text to one resource id.
 */
package com.melririx.ui.features.family;

import android.content.Context;

import com.melririx.player.family.DefaultFamilyI18n;
import com.melririx.player.ui.core.R;

public class FamilyI18n extends DefaultFamilyI18n {
	/**
	 * Held for the object's lifetime and used by every lookup.
	 */
	private final Context context;

	public FamilyI18n(Context context) {
		this.context = context;
	}

	@Override
	public String getSpeakerNotOnStageText() {
		// Shown when a speaker is not on the stage.
		return context.getResources().getString(R.string.SpeakerNotOnStage);
	}

	@Override
	public String getOkText() {
		return context.getResources().getString(R.string.ok);
	}

	@Override
	public String getSpeakerDeactivatedText() {
		return context.getResources().getString(R.string.SpeakerDeactivated);
	}

	@Override
	public String getSpeakerTakeOverNotAllowedText() {
		return context.getResources().getString(R.string.SpeakerTakeOverNotAllowed);
	}

	@Override
	public String getSpeakerTakeOverText() {
		// Its resource id is spelled in lower camel case, unlike most ids here.
		return context.getResources().getString(R.string.speakerTakeOver);
	}

	@Override
	public String getDeactivateText() {
		return context.getResources().getString(R.string.speakerDeactivate);
	}

	@Override
	public String getSpeakerWhatToDoText() {
		return context.getResources().getString(R.string.SpeakerWhatToDo);
	}

	@Override
	public String getTakeOverByOtherMelririxText() {
		// Maps the take-over-by-another text to the remoteMelririxTakeOver resource.
		return context.getResources().getString(R.string.remoteMelririxTakeOver);
	}

	@Override
	public String getFamilyNotPurchasedText() {
		return context.getResources().getString(R.string.MelririxFamilyNotPurchased);
	}

	@Override
	public String getFamilyTrialPeriodText() {
		return context.getResources().getString(R.string.MelririxFamilyTrial);
	}

	@Override
	public String getFamilyHelpText() {
		return context.getResources().getString(R.string.MelririxFamilyShowHelp);
	}

	@Override
	public String getFamilyShopText() {
		// Reuses the WelcomeOpenShop string rather than a family-specific one.
		return context.getResources().getString(R.string.WelcomeOpenShop);
	}
}
