/*
 * Abstract base for effect processors that holds a bypass flag, a mono flag and a buffer size for
 * subclasses, and tracks running per-channel peaks in one shared frame that subclasses update
 * frame by frame and clear with resetPeaks.
 */
package com.melririx.audio.core.mixer.efx.impl;

import com.melririx.audio.core.ASFrame;
import com.melririx.audio.core.mixer.efx.IAudioEffectProcessor;

public abstract class BaseAudioFilter implements IAudioEffectProcessor {

   private boolean bypassed;
   private int bufferSize;
   private boolean mono = false;
   private ASFrame _peak = new ASFrame();

   public BaseAudioFilter(int aBufferSize) {
      bufferSize = aBufferSize;
      resetPeaks();
   }

   /**
    * Keeps the largest signed value seen per channel since the last reset, so a frame of -0.8
    * leaves a 0.0 peak unchanged.
    */
   protected void processPeaksForFrame(ASFrame frame) {
      double l = frame.getLeft();
      double r = frame.getRight();
      _peak.setLeft(Math.max(_peak.getLeft(), l));
      _peak.setRight(Math.max(_peak.getRight(), r));
   }

   protected void resetPeaks() {
      _peak.setLeft(0.0);
      _peak.setRight(0.0);
   }

   // region ACCESSORS
   public boolean isBypassed() {
      return bypassed;
   }

   public void setBypassed(boolean bypassed) {
      this.bypassed = bypassed;
   }

   public int getBufferSize() {
      return bufferSize;
   }

   public void setBufferSize(int bufferSize) {
      this.bufferSize = bufferSize;
   }

   public boolean isMono() {
      return mono;
   }

   public void setMono(boolean mono) {
      this.mono = mono;
   }

   /**
    * Returns the same frame object that processPeaksForFrame updates, not a snapshot.
    */
   public ASFrame get_peak() {
      return _peak;
   }

   public void set_peak(ASFrame _peak) {
      this._peak = _peak;
   }

   //endregion

}
