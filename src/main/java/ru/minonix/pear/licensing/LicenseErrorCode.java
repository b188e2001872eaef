package ru.minonix.pear.licensing;

/**
 * Error codes delivered in {@link LicenseCallback2#dontAllow(LicenseErrorCode)}.
 */
public enum LicenseErrorCode {
  /**
   * These codes are delivered through dontAllow. Reordering them changes each constant's ordinal()
   * value.
   */
  INVALID_PACKAGE_NAME,
  NON_MATCHING_UID,
  NOT_MARKET_MANAGED,
  CHECK_IN_PROGRESS,
  INVALID_PUBLIC_KEY,
  MISSING_PERMISSION
}
