/*
 * Supplies fixed German user-interface texts for the standalone radio feature: menu labels for
 * starting, switching and stopping radio playback on the speaker itself, for managing and copying
 * favourites, and for rebooting, plus hint and warning messages. Each getter returns a constant
 * literal, and the class has no fields, so every instance gives the same texts.
 */
package com.melririx.player.family.standaloneradio;

public class MelririxFamilyHandlerRadioI18n {

	public String getStartRadioLabel() {
		return "Standalone-Radiofunktion starten";
	}

	public String getSwitchRadioLabel() {
		return "Standalone-Radiofunktion Sender wechseln";
	}

	public String getManageFavoritesLabel() {
		return "Favoriten verwalten";
	}

	public String getCopyFavoritesLabel() {
		return "App-Favoriten übernehmen";
	}

	public String getRebootLabel() {
		return "Reboot";
	}

	public String getCopyFavoritesToAllLabel() {
		return "App-Favoriten für alle Geräte übernehmen";
	}

	public String getStopRadioLabel() {
		return "Standalone-Radiofunktion beenden";
	}

	public String getNoUpnpServiceWarning() {
		return "Die Radio-Funktion ist momentan nicht verfügbar.\n\nBitte versuchen Sie es später noch einmal oder starten Sie den Lautsprecher ggf. neu.";
	}

	/**
	 * Paragraphs are separated by blank lines written as \n\n. The stop entry quoted in this text
	 * is the same wording that getStopRadioLabel returns, so the two must change together.
	 */
	public String getRadioHint() {
		return "Das Radio wird jetzt direkt auf dem Lautsprecher abgespielt.\n\nDer Sender läuft auch weiter, wenn Sie die App beenden.\n\nZum Beenden tippen Sie auf den Lautsprecher und wählen Sie 'Standalone-Radiofunktion beenden'.";
	}

	public String getRadioNotAgain() {
		return "Nicht wieder zeigen";
	}

	/**
	 * The minimum device version appears here only as text. This class performs no version check.
	 */
	public String getMinFirmwareWarning() {
		return "Für diese Funktion wird mindestens Geräteversion 3.3.5 benötigt.\n\nSie können die Version im Assistenten einsehen und bei geeigneten Geräten aktualisieren.";
	}

	public String getLoadingFavoritesFailedWarning() {
		return "Das Laden der Favoriten ist fehlgeschlagen. Die Favoritenliste kann nicht bearbeitet werden.";
	}

	/**
	 * Shown when the speaker holds no favourites, and it points the user to the player favourites.
	 * getNoGlobalFavoritesFoundWarning below covers the opposite case: the player has none, and it
	 * points back to the speaker list.
	 */
	public String getNoFavoritesFoundWarning() {
		return "Auf dem Lautsprecher sind noch keine Favoriten hinterlegt.\n\nBitte nutzen Sie die Sendersuche zum Finden Ihrer Lieblingssender.\n\nUm einen Sender zum Favoriten zu machen, tippen Sie auf den Stern hinter dem Sender.\n\nWenn Sie auf 'Player-Favoriten' tippen, so können Sie die auf dem Player/App gespeicherten Favoriten sehen/bearbeiten.";
	}

	public String getNoGlobalFavoritesFoundWarning() {
		return "Auf dem Player sind noch keine Favoriten hinterlegt.\n\nBitte nutzen Sie die Sendersuche zum Finden Ihrer Lieblingssender.\n\nUm einen Sender zum Favoriten zu machen, tippen Sie auf den Stern hinter dem Sender.\n\nWenn Sie auf 'Lautsprecher/Geräte-Favoriten' tippen, so können Sie die auf dem Lautsprecher/Gerät gespeicherten Favoriten sehen/bearbeiten.";
	}

}
