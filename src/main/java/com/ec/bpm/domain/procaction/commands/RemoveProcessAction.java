package com.ec.bpm.domain.procaction.commands;

import com.ec.bpm.domain.procaction.ProcessActionRef;

/**
 * Removes a process action with its handlers and attributes.
 */
public class RemoveProcessAction {
	private final ProcessActionRef ref;

	public RemoveProcessAction(ProcessActionRef ref) {
		this.ref = ref;
	}

	public ProcessActionRef ref() { return ref; }
}
