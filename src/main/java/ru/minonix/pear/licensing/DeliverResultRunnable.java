/*
 * Holds one service reply (code, signed data, signature); when run, it checks that reply against
 * the checker's public key and then retires the request.
 */
package ru.minonix.pear.licensing;

final class DeliverResultRunnable implements Runnable {
	private final int code;
	private final String data;
	private final String signature;
	
	private ValidatorTimeoutListener owner;
	
	DeliverResultRunnable(ValidatorTimeoutListener owner, int code, String data, String signature){
		this.owner = owner;
		this.code = code;
		this.data = data;
		this.signature = signature;
	}
	
	@Override
	public final void run() {
			// The membership test skips requests that were already removed, for example by a
			// cleanup run, so a removed request is never verified afterwards.
			if (owner.checker.pendingChecks.contains(owner.callback)) {
				ValidatorTimeoutListener.clearTimeout(owner);
				owner.callback.verify(owner.checker.publicKey, code, data, signature);
				owner.checker.removeRequest(owner.callback);
			}
	}
}
