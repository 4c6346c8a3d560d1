/*
 * Command naming a process action and two handler class names: the one to be replaced and the one
 * to run instead. Both are plain strings, in the same form as HandlerConfig.handlerType().
 */
package com.ec.bpm.domain.procaction.commands;

import com.ec.bpm.domain.procaction.ProcessActionRef;

/**
 * Makes the handlers of one class run another class (class names).
 */
public class ReplaceHandler {
	private final ProcessActionRef ref;
	private final String oldHandlerType;
	private final String newHandlerType;

	public ReplaceHandler(ProcessActionRef ref, String oldHandlerType, String newHandlerType) {
		this.ref = ref;
		this.oldHandlerType = oldHandlerType;
		this.newHandlerType = newHandlerType;
	}

	public ProcessActionRef ref() { return ref; }

	public String oldHandlerType() { return oldHandlerType; }

	public String newHandlerType() { return newHandlerType; }
}
