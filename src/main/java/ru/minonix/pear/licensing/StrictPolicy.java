/*
 * Keeps one flag that each processServerResponse overwrites: true only for LICENSED. A later RETRY
 * or NOT_LICENSED revokes access, and the flag is false before any response arrives.
 */
package ru.minonix.pear.licensing;

/**
 * Allows access only while the last server response was LICENSED.
 */
public final class StrictPolicy implements Policy {
  private boolean licensed;

  @Override
  public final void processServerResponse(LicenseStatus response, ResponseData rawData) {
    licensed = response == LicenseStatus.LICENSED;
  }

  @Override
  public final boolean allowAccess() {
    return licensed;
  }
}
