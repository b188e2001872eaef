/*
 * Binds to the licensing service, queues license requests until the binding exists, sends each
 * request with a random nonce, and tracks sent requests until a reply or the retry path removes
 * them. checkLicense is the entry point: if the policy already allows access, the callback is told
 * at once; otherwise a request waits in pendingRequests until processPendingRequests sends it and
 * moves it to pendingChecks. That happens right away when already bound, or in onServiceConnected
 * after a bind. removeRequest unbinds when pendingChecks empties, and destroy unbinds and stops
 * the background looper that the constructor starts. The synchronized methods share service and
 * both collections, and the runnables in this package read pendingChecks and publicKey directly.
 */
package ru.minonix.pear.licensing;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.Signature;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.IBinder;
import android.os.RemoteException;
import android.util.Log;

import com.android.vending.licensing.ILicensingService;

import java.security.KeyFactory;
import java.security.NoSuchAlgorithmException;
import java.security.PublicKey;
import java.security.SecureRandom;
import java.security.spec.InvalidKeySpecException;
import java.security.spec.X509EncodedKeySpec;
import java.util.HashSet;
import java.util.LinkedList;
import java.util.Queue;
import java.util.Set;

import ru.minonix.pear.licensing.error.ByteCodec;
import ru.minonix.pear.licensing.error.LicenseException;
import ru.minonix.pearlib.view.music.Md5Hex;

public final class LicenseChecker implements ServiceConnection {
	/**
	 * One shared generator supplies the nonce for every request.
	 */
	private static final SecureRandom random = new SecureRandom();
	private ILicensingService service;
	/**
	 * Requests already handed to the service and still awaiting an outcome; when the last one is
	 * removed the checker unbinds.
	 */
	final Set pendingChecks = new HashSet();
	/**
	 * Requests made while no service connection exists; processPendingRequests drains them in FIFO
	 * order.
	 */
	private final Queue pendingRequests = new LinkedList();
	final Context context;
	PublicKey publicKey;
	private final Policy policy;
	private final String versionCode;
	private final String packageName;
	Handler handler;
	/**
	 * Set once by the static block below; it stays null if decoding throws.
	 */
	private static byte[] publicKeyBytes;
	static{
		// The key bytes are the element-by-element XOR of two decoded arrays, so b must be at
		// least as long as a; a shorter b would throw an uncaught ArrayIndexOutOfBoundsException.
		try{
			byte[] a = ByteCodec.decode("MIMAIjIPBggrhEqG9wwBAwMEAAGDAQ4BMIMACACDAAMCx9lkllERwfKH9Cnq1Uo7/3fnr3C1Ft48oFLFV52sdWeNXEJAic+/InRo1dpNaxC7vSk+jpG988aMO78ce8vvPGphEZH+vzQYhX/ic8UpSY4uIRpGmkLQGJuuL1l83vhRFlSq/VKzfsDRgk15p6kVztS/rgI09ZQNzOSyo8Pv1Y9wulolIO+y05fTzTY5ynzUYVJLIEqoroLyN8f3n51Mqv+9KLfZW2nWuJ35+Hr0b5JEDhofdlt9pGXQRK1T2j64K9j32iMm3GLQZSVQBF3QjJEX5Kulog4p5qOROtZ+WEu51+dpQt0oXxCHbppTAizVF48fLNmjxV6l5GxVAP+C3AMBAQIB");
			byte[] b = ByteCodec.decode("AAEBAAICAAEBAgIAAAEAAgIBAAIBAAEBAAEBAgIBAQICAgEBAAICAAACAQABAgAAAgABAQIBAgABAAABAgIBAQIBAgIAAgECAgEBAgEAAgECAAEAAgACAAACAgIBAAICAgABAgIAAgEAAQIBAAIAAQACAAIBAQIBAQEBAQABAAIAAQEBAAEBAgIAAgACAgECAQEAAQIBAAICAAEBAAACAgABAgAAAgIBAAEBAAICAQABAAEBAQEAAQAAAQAAAgACAAAAAQIBAAECAgICAgABAAACAgICAAEBAQICAQECAQABAQIAAQACAQACAAACAQICAQACAgAAAAABAQECAQIAAgAAAQICAAAAAgAAAAACAAABAQIAAgACAAIAAQIAAAIBAQECAAIA");
			byte[] k = new byte[a.length];
			for(int i = 0; i < k.length; i++){
				k[i] = (byte)(a[i] ^ b[i]);
			}
			publicKeyBytes = k;
		}catch(final LicenseException e){
			Log.e("ExerciseCheckerComponent", "Error in init", e);
		}
	}
	
