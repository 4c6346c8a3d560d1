// Stand-in for the product's host framework.
package com.ec.bpm.infrastructure.domain;

public interface IQueryService {
	void register(Object queryHandler);
}
