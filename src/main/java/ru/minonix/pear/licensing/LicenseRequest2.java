/*
 * Holds one licence check's policy, response provider, callback, nonce, package name and version
 * code, and maps a server response code to an outcome. Licensed codes need a valid SHA1withRSA
 * signature. Retryable errors become RETRY, and three error codes go straight to the callback's
 * dontAllow. Every other code is NOT_LICENSED. The chosen status goes to the policy, and the
 * policy's allowAccess answer then picks allow or applicationError.
 */
package ru.minonix.pear.licensing;

import java.security.PublicKey;
import java.security.Signature;

import ru.minonix.pear.licensing.error.ByteCodec;

/**
 * One pending licence check: turns the server's answer into a status for the policy and tells
 * the callback the outcome.
 */
final class LicenseRequest2 {
  private static final int LICENSED = 0x0;
  private static final int NOT_LICENSED = 0x1;
  private static final int LICENSED_OLD_KEY = 0x2;
  private static final int ERROR_NOT_MARKET_MANAGED = 0x3;
  private static final int ERROR_SERVER_FAILURE = 0x4;
  private static final int ERROR_OVER_QUOTA = 0x5;
  private static final int ERROR_CONTACTING_SERVER = 0x101;
  private static final int ERROR_INVALID_PACKAGE_NAME = 0x102;
  private static final int ERROR_NON_MATCHING_UID = 0x103;

  private final Policy policy;
  private final ResponseProvider responseProvider;
  private final LicenseCallback2 callback;
  private final int nonce;
  private final String packageName;
  private final String versionCode;

  LicenseRequest2(Policy policy, ResponseProvider responseProvider, LicenseCallback2 callback,
      int nonce, String packageName, String versionCode) {
    this.policy = policy;
    this.responseProvider = responseProvider;
    this.callback = callback;
    this.nonce = nonce;
    this.packageName = packageName;
    this.versionCode = versionCode;
  }

  LicenseCallback2 getCallback() {
    return callback;
  }

  int getNonce() {
    return nonce;
  }

  String getPackageName() {
    return packageName;
  }

  /**
   * A licensed answer counts only when its signature over the data checks out with the key.
   */
  void verify(PublicKey publicKey, int responseCode, String signedData, String signature) {
    LicenseStatus status;
    switch (responseCode) {
    case LICENSED:
    case LICENSED_OLD_KEY:
      // A good signature yields whatever the response provider supplies, not a fixed LICENSED; a
      // bad or unverifiable signature becomes NOT_LICENSED.
      status = isSigned(publicKey, signedData, signature)
          ? responseProvider.provideResponse() : LicenseStatus.NOT_LICENSED;
      break;
    case ERROR_SERVER_FAILURE:
    case ERROR_OVER_QUOTA:
    case ERROR_CONTACTING_SERVER:
      status = LicenseStatus.RETRY;
      break;
    case ERROR_NOT_MARKET_MANAGED:
      // These three errors return without touching the policy, so the policy keeps the state it
      // had before.
      callback.dontAllow(LicenseErrorCode.NOT_MARKET_MANAGED);
      return;
    case ERROR_INVALID_PACKAGE_NAME:
      callback.dontAllow(LicenseErrorCode.INVALID_PACKAGE_NAME);
      return;
    case ERROR_NON_MATCHING_UID:
      callback.dontAllow(LicenseErrorCode.NON_MATCHING_UID);
      return;
    case NOT_LICENSED:
    // Codes this switch does not know also land here and count as not licensed.
    default:
      status = LicenseStatus.NOT_LICENSED;
      break;
    }
    policy.processServerResponse(status, null);
    // With StrictPolicy as the policy, for example, only a LICENSED status passes, and RETRY ends
    // in applicationError.
    if (policy.allowAccess()) {
      callback.allow();
    } else {
      callback.applicationError();
    }
  }

  private static boolean isSigned(PublicKey publicKey, String signedData, String signature) {
    try {
      Signature sig = Signature.getInstance("SHA1withRSA");
      sig.initVerify(publicKey);
      sig.update(signedData.getBytes());
      // Any failure here, such as an unknown algorithm, a bad key or signature text that ByteCodec
      // cannot decode, is caught below and counts as unsigned.
      return sig.verify(ByteCodec.decode(signature));
    } catch (Exception e) {
      return false;
    }
  }
}
