package com.melririx.audio.core.mixer.efx;

import com.melririx.audio.core.ASAudioBuffer;

/**
 * Bộ xử lý hiệu ứng âm thanh, áp dụng lên từng buffer.
 */
public interface IAudioEffectProcessor {

   /**
    * Xử lý (kết xuất) một buffer âm thanh.
    * @param buffer Buffer đầu vào.
    * @param sampleCount Số lượng sample.
    */
   void renderBuffer(ASAudioBuffer buffer, long sampleCount);

}
