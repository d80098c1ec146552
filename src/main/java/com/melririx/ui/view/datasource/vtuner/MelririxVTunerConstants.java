/*
 * Supplies the fixed connection settings for the station directory through IVTunerConstants: a
 * cipher key, an initialization vector, and a primary and a backup address for each of the base
 * path, the genre list, the country list and the recent-stations list. Each getter returns its
 * private constant unchanged. Because callers such as VTunerDataSourceView read every value
 * through the interface, they can be given another implementation without changing their code.
 */
package com.melririx.ui.view.datasource.vtuner;

public class MelririxVTunerConstants implements IVTunerConstants {

    /**
     * Read through getBlowfishKey; VTunerDataSourceView.initVTuner writes it to the default shared
     * preferences under "key" before it requests a token.
     */
    private static final String BLOWFISH_KEY = "YOUR_BLOWFISH_KEY";

    /**
     * Written next to the key under "IV" by initVTuner, in the same preference commit.
     */
    private static final String INIT_VECTOR = "YOUR_INIT_VECTOR";

    /**
     * Each primary address has a backup on a second host with the same path; initVTuner stores
     * this base pair under "BASE" and "BASE_BACKUP".
     */
    private static final String BASE_URL = "http://melririx.vtuner.com/setupapp/melririx/";

    private static final String BASE_BACKUP_URL = "http://melririx2.vtuner.com/setupapp/melririx/";

    /**
     * The genre and country addresses call the same endpoint and differ only in the gofile query
     * value.
     */
    private static final String GENRE_URL = "http://melririx.vtuner.com/setupapp/melririx/asp/browsexml/navXML.asp?gofile=GenreLevelTwo";

    private static final String GENRE_BACKUP_URL = "http://melririx2.vtuner.com/setupapp/melririx/asp/browsexml/navXML.asp?gofile=GenreLevelTwo";

    private static final String COUNTRIES_URL = "http://melririx.vtuner.com/setupapp/melririx/asp/browsexml/navXML.asp?gofile=LocationLevelTwo";

    private static final String COUNTRIES_BACKUP_URL = "http://melririx2.vtuner.com/setupapp/melririx/asp/browsexml/navXML.asp?gofile=LocationLevelTwo";

    private static final String RECENTLY_URL = "http://melririx.vtuner.com/setupapp/melririx/asp/browsexml/RecentXML.asp?empty=";
    
    private static final String RECENTRY_BACKUP_URL = "http://melririx2.vtuner.com/setupapp/melririx/asp/browsexml/RecentXML.asp?empty=";
    

    /* (non-Javadoc)
     * @see com.melririx.ui.view.datasource.vtuner.IVTunerConstants#getBaseBackupUrl()
     */
    @Override
    public String getBaseBackupUrl() {
        return BASE_BACKUP_URL;
    }

    /* (non-Javadoc)
     * @see com.melririx.ui.view.datasource.vtuner.IVTunerConstants#getBaseUrl()
     */
    @Override
    public String getBaseUrl() {
        return BASE_URL;
    }

    /* (non-Javadoc)
     * @see com.melririx.ui.view.datasource.vtuner.IVTunerConstants#getInitVector()
     */
    @Override
    public String getInitVector() {
        return INIT_VECTOR;
    }

    /* (non-Javadoc)
     * @see com.melririx.ui.view.datasource.vtuner.IVTunerConstants#getBlowfishKey()
     */
    @Override
    public String getBlowfishKey() {
        return BLOWFISH_KEY;
    }

    /* (non-Javadoc)
     * @see com.melririx.ui.view.datasource.vtuner.IVTunerConstants#getGenreUrl()
     */
    @Override
    public String getGenreUrl() {
        return GENRE_URL;
    }

    /* (non-Javadoc)
     * @see com.melririx.ui.view.datasource.vtuner.IVTunerConstants#getGenreBackupUrl()
     */
    @Override
    public String getGenreBackupUrl() {
        return GENRE_BACKUP_URL;
    }

    /* (non-Javadoc)
     * @see com.melririx.ui.view.datasource.vtuner.IVTunerConstants#getCountriesUrl()
     */
    @Override
    public String getCountriesUrl() {
        return COUNTRIES_URL;
    }

    /* (non-Javadoc)
     * @see com.melririx.ui.view.datasource.vtuner.IVTunerConstants#getCountriesBackupUrl()
     */
    @Override
    public String getCountriesBackupUrl() {
        return COUNTRIES_BACKUP_URL;
    }

    /* (non-Javadoc)
     * @see com.melririx.ui.view.datasource.vtuner.IVTunerConstants#getRecentlyUrl()
     */
    @Override
    public String getRecentlyUrl() {
        return RECENTLY_URL;
    }

    /* (non-Javadoc)
     * @see com.melririx.ui.view.datasource.vtuner.IVTunerConstants#getRecentryBackupUrl()
     */
    @Override
    public String getRecentryBackupUrl() {
        return RECENTRY_BACKUP_URL;
    }
}
