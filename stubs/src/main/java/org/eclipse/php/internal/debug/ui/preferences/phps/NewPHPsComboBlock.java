/*
 * Stand-in for PDT debug UI's chooser of a PHP executable (org.eclipse.php.debug.ui), which no
 * registry serves: a PHP executable's path, with the one of the preference or the PATH to choose.
 */
package org.eclipse.php.internal.debug.ui.preferences.phps;

import org.eclipse.core.runtime.CoreException;
import org.eclipse.core.runtime.ListenerList;
import org.eclipse.jface.util.IPropertyChangeListener;
import org.eclipse.jface.util.PropertyChangeEvent;
import org.eclipse.php.internal.debug.core.launching.PHPExecutableLaunchDelegate;
import org.eclipse.swt.SWT;
import org.eclipse.swt.widgets.Combo;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;

public class NewPHPsComboBlock {

	public static final String PROPERTY_PHP = "PROPERTY_PHP"; //$NON-NLS-1$

	private final ListenerList<IPropertyChangeListener> listeners = new ListenerList<IPropertyChangeListener>();
	private Combo combo;

	public void createControl(Composite parent) {
		combo = new Combo(parent, SWT.DROP_DOWN);
		try {
			combo.add(PHPExecutableLaunchDelegate.getDefaultPhpExecutable());
		} catch (CoreException e) {
			// only a typed path to choose
		}
		combo.addModifyListener(event -> {
			for (IPropertyChangeListener listener : listeners) {
				listener.propertyChange(new PropertyChangeEvent(this, PROPERTY_PHP, null, combo.getText()));
			}
		});
	}

	public Control getControl() {
		return combo;
	}

	public String getPhpExecutable() {
		return combo.getText().trim();
	}

	/** The debugger the chosen PHP executable runs with: each runs with the one debugger of the stand-in. */
	public String getSelectedDebuggerId() {
		return org.eclipse.php.internal.debug.core.PHPDebugPlugin.getCurrentDebuggerId();
	}

	public void setPhpExecutable(String path) {
		combo.setText(path);
	}

	public void addPropertyChangeListener(IPropertyChangeListener listener) {
		listeners.add(listener);
	}
}
