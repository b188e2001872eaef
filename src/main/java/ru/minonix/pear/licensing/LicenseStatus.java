package ru.minonix.pear.licensing;

/**
 * Status values of a license check.
 */
public enum LicenseStatus {
  /**
   * The license is valid.
   */
  LICENSED,

  /**
   * License check failed.
   */
  NOT_LICENSED,

  /**
   * The check should be retried.
   */
  RETRY,
}
