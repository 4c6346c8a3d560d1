/*
 * Execution event carrying an ExceptionDoc instead of a result and messages. GreetExample prints
 * the ExceptionDoc's message.
 */
package com.ec.bpm.domain.procaction.events;

import com.ec.bpm.Ref;
import com.ec.bpm.domain.procaction.ProcessActionRef;
import com.ec.bpm.infrastructure.expattern.ExceptionDoc;
import com.ec.bpm.util.PropertyAccessor;

/**
 * A process action could not be run or a handler failed.
 */
public class ProcessActionFailed extends ProcessActionExecutionEvent {
	private final ExceptionDoc exceptionDoc;

	public ProcessActionFailed(ProcessActionRef ref, PropertyAccessor arguments, PropertyAccessor meta, ExceptionDoc exceptionDoc, Ref processInstance, Ref nodeInstance) {
		super(ref, arguments, meta, processInstance, nodeInstance);
		this.exceptionDoc = exceptionDoc;
	}

	public ExceptionDoc exceptionDoc() { return exceptionDoc; }

	/**
	 * Returns a plain Ref, which is null when the execution was given no node instance.
	 */
	public Ref nodeInstance() { return nodeInstance; }
}
