/*
 * Query carrying a RefCollection of process action refs whose attributes are to be read, so one
 * query can cover several actions.
 */
package com.ec.bpm.domain.procaction.read.queries;

import com.ec.bpm.domain.procaction.ProcessActionRef;
import com.ec.bpm.util.RefCollection;

/**
 * Asks for the attributes of process actions.
 */
public class GetProcessActionAttributes {
	private final RefCollection<ProcessActionRef> refs;

	public GetProcessActionAttributes(RefCollection<ProcessActionRef> refs) {
		this.refs = refs;
	}

	public RefCollection<ProcessActionRef> refs() { return refs; }
}
