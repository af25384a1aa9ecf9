/*
 * Runnable that reports a purchase of the given product back to native code as Transaction_Failed.
 */
package com.tornedex.superbitdash;

final class FailedTransactionRunnable implements Runnable {
	
	final String productId;

	FailedTransactionRunnable(String productId) {
		this.productId = productId;
	}

	@Override
	public void run() {	
		SuperBitDash.onTransactionComplete(productId, SuperBitDash.Transaction_Failed);
	}

}
