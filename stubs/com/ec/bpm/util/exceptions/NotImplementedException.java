// Stand-in for the product's host framework.
package com.ec.bpm.util.exceptions;

public class NotImplementedException extends RuntimeException {
	public NotImplementedException() {
		super("Not implemented");
	}
}
