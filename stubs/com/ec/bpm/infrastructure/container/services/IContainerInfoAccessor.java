// Stand-in for the product's host framework: the host's settings.
package com.ec.bpm.infrastructure.container.services;

import com.ec.bpm.util.PropertyAccessor;

public interface IContainerInfoAccessor {
	PropertyAccessor property();
}
