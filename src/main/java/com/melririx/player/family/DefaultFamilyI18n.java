/*
 * Supplies the German user-facing texts for this feature's speaker, takeover, trial and shop
 * dialogs, each getter returning one fixed string. Strings containing %1$s or %2$s are format
 * templates whose arguments the caller fills in; several embed \n so the text breaks across lines
 * in the dialog.
 */
package com.melririx.player.family;

public class DefaultFamilyI18n {

	public String getSpeakerNotOnStageText() {
		return "Der Lautsprecher '%1$s' muss sich bei '%2$s' auf der 'B\u00fchne' befinden, um verbunden werden zu k\u00f6nnen.";
	}

	public String getOkText() {
		return "Ok";
	}

	/**
	 * Positional specifiers let a translated text reorder the two arguments without any change to
	 * the callers.
	 */
	public String getSpeakerDeactivatedText() {
		return "Der Lautsprecher\n'%1$s'\nwurde deaktiviert, weil\n'%2$s'\nes veranlasst hat.";
	}

	public String getSpeakerTakeOverNotAllowedText() {
		return "'%1$s'\nerlaubt es nicht, den Lautsprecher zu \u00fcbernehmen.";
	}

	public String getSpeakerTakeOverText() {
		return "Mit diesem Ger\u00e4t verbinden";
	}

	public String getDeactivateText() {
		return "Deaktivieren";
	}

	public String getSpeakerWhatToDoText() {
		return "Was wollen Sie mit dem Lautsprecher machen?";
	}

	public String getTakeOverByOtherMelririxText() {
		return "Mit '%1$s' verbinden";
	}

	public String getFamilyNotPurchasedText() {
		return "Um Lautsprecher/Wiedergaben zu steuern, die von anderen MELRIRIX-Apps im selben Netzwerk verwendet werden (sollen), musst Du die Funktion \n'MELRIRIX Family'\n in unserem In-App-Shop freischalten.";
	}

	public String getFamilyTrialPeriodText() {
		return "Du kannst die Funktion noch %u Mal f\u00fcr Testzwecke nutzen.";
	}

	public String getFamilyHelpText() {
		return "Zeige Hilfe";
	}

	public String getFamilyShopText() {
		return "\u00d6ffne den Shop";
	}
}
