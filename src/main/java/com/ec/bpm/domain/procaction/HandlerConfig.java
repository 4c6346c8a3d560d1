package com.ec.bpm.domain.procaction;

import java.util.List;

/**
 * A handler of a process action: its class, its place in the chain and its parameter mappings.
 */
public class HandlerConfig {
	private final String handlerType;
	private final String name;
	private final String description;
	private final int order;
	private final List<ParamMappingConfig> mappings;

	public HandlerConfig(String handlerType, String name, String description, int order, List<ParamMappingConfig> mappings) {
		this.handlerType = handlerType;
		this.name = name;
		this.description = description;
		this.order = order;
		this.mappings = mappings;
	}

	public String handlerType() { return handlerType; }

	public String name() { return name; }

	public String description() { return description; }

	public int order() { return order; }

	public List<ParamMappingConfig> mappings() { return mappings; }
}
