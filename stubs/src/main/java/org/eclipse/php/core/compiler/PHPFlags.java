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
	public static final int AccDeprecated = 1 << 20;
	public static final int AccTrait = 1 << 22;
	public static final int AccAnonymous = 1 << 23;
	public static final int AccMagicProperty = 1 << 24;

	public static boolean isTrait(int flags) {
		return (flags & AccTrait) != 0;
	}

	public static boolean isAnonymous(int flags) {
		return (flags & AccAnonymous) != 0;
	}

	public static boolean isDeprecated(int flags) {
		return (flags & AccDeprecated) != 0;
	}

	/** A property that a class's PHPDoc declares (@property) rather than its code. */
	public static boolean isMagicProperty(int flags) {
		return (flags & AccMagicProperty) != 0;
	}

	public static boolean isConstant(int flags) {
		return (flags & AccConstant) != 0;
	}

	public static boolean isNamespace(int flags) {
		return (flags & AccNameSpace) != 0;
	}

	public static boolean isClass(int flags) {
		return !isInterface(flags) && !isNamespace(flags) && !isTrait(flags);
	}
}
