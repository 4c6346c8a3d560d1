/*
 * Read-side record of one attribute: the owning process action, the attribute name, its current
 * value as a string and its description. All fields are final and set in the constructor.
 */
package com.ec.bpm.domain.procaction.read;

import com.ec.bpm.domain.procaction.ProcessActionRef;

/**
 * An attribute of a process action, with its value.
 */
public class ProcessActionAttributeInfo {
	private final ProcessActionRef processAction;
	private final String name;
	private final String value;
	private final String description;

	public ProcessActionAttributeInfo(ProcessActionRef processAction, String name, String value, String description) {
		this.processAction = processAction;
		this.name = name;
		this.value = value;
		this.description = description;
	}

	public ProcessActionRef processAction() { return processAction; }

	public String name() { return name; }

	/**
	 * The value is a string, like the initial value of AddAttribute and the value of
	 * AttributeUpdated.
	 */
	public String value() { return value; }

	public String description() { return description; }
}
