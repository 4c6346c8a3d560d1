/*
 * Immutable outcome of one handler run: a result property set, a message and a warning message,
 * created only through the factories empty() and of().
 */
package com.ec.bpm.domain.procaction;

import com.ec.bpm.util.PropertyAccessor;

/**
 * What a process action handler gives: its result and its messages (never null).
 */
public class HandlerResult {
	private final PropertyAccessor result;
	private final String message;
	private final String warningMessage;

	private HandlerResult(PropertyAccessor result, String message, String warningMessage) {
		this.result = result;
		// A null message or warning is stored as "", so callers can test isEmpty() without a null
		// check. The result itself is stored as given, null included.
		this.message = message == null ? "" : message;
		this.warningMessage = warningMessage == null ? "" : warningMessage;
	}

	public static HandlerResult empty() {
		return new HandlerResult(PropertyAccessor.empty(), "", "");
	}

	public static HandlerResult of(PropertyAccessor result, String message, String warningMessage) {
		return new HandlerResult(result, message, warningMessage);
	}

	public PropertyAccessor result() { return result; }

	public String message() { return message; }

	public String warningMessage() { return warningMessage; }
}
