/*
 * Parcelable holder for one call's recording options: the number and direction of the call, the
 * target folder, review, trash and notification flags, speaker mode, and the delayed-start and
 * start-on-connect settings. Values arrive through setters and travel between components through
 * writeToParcel and the Parcel constructor, which must read fields in exactly the order they are
 * written. The audio source, encoder and sample rate are outside the parcel, so a copy rebuilt
 * from a Parcel has them at zero.
 */
package com.telrovik.my.call.lib.recoder.call;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Record call settings
 */
public class CallRecorderSetting implements Parcelable {

    /**
     * May be null; Parcel.writeString and readString carry null through unchanged.
     */
    private String phoneNumber;
    private boolean outgoingCall;
    private String folderPath;
    private boolean showReview;
    private long autoDeleteFileMinTime;
    private boolean deleteToTrash;
    private boolean hideApplicationActive;
    private boolean notification;
    private int speakerMode;
    private boolean preventSleep;
    private boolean recordOnConnected;
    private long delayRecordTime;
    private boolean increaseCallVolume;

    public String getPhoneNumber() {
        return phoneNumber;
    }

    public void setPhoneNumber(String phoneNumber) {
        this.phoneNumber = phoneNumber;
    }

    public boolean isOutgoingCall() {
        return outgoingCall;
    }

    public void setOutgoingCall(boolean outgoingCall) {
        this.outgoingCall = outgoingCall;
    }

    // 2 for an outgoing call, 1 for an incoming call
    public int getCallType() {
        // These are the same codes Record.isIncomingCall and isOutgoingCall test, so the value can
        // be stored as a Record's callType; a setting that was never set reports 1.
        return this.outgoingCall ? 2 : 1;
    }

    public String getFolderPath() {
        return folderPath;
    }

    public void setFolderPath(String folderPath) {
        this.folderPath = folderPath;
    }

    public boolean isShowReview() {
        return showReview;
    }

    public void setShowReview(boolean showReview) {
        this.showReview = showReview;
    }

    public long getAutoDeleteFileMinTime() {
        return autoDeleteFileMinTime;
    }

    public void setAutoDeleteFileMinTime(long autoDeleteFileMinTime) {
        this.autoDeleteFileMinTime = autoDeleteFileMinTime;
    }

    public boolean isDeleteToTrash() {
        return deleteToTrash;
    }

    public void setDeleteToTrash(boolean deleteToTrash) {
        this.deleteToTrash = deleteToTrash;
    }

    public boolean isHideApplicationActive() {
        return hideApplicationActive;
    }

    public void setHideApplicationActive(boolean hideApplicationActive) {
        this.hideApplicationActive = hideApplicationActive;
    }

    public boolean isNotification() {
        return notification;
    }

    public void setNotification(boolean notification) {
        this.notification = notification;
    }

    public int getSpeakerMode() {
        return speakerMode;
    }

    public void setSpeakerMode(int speakerMode) {
        this.speakerMode = speakerMode;
    }

    public void setPreventSleep(boolean preventSleep) {
        this.preventSleep = preventSleep;
    }

    // Set by CallRecordController; the voice setting carries the values the recorder uses, so these
    // are kept only here (not parcelled).
    private int audioSource;
    private int audioEncoder;
    private int sampleRate;

    public void setAudioSource(int audioSource) {
        this.audioSource = audioSource;
    }

    public void setAudioEncoder(int audioEncoder) {
        this.audioEncoder = audioEncoder;
    }

    public void setSampleRate(int sampleRate) {
        this.sampleRate = sampleRate;
    }

    public boolean isRecordOnConnected() {
        return recordOnConnected;
    }

    public void setRecordOnConnected(boolean recordOnConnected) {
        this.recordOnConnected = recordOnConnected;
    }

    public long getDelayRecordTime() {
        return delayRecordTime;
    }

    public void setDelayRecordTime(long delayRecordTime) {
        this.delayRecordTime = delayRecordTime;
    }

    public boolean isIncreaseCallVolume() {
        return increaseCallVolume;
    }

