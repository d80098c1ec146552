/*
 * Supplies the radio directory's endpoints and Blowfish parameters. Both base addresses are read
 * from system properties, with fixed defaults, when an instance is made. Each endpoint getter
 * appends a fixed path to the main base or to the backup base.
 */
package com.eldanix.player.ui;

import com.melririx.ui.view.datasource.vtuner.IVTunerConstants;

/**
 * The vTuner endpoints of the WHD app. The main and the backup base address are settings
 * (melririx.vtuner.url, melririx.vtuner.backupUrl) with the WHD addresses as defaults; every
 * other address is built on them.
 */
public class WhdVTunerConstants implements IVTunerConstants {

    private static final String BLOWFISH_KEY = "YOUR_BLOWFISH_KEY";

    private static final String INIT_VECTOR = "YOUR_INIT_VECTOR";

    /**
     * An instance field, so a property set after construction is not seen by this object; the base
     * has to end in a slash because paths are appended directly.
     */
    private final String BASE_URL = System.getProperty("melririx.vtuner.url", "http://whd.vtuner.com/setupapp/whd/");

    private final String BASE_BACKUP_URL = System.getProperty("melririx.vtuner.backupUrl", "http://whd2.vtuner.com/setupapp/whd/");

    /**
     * Appended unchanged, so getGenreUrl is the main base followed by this navigation path.
     */
    private static final String GENRE_PATH = "asp/browsexml/navXML.asp?gofile=GenreLevelTwo";

    private static final String COUNTRIES_PATH = "asp/browsexml/navXML.asp?gofile=LocationLevelTwo";

    /**
     * Ends in "empty=" with no value, so the request carries an empty parameter.
     */
    private static final String RECENTLY_PATH = "asp/browsexml/RecentXML.asp?empty=";

    @Override
    public String getBaseBackupUrl() {
        // Same paths as the main base, so a caller can retry on this server when the main one
        // fails.
        return BASE_BACKUP_URL;
    }

    @Override
    public String getBaseUrl() {
        return BASE_URL;
    }

    @Override
    public String getInitVector() {
        return INIT_VECTOR;
    }

    @Override
    public String getBlowfishKey() {
        return BLOWFISH_KEY;
    }

    @Override
    public String getGenreUrl() {
        return BASE_URL + GENRE_PATH;
    }

    @Override
    public String getGenreBackupUrl() {
        return BASE_BACKUP_URL + GENRE_PATH;
    }

    @Override
    public String getCountriesUrl() {
        return BASE_URL + COUNTRIES_PATH;
    }

    @Override
    public String getCountriesBackupUrl() {
        return BASE_BACKUP_URL + COUNTRIES_PATH;
    }

    @Override
    public String getRecentlyUrl() {
        return BASE_URL + RECENTLY_PATH;
    }

    @Override
    public String getRecentryBackupUrl() {
        // Pairs with getRecentlyUrl, with the same path on the backup base.
        return BASE_BACKUP_URL + RECENTLY_PATH;
    }
}
