// Stand-in for the product's host framework.
package com.ec.bpm;

public interface IIdentifiable {
	Ref ref();
}
