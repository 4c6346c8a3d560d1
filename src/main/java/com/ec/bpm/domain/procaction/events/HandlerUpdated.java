/*
 * Domain event for one process action that carries a list of HandlerConfigs, so a single event can
 * cover every handler whose class changed.
 */
package com.ec.bpm.domain.procaction.events;

import com.ec.bpm.domain.procaction.HandlerConfig;
import com.ec.bpm.domain.procaction.ProcessActionRef;
import com.ec.bpm.infrastructure.domain.DomainEvent;

import java.util.List;

/**
 * Handlers of a process action now run another class.
 */
public class HandlerUpdated extends DomainEvent {
	private final List<HandlerConfig> configs;

	public HandlerUpdated(ProcessActionRef ref, List<HandlerConfig> configs) {
		super(ref);
		this.configs = configs;
	}

	public List<HandlerConfig> configs() { return configs; }
}
