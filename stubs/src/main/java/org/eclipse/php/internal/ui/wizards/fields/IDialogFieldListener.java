/*
 * Stand-in for the PHP Development Tools (PDT) UI dialog fields, which no registry serves: only the
 * members this project calls.
 */
package org.eclipse.php.internal.ui.wizards.fields;

/**
 * Told when the value of a dialog field changes.
 */
public interface IDialogFieldListener {

	void dialogFieldChanged(DialogField field);
}
