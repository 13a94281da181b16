/*
 * Stand-in for the PHP Development Tools (PDT) UI, which no registry serves: only the members this
 * project calls.
 */
package org.eclipse.php.internal.ui.wizards;

import java.util.Observable;
import java.util.Observer;

import org.eclipse.core.runtime.IPath;
import org.eclipse.core.runtime.Path;
import org.eclipse.core.runtime.Platform;
import org.eclipse.swt.SWT;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.DirectoryDialog;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.swt.widgets.Text;

/**
 * The project location: in the workspace (its folder named after the project) or an external
 * folder. It follows the name group; its observers are told of each change.
 */
public class LocationGroup extends Observable implements Observer {
	private final NameGroup nameGroup;
	private final Button inWorkspace;
	private final Text location;

	public LocationGroup(Composite composite, NameGroup nameGroup, Shell shell) {
		this.nameGroup = nameGroup;
		Composite c = new Composite(composite, SWT.NONE);
		c.setLayout(new GridLayout(3, false));
		c.setLayoutData(new GridData(GridData.FILL_HORIZONTAL));
		inWorkspace = new Button(c, SWT.CHECK);
		inWorkspace.setText("Create the project in the workspace"); //$NON-NLS-1$
		inWorkspace.setSelection(true);
		GridData gd = new GridData();
		gd.horizontalSpan = 3;
		inWorkspace.setLayoutData(gd);
		location = new Text(c, SWT.BORDER);
		gd = new GridData(GridData.FILL_HORIZONTAL);
		gd.horizontalSpan = 2;
		location.setLayoutData(gd);
		Button browse = new Button(c, SWT.PUSH);
		browse.setText("Browse..."); //$NON-NLS-1$
		browse.addListener(SWT.Selection, e -> {
			String dir = new DirectoryDialog(shell).open();
			if (dir != null) {
				location.setText(dir);
			}
		});
		inWorkspace.addListener(SWT.Selection, e -> {
			location.setEnabled(!inWorkspace.getSelection());
			update(null, null);
		});
		location.setEnabled(false);
		location.addModifyListener(e -> fireEvent());
	}

	protected void fireEvent() {
		setChanged();
		notifyObservers();
	}

	/** Follows the project name while the location is the workspace's. */
	public void update(Observable o, Object arg) {
		if (isInWorkspace()) {
			location.setText(Platform.getLocation().append(nameGroup.getName()).toOSString());
		}
		fireEvent();
	}

	public boolean isInWorkspace() {
		return inWorkspace.getSelection();
	}

	public IPath getLocation() {
		return new Path(location.getText().trim());
	}
}
