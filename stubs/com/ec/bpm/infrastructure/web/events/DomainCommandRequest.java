// Stand-in for the product's host framework: asks the host to send a domain command.
package com.ec.bpm.infrastructure.web.events;

import com.ec.bpm.Ref;
import com.ec.bpm.infrastructure.web.ViewEvent;

public class DomainCommandRequest extends ViewEvent {
	private final Object command;

	private DomainCommandRequest(Ref viewRef, Object command) {
		super(viewRef);
		this.command = command;
	}

	public static DomainCommandRequest of(Ref viewRef, Object command) {
		return new DomainCommandRequest(viewRef, command);
	}

	public Object command() { return command; }
}
