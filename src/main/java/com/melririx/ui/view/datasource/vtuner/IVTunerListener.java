/*
 * Callback told whether a connection attempt failed or succeeded.
 */
package com.melririx.ui.view.datasource.vtuner;

public interface IVTunerListener {

    void connectionFailed();

    void connected();
}
