/*
 * Login callback that passes only the first outcome to its registered listeners. The first
 * onLoaded calls connected on each listener, the first onFailed calls connectionFailed, and after
 * either one the instance stays silent. Listeners must be added before the first result, because
 * listeners added later are never notified.
 */
package com.melririx.ui.view.datasource.vtuner;

import android.os.Bundle;

import com.android.vtuner.async.LoadingAndParsingTask;
import com.android.vtuner.data.BaseModel;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

import org.json.JSONObject;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class VTunerLoadingCallback implements LoadingAndParsingTask.LoadingParsingCallback {
    
    private static final Logger LOGGER = LoggerFactory.getLogger(VTunerLoadingCallback.class);

    private Collection<IVTunerListener> listeners = new ArrayList<IVTunerListener>();    
    
    /**
     * This instance flag is distinct from the callbacks' first parameter; the qualified name
     * VTunerLoadingCallback.this.first reads this field, not that parameter.
     */
    private boolean first = true;

    @Override
    public void onLoaded(List<BaseModel> curList, String currentTag, boolean first, JSONObject outputJson,
            Bundle userData) {
        if(VTunerLoadingCallback.this.first){
            for(IVTunerListener listener : this.listeners) {
                listener.connected();
            }
            VTunerLoadingCallback.this.first = false;
        }
    }

    @Override
    public void onFailed(Throwable e, String curList, boolean first, Bundle userData) {
        if(VTunerLoadingCallback.this.first){
            for(IVTunerListener listener : this.listeners) {
                listener.connectionFailed();
            }
            VTunerLoadingCallback.this.first = false;
        }
        
    }
    
    public void addListener(IVTunerListener listener){
        this.listeners.add(listener);
    }

    public void removeListener(IVTunerListener listener){
        this.listeners.remove(listener);
    }
}
