// Stand-in for the product's host framework.
package com.ec.bpm.infrastructure.domain;

import com.ec.bpm.Ref;

public abstract class EntityRepositoryBase<T> extends DomainComponentBase implements IEntityRepository<T> {
	@Override
	public T require(Ref ref) {
		return get(ref).orElseThrow(() -> new EntityNotFound(ref));
	}
}
