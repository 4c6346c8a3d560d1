/*
 * Immutable description of where one handler parameter takes its value. The private constructor is
 * reached only through three factories. Each factory fixes the ParamMappingSource, so the source
 * always matches what sourceValue holds.
 */
package com.ec.bpm.domain.procaction;

/**
 * Maps a handler parameter from the process action's input, the previous handler's result or a value expression.
 */
public class ParamMappingConfig {
	private final String param;
	private final ParamMappingSource source;
	/**
	 * For ValueExpression this is the expression text. For HandlerInput and ProcessActionInput it
	 * is the name of the parameter to read.
	 */
	private final String sourceValue;
	private final String comments;

	private ParamMappingConfig(String param, ParamMappingSource source, String sourceValue, String comments) {
		this.param = param;
		this.source = source;
		this.sourceValue = sourceValue;
		// comments is free text that this class only stores and returns.
		this.comments = comments;
	}

	public static ParamMappingConfig ofValueExpression(String param, String value, String comments) {
		return new ParamMappingConfig(param, ParamMappingSource.ValueExpression, value, comments);
	}

	public static ParamMappingConfig ofHandlerInput(String param, String sourceParam, String comments) {
		return new ParamMappingConfig(param, ParamMappingSource.HandlerInput, sourceParam, comments);
	}

	public static ParamMappingConfig ofProcessActionInput(String param, String sourceParam, String comments) {
		return new ParamMappingConfig(param, ParamMappingSource.ProcessActionInput, sourceParam, comments);
	}

	public String param() { return param; }

	public ParamMappingSource source() { return source; }

	public String sourceValue() { return sourceValue; }

	public String comments() { return comments; }
}
