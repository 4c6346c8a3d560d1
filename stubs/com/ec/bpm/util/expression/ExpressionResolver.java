// Stand-in for the product's host framework: resolves ${...} templates with Apache Commons JEXL.
package com.ec.bpm.util.expression;

import com.ec.bpm.infrastructure.sandbox.Scope;
import com.ec.bpm.util.PropertyAccessor;
import org.apache.commons.jexl3.JexlBuilder;
import org.apache.commons.jexl3.JxltEngine;
import org.apache.commons.jexl3.MapContext;

import java.util.Map;

public class ExpressionResolver {
	private static final JxltEngine templates = new JexlBuilder().strict(false).silent(false).create().createJxltEngine();

	@SuppressWarnings("rawtypes")
	public Object resolve(Scope scope, String expression, PropertyAccessor vars, String defaultValue) {
		if (expression == null) return defaultValue;
		Object value = templates.createExpression(expression).evaluate(new MapContext(vars.toMap()));
		return value == null ? defaultValue : value;
	}

	@SuppressWarnings("rawtypes")
	public String resolveAsString(Scope scope, String expression, PropertyAccessor vars, String defaultValue) {
		Object value = resolve(scope, expression, vars, defaultValue);
		return value == null ? null : value.toString();
	}

	@SuppressWarnings("rawtypes")
	public PropertyAccessor resolveAll(Scope scope, PropertyAccessor expressions, PropertyAccessor vars, String defaultValue) {
		PropertyAccessor result = PropertyAccessor.empty();
		for (Map.Entry<String, Object> e : expressions.toMap().entrySet()) {
			result.set(e.getKey(), resolve(scope, e.getValue() == null ? null : e.getValue().toString(), vars, defaultValue));
		}
		return result;
	}
}
