/*
 * Stand-in for the Dynamic Languages Toolkit (DLTK) type inference, which no registry serves: only the
 * members this project calls. The inference engine is not rebuilt: the host (or a test) evaluates goals.
 */
package org.eclipse.dltk.ti.types;

import java.util.Arrays;

/** One of several types. */
public class AmbiguousType implements IEvaluatedType {
	private final IEvaluatedType[] possibleTypes;

	public AmbiguousType(IEvaluatedType[] possibleTypes) {
		this.possibleTypes = possibleTypes;
	}

	public IEvaluatedType[] getPossibleTypes() {
		return possibleTypes;
	}

	public String getTypeName() {
		return Arrays.toString(possibleTypes);
	}
}
