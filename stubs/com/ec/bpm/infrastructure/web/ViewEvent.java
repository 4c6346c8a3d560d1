// Stand-in for the product's host framework: what an operation asks of a view.
package com.ec.bpm.infrastructure.web;

import com.ec.bpm.Ref;

public abstract class ViewEvent {
	private final Ref viewRef;

	protected ViewEvent(Ref viewRef) {
		this.viewRef = viewRef;
	}

	public Ref viewRef() { return viewRef; }
}
