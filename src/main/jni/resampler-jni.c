/*
 * JNI glue of com.melririx.audio.core.resampler.SecretRabbitResampler over libsamplerate
 * (Secret Rabbit Code): one converter state per resampler, fed interleaved stereo float frames.
 */
#include <stdint.h>
#include <jni.h>
#include <samplerate.h>

#define CHANNEL_PER_FRAME 2

/* ResamplingMode's ordinals are libsamplerate's converter types (SRC_SINC_BEST_QUALITY = 0 .. SRC_LINEAR = 4). */
JNIEXPORT jlong JNICALL Java_com_melririx_audio_core_resampler_SecretRabbitResampler_init(JNIEnv *env, jobject self,
		jint resamplingMode) {
	int error;
	return (jlong) (intptr_t) src_new(resamplingMode, CHANNEL_PER_FRAME, &error);
}

/*
 * The caller builds the resampler as (44100, source rate), so ratio is 44100 / source rate: the output rate over
 * the input rate, which is libsamplerate's src_ratio.
 */
JNIEXPORT jint JNICALL Java_com_melririx_audio_core_resampler_SecretRabbitResampler_process(JNIEnv *env, jobject self,
		jlong src_state, jobject float_in_pcmbuffer, jint in_frames_count, jobject float_out_pcmbuffer,
		jint out_frames_count, jdouble ratio, jboolean isEndOfData) {
	SRC_DATA data;
	data.data_in = (*env)->GetDirectBufferAddress(env, float_in_pcmbuffer);
	data.data_out = (*env)->GetDirectBufferAddress(env, float_out_pcmbuffer);
	data.input_frames = in_frames_count;
	data.output_frames = out_frames_count;
	data.src_ratio = ratio;
	data.end_of_input = isEndOfData;
	int error = src_process((SRC_STATE *) (intptr_t) src_state, &data);
	if (error != 0) {
		(*env)->ThrowNew(env, (*env)->FindClass(env, "java/lang/Exception"), src_strerror(error));
		return 0;
	}
	return (jint) data.output_frames_gen;
}

JNIEXPORT void JNICALL Java_com_melririx_audio_core_resampler_SecretRabbitResampler_finalizeNative(JNIEnv *env,
		jobject self, jlong src_state) {
	src_delete((SRC_STATE *) (intptr_t) src_state);
}
