/*
 * Enumerates the two supported runtimes; fromString returns the constant whose text matches
 * exactly, case-sensitively, or null when none does.
 */
package com.fendenor.adapter.common.runtime;

public enum RuntimeType {
	TAFC("TAFC"), TAFJ("TAFJ");	

	private String text;

	RuntimeType(String text) {
		this.text = text;
	}

	public String getText() {
		return this.text;
	}

	public static RuntimeType fromString(String text) {
		for (RuntimeType runtime : RuntimeType.values()) {
			if (runtime.text.equals(text)) {
				return runtime;
			}
		}
		return null;
	}
}
