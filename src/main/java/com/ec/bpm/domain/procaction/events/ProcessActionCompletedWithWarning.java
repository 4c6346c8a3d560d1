/*
 * Execution event for a completed run that also carries a warning. Besides the shared execution
 * fields, it holds the result, the message and the warning message.
 */
package com.ec.bpm.domain.procaction.events;

import com.ec.bpm.Ref;
import com.ec.bpm.domain.procaction.ProcessActionRef;
import com.ec.bpm.util.PropertyAccessor;

/**
 * A process action ran all its handlers, and a handler gave a warning.
 */
public class ProcessActionCompletedWithWarning extends ProcessActionExecutionEvent {
	private final PropertyAccessor result;
	private final String message;
	private final String warningMessage;

	public ProcessActionCompletedWithWarning(ProcessActionRef ref, PropertyAccessor arguments, PropertyAccessor meta, PropertyAccessor result, String message, String warningMessage, Ref processInstance, Ref nodeInstance) {
		super(ref, arguments, meta, processInstance, nodeInstance);
		this.result = result;
		this.message = message;
		// All three values are stored as given, with no null replacement. GreetExample prints the
		// warning message next to the result and message.
		this.warningMessage = warningMessage;
	}

	public PropertyAccessor result() { return result; }

	public String message() { return message; }

	public String warningMessage() { return warningMessage; }

	/**
	 * Returns a plain Ref that may be null, as in ProcessActionCompleted.
	 */
	public Ref nodeInstance() { return nodeInstance; }
}
