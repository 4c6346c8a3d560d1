/*
 * Command to run a defined process action, addressed by its ref. Arguments and meta are property
 * sets, and the process and node instance refs may be null.
 */
package com.ec.bpm.domain.procaction.commands;

import com.ec.bpm.Ref;
import com.ec.bpm.domain.procaction.ProcessActionRef;
import com.ec.bpm.util.PropertyAccessor;

import java.util.Optional;

/**
 * Executes a defined process action with the given arguments.
 */
public class ExecuteProcessAction {
	private final ProcessActionRef ref;
	private final PropertyAccessor arguments;
	private final PropertyAccessor meta;
	private final Ref processInstance;
	private final Ref nodeInstance;

	/**
	 * GreetExample passes an empty meta and null for both instance refs.
	 */
	public ExecuteProcessAction(ProcessActionRef ref, PropertyAccessor arguments, PropertyAccessor meta, Ref processInstance, Ref nodeInstance) {
		this.ref = ref;
		this.arguments = arguments;
		this.meta = meta;
		this.processInstance = processInstance;
		this.nodeInstance = nodeInstance;
	}

	public ProcessActionRef ref() { return ref; }

	public PropertyAccessor arguments() { return arguments; }

	public PropertyAccessor meta() { return meta; }

	public Ref processInstance() { return processInstance; }

	/**
	 * Wraps the possibly null node instance in an Optional, while processInstance() hands back a
	 * null unchanged.
	 */
	public Optional<Ref> nodeInstance() { return Optional.ofNullable(nodeInstance); }
}
