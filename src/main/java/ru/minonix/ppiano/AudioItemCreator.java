/*
 * Parcelable creator for AudioItem: createFromParcel hands all reading to AudioItem's Parcel
 * constructor, and newArray returns an array of nulls of the requested size.
 */
package ru.minonix.ppiano;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Rebuilds an AudioItem from the form its writeToParcel writes.
 */
public class AudioItemCreator implements Parcelable.Creator<AudioItem> {
    @Override
    public AudioItem createFromParcel(Parcel in) {
        return new AudioItem(in);
    }

    @Override
    public AudioItem[] newArray(int size) {
        return new AudioItem[size];
    }
}
