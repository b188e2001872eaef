package ru.minonix.pear.licensing;

/**
 * Callbacks for the result of a license check.
 */
public interface LicenseCallback2 {
    /**
     * Use of the application is allowed.
     */
  void allow();

    /**
     * Called with an error code describing why the check did not allow use.
     *
     * @param errorCode the error code
     */
  void dontAllow(LicenseErrorCode errorCode);

    /**
     * Called on an error in the application.
     */
  void applicationError();
}
