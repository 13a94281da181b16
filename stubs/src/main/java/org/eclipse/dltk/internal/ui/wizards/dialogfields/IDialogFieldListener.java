/*
 * Stand-in for the Dynamic Languages Toolkit (DLTK) UI, which no registry serves: only the members
 * this project calls.
 */
package org.eclipse.dltk.internal.ui.wizards.dialogfields;

/** Told when a dialog field changes. */
public interface IDialogFieldListener {
	void dialogFieldChanged(DialogField field);
}
