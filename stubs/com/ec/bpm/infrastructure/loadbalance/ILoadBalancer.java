// Stand-in for the product's host framework.
package com.ec.bpm.infrastructure.loadbalance;

public interface ILoadBalancer {
	void schedule(LbJob job);
}
