/*
 * Command pairing a process action ref with the HandlerConfig to append to it. GreetExample sends
 * one to give 'greet' its GreetingHandler.
 */
package com.ec.bpm.domain.procaction.commands;

import com.ec.bpm.domain.procaction.HandlerConfig;
import com.ec.bpm.domain.procaction.ProcessActionRef;

/**
 * Appends a handler to a process action.
 */
public class AddHandler {
	private final ProcessActionRef ref;
	private final HandlerConfig config;

	public AddHandler(ProcessActionRef ref, HandlerConfig config) {
		this.ref = ref;
		this.config = config;
	}

	public ProcessActionRef ref() { return ref; }

	public HandlerConfig config() { return config; }
}
