/*
 * Stand-in for the Dynamic Languages Toolkit (DLTK) UI, which no registry serves: only the
 * members this project calls, on a model that a test or the host builds in memory.
 */
package org.eclipse.dltk.ui.dialogs;

public interface ITypeInfoFilterExtension {
	boolean select(ITypeInfoRequestor typeInfoRequestor);
}
