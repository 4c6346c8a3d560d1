// Stand-in for the product's host framework: refs to and from JSON; they come back as plain refs.
package com.ec.bpm.util;

import com.ec.bpm.Ref;
import com.ec.bpm.util.serialization.JsonUtility;

public final class Refs {
	private Refs() {
	}

	public static String toJson(Ref ref) {
		return JsonUtility.toJson(ref);
	}

	public static Ref fromJson(String json) {
		return JsonUtility.fromJson(json, Ref.class);
	}
}
