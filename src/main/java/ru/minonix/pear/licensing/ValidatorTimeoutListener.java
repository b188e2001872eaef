package ru.minonix.pear.licensing;

/**
 * Result listener that posts results to the checker's handler. A delayed task
 * is posted when the listener is created.
 */
final class ValidatorTimeoutListener extends com.android.vending.licensing.e {
  final LicenseChecker checker;
  final LicenseRequest2 callback;
  Runnable timeoutTask;

  /**
   * Construction already schedules the timeout task. clearTimeout removes it again.
   */
  public ValidatorTimeoutListener(LicenseChecker licenseChecker, LicenseRequest2 licenseRequest) {
    this.checker = licenseChecker;
    this.callback = licenseRequest;
    this.timeoutTask = new CleanupRunnable(this);
    // runs after ten seconds unless removed first
    this.checker.handler.postDelayed(this.timeoutTask, 10000L);
  }

  static void clearTimeout(ValidatorTimeoutListener listener) {
    listener.checker.handler.removeCallbacks(listener.timeoutTask);
  }

  @Override
  public final void a(int response, String signedData, String signature) {
    // Hands the result to the checker's handler thread instead of handling it on the calling
    // thread.
    checker.handler.post(new DeliverResultRunnable(ValidatorTimeoutListener.this, response, signedData, signature));
  }
}
