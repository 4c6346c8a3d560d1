// Stand-in for the product's host framework: how the host loads a domain.
package com.ec.bpm.infrastructure.domain;

public interface IDomainInstaller {
	void installCore(IDomainSupport domainSupport);

	void installReadSide(IDomainSupport domainSupport, IQueryService queryService);
}
