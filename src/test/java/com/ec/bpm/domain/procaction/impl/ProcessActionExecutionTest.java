/*
 * Runs process actions through commands and checks the outcome mostly through recorded events,
 * awaited because the result arrives as events rather than as the send's return value. Handler
 * parameters are seeded as rows for handlers by their generated names (h0, h1). Listener objects
 * registered on the host observe the extension events or change the handler and the expression
 * resolver they carry.
 */
package com.ec.bpm.domain.procaction.impl;

import com.ec.bpm.Ref;
import com.ec.bpm.domain.procaction.HandlerResult;
import com.ec.bpm.domain.procaction.ProcessActionRef;
import com.ec.bpm.domain.procaction.commands.ExecuteDynamicProcessAction;
import com.ec.bpm.domain.procaction.commands.ExecuteProcessAction;
import com.ec.bpm.domain.procaction.events.ProcessActionCompleted;
import com.ec.bpm.domain.procaction.events.ProcessActionCompletedWithWarning;
import com.ec.bpm.domain.procaction.events.ProcessActionFailed;
import com.ec.bpm.domain.procaction.events.ProcessActionStarted;
import com.ec.bpm.domain.procaction.impl.extending.AfterParameterMappingExpressionResolverCreatedL;
import com.ec.bpm.domain.procaction.impl.extending.AfterProcessActionExecutionL;
import com.ec.bpm.domain.procaction.impl.extending.AfterProcessActionHandlerResolvedL;
import com.ec.bpm.domain.procaction.impl.extending.BeforeProcessActionExecutionL;
import com.ec.bpm.domain.procaction.impl.extending.ProcessActionExecutionScope;
import com.ec.bpm.infrastructure.data.IMetaStore;
import com.ec.bpm.infrastructure.data.MemoryMetaStore;
import com.ec.bpm.infrastructure.event.Accepts;
import com.ec.bpm.infrastructure.event.Event;
import com.ec.bpm.infrastructure.sandbox.Scope;
import com.ec.bpm.util.PropertyAccessor;
import com.ec.bpm.util.expression.ExpressionResolver;
import org.junit.jupiter.api.Test;

import java.util.List;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertInstanceOf;
import static org.junit.jupiter.api.Assertions.assertTrue;

class ProcessActionExecutionTest extends DomainTestBase {
	public static class Warn implements IProcessActionHandler {
		@Override
		public HandlerResult run(ProcessActionExecutionScope scope, PropertyAccessor args) {
			// Passes its input through but sets a warning, which turns Completed into
			// CompletedWithWarning; the messages of all handlers are joined, e.g. "a;" +
			// "checked;".
			return HandlerResult.of(args, "checked;", "careful");
		}
	}

	public static class Fail implements IProcessActionHandler {
		@Override
		public HandlerResult run(ProcessActionExecutionScope scope, PropertyAccessor args) {
			// The failure becomes a ProcessActionFailed event whose exception doc carries the
			// class name as id and "boom" as message.
			throw new ProcessActionHandlerException("boom");
		}
	}

	/** Gives back what it gets. */
	public static class Capture implements IProcessActionHandler {
		@Override
		public HandlerResult run(ProcessActionExecutionScope scope, PropertyAccessor args) {
			// Returns exactly the arguments it got, so the completed result shows what the
			// parameter mappings delivered.
			return HandlerResult.of(args, null, null);
		}
	}

	private void execute(ProcessActionRef ref) {
		// Input trail "x" with empty meta and no process or node instance.
		host.send(new ExecuteProcessAction(ref, PropertyAccessor.build("trail", "x"), PropertyAccessor.empty(), null, null));
	}

	private void map(String handler, String param, String type, String value) {
		// The mapping is attached to the handler row whose NAME matches, e.g. "h1" for the second
		// handler from define.
		sql("insert into BPM_EC_GCOMMAND_HANDLER_P (BPM_EC_GCOMMAND_HANDLER_ID, PARAM_NAME, MAPPING_TYPE, MAPPING_VALUE) "
				+ "select BPM_EC_GCOMMAND_HANDLER_ID, ?, ?, ? from BPM_EC_GCOMMAND_HANDLER where NAME = ?", param, type, value, handler);
	}

	@Test
	void executingAnActionRunsItsHandlersInOrderBetweenStartedAndCompleted() {
		ProcessActionRef ref = define("trail", AppendA.class, AppendB.class);

		execute(ref);

		ProcessActionCompleted completed = await(ProcessActionCompleted.class);
		assertEquals(ref, completed.source());
		assertEquals("xab", completed.result().get("trail"));
		assertEquals("a;b;", completed.message());
		// Started must be recorded before Completed.
		assertTrue(events.indexOf(await(ProcessActionStarted.class)) < events.indexOf(completed));
	}

	@Test
	void aWarningOrAThrowingHandlerChangesTheOutcome() {
		// Both actions run on one host; awaiting different event types keeps their outcomes apart.
		execute(define("warn", AppendA.class, Warn.class));
		ProcessActionCompletedWithWarning warned = await(ProcessActionCompletedWithWarning.class);
		assertEquals("careful", warned.warningMessage());
		assertEquals("a;checked;", warned.message());

		execute(define("fail", Fail.class));
		ProcessActionFailed failed = await(ProcessActionFailed.class);
		assertEquals(ProcessActionHandlerException.class.getName(), failed.exceptionDoc().id());
		assertEquals("boom", failed.exceptionDoc().message());
	}

