// Stand-in for ExoPlayer r1's AudioCapabilitiesReceiver (com.google.android.exoplayer.audio), which no
// registry serves: tells its listener when an HDMI audio output is plugged or unplugged.
package com.google.android.exoplayer.audio;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.media.AudioManager;

public class AudioCapabilitiesReceiver {

  public interface Listener {
    void onAudioCapabilitiesChanged(AudioCapabilities audioCapabilities);
  }

  private final Context context;
  private final Listener listener;
  private BroadcastReceiver receiver;

  public AudioCapabilitiesReceiver(Context context, Listener listener) {
    this.context = context;
    this.listener = listener;
  }

  /**
   * Unlike ExoPlayer, whose register returns the current capabilities read from the sticky HDMI
   * broadcast, this stub returns nothing and ignores that first broadcast.
   */
  public void register() {
    if (context != null && receiver == null) {
      receiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
          if (!isInitialStickyBroadcast()) {
            listener.onAudioCapabilitiesChanged(
                new AudioCapabilities(intent.getIntExtra(AudioManager.EXTRA_MAX_CHANNEL_COUNT, 2)));
          }
        }
      };
      context.registerReceiver(receiver, new IntentFilter(AudioManager.ACTION_HDMI_AUDIO_PLUG));
    }
  }

  public void unregister() {
    if (receiver != null) {
      context.unregisterReceiver(receiver);
      receiver = null;
    }
  }
}
