/*
 * Stand-in for Graphiti, which no registry serves: only the members this project calls. Features
 * work on the pictogram model of the stand-in; the editor stand-in draws it and runs them.
 */
package org.eclipse.graphiti.features.impl;

import org.eclipse.graphiti.features.IReason;

public class Reason implements IReason {
	private final boolean value;
	private final String text;

	private Reason(boolean value, String text) {
		this.value = value;
		this.text = text;
	}

	public static IReason createTrueReason(String text) {
		return new Reason(true, text);
	}

	public static IReason createFalseReason() {
		return new Reason(false, "");
	}

	public boolean toBoolean() {
		return value;
	}

	public String getText() {
		return text;
	}
}
