package com.welmero.android.io.json;

/**
 * Raised by a JsonProcessor when the server answered but reported a failure in the body.
 */
public class APIException extends Exception {
	private static final long serialVersionUID = 1L;

	public APIException(String message) {
		super(message);
	}
}
