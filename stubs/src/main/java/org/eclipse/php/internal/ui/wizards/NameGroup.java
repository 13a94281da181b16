/*
 * Stand-in for the PHP Development Tools (PDT) UI, which no registry serves: only the members this
 * project calls.
 */
package org.eclipse.php.internal.ui.wizards;

import java.util.Observable;

import org.eclipse.swt.SWT;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.swt.widgets.Text;

/** The project name field; its observers are told of each change. */
public class NameGroup extends Observable {
	private final Text text;

	public NameGroup(Composite composite, String initialName, Shell shell) {
		Composite c = new Composite(composite, SWT.NONE);
		c.setLayout(new GridLayout(2, false));
		c.setLayoutData(new GridData(GridData.FILL_HORIZONTAL));
		new Label(c, SWT.NONE).setText("Project name:"); //$NON-NLS-1$
		text = new Text(c, SWT.BORDER);
		text.setLayoutData(new GridData(GridData.FILL_HORIZONTAL));
		if (initialName != null) {
			text.setText(initialName);
		}
		text.addModifyListener(e -> fireEvent());
	}

	protected void fireEvent() {
		setChanged();
		notifyObservers();
	}

	public String getName() {
		return text.getText().trim();
	}

	public void setName(String name) {
		text.setText(name);
	}

	public void postSetFocus() {
		text.getDisplay().asyncExec(() -> {
			if (!text.isDisposed()) {
				text.setFocus();
			}
		});
	}
}
