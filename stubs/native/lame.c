/*
 * Stand-in for the native "lame" library that com.telrovik.my.call.lib.recorder.Lame and
 * unnamed.Mp3Recorder load with System.loadLibrary("lame"); the real library can't be had. It
 * encodes MP3 through the host's libmp3lame, or, with initEncoder's Ogg flag set, Ogg Vorbis
 * through libvorbisenc and libogg. Encoded bytes that do not fit in the caller's output buffer
 * (the Ogg header packets, a burst of frames) are kept here and handed out first on the next calls;
 * flushEncoder can be called again for the rest of the last frames, and what is left at
 * closeEncoder is dropped. Ogg pages are kept to half the caller's buffer, so that the end of the
 * stream mostly fits in one flushEncoder call.
 * The build compiles it with the host's C compiler into target/native/liblame.so (x86 or Arm,
 * whichever the machine is), and the tests' JVM finds it on java.library.path. Without a C
 * compiler the build goes on and Mp3Recorder falls back to MediaRecorder, as BaseRecorder already
 * allows.
 */
#include <jni.h>
#include <stdlib.h>
#include <string.h>
#include <lame/lame.h>
#include <vorbis/vorbisenc.h>

static lame_global_flags *lame;
static int ogg, channels, flushed;
static float gain;
static vorbis_info vi;
static vorbis_comment vc;
static vorbis_dsp_state vd;
static vorbis_block vb;
static ogg_stream_state os;

/* Encoded bytes not yet handed to the caller. */
static unsigned char *pending;
static size_t pendingLen, pendingCap;

static unsigned char *reserve(size_t n) {
    if (pendingLen + n > pendingCap) {
        unsigned char *p = realloc(pending, pendingLen + n);
        if (p == NULL) return NULL;
        pending = p;
        pendingCap = pendingLen + n;
    }
    return pending + pendingLen;
}

static int append(const unsigned char *data, long n) {
    unsigned char *p = reserve(n);
    if (p == NULL) return -1;
    memcpy(p, data, n);
    pendingLen += n;
    return 0;
}

static int appendPage(ogg_page *og) {
    return append(og->header, og->header_len) | append(og->body, og->body_len);
}

/* Moves as much pending output as fits into out, never past the array's end. */
static jint handOut(JNIEnv *env, jbyteArray out, jint outSize) {
    jsize n = (*env)->GetArrayLength(env, out);
    if (outSize < n) n = outSize < 0 ? 0 : outSize;
    if ((size_t) n > pendingLen) n = (jsize) pendingLen;
    if (n == 0) return 0;
    (*env)->SetByteArrayRegion(env, out, 0, n, (const jbyte *) pending);
    memmove(pending, pending + n, pendingLen - n);
    pendingLen -= n;
    return n;
}

/* Turns the audio vorbis has been given into packets, and pages of fill bytes into pending output. */
static int vorbisDrain(int fill) {
    ogg_packet op;
    ogg_page og;
    while (vorbis_analysis_blockout(&vd, &vb) == 1) {
        if (vorbis_analysis(&vb, NULL) || vorbis_bitrate_addblock(&vb)) return -1;
        while (vorbis_bitrate_flushpacket(&vd, &op)) {
            ogg_stream_packetin(&os, &op);
            while (ogg_stream_pageout_fill(&os, &og, fill)) {
                if (appendPage(&og)) return -1;
            }
        }
    }
    return 0;
}

JNIEXPORT jint JNICALL Java_com_telrovik_my_call_lib_recorder_Lame_closeEncoder(JNIEnv *env, jclass cls) {
    if (lame != NULL) {
        lame_close(lame);
        lame = NULL;
    }
    if (ogg) {
        ogg_stream_clear(&os);
        vorbis_block_clear(&vb);
        vorbis_dsp_clear(&vd);
        vorbis_comment_clear(&vc);
        vorbis_info_clear(&vi);
        ogg = 0;
    }
    pendingLen = 0;
    flushed = 0;
    return 0;
}

