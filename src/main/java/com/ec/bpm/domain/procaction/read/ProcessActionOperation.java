package com.ec.bpm.domain.procaction.read;

import com.ec.bpm.domain.procaction.ProcessActionRef;
import com.ec.bpm.infrastructure.web.ViewEvent;
import com.ec.bpm.infrastructure.web.ViewOperationContext;
import com.ec.bpm.infrastructure.web.ViewScope;
import com.ec.bpm.util.PropertyAccessor;

import java.util.List;

/**
 * An operation that a view can perform for a process action.
 */
public abstract class ProcessActionOperation {
	private final ProcessActionRef processAction;
	private final String name;
	private final PropertyAccessor parameters = PropertyAccessor.empty();
	private String description;
	private int priority;

	protected ProcessActionOperation(ProcessActionRef processAction, String name) {
		this.processAction = processAction;
		this.name = name;
	}

	public ProcessActionRef processAction() { return processAction; }

	public String name() { return name; }

	/**
	 * The parameter expressions of this operation, by parameter name.
	 */
	public PropertyAccessor parameters() { return parameters; }

	public String description() { return description; }

	public void setDescription(String description) { this.description = description; }

	public int priority() { return priority; }

	public void setPriority(int priority) { this.priority = priority; }

	/**
	 * The variables the expressions of this operation may use.
	 */
	protected PropertyAccessor getResolverVars() {
		return PropertyAccessor.build("process_action_name", processAction.actionName(), "operation_name", name);
	}

	public abstract List<ViewEvent> perform(ViewScope scope, ViewOperationContext context);
}
