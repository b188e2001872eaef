package ru.minonix.pear.licensing;

/**
 * Always reports the application as licensed.
 */
public final class AllowAllPolicy implements ResponseProvider {
  @Override
  public final LicenseStatus provideResponse() {
    // Ignores all input. Every call returns LICENSED.
    return LicenseStatus.LICENSED;
  }
}
