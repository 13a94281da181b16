/*
 * Stand-in for the PHP Development Tools (PDT) core, which no registry serves: only the members this
 * project calls. Nothing is parsed; the model and syntax trees are built in memory by the host or a test.
 */
package org.eclipse.php.core.compiler;

import org.eclipse.dltk.core.Flags;

/** PHP modifier bits on top of the script model ones. */
public class PHPFlags extends Flags {
	public static final int AccConstant = 128;
	public static final int AccNameSpace = 2048;

	public static boolean isConstant(int flags) {
		return (flags & AccConstant) != 0;
	}

	public static boolean isNamespace(int flags) {
		return (flags & AccNameSpace) != 0;
	}

	public static boolean isClass(int flags) {
		return !isInterface(flags);
	}
}
