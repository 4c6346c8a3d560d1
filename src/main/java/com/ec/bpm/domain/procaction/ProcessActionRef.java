package com.ec.bpm.domain.procaction;

import com.ec.bpm.Ref;

/**
 * Refers to a process action by its name.
 */
public class ProcessActionRef extends Ref {
	private static final String Type = "ProcessAction";

	public ProcessActionRef(String actionName) {
		super(Type, actionName);
	}

	public String actionName() {
		return id();
	}

	/**
	 * Turns a plain ref (e.g. read back from JSON) into a process action ref.
	 */
	public static ProcessActionRef of(Ref ref) {
		return ref instanceof ProcessActionRef ? (ProcessActionRef) ref : new ProcessActionRef(ref.id());
	}
}
