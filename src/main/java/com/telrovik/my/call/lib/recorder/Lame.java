/*
 * Static native entry points to an encoder loaded from the "lame" library on class initialization;
 * encode takes left and right sample arrays and writes into caller-supplied byte buffers.
 */
package com.telrovik.my.call.lib.recorder;

public class Lame {
    public static native int closeEncoder();

    public static native int encode(short[] leftSamples, short[] rightSamples, int sampleCount, byte[] outBuffer, int outBufferSize);

    public static native int flushEncoder(byte[] outBuffer, int outBufferSize);

    public static native int initEncoder(int bitrate, int quality, int sampleRate, int channelCount, float scale, int ogg);

    static {
        System.loadLibrary("lame");
    }
}
