/*
 * Checks the commands that change process actions by three routes: the repository, raw table
 * contents, and running the handler chain built from what is stored. Each test starts from the
 * empty database set up by the base class.
 */
package com.ec.bpm.domain.procaction.impl;

import com.ec.bpm.domain.procaction.HandlerConfig;
import com.ec.bpm.domain.procaction.ProcessActionRef;
import com.ec.bpm.domain.procaction.commands.AddAttribute;
import com.ec.bpm.domain.procaction.commands.AddHandler;
import com.ec.bpm.domain.procaction.commands.AddProcessAction;
import com.ec.bpm.domain.procaction.commands.RemoveProcessAction;
import com.ec.bpm.domain.procaction.commands.ReplaceHandler;
import com.ec.bpm.domain.procaction.events.AttributeAdded;
import com.ec.bpm.domain.procaction.events.AttributeUpdated;
import com.ec.bpm.domain.procaction.events.HandlerAdded;
import com.ec.bpm.domain.procaction.events.HandlerUpdated;
import com.ec.bpm.domain.procaction.events.ProcessActionAdded;
import com.ec.bpm.infrastructure.domain.EntityNotFound;
import com.ec.bpm.infrastructure.event.Event;
import com.ec.bpm.util.PropertyAccessor;
import com.ec.bpm.util.exceptions.NotImplementedException;
import org.junit.jupiter.api.Test;

import java.util.List;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertInstanceOf;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

class ProcessActionCommandTest extends DomainTestBase {
	/**
	 * Builds the chain from the stored handlers against the host's root scope and runs it
	 * directly, with a null execution scope and no events. With AppendA and AppendB the trail goes
	 * "x" → "xa" → "xab".
	 */
	private String runChainOf(ProcessActionRef ref) {
		IProcessActionHandler chain = repository().require(ref).handlerChain().build(host.rootScope());
		return (String) chain.run(null, PropertyAccessor.build("trail", "x")).result().get("trail");
	}

	@Test
	void addProcessActionStoresItOnceAndPostsAdded() {
		ProcessActionRef ref = new ProcessActionRef("approve");
		host.send(new AddProcessAction(ref, "Approves"));

		assertTrue(repository().contains(ref));
		ProcessActionAdded added = await(ProcessActionAdded.class);
		assertEquals(ref, added.source());
		assertEquals("Approves", added.description());
		// Adding an action whose ref already exists throws instead of storing a second one.
		assertThrows(NotImplementedException.class, () -> host.send(new AddProcessAction(ref, "Again")));
	}

	@Test
	void removeProcessActionDeletesItsHandlersParametersAttributesAndOperations() {
		ProcessActionRef ref = define("approve", AppendA.class);
		// No command adds handler parameters, so one row is written straight into the table for
		// every handler.
		sql("insert into BPM_EC_GCOMMAND_HANDLER_P (BPM_EC_GCOMMAND_HANDLER_ID, PARAM_NAME, MAPPING_TYPE, MAPPING_VALUE) "
				+ "select BPM_EC_GCOMMAND_HANDLER_ID, 'p', 'VALUE', 'v' from BPM_EC_GCOMMAND_HANDLER");
		host.send(new AddAttribute(ref, "color", "Color", "red"));
		operation("run", "process_action", "approve", 1, "p", "v");

		host.send(new RemoveProcessAction(ref));

		assertFalse(repository().contains(ref));
		// Removal must clear all six tables, including the operation rows and operation parameters
		// that operation() inserted directly.
		for (String table : new String[] {"BPM_EC_GCOMMAND", "BPM_EC_GCOMMAND_HANDLER", "BPM_EC_GCOMMAND_HANDLER_P", "BPM_EC_GCOMMAND_ATT",
				"BPM_EC_GCOMMAND_OP", "BPM_EC_GCOMMAND_OP_P"}) {
			assertEquals(0L, sql("select count(*) from " + table), table);
		}
		// Removing an action that does not exist throws rather than being ignored.
		assertThrows(EntityNotFound.class, () -> host.send(new RemoveProcessAction(new ProcessActionRef("missing"))));
	}

	@Test
	void addHandlerStoresItAndTheActionRunsIt() {
		ProcessActionRef ref = define("approve");
		HandlerConfig config = new HandlerConfig(AppendA.class.getName(), "append", "Appends a", 7, List.of());

		List<Event> returned = host.send(new AddHandler(ref, config));

		assertEquals(config, assertInstanceOf(HandlerAdded.class, returned.get(0)).config());
		// Shows how the config maps to columns: handler type to CLASS_NAME, name to NAME,
		// description to COMMENTS and order to SORT_ORDER.
		assertEquals(AppendA.class.getName() + "|append|Appends a|7",
				sql("select CLASS_NAME || '|' || NAME || '|' || COMMENTS || '|' || SORT_ORDER from BPM_EC_GCOMMAND_HANDLER"));
		assertEquals("xa", runChainOf(ref));
		// The new row has a null SORT_ORDER, which sorts last, so the chain becomes a then b,
		// giving "xab". It also shows that the chain is read from stored rows each time it is
		// built.
		sql("insert into BPM_EC_GCOMMAND_HANDLER (BPM_EC_GCOMMAND_ID, CLASS_NAME, NAME) select BPM_EC_GCOMMAND_ID, ?, 'unordered' from BPM_EC_GCOMMAND",
				AppendB.class.getName());
		assertEquals("xab", runChainOf(ref));
	}

	@Test
	void replaceHandlerRunsTheNewTypeAndReportsTheReplacedConfigs() {
		ProcessActionRef ref = define("approve", AppendA.class, AppendB.class);

		// Only h0 held AppendA, so a single config comes back. The chain then runs b twice: "x" →
		// "xb" → "xbb".
		List<Event> returned = host.send(new ReplaceHandler(ref, AppendA.class.getName(), AppendB.class.getName()));

		List<HandlerConfig> replaced = assertInstanceOf(HandlerUpdated.class, returned.get(0)).configs();
		assertEquals(1, replaced.size());
		assertEquals("h0", replaced.get(0).name());
		assertEquals(AppendB.class.getName(), replaced.get(0).handlerType());
		assertEquals("xbb", runChainOf(ref));
	}

	@Test
	void replaceHandlerWithANonHandlerTypeFailsAndChangesNothing() {
		ProcessActionRef ref = define("approve", AppendA.class);

		// String is not a handler type, so the command throws and the stored class name stays
		// AppendA.
		assertThrows(UnsupportedProcessActionHandlerType.class,
				() -> host.send(new ReplaceHandler(ref, AppendA.class.getName(), String.class.getName())));
		assertEquals(AppendA.class.getName(), sql("select CLASS_NAME from BPM_EC_GCOMMAND_HANDLER"));
	}

	@Test
	void addAttributeStoresItsInitialValueWhichCanBeSet() {
		ProcessActionRef ref = define("approve");

		// One command yields two events: AttributeAdded, then AttributeUpdated carrying the
		// initial value.
		List<Event> returned = host.send(new AddAttribute(ref, "color", "Color", "red"));

		assertInstanceOf(AttributeAdded.class, returned.get(0));
		assertEquals("red", assertInstanceOf(AttributeUpdated.class, returned.get(1)).value());
		assertEquals("red", repository().getAttributes(ref).get("color"));
		repository().setAttribute(ref, "color", "blue");
		assertEquals("blue", repository().getAttributes(ref).get("color"));
	}
}
