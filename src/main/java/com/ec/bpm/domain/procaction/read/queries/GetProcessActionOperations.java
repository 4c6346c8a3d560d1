package com.ec.bpm.domain.procaction.read.queries;

import com.ec.bpm.domain.procaction.ProcessActionRef;

/**
 * Asks for the operations of a process action.
 */
public class GetProcessActionOperations {
	private final ProcessActionRef processAction;

	public GetProcessActionOperations(ProcessActionRef processAction) {
		this.processAction = processAction;
	}

	public ProcessActionRef processAction() { return processAction; }
}
