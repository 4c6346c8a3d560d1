/*
 * Execution event for a requested run of a defined process action. It adds no fields and only
 * exposes the inherited node instance as an Optional.
 */
package com.ec.bpm.domain.procaction.events;

import com.ec.bpm.Ref;
import com.ec.bpm.domain.procaction.ProcessActionRef;
import com.ec.bpm.util.PropertyAccessor;

import java.util.Optional;

/**
 * The execution of a defined process action was asked for.
 */
public class ProcessActionRequested extends ProcessActionExecutionEvent {
	public ProcessActionRequested(ProcessActionRef ref, PropertyAccessor arguments, PropertyAccessor meta, Ref processInstance, Ref nodeInstance) {
		super(ref, arguments, meta, processInstance, nodeInstance);
	}

	public Optional<Ref> nodeInstance() { return Optional.ofNullable(nodeInstance); }
}
