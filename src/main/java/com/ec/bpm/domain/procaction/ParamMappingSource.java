package com.ec.bpm.domain.procaction;

/**
 * Where a handler parameter takes its value from.
 */
public enum ParamMappingSource {
	ProcessActionInput, HandlerInput, ValueExpression
}
