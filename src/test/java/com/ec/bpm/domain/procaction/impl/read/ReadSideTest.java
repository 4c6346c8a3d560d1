/*
 * Checks the read side: listing the operations configured for an action, performing them to get
 * view events, and reading action infos and attributes for several refs at once. Operations exist
 * only as rows, so they are seeded with the base class's SQL helper after the actions are defined.
 */
package com.ec.bpm.domain.procaction.impl.read;

import com.ec.bpm.Ref;
import com.ec.bpm.domain.procaction.ProcessActionRef;
import com.ec.bpm.domain.procaction.commands.AddAttribute;
import com.ec.bpm.domain.procaction.commands.ExecuteProcessAction;
import com.ec.bpm.domain.procaction.events.ProcessActionCompleted;
import com.ec.bpm.domain.procaction.impl.DomainTestBase;
import com.ec.bpm.domain.procaction.read.ProcessActionAttributeInfo;
import com.ec.bpm.domain.procaction.read.ProcessActionInfo;
import com.ec.bpm.domain.procaction.read.ProcessActionOperation;
import com.ec.bpm.domain.procaction.read.queries.GetProcessAction;
import com.ec.bpm.domain.procaction.read.queries.GetProcessActionAttributes;
import com.ec.bpm.domain.procaction.read.queries.GetProcessActionOperations;
import com.ec.bpm.infrastructure.web.ViewOperationContext;
import com.ec.bpm.infrastructure.web.ViewRequest;
import com.ec.bpm.infrastructure.web.ViewScope;
import com.ec.bpm.infrastructure.web.events.DomainCommandRequest;
import com.ec.bpm.infrastructure.web.events.NavigationRequested;
import com.ec.bpm.infrastructure.web.events.NavigationTarget;
import com.ec.bpm.util.RefCollection;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

import java.util.List;
import java.util.stream.Collectors;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertInstanceOf;
import static org.junit.jupiter.api.Assertions.assertNull;

class ReadSideTest extends DomainTestBase {
	private final ProcessActionRef approve = new ProcessActionRef("approve");
	private final Ref view = new Ref("View", "v1");

	private IProcessActionOperationReadSide operations() {
		return host.services().require(IProcessActionOperationReadSide.class);
	}

	@BeforeEach
	void defineOperations() {
		// Operation rows bind to 'approve', so it must exist first; 'trail' gets AppendA so the
		// run operation has something to execute.
		define("approve");
		define("trail", AppendA.class);
		operation("here", "ec_url_this", "/here", 4);
		operation("open", "ec_url", "/tasks/${process_action_name}/${operation_name}", 2, "id", "${operation_name}", "fixed", "1");
		// The parameter is an expression that names the owning action, not the target 'trail'.
		operation("run", "process_action", "trail", 1, "trail", "${process_action_name}");
		operation("window", "ec_url_window", "/window", 3);
	}

	@Test
	void operationsComeInOrderOfTheirType() {
		List<ProcessActionOperation> listed = host.ask(new GetProcessActionOperations(approve));

		// OP_ORDER values 1 to 4 give run, open, window, here. process_action builds an execution
		// operation, and ec_url, ec_url_window and ec_url_this build navigation to NewModel, New
		// and This.
		assertEquals(List.of("run", "open", "window", "here"), listed.stream().map(ProcessActionOperation::name).collect(Collectors.toList()));
		assertEquals("trail", assertInstanceOf(ProcessActionExecutionOperation.class, listed.get(0)).processActionName());
		assertEquals(NavigationTarget.NewModel, assertInstanceOf(NavigateOperation.class, listed.get(1)).target());
		assertEquals(NavigationTarget.New, ((NavigateOperation) listed.get(2)).target());
		assertEquals(NavigationTarget.This, ((NavigateOperation) listed.get(3)).target());
		assertEquals("Op open", listed.get(1).description());
		assertEquals(2, listed.get(1).priority());
		// Parameters are kept as unresolved expressions until perform.
		assertEquals("${operation_name}", listed.get(1).parameters().get("id"));
		assertEquals("/window", ((NavigateOperation) operations().getOperation("approve", "window")).url());
		// An unknown operation name gives null, not an exception.
		assertNull(operations().getOperation("approve", "missing"));
	}

	@Test
	void aNavigateOperationRequestsTheResolvedUrl() {
		ProcessActionOperation open = operations().getOperation("approve", "open");

		// The resolver variables give process_action_name "approve" and operation_name "open", so
		// the URL becomes "/tasks/approve/open" and id becomes "open". The literal "1" passes
		// unchanged.
		NavigationRequested requested = (NavigationRequested) open.perform(new ViewScope(new ViewRequest(view)), new ViewOperationContext()).get(0);

		assertEquals(view, requested.viewRef());
		assertEquals("/tasks/approve/open", requested.url());
		assertEquals("open", requested.args().get("id"));
		assertEquals("1", requested.args().get("fixed"));
	}

	@Test
	void aProcessActionOperationRequestsTheExecutionOfItsAction() {
		ProcessActionOperation run = operations().getOperation("approve", "run");

		// Performing does not execute anything; it returns a request wrapping an
		// ExecuteProcessAction for 'trail', with the trail argument resolved to "approve".
		DomainCommandRequest request = (DomainCommandRequest) run.perform(new ViewScope(new ViewRequest(view)), new ViewOperationContext()).get(0);
		ExecuteProcessAction command = (ExecuteProcessAction) request.command();
		assertEquals(new ProcessActionRef("trail"), command.ref());
		assertEquals("approve", command.arguments().get("trail"));

		// Sending the wrapped command runs AppendA on "approve", giving "approvea".
		host.send(command);
		assertEquals("approvea", await(ProcessActionCompleted.class).result().get("trail"));
	}

	@Test
	void attributesOfTwoActionsAreReadTogether() {
		host.send(new AddAttribute(approve, "color", "Color", "red"));
		host.send(new AddAttribute(new ProcessActionRef("trail"), "size", "Size", "big"));

		List<ProcessActionAttributeInfo> attributes = host.ask(new GetProcessActionAttributes(RefCollection.of(approve, new ProcessActionRef("trail"))));

		// Sorted because the query's row order is not part of what is checked.
		assertEquals(List.of("approve.color=red", "trail.size=big"), attributes.stream()
				.map(a -> a.processAction().actionName() + "." + a.name() + "=" + a.value()).sorted().collect(Collectors.toList()));
	}

	@Test
	void getProcessActionGivesTheRequestedActionsThatExist() {
		// A requested ref with no stored action is left out rather than failing the query.
		List<ProcessActionInfo> infos = host.ask(new GetProcessAction(RefCollection.of(approve, new ProcessActionRef("missing"))));

		assertEquals(1, infos.size());
		assertEquals(approve, infos.get(0).ref());
		assertEquals("Action approve", infos.get(0).description());
	}
}
