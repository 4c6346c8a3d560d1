/*
 * Read-side record of a defined process action: its ref and its description, both final and set in
 * the constructor.
 */
package com.ec.bpm.domain.procaction.read;

import com.ec.bpm.domain.procaction.ProcessActionRef;

/**
 * A defined process action.
 */
public class ProcessActionInfo {
	private final ProcessActionRef ref;
	private final String description;

	public ProcessActionInfo(ProcessActionRef ref, String description) {
		this.ref = ref;
		this.description = description;
	}

	public ProcessActionRef ref() { return ref; }

	public String description() { return description; }
}