    public void setIncreaseCallVolume(boolean increaseCallVolume) {
        this.increaseCallVolume = increaseCallVolume;
    }

    /**
     * Every field starts at its Java default: null strings, false flags and zero numbers.
     */
    public CallRecorderSetting() {

    }

    /**
     * Clears both start-timing options together and leaves the other settings as they are;
     * afterwards getDelayRecordTime is 0 and isRecordOnConnected is false.
     */
    public void resetDelayRecordAndRecordOnConnected() {
        delayRecordTime = 0L;
        recordOnConnected = false;
    }

    @Override
    public int describeContents() {
        // Zero because the parcel holds only strings, bytes, ints and longs, with no file
        // descriptors.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The field order here is the wire format: the Parcel constructor reads the same 13 values
        // in the same order, so adding, removing or moving a field means changing both places.
        dest.writeString(phoneNumber);
        // Each boolean is written as a single byte, 1 for true and 0 for false.
        dest.writeByte(outgoingCall ? (byte) 1 : (byte) 0);
        dest.writeString(folderPath);
        dest.writeByte(showReview ? (byte) 1 : (byte) 0);
        dest.writeLong(autoDeleteFileMinTime);
        dest.writeByte(deleteToTrash ? (byte) 1 : (byte) 0);
        dest.writeByte(hideApplicationActive ? (byte) 1 : (byte) 0);
        dest.writeByte(notification ? (byte) 1 : (byte) 0);
        dest.writeInt(speakerMode);
        dest.writeByte(preventSleep ? (byte) 1 : (byte) 0);
        dest.writeByte(recordOnConnected ? (byte) 1 : (byte) 0);
        dest.writeLong(delayRecordTime);
        dest.writeByte(increaseCallVolume ? (byte) 1 : (byte) 0);
    }

    /**
     * Used only through CREATOR; each read consumes the next value, so its order must match
     * writeToParcel step for step.
     */
    protected CallRecorderSetting(Parcel in) {
        phoneNumber = in.readString();
        // Any non-zero byte reads back as true.
        outgoingCall = in.readByte() != 0;
        folderPath = in.readString();
        showReview = in.readByte() != 0;
        autoDeleteFileMinTime = in.readLong();
        deleteToTrash = in.readByte() != 0;
        hideApplicationActive = in.readByte() != 0;
        notification = in.readByte() != 0;
        speakerMode = in.readInt();
        preventSleep = in.readByte() != 0;
        recordOnConnected = in.readByte() != 0;
        delayRecordTime = in.readLong();
        increaseCallVolume = in.readByte() != 0;
    }

    /**
     * Android finds this by the exact static field name CREATOR when it unparcels the class.
     */
    public static final Creator<CallRecorderSetting> CREATOR = new Creator<CallRecorderSetting>() {
        @Override
        public CallRecorderSetting createFromParcel(Parcel source) {
            return new CallRecorderSetting(source);
        }

        @Override
        public CallRecorderSetting[] newArray(int size) {
            return new CallRecorderSetting[size];
        }
    };

    @Override
    public String toString() {
        // The labels keep an m prefix that the field names lack, and the phone number and folder
        // path are printed in full.
        return "CallRecorderSetting{" +
                "mPhoneNumber='" + phoneNumber + '\'' +
                ", mOutgoingCall=" + outgoingCall +
                ", mFolderPath='" + folderPath + '\'' +
                ", mShowReview=" + showReview +
                ", mAutoDeleteFileMinTime=" + autoDeleteFileMinTime +
                ", mDeleteToTrash=" + deleteToTrash +
                ", mHideApplicationActive=" + hideApplicationActive +
                ", mNotification=" + notification +
                ", mSpeakerMode=" + speakerMode +
                ", mPreventSleep=" + preventSleep +
                ", mRecordOnConnected=" + recordOnConnected +
                ", mDelayRecordTime=" + delayRecordTime +
                ", mIncreaseCallVolume=" + increaseCallVolume +
                '}';
    }
}
