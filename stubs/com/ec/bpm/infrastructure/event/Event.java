// Stand-in for the product's host framework: an event raised by a source.
package com.ec.bpm.infrastructure.event;

import com.ec.bpm.Ref;

public class Event {
	private final Ref source;

	public Event(Ref source) {
		this.source = source;
	}

	public Ref source() {
		return source;
	}
}
