/*
 * Stand-in for the native "lame" library (LAME MP3 encoder) that com.telrovik.my.call.lib.recorder.Lame
 * and unnamed.Mp3Recorder load with System.loadLibrary("lame"); the real library can't be had.
 * It does NOT encode MP3: encode() copies the left-channel PCM samples as 16-bit little-endian
 * bytes into the output buffer, so the recorder runs and writes a (raw PCM) file. The build
 * compiles it with the host's C compiler into target/native/liblame.so (x86 or Arm, whichever the
 * machine is), and the tests' JVM finds it on java.library.path. Without a C compiler the build
 * goes on and Mp3Recorder falls back to MediaRecorder, as BaseRecorder already allows.
 */
#include <jni.h>

JNIEXPORT jint JNICALL Java_com_telrovik_my_call_lib_recorder_Lame_initEncoder(
        JNIEnv *env, jclass cls, jint channelCount, jint sampleRate, jint outSampleRate,
        jint bitrate, jfloat scale, jint quality) {
    return 0;
}

JNIEXPORT jint JNICALL Java_com_telrovik_my_call_lib_recorder_Lame_encode(
        JNIEnv *env, jclass cls, jshortArray left, jshortArray right, jint sampleCount,
        jbyteArray out, jint outSize) {
    jint n = sampleCount * 2 > outSize ? outSize / 2 : sampleCount;
    jshort *pcm = (*env)->GetShortArrayElements(env, left, NULL);
    jbyte *bytes = (*env)->GetByteArrayElements(env, out, NULL);
    for (jint i = 0; i < n; i++) {
        bytes[2 * i] = (jbyte) (pcm[i] & 0xff);
        bytes[2 * i + 1] = (jbyte) ((pcm[i] >> 8) & 0xff);
    }
    (*env)->ReleaseByteArrayElements(env, out, bytes, 0);
    (*env)->ReleaseShortArrayElements(env, left, pcm, JNI_ABORT);
    return n * 2;
}

JNIEXPORT jint JNICALL Java_com_telrovik_my_call_lib_recorder_Lame_flushEncoder(
        JNIEnv *env, jclass cls, jbyteArray out, jint outSize) {
    return 0;
}

JNIEXPORT jint JNICALL Java_com_telrovik_my_call_lib_recorder_Lame_closeEncoder(JNIEnv *env, jclass cls) {
    return 0;
}
