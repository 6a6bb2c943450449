/*
 * A file chosen in the picker (or attached otherwise): its path, passed between screens as a
 * Parcelable.
 */
package com.zenbetro.filepicker.model;

import android.os.Parcel;
import android.os.Parcelable;

import java.io.File;

/**
 * Holds nothing but the path string. getName and getFile build a new File from it on every call,
 * and the parcel carries only that string, so a trip through writeToParcel and CREATOR yields the
 * same path.
 */
public class EssFile implements Parcelable {

    private final String mFilePath;

    public EssFile(String path) {
        mFilePath = path;
    }

    /**
     * The File form stores the absolute path, so a relative File is resolved against the working
     * directory at construction.
     */
    public EssFile(File file) {
        mFilePath = file.getAbsolutePath();
    }

    protected EssFile(Parcel in) {
        mFilePath = in.readString();
    }

    public String getAbsolutePath() {
        return mFilePath;
    }

    public String getName() {
        return new File(mFilePath).getName();
    }

    public File getFile() {
        return new File(mFilePath);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(mFilePath);
    }

    /**
     * Parcelable requires this static CREATOR. It reads one string, in the same order
     * writeToParcel writes it.
     */
    public static final Creator<EssFile> CREATOR = new EssFileCreator();

    static class EssFileCreator implements Creator<EssFile> {
        @Override
        public EssFile createFromParcel(Parcel in) {
            return new EssFile(in);
        }

        @Override
        public EssFile[] newArray(int size) {
            return new EssFile[size];
        }
    }
}
