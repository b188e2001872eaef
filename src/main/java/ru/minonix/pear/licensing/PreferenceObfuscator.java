package ru.minonix.pear.licensing;

import android.content.SharedPreferences;
import android.util.Log;

/**
 * Stores and reads obfuscated string values in SharedPreferences.
 */
public final class PreferenceObfuscator {
  private final SharedPreferences preferences;
  private final Obfuscator obfuscator;
  /**
   * Created on the first putString and cleared by commit. Null means no writes are pending.
   */
  private SharedPreferences.Editor editor;

    /**
     * @param preferences the SharedPreferences holding the obfuscated values
     * @param obfuscator  the Obfuscator
     */
  public PreferenceObfuscator(SharedPreferences preferences, Obfuscator obfuscator) {
    this.preferences = preferences;
    this.obfuscator = obfuscator;
    editor = null;
  }

    /**
     * Commits pending changes, if any, and releases the editor.
     */
  public final void commit() {
    // Does nothing unless putString was called since the last commit.
    if (null != editor) {
      editor.commit();
      editor = null;
    }
  }

    /**
     * Obfuscates the value and stores it in the SharedPreferences under the
     * given key.
     * @param key the key to store the value under
     * @param value the value to obfuscate and store in SharedPreferences
     */
  public final void putString(String key, String value) {
    // Values put here are not visible to getString until commit(), because getString reads
    // preferences, not the editor.
    if (editor == null) editor = preferences.edit();
    String obfuscatedValue = obfuscator.obfuscate(value);
    editor.putString(key, obfuscatedValue);
  }

    /**
     * Reads and unobfuscates the value stored under the given key. If the value
     * fails validation or is not found, the supplied default value is returned.
     * @param key the key of the stored value
     * @param defValue what to return if the lookup or unobfuscation fails
     * @return the unobfuscated value, or defValue
     */
  public final String getString(String key, String defValue) {
    // A null default separates a missing key from a stored value. A missing key and a failed
    // validation both yield defValue.
    String obfuscatedValue = preferences.getString(key, null);
    if (obfuscatedValue != null) {
      try {
        String result = obfuscator.unobfuscate(obfuscatedValue);
        return result;
      } catch (ValidationException e) {
        Log.w("PreferenceObfuscator", "Validation error while reading preference: " + key);
      }
    }
    return defValue;
  }

}
