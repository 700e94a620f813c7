/*
 * Parcelable holder for how a recording is captured and encoded: an output format name with a
 * fallback default, gain, audio source, encoder, sample rate, channel and encoding settings,
 * bitrate, quality and the target File. isMp3, isOgg and isWav test the format name
 * case-insensitively, and applyDefaultFormat switches to the fallback format while giving the
 * target File a matching extension. The parcel carries the File by Java serialization; the
 * duration, size, noise and echo fields are not written to it.
 */
package com.telrovik.my.call.lib.recoder.voice;

import android.os.Parcel;
import android.os.Parcelable;

import java.io.File;

import unnamed.DebugLog;
import unnamed.ExtendedFile;
import org.apache.commons.io.FilenameUtils;

/**
 * Voice recorder setting
 */
public class VoiceRecorderSetting implements Parcelable {

    /**
     * Compared with equalsIgnoreCase, so "MP3" and "mp3" both count; a null format makes isMp3,
     * isOgg and isWav throw.
     */
    private String format;
    /**
     * Used as is for the new extension in applyDefaultFormat, so it is expected without a leading
     * dot.
     */
    private String defaultFormat;
    private int gain;
    private int audioSource;
    private int audioEncoder;
    private int sampleRate;
    private int channelConfig;
    private int encodingFormat;
    private int bitrate;
    private int quality;
    /**
     * Null until setFile; getFilePath and applyDefaultFormat dereference it, so one of them must
     * follow setFile.
     */
    private File mFile;

    public String getFormat() {
        return this.format;
    }

    public void setFormat(String format) {
        this.format = format;
    }

    public void setDefaultFormat(String defaultFormat) {
        this.defaultFormat = defaultFormat;
    }

    // Set by CallRecordController; no recorder reads them, so they are kept only here (not
    // parcelled).
    private int maxDuration;
    private long maxFileSize;
    private boolean noiseSuppression;
    private boolean echoCancellation;

    public void setMaxDuration(int maxDuration) {
        this.maxDuration = maxDuration;
    }

    public void setMaxFileSize(long maxFileSize) {
        this.maxFileSize = maxFileSize;
    }

    public void setNoiseSuppression(boolean noiseSuppression) {
        this.noiseSuppression = noiseSuppression;
    }

    public void setEchoCancellation(boolean echoCancellation) {
        this.echoCancellation = echoCancellation;
    }

    public int getGain() {
        return this.gain;
    }

    public void setGain(int gain) {
        this.gain = gain;
    }

    public int getAudioSource() {
        return this.audioSource;
    }

    public void setAudioSource(int audioSource) {
        this.audioSource = audioSource;
    }

    public int getAudioEncoder() {
        return this.audioEncoder;
    }

    public void setAudioEncoder(int audioEncoder) {
        this.audioEncoder = audioEncoder;
    }

    public int getSampleRate() {
        return this.sampleRate;
    }

    public void setSampleRate(int sampleRate) {
        this.sampleRate = sampleRate;
    }

    public int getChannelConfig() {
        return this.channelConfig;
    }

    public void setChannelConfig(int channelConfig) {
        this.channelConfig = channelConfig;
    }

    public int getEncodingFormat() {
        return this.encodingFormat;
    }

    public void setEncodingFormat(int encodingFormat) {
        this.encodingFormat = encodingFormat;
    }

    public int getBitrate() {
        return bitrate;
    }

    public void setBitrate(int bitrate) {
        this.bitrate = bitrate;
    }

    public int getQuality() {
        return quality;
    }

    public void setQuality(int quality) {
        this.quality = quality;
    }

    public File getFile() {
        return mFile;
    }

    public void setFile(File file) {
        this.mFile = file;
    }

    public VoiceRecorderSetting() {
    }

    public String getFilePath() {
        // Throws NullPointerException when no file has been set.
        return mFile.getAbsolutePath();
    }

    /**
     * Only one of the three checks can be true at a time, and a format such as "aac" makes all
     * three false.
     */
    public boolean isMp3() {
        return format.equalsIgnoreCase("mp3");
    }

    public boolean isOgg() {
        return format.equalsIgnoreCase("ogg");
    }

    public boolean isWav() {
        return format.equalsIgnoreCase("wav");
    }

    // Switches to the default format and renames the target file's extension accordingly
    public void applyDefaultFormat() {
        // The format is changed before the file name is built, so both always end up agreeing on
        // the default.
        format = defaultFormat;

        File parentFolder = mFile.getParentFile();
        // getBaseName drops only the last extension, so "a.b.wav" becomes "a.b".
        String name = FilenameUtils.getBaseName(mFile.getName());

        // For example, /rec/call.wav with default "mp3" becomes /rec/call.mp3 in the same folder.
        File newFile = new ExtendedFile(parentFolder, name + "." + defaultFormat);
        DebugLog.logFormatted("mAudioFormat: %s, newFile: %s", format, new Object[]{newFile.getAbsolutePath()});

        // Only the reference is replaced: this method calls nothing that renames or moves the old
        // file.
        mFile = newFile;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The order here is the wire format, and the Parcel constructor must read the same 11
        // values in the same order.
        dest.writeString(format);
        dest.writeString(defaultFormat);
        dest.writeInt(gain);
        dest.writeInt(audioSource);
        dest.writeInt(audioEncoder);
        dest.writeInt(sampleRate);
        dest.writeInt(channelConfig);
        dest.writeInt(encodingFormat);
        dest.writeInt(bitrate);
        dest.writeInt(quality);
        // File is Serializable but not Parcelable, so it goes through Java serialization, and a
        // null file is written as null.
        dest.writeSerializable(mFile);
    }

    protected VoiceRecorderSetting(Parcel in) {
        format = in.readString();
        defaultFormat = in.readString();
        gain = in.readInt();
        audioSource = in.readInt();
        audioEncoder = in.readInt();
        sampleRate = in.readInt();
        channelConfig = in.readInt();
        encodingFormat = in.readInt();
        bitrate = in.readInt();
        quality = in.readInt();
        // readSerializable returns Serializable, hence the cast back to File.
        mFile = (File) in.readSerializable();
    }

    /**
     * Android finds this by the exact static field name CREATOR when it unparcels the class.
     */
    public static final Creator<VoiceRecorderSetting> CREATOR = new Creator<VoiceRecorderSetting>() {
        @Override
        public VoiceRecorderSetting createFromParcel(Parcel source) {
            return new VoiceRecorderSetting(source);
        }

        @Override
        public VoiceRecorderSetting[] newArray(int size) {
            return new VoiceRecorderSetting[size];
        }
    };

    @Override
    public String toString() {
        // The labels use older m-prefixed names that differ from the field names, such as
        // mAudioFormat for format and mAudioGain for gain.
        return "VoiceRecorderSetting{" +
                "mAudioFormat='" + format + '\'' +
                ", mDefaultAudioFormat='" + defaultFormat + '\'' +
                ", mAudioGain=" + gain +
                ", mAudioSource=" + audioSource +
                ", mAudioEncoder=" + audioEncoder +
                ", mSampleRate=" + sampleRate +
                ", mChannelConfig=" + channelConfig +
                ", mEncodingFormat=" + encodingFormat +
                ", mBitrate=" + bitrate +
                ", mQuality=" + quality +
                ", mFile=" + mFile +
                '}';
    }
}
