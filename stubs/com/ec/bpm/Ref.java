// Stand-in for the product's host framework: a reference to an entity, by type and id.
package com.ec.bpm;

import java.util.Objects;

public class Ref {
	private final String type;
	private final String id;

	public Ref(String type, String id) {
		this.type = type;
		this.id = id;
	}

	public String type() { return type; }

	public String id() { return id; }

	public String globalId() { return type + ":" + id; }

	@Override
	public boolean equals(Object o) {
		if (this == o) return true;
		if (!(o instanceof Ref)) return false;
		Ref that = (Ref) o;
		return Objects.equals(type, that.type) && Objects.equals(id, that.id);
	}

	@Override
	public int hashCode() {
		return Objects.hash(type, id);
	}

	@Override
	public String toString() {
		return globalId();
	}
}
