/*
 * Stand-in for the PHP Development Tools (PDT) UI, which no registry serves: only the members this
 * project calls.
 */
package org.eclipse.php.internal.ui.wizards;

import java.util.Observable;
import java.util.Observer;

import org.eclipse.swt.SWT;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Label;

/** Tells when the location holds files already, whose build path is then detected. */
public class DetectGroup extends Observable implements Observer {
	private final LocationGroup locationGroup;
	private final Label label;
	private boolean detect;

	public DetectGroup(Composite composite, LocationGroup locationGroup, NameGroup nameGroup) {
		this.locationGroup = locationGroup;
		label = new Label(composite, SWT.WRAP);
		label.setLayoutData(new GridData(GridData.FILL_HORIZONTAL));
	}

	public void update(Observable o, Object arg) {
		java.io.File dir = locationGroup.getLocation().toFile();
		detect = dir.isDirectory() && dir.list().length > 0;
		label.setText(detect ? "The location holds files: the project is made from them." : ""); //$NON-NLS-1$ //$NON-NLS-2$
		setChanged();
		notifyObservers();
	}

	public boolean mustDetect() {
		return detect;
	}
}