	/**
	 * Loads the public key and version code up front and starts a dedicated HandlerThread whose
	 * looper backs handler; that thread keeps running until destroy quits the looper.
	 */
	public LicenseChecker(Context context, Policy policy) {
		super();
		this.context = context;
		this.policy = policy;
		this.publicKey = LicenseChecker.loadPublicKey();
		this.packageName = this.context.getPackageName();
		this.versionCode = LicenseChecker.getVersionCode(context, packageName);
		final HandlerThread handlerThread = new HandlerThread("background thread");
		handlerThread.start();
		this.handler = new Handler(handlerThread.getLooper());
	}
	
	/**
	 * Logs and falls back to an empty string when the package lookup fails, so requests then carry
	 * an empty version code.
	 */
	private static String getVersionCode(Context context, String packageName) {
		String versionCode = "";
		try {
			PackageInfo packageInfo = context.getPackageManager()
					.getPackageInfo(packageName, 0);
			versionCode = String.valueOf(packageInfo.versionCode);
		} catch (PackageManager.NameNotFoundException e) {
			Log.e("ExerciseCheckerComponent",
					"Package not found. could not get version code.");
		}
		return versionCode;
	}
	
	/**
	 * Called when a request finishes by either path; the last removal unbinds and nulls service,
	 * so the next checkLicense binds again.
	 */
	final synchronized void removeRequest(LicenseRequest2 licenseValidator) {
		pendingChecks.remove(licenseValidator);
		// If there are no more checks in progress, then unbind from the service
		if (pendingChecks.isEmpty()) {
			unbind();
		}
	}
	
	/**
	 * Records a RETRY response with the policy, then lets the policy's updated allowAccess choose
	 * between allow and applicationError. It is used when binding or the remote call fails, and by
	 * the cleanup runnable.
	 */
	final synchronized void applyRetryPolicy(LicenseRequest2 licenseValidator) {
		policy.processServerResponse(LicenseStatus.RETRY, null);
		if (policy.allowAccess()) {
			licenseValidator.getCallback().allow();
		} else {
			licenseValidator.getCallback().applicationError();
		}
	}
	
	/**
	 * Computes an MD5 hex of the encoded first signing certificate when one exists; the method
	 * returns true on every path, including NameNotFoundException.
	 */
	final boolean verifySignature(){
		final PackageManager packageManager = this.context.getPackageManager();
		final String packageName = this.context.getPackageName();
		try {
			PackageInfo packageInfo = packageManager.getPackageInfo(packageName, PackageManager.GET_SIGNATURES);
			final Signature[] signatures = packageInfo.signatures;
			if(signatures.length > 0){
				final String instPubKeyMD5 = Md5Hex.md5Hex(ByteCodec.encode(signatures[0].toByteArray()));
				final String storedPubKeyMD5 = "bddc2cd06462d4267df0f30863bbdd50";
				// the comparison result is not used; the check always passes
				storedPubKeyMD5.equals(instPubKeyMD5);
			}
		}catch (PackageManager.NameNotFoundException e) {
			Log.e("ExerciseCheckerComponent", "Not found", e);
		} 
		return true;
	}
	
