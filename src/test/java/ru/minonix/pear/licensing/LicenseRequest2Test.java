/*
 * Feeds server answers straight into LicenseRequest2.verify and records which LicenseCallback2
 * method is called. Codes 1 and 0x101, and code 0 with a signature that does not verify, end in
 * applicationError. Codes 3, 0x102 and 0x103 reach dontAllow with the named error codes.
 */
package ru.minonix.pear.licensing;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

public class LicenseRequest2Test {

	/** Records what the check told its callback. */
	private static final class Outcome implements LicenseCallback2 {
		String result;

		@Override
		public void allow() {
			result = "allow";
		}

		@Override
		public void dontAllow(LicenseErrorCode errorCode) {
			result = errorCode.name();
		}

		@Override
		public void applicationError() {
			result = "refused";
		}
	}

	private static String answer(int code, String data, String signature) {
		Outcome outcome = new Outcome();
		// The 7, the package name and "1" given here also appear as fields of the data string in
		// the code-0 case, so that case differs only in its signature.
		new LicenseRequest2(new StrictPolicy(), new AllowAllPolicy(), outcome, 7, "ru.minonix.pear", "1")
				.verify(null, code, data, signature);
		return outcome.result;
	}

	@Test
	public void everyServerAnswerWithoutAValidSignatureIsRefused() {
		assertEquals("refused", answer(1, null, null));
		assertEquals("refused", answer(0, "0|7|ru.minonix.pear|1|user|0", "AAAA"));
		assertEquals("refused", answer(0x101, null, null));
		assertEquals("NOT_MARKET_MANAGED", answer(3, null, null));
		assertEquals("INVALID_PACKAGE_NAME", answer(0x102, null, null));
		assertEquals("NON_MATCHING_UID", answer(0x103, null, null));
	}
}
