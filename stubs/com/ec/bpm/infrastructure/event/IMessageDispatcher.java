// Stand-in for the product's host framework: delivers an event to its listeners.
package com.ec.bpm.infrastructure.event;

public interface IMessageDispatcher {
	void post(Event event);
}
