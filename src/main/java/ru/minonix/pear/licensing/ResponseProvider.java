/*
 * Single-method source of a LicenseStatus; how the status is obtained is left to implementers.
 */
package ru.minonix.pear.licensing;

public interface ResponseProvider {

	public abstract LicenseStatus provideResponse();
}
