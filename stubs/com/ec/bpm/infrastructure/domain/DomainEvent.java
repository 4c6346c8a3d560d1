// Stand-in for the product's host framework.
package com.ec.bpm.infrastructure.domain;

import com.ec.bpm.Ref;
import com.ec.bpm.infrastructure.event.Event;

public class DomainEvent extends Event {
	public DomainEvent(Ref source) {
		super(source);
	}
}
