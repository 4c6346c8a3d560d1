/*
 * Declares batch reads that take a collection of process-action references and return object
 * collections of their attribute records or their descriptive records.
 */
package com.ec.bpm.domain.procaction.impl.read;

import com.ec.bpm.domain.procaction.ProcessActionRef;
import com.ec.bpm.domain.procaction.read.ProcessActionAttributeInfo;
import com.ec.bpm.domain.procaction.read.ProcessActionInfo;
import com.ec.bpm.infrastructure.domain.IDomainService;
import com.ec.bpm.util.ObjCollection;
import com.ec.bpm.util.RefCollection;

/**
 * Reads the attributes of process actions.
 *
 */
public interface IProcessActionReadSide extends IDomainService
{
	ObjCollection<ProcessActionAttributeInfo> attributesOf (RefCollection<ProcessActionRef> refs);
	/**
	 * Yields records only for the referenced actions that the implementation finds.
	 */
	ObjCollection<ProcessActionInfo> processActionsOf (RefCollection<ProcessActionRef> refs);
}
