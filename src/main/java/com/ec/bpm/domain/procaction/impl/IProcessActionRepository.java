/*
 * Declares storage operations for ProcessAction aggregates. It extends the generic entity
 * repository with calls that edit an action's handler configurations and named attributes, each
 * addressed by a ProcessActionRef rather than by a loaded ProcessAction.
 */
package com.ec.bpm.domain.procaction.impl;

import com.ec.bpm.domain.procaction.HandlerConfig;
import com.ec.bpm.domain.procaction.ProcessActionRef;
import com.ec.bpm.infrastructure.domain.IEntityRepository;
import com.ec.bpm.util.PropertyAccessor;

import java.util.List;

public interface IProcessActionRepository extends IEntityRepository<ProcessAction> {
	List<HandlerConfig> replaceHandler(ProcessActionRef ref, Class<?> oldHandlerType, Class<?> newHandlerType);
	
	/**
	 * Variant that names the handler type to replace by a String instead of a Class.
	 */
	List<HandlerConfig> replaceHandler(ProcessActionRef ref, String oldHandlerType, Class<?> newHandlerType);
	
	void addHandler(ProcessActionRef ref, HandlerConfig config);
	
	PropertyAccessor getAttributes(ProcessActionRef ref);

	void addAttribute(ProcessActionRef ref, String name, String description, String initValue);
	
	void setAttribute(ProcessActionRef ref, String name, String value);
}
