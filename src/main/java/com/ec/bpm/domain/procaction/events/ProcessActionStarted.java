/*
 * Execution event marking the start of a run. It adds no fields and exposes the node instance as a
 * plain Ref that may be null.
 */
package com.ec.bpm.domain.procaction.events;

import com.ec.bpm.Ref;
import com.ec.bpm.domain.procaction.ProcessActionRef;
import com.ec.bpm.util.PropertyAccessor;

/**
 * A process action started running.
 */
public class ProcessActionStarted extends ProcessActionExecutionEvent {
	public ProcessActionStarted(ProcessActionRef ref, PropertyAccessor arguments, PropertyAccessor meta, Ref processInstance, Ref nodeInstance) {
		super(ref, arguments, meta, processInstance, nodeInstance);
	}

	public Ref nodeInstance() { return nodeInstance; }
}
