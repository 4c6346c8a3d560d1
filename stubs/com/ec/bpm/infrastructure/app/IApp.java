// Stand-in for the product's host framework: an application a job runs.
package com.ec.bpm.infrastructure.app;

import com.ec.bpm.util.PropertyAccessor;

public interface IApp {
	Object run(AppScope scope, PropertyAccessor args);
}
