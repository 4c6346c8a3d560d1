/*
 * Command naming a new process action by its ref, with a free-text description. GreetExample sends
 * it before adding any handler.
 */
package com.ec.bpm.domain.procaction.commands;

import com.ec.bpm.domain.procaction.ProcessActionRef;

/**
 * Defines a new process action.
 */
public class AddProcessAction {
	private final ProcessActionRef ref;
	private final String description;

	public AddProcessAction(ProcessActionRef ref, String description) {
		this.ref = ref;
		this.description = description;
	}

	public ProcessActionRef ref() { return ref; }

	public String description() { return description; }
}
