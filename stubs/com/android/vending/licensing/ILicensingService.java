package com.android.vending.licensing;

import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;
import android.os.RemoteException;

/**
 * Stand-in for the store's licence server (another program, not rebuilt here). Whatever binder
 * the app gets, the service it talks to always refuses: every check is answered NOT_LICENSED
 * (1), with no signed data, after the call returns, as a remote answer would arrive.
 */
public interface ILicensingService {
	int NOT_LICENSED = 1;

	void checkLicense(long nonce, String packageName, e listener) throws RemoteException;

	abstract class Stub {
		/**
		 * The binder is ignored, while the real AIDL Stub returns a proxy that makes remote calls
		 * through it.
		 */
		public static ILicensingService asInterface(IBinder binder) {
			return new ILicensingService() {
				@Override
				public void checkLicense(long nonce, String packageName, final e listener) {
					new Handler(Looper.getMainLooper()).post(new Runnable() {
						@Override
						public void run() {
							listener.a(NOT_LICENSED, null, null);
						}
					});
				}
			};
		}
	}
}
