/*
 * Declares a domain service that looks up the operations of a named process action, either all of
 * them or one by name.
 */
package com.ec.bpm.domain.procaction.impl.read;

import com.ec.bpm.domain.procaction.read.ProcessActionOperation;
import com.ec.bpm.infrastructure.domain.IDomainService;

import java.util.List;

/**
 * Gives the list of operations.
 *
 */
public interface IProcessActionOperationReadSide  extends IDomainService
{
	List<ProcessActionOperation> getOperations (String processAction);
	/**
	 * Looks up a single operation, picked by the action name together with the operation name.
	 */
	ProcessActionOperation getOperation (String processAction, String operationName);
}
