// Stand-in for the product's host framework: what a registered handler, service or repository gets from the host.
package com.ec.bpm.infrastructure.domain;

import com.ec.bpm.infrastructure.sandbox.Scope;

public abstract class DomainComponentBase {
	private IDomainSupport domainSupport;
	private Scope<?> rootScope;

	void attach(IDomainSupport domainSupport, Scope<?> rootScope) {
		this.domainSupport = domainSupport;
		this.rootScope = rootScope;
		init();
	}

	protected void init() {
	}

	protected IDomainSupport domainSupport() {
		return domainSupport;
	}

	protected Scope<?> currentScope() {
		Scope<?> current = Scope.current();
		return current != null ? current : rootScope;
	}
}
