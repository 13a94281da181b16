package com.weldevex.php.ui.wizards;

import com.weldevex.php.remote.core.sychronize.FileSystemProvider;
import com.weldevex.php.remote.data.RemoteFileExportData;
import com.weldevex.php.remote.ui.operations.SharingProjectOperation;
import com.weldevex.php.remote.utilities.RemoteSystemHelper;

import java.lang.reflect.InvocationTargetException;
import java.util.ArrayList;
import java.util.List;

import org.eclipse.core.resources.IProject;
import org.eclipse.core.runtime.IStatus;
import org.eclipse.jface.dialogs.ErrorDialog;
import org.eclipse.jface.dialogs.IDialogConstants;
import org.eclipse.jface.dialogs.IDialogSettings;
import org.eclipse.jface.dialogs.MessageDialog;
import org.eclipse.jface.viewers.IStructuredSelection;
import org.eclipse.jface.wizard.WizardPage;
import org.eclipse.osgi.util.NLS;
import org.eclipse.rse.core.model.IHost;
import org.eclipse.rse.files.ui.actions.SystemSelectRemoteFolderAction;
import org.eclipse.rse.services.clientserver.messages.SystemMessageException;
import org.eclipse.rse.subsystems.files.core.subsystems.IRemoteFile;
import org.eclipse.swt.SWT;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Combo;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Label;
import org.eclipse.team.core.RepositoryProvider;
import org.eclipse.ui.dialogs.IOverwriteQuery;

/**
 * The page of the sharing wizard: the remote folder ("host:path") the selected project goes to, and
 * whether files there are overwritten without asking. Finish sends the project there and shares it.
 */
public class SharingWizardPage extends WizardPage implements IOverwriteQuery {

	private static final String STORE_DESTINATION_NAMES_ID = "SharingWizardPage.STORE_DESTINATION_NAMES_ID"; //$NON-NLS-1$
	private static final String STORE_OVERWRITE_ID = "SharingWizardPage.STORE_OVERWRITE_ID"; //$NON-NLS-1$
	/**
	 * The destination history keeps at most this many entries, newest first.
	 */
	private static final int MAX_HISTORY_SIZE = 5;

	private final IStructuredSelection selection;
	private IProject project;
	private Combo destinationCombo;
	private Button overwriteCheck;
	/**
	 * The host of the current destination, refreshed by each validate(); null when the destination
	 * names no known host. browse() and queryOverwrite() use it.
	 */
	private IHost host;

	public SharingWizardPage(String pageName, IStructuredSelection selection) {
		super(pageName);
		this.selection = selection;
		setTitle(Messages.SharingWizardPage_1);
		setDescription(Messages.SharingWizardPage_2);
	}

	public void setProject(IProject project) {
		this.project = project;
	}

	public void createControl(Composite parent) {
		Composite composite = new Composite(parent, SWT.NONE);
		composite.setLayout(new GridLayout(3, false));
		new Label(composite, SWT.NONE).setText(Messages.SharingWizardPage_3);
		destinationCombo = new Combo(composite, SWT.DROP_DOWN);
		destinationCombo.setLayoutData(new GridData(GridData.FILL_HORIZONTAL));
		// Every edit revalidates, which also updates host.
		destinationCombo.addModifyListener(e -> validate());
		Button browseButton = new Button(composite, SWT.PUSH);
		browseButton.setText(Messages.SharingWizardPage_4);
		browseButton.addListener(SWT.Selection, e -> browse());
		overwriteCheck = new Button(composite, SWT.CHECK);
		overwriteCheck.setText(Messages.SharingWizardPage_6);
		GridData checkData = new GridData();
		checkData.horizontalSpan = 3;
		overwriteCheck.setLayoutData(checkData);

		IDialogSettings settings = getDialogSettings();
		if (settings != null) {
			String[] destinations = settings.getArray(STORE_DESTINATION_NAMES_ID);
			if (destinations != null && destinations.length > 0) {
				destinationCombo.setItems(destinations);
				// The most recent destination is preselected.
				destinationCombo.select(0);
			}
			overwriteCheck.setSelection(settings.getBoolean(STORE_OVERWRITE_ID));
		}
		setControl(composite);
		// Runs once on the initial text, so an empty destination leaves the page incomplete from
		// the start.
		validate();
	}

	private void browse() {
		SystemSelectRemoteFolderAction action = new SystemSelectRemoteFolderAction(getShell());
		action.setFoldersOnly(true);
		if (host != null) {
			action.setDefaultConnection(host);
		}
		action.run();
		IRemoteFile folder = action.getSelectedFolder();
		if (folder != null) {
			destinationCombo.setText(RemoteSystemHelper.getRemotePath(folder));
		}
	}

