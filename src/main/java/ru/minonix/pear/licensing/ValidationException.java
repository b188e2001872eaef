package ru.minonix.pear.licensing;

/**
 * Thrown when an obfuscated value fails validation.
 */
public final class ValidationException extends Exception {
  public ValidationException() {
    super();
  }

    /**
     * Constructs a new exception with the specified detail message.
     *
     * @param detailMessage the detail message. The detail message is saved for
     *                      later retrieval by the {@link #getMessage()} method.
     */
  public ValidationException(String detailMessage) {
    super(detailMessage);
  }
}
