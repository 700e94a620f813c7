/*
 * Holds the recording options for one call and carries them between Android components as a
 * Parcelable. The options are the phone number, call direction, target folder, review,
 * auto-delete, trash, notification, speaker, delay and volume settings. Most members only store
 * and return one field each. getCallType derives a number from the direction flag.
 * enablePreventSleep only ever sets its flag to true, and resetDelayRecordState clears the two
 * delay-related fields together. writeToParcel and the Parcel constructor flatten and rebuild
 * every field in one fixed order, so the two must always change together.
 */
package com.telrovik.my.call.controller.recoder.call;

import android.os.Parcel;
import android.os.Parcelable;

import unnamed.CallRecorderSettingCreator;

public class CallRecorderSetting implements Parcelable {

    private String mPhoneNumber;
    private boolean mOutgoingCall;

    private String mFolderPath;

    private boolean mShowReview;
    private long mAutoDeleteFileMinTime;
    private boolean mDeleteToTrash;
    private boolean mHideApplicationActive;

    private boolean mNotification;

    public final String getPhoneNumber() {
        return mPhoneNumber;
    }

    public final void setPhoneNumber(final String phoneNumber) {
        mPhoneNumber = phoneNumber;
    }

    public final boolean isOutgoingCall() {
        return mOutgoingCall;
    }

    public final void setOutgoingCall(final boolean outgoingCall) {
        mOutgoingCall = outgoingCall;
    }

    // 2 = outgoing call, 1 = incoming call
    public final int getCallType() {
        // Any false value, including the default of a freshly constructed instance, maps to 1.
        return mOutgoingCall ? 2 : 1;
    }

    public final String getFolderPath() {
        return mFolderPath;
    }

    public final void setFolderPath(final String folderPath) {
        mFolderPath = folderPath;
    }

    public final boolean isShowReview() {
        return mShowReview;
    }

    public final void setShowReview(final boolean showReview) {
        mShowReview = showReview;
    }

    public final long getAutoDeleteFileMinTime() {
        return mAutoDeleteFileMinTime;
    }

    public final void setAutoDeleteFileMinTime(final long minTime) {
        mAutoDeleteFileMinTime = minTime;
    }

    public final boolean isDeleteToTrash() {
        return mDeleteToTrash;
    }

    public final void setDeleteToTrash(final boolean deleteToTrash) {
        mDeleteToTrash = deleteToTrash;
    }

    public final boolean isHideApplicationActive() {
        return mHideApplicationActive;
    }

    public final void setHideApplicationActive(final boolean hideApplicationActive) {
        mHideApplicationActive = hideApplicationActive;
    }

    public final boolean isNotification() {
        return mNotification;
    }

    public final void setNotification(final boolean notification) {
        mNotification = notification;
    }

    private int mSpeakerMode;
    private boolean mPreventSleep;
    private boolean mRecordOnConnected;
    private long mDelayRecordTime;
    private boolean mIncreaseCallVolume;

    public final int getSpeakerMode() {
        return mSpeakerMode;
    }

    public final void setSpeakerMode(final int speakerMode) {
        mSpeakerMode = speakerMode;
    }

    /**
     * Nothing in this class sets the flag back to false; apart from this method it is read only by
     * writeToParcel and toString.
     */
    public final void enablePreventSleep() {
        mPreventSleep = true;
    }

    public final boolean isRecordOnConnected() {
        return mRecordOnConnected;
    }

    public final void setRecordOnConnected(final boolean recordOnConnected) {
        mRecordOnConnected = recordOnConnected;
    }

    public final long getDelayRecordTime() {
        return mDelayRecordTime;
    }

    public final void setDelayRecordTime(final long delayRecordTime) {
        mDelayRecordTime = delayRecordTime;
    }

    public final boolean isIncreaseCallVolume() {
        return mIncreaseCallVolume;
    }

