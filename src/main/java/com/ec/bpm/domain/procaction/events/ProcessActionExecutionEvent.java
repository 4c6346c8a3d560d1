/*
 * Base of the execution events. It passes the ProcessActionRef to DomainEvent as source and stores
 * the arguments, meta and the process and node instance refs its subclasses share.
 */
package com.ec.bpm.domain.procaction.events;

import com.ec.bpm.Ref;
import com.ec.bpm.domain.procaction.ProcessActionRef;
import com.ec.bpm.infrastructure.domain.DomainEvent;
import com.ec.bpm.util.PropertyAccessor;

/**
 * What the events of one execution of a process action have in common.
 */
public abstract class ProcessActionExecutionEvent extends DomainEvent {
	private final PropertyAccessor arguments;
	private final PropertyAccessor meta;
	private final Ref processInstance;
	/**
	 * The field is protected and has no getter here, so each subclass declares nodeInstance() with
	 * its own return type. The requested events return an Optional, and the others return a plain
	 * Ref that may be null.
	 */
	protected final Ref nodeInstance;

	protected ProcessActionExecutionEvent(ProcessActionRef ref, PropertyAccessor arguments, PropertyAccessor meta, Ref processInstance, Ref nodeInstance) {
		super(ref);
		this.arguments = arguments;
		this.meta = meta;
		this.processInstance = processInstance;
		this.nodeInstance = nodeInstance;
	}

	/**
	 * The cast relies on the only constructor passing a ProcessActionRef to DomainEvent. It lets
	 * callers such as GreetExample call actionName() without casting.
	 */
	@Override
	public ProcessActionRef source() { return (ProcessActionRef) super.source(); }

	public PropertyAccessor arguments() { return arguments; }

	public PropertyAccessor meta() { return meta; }

	public Ref processInstance() { return processInstance; }
}
