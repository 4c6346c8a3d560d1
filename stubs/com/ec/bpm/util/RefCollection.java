// Stand-in for the product's host framework: a list of refs.
package com.ec.bpm.util;

import com.ec.bpm.Ref;

import java.util.Arrays;

public class RefCollection<T extends Ref> extends ObjCollection<T> {
	private RefCollection(T[] refs) {
		super(Arrays.asList(refs));
	}

	@SafeVarargs
	public static <T extends Ref> RefCollection<T> of(T... refs) {
		return new RefCollection<>(refs);
	}
}
