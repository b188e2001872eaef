/*
 * Turns license outcomes into reflective calls on the checker's context, which must be a
 * MainScreen. allow calls la or lf with 1 depending on verifySignature, dontAllow calls le with
 * the error code's string, and applicationError calls lf with 25. Every reflection failure,
 * including a context of another type, is silently swallowed.
 */
package ru.minonix.pear.licensing;

import java.lang.reflect.Method;

import ru.minonix.pear.MainScreen;

final class MainScreenLicenseCallback implements LicenseCallback2 {
	private LicenseChecker checker;
	MainScreenLicenseCallback(LicenseChecker checker){
		this.checker = checker;
	}
	
	@Override
	public final void allow() {
		try {
			boolean check = this.checker.verifySignature();
			String methodName = check ? "la" : "lf";
			// getMethod finds only public methods, so la, lf and le must be public on MainScreen.
			final Method onerValidMethod = MainScreen.class.getMethod(methodName, long.class);
			onerValidMethod.setAccessible(true);
			onerValidMethod.invoke(this.checker.context, 1L);
		}catch(final Exception e){}
	}

	@Override
	public final void dontAllow(LicenseErrorCode license_error_code) {
		try{
			final Method onerValidMethod = MainScreen.class.getMethod("le", String.class);
			onerValidMethod.setAccessible(true);
			onerValidMethod.invoke(this.checker.context, license_error_code.toString());
		}catch(final Exception e){}
	}

	@Override
	public final void applicationError() {
		try{
			final Method onerValidMethod = MainScreen.class.getMethod("lf", long.class);
			onerValidMethod.setAccessible(true);
			onerValidMethod.invoke(this.checker.context, 25L);
		}catch(final Exception e){}
	}
	
}
