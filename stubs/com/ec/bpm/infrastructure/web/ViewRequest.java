// Stand-in for the product's host framework: the request a view is serving.
package com.ec.bpm.infrastructure.web;

import com.ec.bpm.Ref;

public class ViewRequest {
	private final Ref viewRef;

	public ViewRequest(Ref viewRef) {
		this.viewRef = viewRef;
	}

	public Ref viewRef() { return viewRef; }
}
