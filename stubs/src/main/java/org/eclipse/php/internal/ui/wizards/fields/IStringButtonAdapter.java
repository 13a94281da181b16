/*
 * Stand-in for the PHP Development Tools (PDT) UI, which no registry serves: only the members this
 * project calls.
 */
package org.eclipse.php.internal.ui.wizards.fields;

/** Told when the button of a string-and-button field is pressed. */
public interface IStringButtonAdapter {
	void changeControlPressed(DialogField field);
}
