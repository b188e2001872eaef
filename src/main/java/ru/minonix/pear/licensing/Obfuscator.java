package ru.minonix.pear.licensing;

/**
 * An interface for classes that obfuscate and deobfuscate strings, used for
 * values stored in SharedPreferences.
 */
public interface Obfuscator {
  /**
   * Obfuscates the original string.
   * @param original the original string to obfuscate
   * @return the obfuscated string
   */
  String obfuscate(String original);

  /**
   * Unobfuscates the string that was previously obfuscated.
   * @param obfuscated the obfuscated string
   * @return the original string that produced the obfuscated string
   * @throws ValidationException if the obfuscated value fails validation
   */
  String unobfuscate(String obfuscated) throws ValidationException;
}
