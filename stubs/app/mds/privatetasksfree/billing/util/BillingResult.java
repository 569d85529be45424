package app.mds.privatetasksfree.billing.util;

/**
 * Stand-in for the store's billing service: success or failure of a billing call, with a message
 */
public final class BillingResult {

	private final boolean success;
	private final String message;

	public BillingResult(boolean success, String message) {
		this.success = success;
		this.message = message;
	}

	public boolean isSuccess() {
		return success;
	}

	public boolean isFailure() {
		return !success;
	}

	@Override
	public String toString() {
		return "BillingResult: " + message;
	}

}