    public final void setIncreaseCallVolume(final boolean increaseCallVolume) {
        mIncreaseCallVolume = increaseCallVolume;
    }

    /**
     * Clears both delay settings at once, so a later read sees neither a delay time nor
     * record-on-connected; every other field is left as it was.
     */
    public final void resetDelayRecordState() {
        mDelayRecordTime = 0;
        mRecordOnConnected = false;
    }

    @SuppressWarnings("unused")
    public static final Creator<CallRecorderSetting> CREATOR = new CallRecorderSettingCreator();

    @SuppressWarnings({"WeakerAccess", "unused"})
    public CallRecorderSetting() {
    }

    @SuppressWarnings({"unused"})
    @Override
    public int describeContents() {
        // Zero means the flattened form carries no file descriptors.
        return 0;
    }

    @SuppressWarnings({"unused", "checkstyle:DeclarationOrder"})
    @Override
    public void writeToParcel(final Parcel parcel, final int flags) {
        // A parcel is read back by position, so this order must match the Parcel constructor field
        // for field; a field added or moved in only one place shifts every later value. Each
        // boolean travels as a single byte, 1 for true and 0 for false.
        parcel.writeString(mPhoneNumber);
        parcel.writeByte((byte) (mOutgoingCall ? 1 : 0));
        parcel.writeString(mFolderPath);
        parcel.writeByte((byte) (mShowReview ? 1 : 0));
        parcel.writeLong(mAutoDeleteFileMinTime);
        parcel.writeByte((byte) (mDeleteToTrash ? 1 : 0));
        parcel.writeByte((byte) (mHideApplicationActive ? 1 : 0));
        parcel.writeByte((byte) (mNotification ? 1 : 0));
        parcel.writeInt(mSpeakerMode);
        parcel.writeByte((byte) (mPreventSleep ? 1 : 0));
        parcel.writeByte((byte) (mRecordOnConnected ? 1 : 0));
        parcel.writeLong(mDelayRecordTime);
        parcel.writeByte((byte) (mIncreaseCallVolume ? 1 : 0));
    }

    @SuppressWarnings({"unused"})
    public CallRecorderSetting(final Parcel parcel) {
        // Reads in the same order writeToParcel wrote; a byte counts as true when nonzero, so 1
        // restores true and 0 restores false.
        mPhoneNumber = parcel.readString();
        mOutgoingCall = parcel.readByte() != 0;
        mFolderPath = parcel.readString();
        mShowReview = parcel.readByte() != 0;
        mAutoDeleteFileMinTime = parcel.readLong();
        mDeleteToTrash = parcel.readByte() != 0;
        mHideApplicationActive = parcel.readByte() != 0;
        mNotification = parcel.readByte() != 0;
        mSpeakerMode = parcel.readInt();
        mPreventSleep = parcel.readByte() != 0;
        mRecordOnConnected = parcel.readByte() != 0;
        mDelayRecordTime = parcel.readLong();
        mIncreaseCallVolume = parcel.readByte() != 0;
    }

    @SuppressWarnings({"unused"})
    @Override
    public String toString() {
        return "CallRecorderSetting{"
                + "mPhoneNumber='" + mPhoneNumber + '\''
                + ", mOutgoingCall=" + mOutgoingCall
                + ", mFolderPath='" + mFolderPath + '\''
                + ", mShowReview=" + mShowReview
                + ", mAutoDeleteFileMinTime=" + mAutoDeleteFileMinTime
                + ", mDeleteToTrash=" + mDeleteToTrash
                + ", mHideApplicationActive=" + mHideApplicationActive
                + ", mNotification=" + mNotification
                + ", mSpeakerMode=" + mSpeakerMode
                + ", mPreventSleep=" + mPreventSleep
                + ", mRecordOnConnected=" + mRecordOnConnected
                + ", mDelayRecordTime=" + mDelayRecordTime
                + ", mIncreaseCallVolume=" + mIncreaseCallVolume
                + '}';
    }
}
