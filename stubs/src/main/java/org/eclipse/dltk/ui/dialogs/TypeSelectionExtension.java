/*
 * Stand-in for the Dynamic Languages Toolkit (DLTK) UI, which no registry serves: only the
 * members this project calls, on a model that a test or the host builds in memory.
 */
package org.eclipse.dltk.ui.dialogs;

/** What a type selection dialog's caller adds: a filter of the listed types (none by default). */
public abstract class TypeSelectionExtension {
	public ITypeInfoFilterExtension getFilterExtension() {
		return null;
	}
}
