/*
 * Handles commands that create, change and execute process actions. Most methods return domain
 * events, but AddProcessAction persists the entity and posts ProcessActionAdded through
 * domainSupport instead. ReplaceHandler first instantiates the new handler type in a sandbox
 * scope, and touches the repository only if that succeeds. ExecuteProcessAction checks that the
 * action exists and emits either ProcessActionRequested or ProcessActionFailed.
 * ExecuteDynamicProcessAction forwards its handler type unchecked. ExecutionRequestEventHandler
 * accepts both request events and schedules their execution.
 */
package com.ec.bpm.domain.procaction.impl;

import com.ec.bpm.domain.procaction.HandlerConfig;
import com.ec.bpm.domain.procaction.commands.AddAttribute;
import com.ec.bpm.domain.procaction.commands.AddHandler;
import com.ec.bpm.domain.procaction.commands.AddProcessAction;
import com.ec.bpm.domain.procaction.commands.ExecuteDynamicProcessAction;
import com.ec.bpm.domain.procaction.commands.ExecuteProcessAction;
import com.ec.bpm.domain.procaction.commands.RemoveProcessAction;
import com.ec.bpm.domain.procaction.commands.ReplaceHandler;
import com.ec.bpm.domain.procaction.events.AttributeAdded;
import com.ec.bpm.domain.procaction.events.AttributeUpdated;
import com.ec.bpm.domain.procaction.events.DynamicProcessActionRequested;
import com.ec.bpm.domain.procaction.events.HandlerAdded;
import com.ec.bpm.domain.procaction.events.HandlerUpdated;
import com.ec.bpm.domain.procaction.events.ProcessActionAdded;
import com.ec.bpm.domain.procaction.events.ProcessActionFailed;
import com.ec.bpm.domain.procaction.events.ProcessActionRequested;
import com.ec.bpm.domain.procaction.impl.extending.ProcessActionHandlerResolvingScope;
import com.ec.bpm.infrastructure.domain.DomainMessageHandlerBase;
import com.ec.bpm.infrastructure.event.Event;
import com.ec.bpm.infrastructure.event.Handles;
import com.ec.bpm.infrastructure.expattern.ExceptionDoc;
import com.ec.bpm.util.reflection.Types;

import java.util.Arrays;
import java.util.Collections;
import java.util.List;

public class ProcessActionCommandHandler extends DomainMessageHandlerBase {

	/**
	 * Resolved in init; every command handler below depends on it.
	 */
	private IProcessActionRepository processActionRepo;

	@Override
	protected void init() {
		processActionRepo = domainSupport().repositoryOf(ProcessAction.class);
	}

	@Handles(AddProcessAction.class)
	protected void handle(AddProcessAction command) {
		// The entity gets the command's reference and description, and the event is posted only
		// after persisting.
		ProcessAction entity = new ProcessAction(command.ref());
		entity.setDescription(command.description());
		processActionRepo.persist(entity);
		domainSupport().post(new ProcessActionAdded(command.ref(), command.description()));
	}

	@Handles(RemoveProcessAction.class)
	public void handle(RemoveProcessAction cmd) {
		// Produces no event for the removal.
		processActionRepo.remove(cmd.ref());
	}

	@Handles(AddHandler.class)
	public List<Event> handle(AddHandler cmd) {
		// The returned event carries the same config the command supplied.
		processActionRepo.addHandler(cmd.ref(), cmd.config());
		return Collections.singletonList(new HandlerAdded(cmd.ref(), cmd.config()));
	}

	@Handles(AddAttribute.class)
	protected List<Event> handle(AddAttribute command) {
		// Emits two events in order: one announcing the attribute, then one carrying its initial
		// value.
		processActionRepo.addAttribute(command.ref(), command.name(), command.description(), command.initValue());
		return Arrays.asList(
				new AttributeAdded(command.ref(), command.name(), command.description()),
				new AttributeUpdated(command.ref(), command.name(), command.initValue())
		);
	}

	@SuppressWarnings("unchecked")
	@Handles(ReplaceHandler.class)
	public List<Event> handle(ReplaceHandler cmd) {
		// The type is validated before the repository changes. A class that is not an
		// IProcessActionHandler makes this method throw, so the stored chain stays as it was.
		Class newHandlerType = Types.getClass(cmd.newHandlerType());
		IProcessActionHandler resolvedHandler = currentScope().sandbox().execute(new ProcessActionHandlerResolvingScope(newHandlerType, null, cmd.ref()), scope -> {
			if(IProcessActionHandler.class.isAssignableFrom(newHandlerType)) {
				return Types.newInstance(newHandlerType);
			}
			else {
				return null;
			}
		});
		
		if(resolvedHandler == null) throw new UnsupportedProcessActionHandlerType(cmd.newHandlerType());
		
		// The event lists the handler configs the repository reports as updated.
		List<HandlerConfig> updated = processActionRepo.replaceHandler(cmd.ref(), cmd.oldHandlerType(), newHandlerType);
		return Collections.singletonList(new HandlerUpdated(cmd.ref(), updated));
	}
	
	@Handles(ExecuteProcessAction.class)
	public List<Event> handle(ExecuteProcessAction cmd) {
		Event event;
		// A missing action is reported as a failure event with guidance, rather than as an
		// exception.
		if(!processActionRepo.contains(cmd.ref()))
			event = new ProcessActionFailed(
				cmd.ref(), 
				cmd.arguments(), 
				cmd.meta(), 
				new ExceptionDoc(
						"", 
						"Cannot find process action '" + cmd.ref().actionName() + "' from repository.",
						new String[] { "Check the configuration and make sure the process action is configured." }),
				cmd.processInstance(),
				cmd.nodeInstance().orElse(null)
			);
		else
			event = new ProcessActionRequested(cmd.ref(), cmd.arguments(), cmd.meta(), cmd.processInstance(), cmd.nodeInstance().orElse(null));
		
		return Collections.singletonList(event);
	}
	
	@Handles(ExecuteDynamicProcessAction.class)
	protected List<Event> handle(ExecuteDynamicProcessAction cmd) {
		// No repository lookup and no type check happen here; the handler type is first
		// instantiated when HandlerChain builds the one-handler chain.
		return Collections.singletonList(new DynamicProcessActionRequested(cmd.handlerType(), cmd.arguments(), cmd.meta(), cmd.processInstance(), cmd.nodeInstance().orElse(null)));
	}

}
