// Stand-in for the product's host framework: marks a domain service.
package com.ec.bpm.infrastructure.domain;

public interface IDomainService {
}
