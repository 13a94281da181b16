/*
 * Stand-in for the PHP Development Tools (PDT) UI, which no registry serves: only the members this
 * project calls.
 */
package org.eclipse.php.internal.ui.wizards;

import java.util.Observer;

import org.eclipse.jface.dialogs.IDialogSettings;
import org.eclipse.swt.widgets.Composite;

/** What a wizard fragment is made in: the parent, the dialog settings and an observer. */
public class CompositeData implements org.eclipse.php.ui.wizards.ICompositeData {
	private Composite parent;
	private IDialogSettings settings;
	private Observer observer;

	public void setParetnt(Composite parent) {
		this.parent = parent;
	}

	public Composite getParent() {
		return parent;
	}

	public Composite getParentComposite() {
		return parent;
	}

	public void setSettings(IDialogSettings settings) {
		this.settings = settings;
	}

	public IDialogSettings getSettings() {
		return settings;
	}

	public void setObserver(Observer observer) {
		this.observer = observer;
	}

	public Observer getObserver() {
		return observer;
	}
}
