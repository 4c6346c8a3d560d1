/*
 * Contract for a single step of a process action: it receives an execution scope and arguments,
 * and returns a HandlerResult.
 */
package com.ec.bpm.domain.procaction.impl;

import com.ec.bpm.domain.procaction.HandlerResult;
import com.ec.bpm.domain.procaction.impl.extending.ProcessActionExecutionScope;
import com.ec.bpm.util.PropertyAccessor;

public interface IProcessActionHandler {

	HandlerResult run(ProcessActionExecutionScope scope, PropertyAccessor args);
	
}
