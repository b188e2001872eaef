package ru.minonix.ppiano;

import android.os.IInterface;
import android.os.RemoteException;

/**
 * Binder interface whose items cross processes in their Parcelable form.
 */
public interface IPerfectEarPianoService extends IInterface {
    void playItem(AudioItem audioData) throws RemoteException;
}
