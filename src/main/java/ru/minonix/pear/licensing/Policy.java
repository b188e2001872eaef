package ru.minonix.pear.licensing;

/**
 * Processes server responses and decides whether access is allowed.
 */
public interface Policy {

    /**
     * Process a new response from the server.
     *
     * @param response the server response
     * @param rawData  the response data
     */
  void processServerResponse(LicenseStatus response, ResponseData rawData);

    /**
     * Check if the user should be allowed access to the application.
     */
  boolean allowAccess();
}
