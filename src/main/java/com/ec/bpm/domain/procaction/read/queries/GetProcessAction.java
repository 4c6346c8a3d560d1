/*
 * Query carrying a RefCollection of the process action refs to look up.
 */
package com.ec.bpm.domain.procaction.read.queries;

import com.ec.bpm.domain.procaction.ProcessActionRef;
import com.ec.bpm.util.RefCollection;

/**
 * Asks for process actions by ref.
 */
public class GetProcessAction {
	private final RefCollection<ProcessActionRef> refs;

	public GetProcessAction(RefCollection<ProcessActionRef> refs) {
		this.refs = refs;
	}

	public RefCollection<ProcessActionRef> refs() { return refs; }
}
