/*
 * Execution event for a successful run. It adds the result property set and a message to the
 * fields every execution event shares.
 */
package com.ec.bpm.domain.procaction.events;

import com.ec.bpm.Ref;
import com.ec.bpm.domain.procaction.ProcessActionRef;
import com.ec.bpm.util.PropertyAccessor;

/**
 * A process action ran all its handlers.
 */
public class ProcessActionCompleted extends ProcessActionExecutionEvent {
	private final PropertyAccessor result;
	private final String message;

	public ProcessActionCompleted(ProcessActionRef ref, PropertyAccessor arguments, PropertyAccessor meta, PropertyAccessor result, String message, Ref processInstance, Ref nodeInstance) {
		super(ref, arguments, meta, processInstance, nodeInstance);
		this.result = result;
		// The message is stored as given, without the null-to-"" replacement that HandlerResult
		// applies.
		this.message = message;
	}

	public PropertyAccessor result() { return result; }

	public String message() { return message; }

	/**
	 * Returns the inherited node instance ref directly, so it can be null, unlike the Optional of
	 * ProcessActionRequested.
	 */
	public Ref nodeInstance() { return nodeInstance; }
}
