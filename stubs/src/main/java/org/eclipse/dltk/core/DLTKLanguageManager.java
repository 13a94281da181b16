/*
 * Stand-in for the Dynamic Languages Toolkit (DLTK) core, which no registry serves: only the
 * members this project calls.
 */
package org.eclipse.dltk.core;

/** The languages by their project nature. */
public class DLTKLanguageManager {
	public static IDLTKLanguageToolkit getLanguageToolkit(String natureId) {
		return () -> natureId;
	}
}
