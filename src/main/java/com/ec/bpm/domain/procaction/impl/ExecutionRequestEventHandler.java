/*
 * Turns process action requests into load-balancer jobs that run the action's handler chain later.
 * For a configured action, the handler chain comes from the stored ProcessAction. For a dynamic
 * request, a one-handler chain is built from the event's handler type. Both paths pack references,
 * arguments, meta and the configured wait time into the job's properties. If scheduling throws,
 * the exception becomes a ProcessActionFailed event instead of propagating. `init` must run before
 * either `accept` method, because it resolves the repository they use.
 */
package com.ec.bpm.domain.procaction.impl;

import com.ec.bpm.domain.procaction.HandlerConfig;
import com.ec.bpm.domain.procaction.events.DynamicProcessActionRequested;
import com.ec.bpm.domain.procaction.events.ProcessActionFailed;
import com.ec.bpm.domain.procaction.events.ProcessActionRequested;
import com.ec.bpm.infrastructure.domain.DomainEvent;
import com.ec.bpm.infrastructure.domain.DomainMessageHandlerBase;
import com.ec.bpm.infrastructure.event.Accepts;
import com.ec.bpm.infrastructure.expattern.ExceptionDoc;
import com.ec.bpm.infrastructure.loadbalance.ILoadBalancer;
import com.ec.bpm.infrastructure.loadbalance.LbJob;
import com.ec.bpm.infrastructure.loadbalance.LbJobRef;
import com.ec.bpm.util.PropertyAccessor;
import com.ec.bpm.util.Refs;
import com.ec.bpm.util.serialization.JsonUtility;

import java.util.Collections;
import java.util.List;

public class ExecutionRequestEventHandler extends DomainMessageHandlerBase {
	
	/**
	 * Resolved in init; only the static request path reads it, to fetch the stored handler chain.
	 */
	private IProcessActionRepository repo;
	
	/**
	 * Sent unchanged as the wait argument of every job this handler schedules.
	 */
	private long executionWaitTime;
	
	public ExecutionRequestEventHandler(long executionWaitTime) {
		this.executionWaitTime = executionWaitTime;
	}
	
	@Override
	protected void init() {
		super.init();
		repo = domainSupport().repositoryOf(ProcessAction.class);
	}
	
	@Accepts(ProcessActionRequested.class)
	public List<DomainEvent> accept(ProcessActionRequested event) {
		// Loaded only to take its handler chain; this lookup sits outside the try below, so a
		// failure here is not turned into a ProcessActionFailed event.
		ProcessAction action = repo.require(event.source());
		// References go through Refs.toJson and arguments and meta through JsonUtility, while the
		// handler chain is passed as an object; an absent node instance becomes a null property.
		LbJob lbJob = new LbJob(
				LbJobRef.create(), 
				ProcessActionScheduledJob.class, 
				PropertyAccessor.build(
					ProcessActionScheduledJob.ArgProcessAction, Refs.toJson(event.source()),
					ProcessActionScheduledJob.ArgArguments, JsonUtility.toJson(event.arguments()),
					ProcessActionScheduledJob.ArgMeta, JsonUtility.toJson(event.meta()),
					ProcessActionScheduledJob.ArgProcessInstance, Refs.toJson(event.processInstance()),
					ProcessActionScheduledJob.ArgNodeInstance, event.nodeInstance().map(x->Refs.toJson(x)).orElse(null),
					ProcessActionScheduledJob.ArgHandlerChain, action.handlerChain(),
					ProcessActionScheduledJob.ArgWaitMillSec, executionWaitTime
				), 
				"Execution job of process action '" + event.source() + "'",
				null);
		
		// A successful schedule emits no events because the work happens when the job runs; any
		// exception is wrapped in an ExceptionDoc and reported as one ProcessActionFailed event.
		try {
			currentScope().services().require(ILoadBalancer.class).schedule(lbJob);
			return Collections.emptyList();
		}
		catch(Exception e) {
			ExceptionDoc doc = ExceptionDoc.findOrCreate(e);
			return Collections.singletonList(new ProcessActionFailed(event.source(), event.arguments(), event.meta(), doc, event.processInstance(), event.nodeInstance().orElse(null)));
		}
	}
	
	@Accepts(DynamicProcessActionRequested.class)
	public List<DomainEvent> accept(DynamicProcessActionRequested event) {
		// The chain is keyed by the event source and holds a single config with order 0 and no
		// parameter mappings, so the handler receives a copy of the request arguments unchanged.
		HandlerChain handlerChain = new HandlerChain(event.source());
		handlerChain.add(new HandlerConfig(
				event.handlerType(),
				"dynamic_process_action_handler",
				"Handler for dynamic process action",
				0,
				Collections.emptyList()
				));
		// Same job properties as the static path; only the handler chain and the description
		// differ.
		LbJob lbJob = new LbJob(
				LbJobRef.create(), 
				ProcessActionScheduledJob.class, 
				PropertyAccessor.build(
					ProcessActionScheduledJob.ArgProcessAction, Refs.toJson(event.source()),
					ProcessActionScheduledJob.ArgArguments, JsonUtility.toJson(event.arguments()),
					ProcessActionScheduledJob.ArgMeta, JsonUtility.toJson(event.meta()),
					ProcessActionScheduledJob.ArgProcessInstance, Refs.toJson(event.processInstance()),
					ProcessActionScheduledJob.ArgNodeInstance, event.nodeInstance().map(x->Refs.toJson(x)).orElse(null),
					ProcessActionScheduledJob.ArgHandlerChain, handlerChain,
					ProcessActionScheduledJob.ArgWaitMillSec, executionWaitTime
				), 
				"Execution job of dynamic process action with handler '" + event.handlerType() + "'",
				null);
		
		// Same failure handling as the static path: the error becomes one ProcessActionFailed
		// event rather than an exception.
		try {
			currentScope().services().require(ILoadBalancer.class).schedule(lbJob);
			return Collections.emptyList();
		}
		catch(Exception e) {
			ExceptionDoc doc = ExceptionDoc.findOrCreate(e);
			return Collections.singletonList(new ProcessActionFailed(event.source(), event.arguments(), event.meta(), doc, event.processInstance(), event.nodeInstance().orElse(null)));
		}
	}

}
