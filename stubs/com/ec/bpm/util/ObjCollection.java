// Stand-in for the product's host framework: a list of objects.
package com.ec.bpm.util;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

public class ObjCollection<T> extends ArrayList<T> {
	protected ObjCollection(Collection<T> items) {
		super(items);
	}

	public static <T> ObjCollection<T> as(List<T> items) {
		return new ObjCollection<>(items);
	}
}
