// Stand-in for the product's host framework: runs code inside a child scope.
package com.ec.bpm.infrastructure.sandbox;

import java.util.function.Function;

public class Sandbox {
	private final Scope<?> owner;

	Sandbox(Scope<?> owner) {
		this.owner = owner;
	}

	public <T, S extends Scope<T>> T execute(S scope, Function<S, T> body) {
		return owner.enter(scope, body);
	}
}
