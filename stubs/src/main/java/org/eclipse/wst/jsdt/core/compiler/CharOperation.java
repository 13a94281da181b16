/*
 * Stand-in for the JavaScript Development Tools (JSDT) core, which no registry serves: only the
 * members this project calls.
 */
package org.eclipse.wst.jsdt.core.compiler;

import java.util.Arrays;

/** Operations on names held as characters. */
public final class CharOperation {

	public static boolean equals(char[] first, char[] second) {
		return Arrays.equals(first, second);
	}
}
