/*
 * Command that names a handler only by its class name, with no process action ref. It carries the
 * same arguments, meta and instance refs as ExecuteProcessAction.
 */
package com.ec.bpm.domain.procaction.commands;

import com.ec.bpm.Ref;
import com.ec.bpm.util.PropertyAccessor;

import java.util.Optional;

/**
 * Executes a handler class as a process action of its own.
 */
public class ExecuteDynamicProcessAction {
	private final String handlerType;
	private final PropertyAccessor arguments;
	private final PropertyAccessor meta;
	private final Ref processInstance;
	private final Ref nodeInstance;

	public ExecuteDynamicProcessAction(String handlerType, PropertyAccessor arguments, PropertyAccessor meta, Ref processInstance, Ref nodeInstance) {
		this.handlerType = handlerType;
		this.arguments = arguments;
		this.meta = meta;
		this.processInstance = processInstance;
		this.nodeInstance = nodeInstance;
	}

	public String handlerType() { return handlerType; }

	public PropertyAccessor arguments() { return arguments; }

	public PropertyAccessor meta() { return meta; }

	public Ref processInstance() { return processInstance; }

	/**
	 * The node instance may be null, so it is exposed as an Optional. processInstance() returns
	 * its stored ref as is, null included.
	 */
	public Optional<Ref> nodeInstance() { return Optional.ofNullable(nodeInstance); }
}
