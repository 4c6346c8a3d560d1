// Stand-in for the product's host framework: a running context; a child scope reaches the services of its parent.
package com.ec.bpm.infrastructure.sandbox;

import com.ec.bpm.infrastructure.event.IMessageDispatcher;

import java.util.function.Function;

public abstract class Scope<T> {
	private static final ThreadLocal<Scope<?>> current = new ThreadLocal<>();

	private Scope<?> parent;

	public static Scope<?> current() {
		return current.get();
	}

	public Services services() {
		return parent.services();
	}

	public ResourceProviders resourceProviders() {
		return parent.resourceProviders();
	}

	public IMessageDispatcher localMessageDispatcher() {
		return parent.localMessageDispatcher();
	}

	public Sandbox sandbox() {
		return new Sandbox(this);
	}

	protected void onInit() {
	}

	protected T onClose(T result) {
		return result;
	}

	protected void onClose(Throwable t) {
	}

	<R, S extends Scope<R>> R enter(S child, Function<S, R> body) {
		((Scope<?>) child).parent = this;
		Scope<?> previous = current.get();
		current.set(child);
		try {
			child.onInit();
			return child.onClose(body.apply(child));
		} catch (Throwable t) {
			child.onClose(t);
			throw t;
		} finally {
			current.set(previous);
		}
	}
}
