/*
 * Uncaught-exception hook that shows the screen's failure dialog first, then passes the same
 * exception to the screen's saved default handler if there is one.
 */
package ru.minonix.pear;

final class CrashHandler implements Thread.UncaughtExceptionHandler {
	private MainScreen screen;
	CrashHandler(MainScreen screen){
		this.screen = screen;
	}
	
	@Override
	public final void uncaughtException(Thread t, Throwable ex) {
		screen.showFailDialog(ex);
		if(screen.defaultExceptionHandler != null){
			screen.defaultExceptionHandler.uncaughtException(t, ex);
		}
	}
}
