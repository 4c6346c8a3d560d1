// Stand-in for the product's host framework.
package com.ec.bpm.infrastructure.domain;

public abstract class DomainMessageHandlerBase extends DomainComponentBase {
}