	@Test
	void executingAnUnknownActionFailsFromTheCommand() {
		// An unknown action does not throw: the failure is the first event returned by send.
		List<Event> returned = host.send(new ExecuteProcessAction(new ProcessActionRef("nope"), PropertyAccessor.empty(), PropertyAccessor.empty(), null, null));

		ProcessActionFailed failed = assertInstanceOf(ProcessActionFailed.class, returned.get(0));
		assertEquals("Cannot find process action 'nope' from repository.", failed.exceptionDoc().message());
	}

	@Test
	void parameterMappingsReachTheHandler() {
		ProcessActionRef ref = define("mapped", AppendA.class, Capture.class);
		// Traced with input "x": h0 (AppendA) makes the trail "xa". For h1, FROM_INPUT reads the
		// handler's own input ("xa"), FROM_GLOBAL_INPUT reads the action's input ("x"), and VALUE
		// resolves the expression to "x-xa".
		map("h1", "previous", "FROM_INPUT", "trail");
		map("h1", "original", "FROM_GLOBAL_INPUT", "trail");
		map("h1", "both", "VALUE", "${process_action_input.trail}-${process_action_handler_input.trail}");

		execute(ref);

		PropertyAccessor result = await(ProcessActionCompleted.class).result();
		assertEquals("xa", result.get("previous"));
		assertEquals("x", result.get("original"));
		assertEquals("x-xa", result.get("both"));
	}

	@Test
	void theJobWaitsTheExecutionWaitTimeAfterStarted() {
		// Restarts with a 300 ms wait; Completed must come at least 300,000,000 ns after the
		// command.
		startHost(ProcessActionDomainInstaller.create().withExecutionWaitTime(300));
		long start = System.nanoTime();

		execute(define("slow", AppendA.class));

		await(ProcessActionCompleted.class);
		assertTrue(System.nanoTime() - start >= 300_000_000L);
	}

	@Test
	void aDynamicActionRunsTheHandlerClassItNames() {
		// A dynamic action needs no stored definition; the handler class named in the command is
		// run alone, so "x" becomes "xa".
		host.send(new ExecuteDynamicProcessAction(AppendA.class.getName(), PropertyAccessor.build("trail", "x"), PropertyAccessor.empty(), null, null));
		assertEquals("xa", await(ProcessActionCompleted.class).result().get("trail"));

		// Unlike ReplaceHandler, which throws, a non-handler class here ends as a
		// ProcessActionFailed event naming UnsupportedProcessActionHandlerType.
		host.send(new ExecuteDynamicProcessAction(String.class.getName(), PropertyAccessor.empty(), PropertyAccessor.empty(), null, null));
		assertEquals(UnsupportedProcessActionHandlerType.class.getName(), await(ProcessActionFailed.class).exceptionDoc().id());
	}

	@Test
	void extensionsCanSwapTheHandlerAndTheResolver() {
		ProcessActionRef ref = define("swapped", AppendA.class, Capture.class);
		map("h1", "value", "VALUE", "${process_action_input.trail}");
		// Only AppendA is swapped for AppendB (trail "xb"), while Capture stays. The wrapped
		// resolver prefixes every resolved mapping, so "${process_action_input.trail}" gives
		// "swapped x".
		host.register(new Object() {
			@Accepts(AfterProcessActionHandlerResolvedL.class)
			void swapHandler(AfterProcessActionHandlerResolvedL event) {
				if (event.resolvedHandler() instanceof AppendA) event.setResolvedHandler(new AppendB());
			}

			@Accepts(AfterParameterMappingExpressionResolverCreatedL.class)
			void swapResolver(AfterParameterMappingExpressionResolverCreatedL event) {
				event.setResolver(new ExpressionResolver() {
					@Override
					public Object resolve(Scope scope, String expression, PropertyAccessor vars, String defaultValue) {
						return "swapped " + super.resolve(scope, expression, vars, defaultValue);
					}
				});
			}
		});

		execute(ref);

		PropertyAccessor result = await(ProcessActionCompleted.class).result();
		assertEquals("xb", result.get("trail"));
		assertEquals("swapped x", result.get("value"));
	}

	@Test
	void extensionsHearTheArgumentsBeforeAndTheResultAfterExecution() {
		ProcessActionRef ref = define("heard", AppendA.class);

		execute(ref);

		await(ProcessActionCompleted.class);
		// The Before event carries the arguments as sent, and the After event carries the handler
		// result with the final trail. They are compared as maps.
		assertEquals(PropertyAccessor.build("trail", "x").toMap(), await(BeforeProcessActionExecutionL.class).arguments().toMap());
		assertEquals("xa", await(AfterProcessActionExecutionL.class).result().result().get("trail"));
	}

	@Test
	void startedStoresTheActionNameAsMetaOfTheNode() {
		Ref process = new Ref("ProcessInstance", "p1");
		Ref node = new Ref("NodeInstance", "n1");
		ProcessActionRef ref = define("meta", AppendA.class);

		host.send(new ExecuteProcessAction(ref, PropertyAccessor.empty(), PropertyAccessor.empty(), process, node));

		await(ProcessActionCompleted.class);
		// IMetaStore only persists values, so the service is cast to the memory store to read back
		// the value saved under the node and process refs.
		MemoryMetaStore metaStore = (MemoryMetaStore) host.services().require(IMetaStore.class);
		assertEquals("meta", metaStore.get(node, process, "readonly:ecbpm.domain.proaction.node.process_action_name"));
	}
}
