// Stand-in for the product's host framework.
package com.ec.bpm.infrastructure.domain;

import com.ec.bpm.BpmException;
import com.ec.bpm.Ref;

public class EntityNotFound extends BpmException {
	public EntityNotFound(Ref ref) {
		super("Cannot find entity '" + ref + "'");
	}
}
