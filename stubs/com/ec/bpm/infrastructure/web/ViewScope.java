// Stand-in for the product's host framework: the scope of a view serving a request.
package com.ec.bpm.infrastructure.web;

import com.ec.bpm.infrastructure.sandbox.Scope;

public class ViewScope extends Scope<Object> {
	private final ViewRequest request;

	public ViewScope(ViewRequest request) {
		this.request = request;
	}

	public ViewRequest request() { return request; }
}
