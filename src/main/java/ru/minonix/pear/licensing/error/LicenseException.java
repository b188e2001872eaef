package ru.minonix.pear.licensing.error;

/**
 * Checked exception used by the licensing code.
 */
public final class LicenseException extends Exception {
    /**
     * Checked, so callers must catch or declare it. With this constructor getMessage() returns
     * null.
     */
    public LicenseException() {
        super();
    }

    /**
     * Constructs a new exception with the specified detail message.
     *
     * @param detailMessage the detail message. The detail message is saved for
     *                      later retrieval by the {@link #getMessage()} method.
     */
    public LicenseException(String detailMessage) {
        super(detailMessage);
    }
}
