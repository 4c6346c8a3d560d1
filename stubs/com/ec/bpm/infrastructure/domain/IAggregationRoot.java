// Stand-in for the product's host framework.
package com.ec.bpm.infrastructure.domain;

import com.ec.bpm.IIdentifiable;

public interface IAggregationRoot extends IIdentifiable {
}
