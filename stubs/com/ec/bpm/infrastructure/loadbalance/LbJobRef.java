// Stand-in for the product's host framework.
package com.ec.bpm.infrastructure.loadbalance;

import com.ec.bpm.Ref;

import java.util.UUID;

public class LbJobRef extends Ref {
	private LbJobRef(String id) {
		super("LbJob", id);
	}

	public static LbJobRef create() {
		return new LbJobRef(UUID.randomUUID().toString());
	}
}