/* quality is LAME's 0 (best) to 9 (fastest); Vorbis gets it as VBR quality 0.9 down to 0.0. */
JNIEXPORT jint JNICALL Java_com_telrovik_my_call_lib_recorder_Lame_initEncoder(
        JNIEnv *env, jclass cls, jint bitrate, jint quality, jint sampleRate, jint channelCount,
        jfloat scale, jint isOgg) {
    Java_com_telrovik_my_call_lib_recorder_Lame_closeEncoder(env, cls);
    channels = channelCount == 1 ? 1 : 2;
    if (quality < 0) quality = 0;
    if (quality > 9) quality = 9;
    if (!isOgg) {
        lame = lame_init();
        if (lame == NULL) return -1;
        lame_set_num_channels(lame, channels);
        lame_set_in_samplerate(lame, sampleRate);
        lame_set_out_samplerate(lame, sampleRate);
        lame_set_brate(lame, bitrate);
        lame_set_scale(lame, scale);
        lame_set_quality(lame, quality);
        /* the output is a stream: no Xing/Info frame, which would have to be filled in at the end */
        lame_set_bWriteVbrTag(lame, 0);
        if (lame_init_params(lame) < 0) {
            Java_com_telrovik_my_call_lib_recorder_Lame_closeEncoder(env, cls);
            return -1;
        }
        return 0;
    }
    vorbis_info_init(&vi);
    if (vorbis_encode_init_vbr(&vi, channels, sampleRate, (9 - quality) / 10.0f)) {
        vorbis_info_clear(&vi);
        return -1;
    }
    ogg = 1;
    gain = scale;
    vorbis_comment_init(&vc);
    vorbis_analysis_init(&vd, &vi);
    vorbis_block_init(&vd, &vb);
    ogg_stream_init(&os, rand());
    ogg_packet id, comment, code;
    ogg_page og;
    vorbis_analysis_headerout(&vd, &vc, &id, &comment, &code);
    ogg_stream_packetin(&os, &id);
    ogg_stream_packetin(&os, &comment);
    ogg_stream_packetin(&os, &code);
    /* the header packets end their pages, so the audio starts on a page of its own */
    while (ogg_stream_flush(&os, &og)) {
        if (appendPage(&og)) return -1;
    }
    return 0;
}

JNIEXPORT jint JNICALL Java_com_telrovik_my_call_lib_recorder_Lame_encode(
        JNIEnv *env, jclass cls, jshortArray left, jshortArray right, jint sampleCount,
        jbyteArray out, jint outSize) {
    jsize n = (*env)->GetArrayLength(env, left);
    if ((*env)->GetArrayLength(env, right) < n) n = (*env)->GetArrayLength(env, right);
    if (sampleCount < n) n = sampleCount < 0 ? 0 : sampleCount;
    if ((lame == NULL && !ogg) || flushed) return -1;
    jshort *l = (*env)->GetShortArrayElements(env, left, NULL);
    jshort *r = (*env)->GetShortArrayElements(env, right, NULL);
    int failed = 0;
    if (lame != NULL) {
        int size = n + n / 4 + 7200;
        unsigned char *p = reserve(size);
        int written = p == NULL ? -1 : lame_encode_buffer(lame, l, r, n, p, size);
        if (written < 0) failed = 1; else pendingLen += written;
    } else if (n > 0) {
        float **buffer = vorbis_analysis_buffer(&vd, n);
        for (jsize i = 0; i < n; i++) {
            buffer[0][i] = l[i] * gain / 32768.0f;
            if (channels == 2) buffer[1][i] = r[i] * gain / 32768.0f;
        }
        vorbis_analysis_wrote(&vd, n);
        failed = vorbisDrain(outSize / 2);
    }
    (*env)->ReleaseShortArrayElements(env, right, r, JNI_ABORT);
    (*env)->ReleaseShortArrayElements(env, left, l, JNI_ABORT);
    return failed ? -1 : handOut(env, out, outSize);
}

JNIEXPORT jint JNICALL Java_com_telrovik_my_call_lib_recorder_Lame_flushEncoder(
        JNIEnv *env, jclass cls, jbyteArray out, jint outSize) {
    if (flushed) {
        return handOut(env, out, outSize);
    }
    flushed = 1;
    if (lame != NULL) {
        unsigned char *p = reserve(7200);
        int written = p == NULL ? -1 : lame_encode_flush(lame, p, 7200);
        if (written < 0) return -1;
        pendingLen += written;
    } else if (ogg) {
        ogg_page og;
        /* marks the end of the audio, so the last packet and page close the stream */
        vorbis_analysis_wrote(&vd, 0);
        if (vorbisDrain(outSize / 2)) return -1;
        while (ogg_stream_flush(&os, &og)) {
            if (appendPage(&og)) return -1;
        }
    }
    return handOut(env, out, outSize);
}
