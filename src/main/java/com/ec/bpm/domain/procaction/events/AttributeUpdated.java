/*
 * Domain event recording, for the process action passed as source, an attribute name and the
 * string value it now holds.
 */
package com.ec.bpm.domain.procaction.events;

import com.ec.bpm.domain.procaction.ProcessActionRef;
import com.ec.bpm.infrastructure.domain.DomainEvent;

/**
 * An attribute of a process action got a value.
 */
public class AttributeUpdated extends DomainEvent {
	private final String name;
	private final String value;

	public AttributeUpdated(ProcessActionRef ref, String name, String value) {
		super(ref);
		this.name = name;
		this.value = value;
	}

	public String name() { return name; }

	public String value() { return value; }
}
