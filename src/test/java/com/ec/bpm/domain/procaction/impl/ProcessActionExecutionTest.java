package com.ec.bpm.domain.procaction.impl;

import com.ec.bpm.domain.procaction.ProcessActionRef;
import com.ec.bpm.domain.procaction.commands.ExecuteProcessAction;
import com.ec.bpm.domain.procaction.events.ProcessActionCompleted;
import com.ec.bpm.util.PropertyAccessor;
import org.junit.jupiter.api.Test;

import static org.junit.jupiter.api.Assertions.assertEquals;

class ProcessActionExecutionTest extends DomainTestBase {
	@Test
	void executingADefinedActionCompletesWithTheHandlersResult() {
		ProcessActionRef ref = define("trail", AppendA.class);

		host.send(new ExecuteProcessAction(ref, PropertyAccessor.build("trail", "x"), PropertyAccessor.empty(), null, null));

		ProcessActionCompleted completed = await(ProcessActionCompleted.class);
		assertEquals(ref, completed.source());
		assertEquals("xa", completed.result().get("trail"));
		assertEquals("a;", completed.message());
	}
}