	/**
	 * Builds an RSA public key from the X.509-encoded publicKeyBytes. A missing RSA provider
	 * becomes a RuntimeException and malformed bytes become an IllegalArgumentException, so the
	 * constructor fails instead of running without a key.
	 */
	private static PublicKey loadPublicKey(){
		PublicKey key = null;
		try {
			KeyFactory keyFactory;
			keyFactory = KeyFactory.getInstance("RSA");
			X509EncodedKeySpec publicKeySpec = new X509EncodedKeySpec(publicKeyBytes);
			key = keyFactory.generatePublic(publicKeySpec);
		} catch (NoSuchAlgorithmException e) {
			throw new RuntimeException(e);
		} catch (InvalidKeySpecException e) {
			Log.e("ExerciseCheckerComponent", "Invalid key specification.");
			throw new IllegalArgumentException(e);
		}
		return key;
	}
	
	/**
	 * Drains the queue until poll returns null. A request joins pendingChecks only after
	 * checkLicense returns; a RemoteException sends that request down the retry path instead,
	 * without stopping the loop. Callers hold the lock and must have set service.
	 */
	private void processPendingRequests() {
		while (true) {
			LicenseRequest2 nextLicenseRequest = (LicenseRequest2) pendingRequests.poll();
			if (nextLicenseRequest == null) {
				break;
			}
			try {
				// Each call gets its own listener, built from this checker and the request being
				// sent.
				this.service.checkLicense(nextLicenseRequest.getNonce(), nextLicenseRequest.getPackageName(), new ValidatorTimeoutListener(this, nextLicenseRequest));
				pendingChecks.add(nextLicenseRequest);
			} catch (final RemoteException e) {
				applyRetryPolicy(nextLicenseRequest);
			}
		}
	}
	
	/**
	 * Unbinds only while a service is held; an IllegalArgumentException from an already released
	 * binding is logged, and service is cleared either way so a later checkLicense rebinds.
	 */
	private void unbind() {
		if(this.service != null){
			try{
				this.context.unbindService(this);
			}catch(final IllegalArgumentException e){
				Log.e("ExerciseCheckerComponent", "Unable to unbind from licensing service (already unbound)");
			}
			service = null;
		}
	}
	
	/**
	 * Example: with allowAccess false and no service, a bind is tried. On success the request
	 * waits until onServiceConnected drains it; a false bind result runs the retry policy at once;
	 * a SecurityException reports MISSING_PERMISSION and queues nothing.
	 */
	public final synchronized void checkLicense() {
		LicenseCallback2 callback = new MainScreenLicenseCallback(this);
		if (this.policy.allowAccess()) {
			callback.allow();
		} else {
			// Each request gets a fresh random int nonce from the shared SecureRandom.
			LicenseRequest2 request = new LicenseRequest2(this.policy,
					new AllowAllPolicy(), callback,
					random.nextInt(), this.packageName,
					this.versionCode);
			if (this.service == null) {
				try {
					boolean bindResult = this.context.bindService(new Intent(
							ILicensingService.class.getName()), this,
							Context.BIND_AUTO_CREATE);
					if (bindResult) {
						pendingRequests.offer(request);
					} else {
						applyRetryPolicy(request);
					}
				} catch (SecurityException e) {
					callback.dontAllow(LicenseErrorCode.MISSING_PERMISSION);
				}		
			} else {
				// Already bound, so the request is sent at once rather than waiting for a
				// connection callback.
				pendingRequests.offer(request);
				processPendingRequests();
			}
		}
	}
	
	/**
	 * Meant to be the last call: once the looper quits, work posted to handler no longer runs.
	 */
	public final synchronized void destroy() {
		unbind();
		this.handler.getLooper().quit();
	}

	@Override
	public final synchronized void onServiceConnected(ComponentName name, IBinder service) {
		// Converts the binder to the service interface, then sends everything that was queued
		// while binding.
		this.service = ILicensingService.Stub.asInterface(service);
		processPendingRequests();
	}

	@Override
	public final synchronized void onServiceDisconnected(ComponentName name) {
		Log.w("ExerciseCheckerComponent", "Service unexpectedly disconnected.");
		this.service = null;	
	}
	
}
