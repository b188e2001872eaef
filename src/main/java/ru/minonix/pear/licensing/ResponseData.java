/*
 * Holds the fields of one licensing response and joins most of them into a pipe-separated string.
 */
package ru.minonix.pear.licensing;

import android.text.TextUtils;

/**
 * Container class for data provided in a licensing response.
 */
final class ResponseData {

  public int responseCode;

  public int nonce;

  public String packageName;

  public String versionCode;

  public String userId;

  public long timestamp;

  public String extra;

  @Override
  public final String toString() {
    // Joins six fields in declaration order; extra is left out of the joined string.
    return TextUtils.join("|", new Object[]{responseCode, nonce, packageName, versionCode, userId,
            timestamp});
  }
}
