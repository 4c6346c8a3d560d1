/*
 * Domain event whose source is the process action ref, recording the new attribute's name and
 * description. Unlike the AddAttribute command, it carries no initial value.
 */
package com.ec.bpm.domain.procaction.events;

import com.ec.bpm.domain.procaction.ProcessActionRef;
import com.ec.bpm.infrastructure.domain.DomainEvent;

/**
 * An attribute was added to a process action.
 */
public class AttributeAdded extends DomainEvent {
	private final String name;
	private final String description;

	public AttributeAdded(ProcessActionRef ref, String name, String description) {
		super(ref);
		this.name = name;
		this.description = description;
	}

	public String name() { return name; }

	public String description() { return description; }
}
