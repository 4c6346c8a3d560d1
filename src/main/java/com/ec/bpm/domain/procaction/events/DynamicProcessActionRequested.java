package com.ec.bpm.domain.procaction.events;

import com.ec.bpm.Ref;
import com.ec.bpm.domain.procaction.ProcessActionRef;
import com.ec.bpm.util.PropertyAccessor;

import java.util.Optional;

/**
 * The execution of a handler class as a process action of its own was asked for; its source is named after the handler type.
 */
public class DynamicProcessActionRequested extends ProcessActionExecutionEvent {
	private final String handlerType;

	public DynamicProcessActionRequested(String handlerType, PropertyAccessor arguments, PropertyAccessor meta, Ref processInstance, Ref nodeInstance) {
		super(new ProcessActionRef(handlerType), arguments, meta, processInstance, nodeInstance);
		this.handlerType = handlerType;
	}

	public String handlerType() { return handlerType; }

	public Optional<Ref> nodeInstance() { return Optional.ofNullable(nodeInstance); }
}
