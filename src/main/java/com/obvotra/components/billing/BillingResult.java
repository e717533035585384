package com.obvotra.components.billing;

/**
 * Response code of a billing operation (0 is success) with its message.
 */
public class BillingResult {
	final int response;
	final String message;

	public BillingResult(int response, String message) {
		this.response = response;
		this.message = message;
	}

	public boolean isSuccess() {
		return response == 0;
	}

	public boolean isFailure() {
		return !isSuccess();
	}

	public String getMessage() {
		return message;
	}

	@Override
	public String toString() {
		return "BillingResult: " + message + " (response " + response + ")";
	}
}
