// Stand-in for the product's host framework: the meta store, in memory.
package com.ec.bpm.infrastructure.data;

import com.ec.bpm.Ref;

import java.util.Arrays;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class MemoryMetaStore implements IMetaStore {
	private final Map<List<Object>, Object> values = new ConcurrentHashMap<>();

	@Override
	public void persist(Ref nodeInstance, Ref processInstance, String key, Object value) {
		values.put(Arrays.asList(nodeInstance, processInstance, key), value);
	}

	public Object get(Ref nodeInstance, Ref processInstance, String key) {
		return values.get(Arrays.asList(nodeInstance, processInstance, key));
	}
}
