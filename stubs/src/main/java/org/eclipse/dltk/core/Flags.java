/*
 * Stand-in for the Dynamic Languages Toolkit (DLTK) script model, which no registry serves: only the
 * members this project calls, on a model that a test or the host builds in memory.
 */
package org.eclipse.dltk.core;

/** Modifier bits of model members. */
public class Flags {
	public static final int AccDefault = 0;
	public static final int AccPublic = 1;
	public static final int AccPrivate = 2;
	public static final int AccFinal = 4;
	public static final int AccProtected = 8;
	public static final int AccStatic = 16;
	public static final int AccAbstract = 32;
	public static final int AccInterface = 64;

	public static boolean isPublic(int flags) {
		return (flags & AccPublic) != 0;
	}

	public static boolean isPrivate(int flags) {
		return (flags & AccPrivate) != 0;
	}

	public static boolean isProtected(int flags) {
		return (flags & AccProtected) != 0;
	}

	public static boolean isFinal(int flags) {
		return (flags & AccFinal) != 0;
	}

	public static boolean isStatic(int flags) {
		return (flags & AccStatic) != 0;
	}

	public static boolean isAbstract(int flags) {
		return (flags & AccAbstract) != 0;
	}

	public static boolean isInterface(int flags) {
		return (flags & AccInterface) != 0;
	}
}
