// Stand-in for the product's host framework: meta data kept on a node or process instance.
package com.ec.bpm.infrastructure.data;

import com.ec.bpm.Ref;

public interface IMetaStore {
	void persist(Ref nodeInstance, Ref processInstance, String key, Object value);
}
