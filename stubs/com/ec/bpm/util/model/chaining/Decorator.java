// Stand-in for the product's host framework: one link of a chain.
package com.ec.bpm.util.model.chaining;

public abstract class Decorator<C> {
	protected abstract void decorate(C context);
}
