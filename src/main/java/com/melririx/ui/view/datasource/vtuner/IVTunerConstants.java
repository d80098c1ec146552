/*
 * Declares where the station lists are fetched, each with a primary and a backup address, plus the
 * Blowfish key and initialization vector.
 */
package com.melririx.ui.view.datasource.vtuner;

public interface IVTunerConstants {

    public String getRecentlyUrl();

    public String getGenreUrl();

    public String getCountriesUrl();

    public String getGenreBackupUrl();

    public String getRecentryBackupUrl();

    public String getCountriesBackupUrl();

    public String getBaseBackupUrl();

    public String getBaseUrl();

    public String getBlowfishKey();

    public String getInitVector();
}
