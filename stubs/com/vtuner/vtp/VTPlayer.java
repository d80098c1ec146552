// Stands in for vTuner's VTPlayer (com.vtuner.vtp, a stream player library that is not served):
// a MediaPlayer that also hands the stream's timed metadata to an OnMetaDataListener.
package com.vtuner.vtp;

import android.media.MediaPlayer;
import android.media.TimedMetaData;

public class VTPlayer extends MediaPlayer {

    public interface OnMetaDataListener {

        void onIntMetadata(VTPlayer mp, int type, int value);

        void onStringMetadata(VTPlayer mp, int type, String value);

        void onBinaryMetadata(VTPlayer mp, int type, byte[] data);
    }

    public void setOnMetaDataListener(final OnMetaDataListener listener) {
        setOnTimedMetaDataAvailableListener(listener == null ? null : new OnTimedMetaDataAvailableListener() {
            @Override
            public void onTimedMetaDataAvailable(MediaPlayer mp, TimedMetaData data) {
                listener.onBinaryMetadata(VTPlayer.this, 0, data.getMetaData());
            }
        });
    }
}
