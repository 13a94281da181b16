/*
 * A property page that shows the remote connection behind a project and lets the user toggle the
 * remote nature. createContents first resolves the project and its remote FileSystemProvider. It
 * then builds a two-column grid of read-only fields and a check box, filled from the provider's
 * host and the project's current natures. Ticking or clearing the check box adds or removes
 * RemoteProjectNature through NatureToggleListener, which shows failures in an error dialog.
 */
package com.weldevex.php.remote.ui;

import com.weldevex.php.remote.core.sychronize.FileSystemProvider;
import com.weldevex.php.remote.utilities.RemoteSystemHelper;
import com.weldevex.php.remote.utilities.Util;

import org.eclipse.core.resources.IProject;
import org.eclipse.core.runtime.CoreException;
import org.eclipse.core.runtime.IAdaptable;
import org.eclipse.jface.dialogs.Dialog;
import org.eclipse.jface.dialogs.MessageDialog;
import org.eclipse.rse.core.model.IHost;
import org.eclipse.swt.SWT;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Listener;
import org.eclipse.swt.widgets.Text;
import org.eclipse.team.core.RepositoryProvider;
import org.eclipse.ui.IWorkbenchPropertyPage;
import org.eclipse.ui.dialogs.PropertyPage;

public class RemoteProjectPropertiesPage extends PropertyPage implements IWorkbenchPropertyPage {

	IProject project;

	Button natureButton;

	/**
	 * Null when the project is not shared through the remote provider; refreshFields then leaves
	 * the connection fields empty.
	 */
	private FileSystemProvider fileSystemProvider;

	private Text systemTypeText;

	private Text hostText;

	private Text userText;

	private Text locationText;

	protected Control createContents(Composite parent) {

		// Must run before refreshFields, which reads project and fileSystemProvider.
		resolveProject();

		Composite topComposite = new Composite(parent, SWT.NONE);
		topComposite.setLayoutData(new GridData(GridData.FILL_BOTH));
		GridLayout gridLayout = new GridLayout();
		// Two columns: each label sits beside its text field, and the check box spans both.
		gridLayout.numColumns = 2;
		topComposite.setLayout(gridLayout);

		// Display status fields
		createLabel(topComposite, Messages.RemoteProjectPropertiesPage_0, 1);
		systemTypeText = createText(topComposite, "", 1); //$NON-NLS-1$
		createLabel(topComposite, Messages.RemoteProjectPropertiesPage_1, 1);
		hostText = createText(topComposite, "", 1); //$NON-NLS-1$
		createLabel(topComposite, Messages.RemoteProjectPropertiesPage_2, 1);
		userText = createText(topComposite, "", 1); //$NON-NLS-1$
		createLabel(topComposite, Messages.RemoteProjectPropertiesPage_3, 1);
		locationText = createText(topComposite, "", 1); //$NON-NLS-1$

		// This blank label takes one cell of a new row, and the two-column check box cannot fit
		// beside it, so the label ends up as a spacer row above the check box.
		createLabel(topComposite, "", 1); //$NON-NLS-1$
		// Server control fields
		natureButton = createButton(topComposite, Messages.RemoteProjectPropertiesPage_4);
		natureButton.addListener(SWT.Selection, new NatureToggleListener(this));

		refreshFields();

		Dialog.applyDialogFont(parent);

		return topComposite;
		
	}

	protected Button createButton(Composite parent, String text) {
		// A check box rather than a push button, so its selection can mirror whether the nature is
		// set.
		Button button = new Button(parent, SWT.CHECK | SWT.LEFT);
		button.setText(text);
		GridData data = new GridData();
		data.horizontalSpan = 2;
		button.setLayoutData(data);
		return button;
	}

	private void refreshFields() {
		// With no provider or no host the text fields keep their empty initial values.
		IHost host = fileSystemProvider == null ? null : fileSystemProvider.getHost();
		if (host != null) {
			systemTypeText.setText(host.getSystemType().getLabel());
			hostText.setText(fileSystemProvider.getHostName());
			userText.setText(fileSystemProvider.getUserName());
			String location = fileSystemProvider.getLocation().toString();
			locationText.setText(RemoteSystemHelper.formatPath(location));
		}

		// A CoreException from the nature check is swallowed, leaving the check box unselected.
		if (project != null) {
			try {
				natureButton.setSelection(Util.hasNature(project, RemoteProjectNature.NATURE_ID));
			} catch (CoreException e) {
				// ignore
			}
		}

	}

	protected Label createLabel(Composite parent, String labelKey, int columns) {
		Label label = new Label(parent, SWT.LEFT);

		label.setText(labelKey);
		GridData data = new GridData();
		data.horizontalSpan = columns;
		data.horizontalAlignment = GridData.FILL;
		label.setLayoutData(data);
		return label;
	}

	protected Text createText(Composite parent, String textKey, int columns) {
		Text text = new Text(parent, SWT.LEFT | SWT.READ_ONLY);
		text.setText(textKey);
		// Read-only fields take the widget background colour so they look like labels rather than
		// editable boxes.
		text.setBackground(Display.getDefault().getSystemColor(SWT.COLOR_WIDGET_BACKGROUND));
		GridData data = new GridData();
		data.horizontalSpan = columns;
		data.horizontalAlignment = GridData.FILL;
		text.setLayoutData(data);
		return text;
	}

	private void resolveProject() {
		// Reset so that an element which neither is nor adapts to an IProject leaves project null.
		project = null;
		IAdaptable adaptable = getElement();
		if (adaptable instanceof IProject) {
			project = (IProject) adaptable;
			// When suspended is 0, a direct IProject returns here with its provider; otherwise it
			// also goes through the adapter lookup below.
			if (RemoteUiPlugin.suspended == 0){
				fileSystemProvider = (FileSystemProvider) RepositoryProvider.getProvider(project,
				"com.weldevex.php.remote.core.sychronize.RemoteFileSystemProvider"); //$NON-NLS-1$
				return;
			} 
		}
		Object adapted = adaptable.getAdapter(IProject.class);
		if (adapted instanceof IProject) {
			project = (IProject) adapted;
		}
		// The provider is looked up by id, and the cast assumes that the provider registered under
		// that id is a FileSystemProvider.
		fileSystemProvider = (FileSystemProvider) RepositoryProvider.getProvider(project,
		"com.weldevex.php.remote.core.sychronize.RemoteFileSystemProvider"); //$NON-NLS-1$
	}

	static class NatureToggleListener implements Listener {
		final RemoteProjectPropertiesPage page;

		NatureToggleListener(RemoteProjectPropertiesPage this$0) {
			this.page = this$0;
		}

		public void handleEvent(Event event) {
			// A ticked box adds the nature, and the handler returns as soon as that succeeds.
			if (page.natureButton.getSelection()) {
				try {
					Util.addNature(page.project, RemoteProjectNature.NATURE_ID);
					return;
				} catch (CoreException coreException) {
					MessageDialog.openError(page.getShell(), Messages.RemoteProjectPropertiesPage_5, coreException.getMessage());
					// When suspended is 0 a failed add stops after the dialog; otherwise it falls
					// through to the removal below.
					if (RemoteUiPlugin.suspended == 0) {
						return;
					}
				}
			}
			try {
				// Reached when the box is cleared; a failure shows the same error dialog title as
				// a failed add.
				Util.removeNature(page.project, RemoteProjectNature.NATURE_ID);
			} catch (CoreException coreException) {
				MessageDialog.openError(page.getShell(), Messages.RemoteProjectPropertiesPage_5, coreException.getMessage());
			}
		}
	}
}
