/*
 * Handler that reads the 'name' argument and returns a result with a greeting built from it, plus
 * a message.
 */
package com.ec.bpm.example;

import com.ec.bpm.domain.procaction.HandlerResult;
import com.ec.bpm.domain.procaction.impl.IProcessActionHandler;
import com.ec.bpm.domain.procaction.impl.extending.ProcessActionExecutionScope;
import com.ec.bpm.util.PropertyAccessor;

/**
 * The example's own handler: greets the given name.
 */
public class GreetingHandler implements IProcessActionHandler {
	@Override
	public HandlerResult run(ProcessActionExecutionScope scope, PropertyAccessor args) {
		String name = args.requireStr("name");
		// For name=Ann, the result maps greeting to 'Hello, Ann!' and the message is 'Greeted
		// Ann.'. HandlerResult stores the null warning as "".
		return HandlerResult.of(PropertyAccessor.build("greeting", "Hello, " + name + "!"), "Greeted " + name + ".", null);
	}
}
