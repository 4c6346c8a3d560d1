/*
 * Command carrying the target process action, the attribute's name and description, and its
 * initial value as a string. All fields are final and set once in the constructor.
 */
package com.ec.bpm.domain.procaction.commands;

import com.ec.bpm.domain.procaction.ProcessActionRef;

/**
 * Adds an attribute with its initial value to a process action.
 */
public class AddAttribute {
	private final ProcessActionRef ref;
	private final String name;
	private final String description;
	private final String initValue;

	public AddAttribute(ProcessActionRef ref, String name, String description, String initValue) {
		this.ref = ref;
		this.name = name;
		this.description = description;
		this.initValue = initValue;
	}

	public ProcessActionRef ref() { return ref; }

	public String name() { return name; }

	public String description() { return description; }

	public String initValue() { return initValue; }
}
