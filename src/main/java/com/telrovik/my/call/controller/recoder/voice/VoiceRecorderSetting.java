/*
 * Holds the audio capture settings for one voice recording together with its output File, and
 * passes them between components as a Parcelable. The settings are the format names, gain, source,
 * encoder, sample rate, channel config, encoding, bitrate and quality. Most members only store and
 * return values, and isMp3, isOgg and isWav compare the current format name.
 * applyDefaultAudioFormat switches to the stored fallback format and rebuilds the output file name
 * so its extension matches. mFile is shared by getFile, getFilePath and applyDefaultAudioFormat,
 * and writeToParcel and the Parcel constructor move every field in the same order.
 */
package com.telrovik.my.call.controller.recoder.voice;

import android.os.Parcel;
import android.os.Parcelable;

import java.io.File;

import unnamed.FileNameHelper;
import unnamed.VoiceRecorderSettingCreator;
import unnamed.Logger;
import unnamed.RecordFile;

public class VoiceRecorderSetting implements Parcelable {
    private String mAudioFormat;
    /**
     * Fallback format name; it has no getter and, inside this class, is read only by
     * applyDefaultAudioFormat, writeToParcel and toString.
     */
    private String mDefaultAudioFormat;

    private int mAudioGain;
    private int mAudioSource;
    private int mAudioEncoder;
    private int mSampleRate;
    private int mChannelConfig;
    private int mEncodingFormat;
    private int mBitrate;
    private int mQuality;

    private File mFile;

    @SuppressWarnings({"unused"})
    public final String getAudioFormat() {
        return mAudioFormat;
    }

    @SuppressWarnings({"unused"})
    public final void setAudioFormat(final String audioFormat) {
        mAudioFormat = audioFormat;
    }

    public final void setDefaultAudioFormat(final String defaultAudioFormat) {
        mDefaultAudioFormat = defaultAudioFormat;
    }

    public final int getAudioGain() {
        return mAudioGain;
    }

    public final void setAudioGain(final int audioGain) {
        mAudioGain = audioGain;
    }

    public final int getAudioSource() {
        return mAudioSource;
    }

    public final void setAudioSource(final int audioSource) {
        mAudioSource = audioSource;
    }

    public final int getAudioEncoder() {
        return mAudioEncoder;
    }

    public final void setAudioEncoder(final int audioEncoder) {
        mAudioEncoder = audioEncoder;
    }

    public final int getSampleRate() {
        return mSampleRate;
    }

    public final void setSampleRate(final int sampleRate) {
        mSampleRate = sampleRate;
    }

    public final int getChannelConfig() {
        return mChannelConfig;
    }

    public final void setChannelConfig(final int channelConfig) {
        mChannelConfig = channelConfig;
    }

    public final int getEncodingFormat() {
        return mEncodingFormat;
    }

    public final void setEncodingFormat(final int encodingFormat) {
        mEncodingFormat = encodingFormat;
    }

    public final int getBitrate() {
        return mBitrate;
    }

    public final void setBitrate(final int bitrate) {
        mBitrate = bitrate;
    }

    public final int getQuality() {
        return mQuality;
    }

    public final void setQuality(final int quality) {
        mQuality = quality;
    }

    public final File getFile() {
        return mFile;
    }

    public final void setFile(final File file) {
        this.mFile = file;
    }

    @SuppressWarnings({"unused"})
    public final String getFilePath() {
        // Dereferences mFile, so a file must have been supplied through setFile or the parcel
        // before this is called.
        return mFile.getAbsolutePath();
    }

    public final boolean isMp3() {
        // The comparison ignores case, so "MP3" and "mp3" both match; mAudioFormat must be
        // non-null or this throws.
        return mAudioFormat.equalsIgnoreCase("mp3");
    }

    @SuppressWarnings({"unused"})
    public final boolean isOgg() {
        return mAudioFormat.equalsIgnoreCase("ogg");
    }

    @SuppressWarnings({"unused"})
    public final boolean isWav() {
        return mAudioFormat.equalsIgnoreCase("wav");
    }

    /**
     * Replaces the current format with the default one and points mFile at a new RecordFile in the
     * same parent folder, named by FileNameHelper.stripExtension of the old name plus "." and the
     * default format. mFile must already be set, since both its parent and its name are read. The
     * log line shows the new format and the new absolute path.
     */
    public final void applyDefaultAudioFormat() {
        mAudioFormat = mDefaultAudioFormat;
        mFile = new RecordFile(mFile.getParentFile(),
                FileNameHelper.stripExtension(mFile.getName()) + "." + mDefaultAudioFormat);

        Logger.log("mAudioFormat: %s, newFile: %s", mAudioFormat, new Object[]{mFile.getAbsolutePath()});
    }

    /**
     * Android looks up this public static field by the name CREATOR when rebuilding the object, so
     * it must keep that name.
     */
    public static final Creator<VoiceRecorderSetting> CREATOR = new VoiceRecorderSettingCreator();

    @SuppressWarnings({"WeakerAccess"})
    public VoiceRecorderSetting() {
    }

    @SuppressWarnings({"unused"})
    @Override
    public int describeContents() {
        return 0;
    }

    @SuppressWarnings({"unused", "checkstyle:DeclarationOrder"})
    @Override
    public void writeToParcel(final Parcel parcel, final int flags) {
        // Written in the same order the Parcel constructor reads; mFile goes in through
        // writeSerializable, which java.io.File supports, so the path survives the trip.
        parcel.writeString(mAudioFormat);
        parcel.writeString(mDefaultAudioFormat);
        parcel.writeInt(mAudioGain);
        parcel.writeInt(mAudioSource);
        parcel.writeInt(mAudioEncoder);
        parcel.writeInt(mSampleRate);
        parcel.writeInt(mChannelConfig);
        parcel.writeInt(mEncodingFormat);
        parcel.writeInt(mBitrate);
        parcel.writeInt(mQuality);
        parcel.writeSerializable(mFile);
    }

    @SuppressWarnings({"unused"})
    public VoiceRecorderSetting(final Parcel parcel) {
        mAudioFormat = parcel.readString();
        mDefaultAudioFormat = parcel.readString();
        mAudioGain = parcel.readInt();
        mAudioSource = parcel.readInt();
        mAudioEncoder = parcel.readInt();
        mSampleRate = parcel.readInt();
        mChannelConfig = parcel.readInt();
        mEncodingFormat = parcel.readInt();
        mBitrate = parcel.readInt();
        mQuality = parcel.readInt();
        // The cast restores the File that writeSerializable stored, which is null if mFile was
        // null when written.
        mFile = (File) parcel.readSerializable();
    }

    @SuppressWarnings({"unused"})
    @Override
    public String toString() {
        return "VoiceRecorderSetting{"
                + "mAudioFormat='" + mAudioFormat + '\''
                + ", mDefaultAudioFormat='" + mDefaultAudioFormat + '\''
                + ", mAudioGain=" + mAudioGain
                + ", mAudioSource=" + mAudioSource
                + ", mAudioEncoder=" + mAudioEncoder
                + ", mSampleRate=" + mSampleRate
                + ", mChannelConfig=" + mChannelConfig
                + ", mEncodingFormat=" + mEncodingFormat
                + ", mBitrate=" + mBitrate
                + ", mQuality=" + mQuality
                + ", mFile=" + mFile
                + '}';
    }
}
