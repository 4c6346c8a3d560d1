// Stand-in for the product's host framework: builds a chain that runs its decorators in order.
package com.ec.bpm.util.model.chaining;

import java.util.ArrayList;
import java.util.List;

public class ChainBuilder<C, R> {
	public interface Chain<C, R> {
		R handle(C context);
	}

	private final List<Decorator<C>> decorators = new ArrayList<>();

	public ChainBuilder<C, R> append(Decorator<C> decorator) {
		decorators.add(decorator);
		return this;
	}

	public Chain<C, R> get() {
		List<Decorator<C>> chain = new ArrayList<>(decorators);
		return context -> {
			chain.forEach(d -> d.decorate(context));
			return null;
		};
	}
}
