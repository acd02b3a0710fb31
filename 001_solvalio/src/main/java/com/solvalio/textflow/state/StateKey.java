package com.solvalio.textflow.state;

/**
 * Names a state that layout keeps across pages (in the state store); keys with the same name are
 * equal.
 */
public final class StateKey {
	private final String name;

	public StateKey(String name) {
		this.name = name;
	}

	@Override
	public boolean equals(Object o) {
		// Equality is by name only, so separately made keys with one name reach the same state;
		// hashCode follows the name.
		return o instanceof StateKey && ((StateKey) o).name.equals(name);
	}

	@Override
	public int hashCode() {
		return name.hashCode();
	}

	@Override
	public String toString() {
		return name;
	}
}
