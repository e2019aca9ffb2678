/*
 * Carries crash details between Android components as a Parcelable: the throwable, a log, and the
 * dialog title, text and icon. Fields can be set directly or through setters before parceling.
 * writeToParcel and the Parcel constructor must use the same field order, and CREATOR rebuilds
 * objects through that constructor.
 */
package com.naver.nelo.sdk.android.crash;

import android.os.Parcel;
import android.os.Parcelable;

import app.logging.Log2;

public class BrokenInfo implements Parcelable {

    public Throwable throwable;

    public String dialogTitle;
    public String dialogText;
    /**
     * Starts at -1 rather than 0 when no setter runs. The value travels through the parcel
     * unchanged.
     */
    public int dialogIcon = -1;

    public Log2 log;

    public BrokenInfo() {

    }

    public int getDialogIcon() {
        return dialogIcon;
    }

    public String getDialogText() {
        return dialogText;
    }

    public String getDialogTitle() {
        return dialogTitle;
    }

    public Log2 getLog() {
        return log;
    }

    public Throwable getThrowable() {
        return throwable;
    }

    public void setDialogIcon(int dialogIcon) {
        this.dialogIcon = dialogIcon;
    }

    public void setDialogText(String dialogText) {
        this.dialogText = dialogText;
    }

    public void setDialogTitle(String dialogTitle) {
        this.dialogTitle = dialogTitle;
    }

    public void setLog(Log2 log) {
        this.log = log;
    }

    public void setThrowable(Throwable throwable) {
        this.throwable = throwable;
    }


    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel parcel, int i) {
        // The write order is throwable, log, icon, title, text. The Parcel constructor reads in
        // exactly this order, so moving a line on one side shifts and corrupts every later field.
        parcel.writeSerializable(throwable);
        parcel.writeSerializable(log);
        parcel.writeInt(dialogIcon);
        parcel.writeString(dialogTitle);
        parcel.writeString(dialogText);
    }

    public BrokenInfo(Parcel in) {
        // The casts rely on the types written above. A null throwable or log comes back as null,
        // and the strings may also be null.
        throwable = (Throwable) in.readSerializable();
        log = (Log2) in.readSerializable();
        dialogIcon = in.readInt();
        dialogTitle = in.readString();
        dialogText = in.readString();
    }

    /**
     * Android uses this creator to rebuild BrokenInfo objects and arrays when they are read from a
     * Parcel.
     */
    public static final Parcelable.Creator<BrokenInfo> CREATOR =
            new Parcelable.Creator<BrokenInfo>() {
                @Override
                public BrokenInfo createFromParcel(Parcel source) {
                    return new BrokenInfo(source);
                }

                @Override
                public BrokenInfo[] newArray(int size) {
                    return new BrokenInfo[size];
                }
            };

}
