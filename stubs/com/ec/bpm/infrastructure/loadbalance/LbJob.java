// Stand-in for the product's host framework: a job to run an application with its arguments.
package com.ec.bpm.infrastructure.loadbalance;

import com.ec.bpm.infrastructure.app.IApp;
import com.ec.bpm.util.PropertyAccessor;

public class LbJob {
	private final LbJobRef ref;
	private final Class<? extends IApp> appType;
	private final PropertyAccessor args;
	private final String description;
	private final LbJobRef parent;

	public LbJob(LbJobRef ref, Class<? extends IApp> appType, PropertyAccessor args, String description, LbJobRef parent) {
		this.ref = ref;
		this.appType = appType;
		this.args = args;
		this.description = description;
		this.parent = parent;
	}

	public LbJobRef ref() { return ref; }

	public Class<? extends IApp> appType() { return appType; }

	public PropertyAccessor args() { return args; }

	public String description() { return description; }
}
