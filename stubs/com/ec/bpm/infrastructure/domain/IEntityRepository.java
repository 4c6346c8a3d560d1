// Stand-in for the product's host framework.
package com.ec.bpm.infrastructure.domain;

import com.ec.bpm.Ref;

import java.util.Optional;

public interface IEntityRepository<T> {
	Optional<T> get(Ref ref);

	T require(Ref ref);

	T remove(Ref ref);

	boolean contains(Ref ref);

	void persist(T entity);
}