	/**
	 * The destination must name a host of the registry and a path on it.
	 */
	private void validate() {
		String destination = destinationCombo.getText().trim();
		// Looked up before the checks, so host stays current even when the destination is in
		// error.
		host = RemoteSystemHelper.getHost(destination);
		String error = null;
		// An empty destination shows no error, but the page stays incomplete.
		if (destination.length() > 0 && !RemoteSystemHelper.isRemotePath(destination)) {
			error = Messages.SharingWizardPage_7;
		} else if (destination.length() > 0 && host == null) {
			// The host name reported is the text before the first ':'.
			error = NLS.bind(Messages.SharingWizardPage_8, destination.substring(0, destination.indexOf(':')));
		}
		setErrorMessage(error);
		setPageComplete(error == null && destination.length() > 0);
	}

	/**
	 * Sends the project to the remote folder and shares it; false, with the reason shown, when the
	 * project is not shared afterwards.
	 */
	public boolean performFinish() {
		String destination = destinationCombo.getText().trim();
		IDialogSettings settings = getDialogSettings();
		if (settings != null) {
			// The history is saved before the run, so it is kept even when sharing fails or is
			// canceled.
			settings.put(STORE_DESTINATION_NAMES_ID, history(settings.getArray(STORE_DESTINATION_NAMES_ID), destination));
			settings.put(STORE_OVERWRITE_ID, overwriteCheck.getSelection());
		}
		RemoteFileExportData data = new RemoteFileExportData();
		data.setProjects(selection.toList());
		data.setProject(project);
		data.setRemotePath(destination);
		data.setOverwrite(overwriteCheck.getSelection());
		SharingProjectOperation operation = new SharingProjectOperation(data, this);
		try {
			// Runs forked and cancelable; this page answers the operation's overwrite questions.
			getContainer().run(true, true, operation);
		} catch (InvocationTargetException e) {
			// A null message becomes the text "null" rather than failing.
			MessageDialog.openError(getShell(), Messages.SharingWizardPage_9, String.valueOf(e.getCause().getMessage()));
			return false;
		} catch (InterruptedException e) {
			// Canceled: the wizard stays open.
			return false;
		}
		IStatus status = operation.getMultiStatus();
		if (!status.isOK()) {
			// Problems are shown, but whether finish succeeds depends only on whether the project
			// ends up shared.
			ErrorDialog.openError(getShell(), Messages.SharingWizardPage_9, null, status);
		}
		if (RepositoryProvider.getProvider(project, FileSystemProvider.ID) == null) {
			setErrorMessage(NLS.bind(Messages.SharingWizardPage_10, destination));
			return false;
		}
		return true;
	}

	/**
	 * Asks, in the UI thread, whether an existing remote file is overwritten; a file that does not
	 * exist there is written without asking.
	 */
	public String queryOverwrite(final String pathString) {
		try {
			// Asks only about files that already exist. A failed lookup also lets the file be
			// written without asking.
			if (!RemoteSystemHelper.getRemoteFile(host, pathString).exists()) {
				return YES;
			}
		} catch (SystemMessageException e) {
			return YES;
		}
		final String[] answer = new String[1];
		// The operation runs off the UI thread, so the dialog runs on it; syncExec blocks until
		// the user answers.
		getContainer().getShell().getDisplay().syncExec(() -> {
			String[] buttons = { IDialogConstants.YES_LABEL, IDialogConstants.YES_TO_ALL_LABEL,
					IDialogConstants.NO_LABEL, IDialogConstants.NO_TO_ALL_LABEL, IDialogConstants.CANCEL_LABEL };
			int choice = new MessageDialog(getShell(), Messages.SharingWizardPage_11, null,
					NLS.bind(Messages.SharingWizardPage_12, pathString), MessageDialog.QUESTION, buttons, 0).open();
			// Same order as the buttons, so the pressed index maps to its answer.
			String[] answers = { YES, ALL, NO, NO_ALL, CANCEL };
			// Closing the dialog without a button gives a negative index, which counts as cancel.
			answer[0] = choice < 0 ? CANCEL : answers[choice];
		});
		return answer[0];
	}

	private static String[] history(String[] old, String latest) {
		List<String> list = new ArrayList<String>();
		// Newest first, without duplicates, capped at MAX_HISTORY_SIZE: old {a, b, c} with latest
		// b gives {b, a, c}. With five old entries and a new one, the last old entry drops off.
		list.add(latest);
		if (old != null) {
			for (String item : old) {
				if (!item.equals(latest) && list.size() < MAX_HISTORY_SIZE) {
					list.add(item);
				}
			}
		}
		return list.toArray(new String[list.size()]);
	}
}
