/*
 * Domain event for a newly defined process action. The ref goes to DomainEvent as source, and the
 * description is the only extra field.
 */
package com.ec.bpm.domain.procaction.events;

import com.ec.bpm.domain.procaction.ProcessActionRef;
import com.ec.bpm.infrastructure.domain.DomainEvent;

/**
 * A process action was defined.
 */
public class ProcessActionAdded extends DomainEvent {
	private final String description;

	public ProcessActionAdded(ProcessActionRef ref, String description) {
		super(ref);
		this.description = description;
	}

	public String description() { return description; }
}
