/*
 * Stand-in for the Dynamic Languages Toolkit (DLTK) core, which no registry serves: only the
 * members this project calls.
 */
package org.eclipse.dltk.core;

/** A script language: its project nature. */
public interface IDLTKLanguageToolkit {
	String getNatureId();
}
