/*
 * Runs one process action end to end on an in-memory H2 database. It installs the process action
 * domain on a Host, defines the action 'greet' with GreetingHandler as its only handler, and
 * executes it with key=value pairs from the command line. A listener, registered before any
 * command is sent, completes one future with the first Completed, CompletedWithWarning or Failed
 * event. main then waits up to 30 seconds on that future and prints the outcome.
 */
package com.ec.bpm.example;

import com.ec.bpm.domain.procaction.HandlerConfig;
import com.ec.bpm.domain.procaction.ProcessActionRef;
import com.ec.bpm.domain.procaction.commands.AddHandler;
import com.ec.bpm.domain.procaction.commands.AddProcessAction;
import com.ec.bpm.domain.procaction.commands.ExecuteProcessAction;
import com.ec.bpm.domain.procaction.events.ProcessActionCompleted;
import com.ec.bpm.domain.procaction.events.ProcessActionCompletedWithWarning;
import com.ec.bpm.domain.procaction.events.ProcessActionExecutionEvent;
import com.ec.bpm.domain.procaction.events.ProcessActionFailed;
import com.ec.bpm.domain.procaction.impl.ProcessActionDomainInstaller;
import com.ec.bpm.infrastructure.domain.Host;
import com.ec.bpm.infrastructure.event.Accepts;
import com.ec.bpm.util.PropertyAccessor;

import java.util.Collections;
import java.util.concurrent.CompletableFuture;
import java.util.concurrent.TimeUnit;

/**
 * Does the host's part: starts the host stand-in on H2, installs the domain, defines the process action
 * 'greet' and executes it with the key=value pairs of the command line as its arguments.
 */
public class GreetExample {
	public static void main(String[] args) throws Exception {
		// In this H2 URL, MODE=Oracle makes H2 accept Oracle syntax, and DB_CLOSE_DELAY=-1 keeps
		// the in-memory database alive until the JVM exits.
		Host host = new Host("jdbc:h2:mem:bpm;MODE=Oracle;DB_CLOSE_DELAY=-1;DEFAULT_NULL_ORDERING=HIGH", "/procaction-schema.sql");
		ProcessActionDomainInstaller installer = ProcessActionDomainInstaller.create();
		installer.installCore(host);
		installer.installReadSide(host, host);

		CompletableFuture<ProcessActionExecutionEvent> outcome = new CompletableFuture<>();
		// All three methods complete the same future. CompletableFuture.complete only takes effect
		// on its first call, so the first outcome event to arrive decides what is printed.
		host.register(new Object() {
			@Accepts(ProcessActionCompleted.class)
			void completed(ProcessActionCompleted event) { outcome.complete(event); }

			@Accepts(ProcessActionCompletedWithWarning.class)
			void warned(ProcessActionCompletedWithWarning event) { outcome.complete(event); }

			@Accepts(ProcessActionFailed.class)
			void failed(ProcessActionFailed event) { outcome.complete(event); }
		});

		ProcessActionRef greet = new ProcessActionRef("greet");
		host.send(new AddProcessAction(greet, "Greets a name"));
		host.send(new AddHandler(greet, new HandlerConfig(GreetingHandler.class.getName(), "greeting", "Greets the name", 1, Collections.emptyList())));

		PropertyAccessor arguments = PropertyAccessor.empty();
		for (String arg : args) {
			// The limit of 2 splits at the first '=' only. For example, 'name=Ann' gives name ->
			// Ann, 'note=a=b' gives note -> a=b, and a bare 'flag' gives a one-element array,
			// which is stored with an empty value.
			String[] pair = arg.split("=", 2);
			arguments.set(pair[0], pair.length > 1 ? pair[1] : "");
		}
		host.send(new ExecuteProcessAction(greet, arguments, PropertyAccessor.empty(), null, null));

		// get throws TimeoutException if none of the listener methods has completed the future
		// within 30 seconds.
		ProcessActionExecutionEvent event = outcome.get(30, TimeUnit.SECONDS);
		String action = event.source().actionName();
		if (event instanceof ProcessActionCompleted) {
			ProcessActionCompleted completed = (ProcessActionCompleted) event;
			System.out.println("Completed '" + action + "': result " + completed.result() + ", message '" + completed.message() + "'");
		} else if (event instanceof ProcessActionCompletedWithWarning) {
			ProcessActionCompletedWithWarning warned = (ProcessActionCompletedWithWarning) event;
			System.out.println("Completed '" + action + "' with warning '" + warned.warningMessage() + "': result " + warned.result() + ", message '" + warned.message() + "'");
		} else {
			// The cast holds because the listener only completes the future with one of three
			// event types, and the other two are handled above.
			System.out.println("Failed '" + action + "': " + ((ProcessActionFailed) event).exceptionDoc().message());
		}
	}
}
