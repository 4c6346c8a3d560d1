// Stand-in for the product's host framework: the product's base exception, with an id of its own.
package com.ec.bpm;

import java.util.UUID;

public class BpmException extends RuntimeException {
	private final String id = UUID.randomUUID().toString();

	public BpmException() {
	}

	public BpmException(String message) {
		super(message);
	}

	public BpmException(String message, Throwable cause) {
		super(message, cause);
	}

	public BpmException(Throwable cause) {
		super(cause);
	}

	public String getId() {
		return id;
	}
}
