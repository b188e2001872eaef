/*
 * Ends a license request through the retry path: it applies the checker's retry policy to the
 * owner's request, then removes the request from the pending checks so the checker can unbind once
 * none remain.
 */
package ru.minonix.pear.licensing;

final class CleanupRunnable implements Runnable {	
	private ValidatorTimeoutListener owner;
	
	CleanupRunnable(ValidatorTimeoutListener owner){
		this.owner = owner;
	}
	
	@Override
	public final void run() {
		owner.checker.applyRetryPolicy(owner.callback);
		owner.checker.removeRequest(owner.callback);
	}
}
