/*
 * Aggregate root for a process action that holds its ref, a named attribute set and a handler
 * chain. The constructor creates the attributes and chain, so neither is null on a new instance;
 * only the description has a setter.
 */
package com.ec.bpm.domain.procaction.impl;

import com.ec.bpm.domain.procaction.ProcessActionRef;
import com.ec.bpm.infrastructure.domain.IAggregationRoot;
import com.ec.bpm.util.PropertyAccessor;

public final class ProcessAction implements IAggregationRoot {

	private PropertyAccessor attributes;
	
	private HandlerChain handlerChain;
	
	private ProcessActionRef ref;
	
	private String description;
	
	public ProcessAction(ProcessActionRef ref) {
		this.ref = ref;
		attributes = PropertyAccessor.empty();
		// The chain gets the same ref as the action, tying it to its owner.
		handlerChain = new HandlerChain(ref);
	}

	public PropertyAccessor attributes() { return attributes; }

	public HandlerChain handlerChain() { return handlerChain; }
	
	public String description() {return description;}
	
	public void setDescription(String description) {this.description = description;}

	@Override
	public ProcessActionRef ref() { return ref; }
}
