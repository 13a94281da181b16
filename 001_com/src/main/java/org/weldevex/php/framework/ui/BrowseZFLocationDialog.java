/*
 * Lets the user choose either a local Zend Framework directory or the version reported by
 * ZendProjectUtils.fetchLatestVersion, in a title-area dialog. createDialogArea builds the radio
 * buttons, the location field and the browse button, fetching the version through
 * VersionRetriveJob inside a progress dialog. Every edit or radio change reruns validateInput,
 * which enables OK only for a usable directory. okPressed copies the widget state into fields that
 * callers read through the getters afterwards.
 */
package org.weldevex.php.framework.ui;

import java.io.File;
import java.io.IOException;
import java.lang.reflect.InvocationTargetException;

import org.eclipse.core.runtime.IPath;
import org.eclipse.core.runtime.Path;
import org.eclipse.jface.dialogs.IDialogConstants;
import org.eclipse.jface.dialogs.ProgressMonitorDialog;
import org.eclipse.jface.dialogs.TitleAreaDialog;
import org.eclipse.jface.operation.IRunnableWithProgress;
import org.eclipse.core.runtime.IProgressMonitor;
import org.eclipse.osgi.util.NLS;
import org.eclipse.swt.SWT;
import org.eclipse.swt.events.ModifyEvent;
import org.eclipse.swt.events.ModifyListener;
import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.DirectoryDialog;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.swt.widgets.Text;
import org.weldevex.php.framework.ZendFrameworkPlugin;
import org.weldevex.php.framework.internal.core.project.ZendProjectUtils;

/**
 * Browse location dialog
 * 
 */
public class BrowseZFLocationDialog extends TitleAreaDialog {

	private Button radioButton;
	private Text locationText;
	private Button versionButton;

	/**
	 * Set only by okPressed, so these are meaningful only after the dialog closed with OK; version
	 * is filled earlier, while the area is built.
	 */
	private boolean withVersion;
	private String location;
	private String version;
	
	public BrowseZFLocationDialog(Shell parentShell) {
		super(parentShell);
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see
	 * org.eclipse.jface.dialogs.TitleAreaDialog#createDialogArea(org.eclipse
	 * .swt.widgets.Composite)
	 */
	protected Control createDialogArea(Composite parent) {
		Composite area = (Composite) super.createDialogArea(parent);

		setMessage(Messages.BrowseZFLocationDialog_0);
		setTitle(Messages.BrowseZFLocationDialog_1);
		getShell().setText(Messages.BrowseZFLocationDialog_2);
		
		Composite container = new Composite(area, SWT.NONE);
		// Three columns: radio, location text and browse button; the version radio below spans two
		// of them.
		container.setLayout(new GridLayout(3, false));
		container.setLayoutData(new GridData(GridData.FILL_BOTH));

		radioButton = new Button(container, SWT.RADIO);
		radioButton.setText(Messages.BrowseZFLocationDialog_3);
		radioButton.addSelectionListener(new SelectionAdapter() {
			@Override
			public void widgetSelected(SelectionEvent e) {
				validateInput();
			}
		});
		// Location mode is selected at start, so the first validation checks the empty text field
		// and disables OK.
		radioButton.setSelection(true);
		
		locationText = new Text(container, SWT.BORDER);
		locationText.setLayoutData(new GridData(GridData.FILL_HORIZONTAL));
		locationText.addModifyListener(new ModifyListener() {

			public void modifyText(ModifyEvent e) {
				validateInput();
			}
			
		});
		
		Button browse = new Button(container, SWT.PUSH);
		browse.setText(Messages.BrowseZFLocationDialog_4);
		browse.addSelectionListener(new SelectionAdapter() {
			@Override
			public void widgetSelected(SelectionEvent e) {
				browseLocation();
			}
		});

		// Created even when no version is found; it then stays without text or listener.
		versionButton = new Button(container, SWT.RADIO);
		ProgressMonitorDialog dialog = new ProgressMonitorDialog(getShell());
		dialog.create();
		// The static field caches a successful fetch across dialog instances; a failed fetch
		// leaves it null, so it is retried the next time the dialog opens.
		version = VersionRetriveJob.version;
		if (version == null) {// fetch the version only if it was not fetched before
			VersionRetriveJob job = new VersionRetriveJob();
			try {
				// Forked and cancellable; the call blocks until the job ends, and failures are
				// only logged, leaving version null.
				dialog.run(true, true, job);
			} catch (InvocationTargetException e) {
				ZendFrameworkPlugin.logError(e);
			} catch (InterruptedException e) {
				ZendFrameworkPlugin.logError(e);
			}
			version = VersionRetriveJob.version;
		}
		if (version != null) {
			versionButton.setText(NLS.bind(Messages.BrowseZFLocationDialog_5,
					version));
			GridData gd = new GridData();
			gd.horizontalSpan = 2;
			versionButton.setLayoutData(gd);
			versionButton.addSelectionListener(new SelectionAdapter() {
				@Override
				public void widgetSelected(SelectionEvent e) {
					validateInput();
				}
			});
		}
		
		return area;
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see org.eclipse.jface.dialogs.TitleAreaDialog#createContents(org.eclipse
	 * .swt.widgets.Composite)
	 */
	protected Control createContents(Composite parent) {
		// Validation has to wait until super.createContents has created the OK button that it
		// enables or disables.
		Control control = super.createContents(parent);
		validateInput();
		return control;
	}

	/**
	 * Checks run in order and stop at the first failure, each setting its own message and
	 * disabling OK: blank text, nonexistent path, not a directory, and no Zend/Version.php. When
	 * the version radio is selected, none of these checks apply.
	 */
	protected void validateInput() {
		int counter = FrameworkPluginImages.usageCounter;
		if (radioButton.getSelection()) {
			String value = locationText.getText();
			if (value == null || "".equals(value.trim())) {
				setErrorMessage(Messages.BrowseZFLocationDialog_8);
				getButton(IDialogConstants.OK_ID).setEnabled(false);
				return;
			}
			File valueFile = new File(value);
			if (!valueFile.exists()) {
				setErrorMessage(Messages.BrowseZFLocationDialog_9);
				getButton(IDialogConstants.OK_ID).setEnabled(false);
				return;
			}
			if (!valueFile.isDirectory()) {
				setErrorMessage(Messages.BrowseZFLocationDialog_10);
				getButton(IDialogConstants.OK_ID).setEnabled(false);
				return;
			}
			if (!((new Path(value)).append("/Zend/Version.php").toFile().exists() //$NON-NLS-1$
					|| (new Path(value)).append("/library/Zend/Version.php").toFile().exists())) { //$NON-NLS-1$
				setErrorMessage(Messages.BrowseZFLocationDialog_12);
				getButton(IDialogConstants.OK_ID).setEnabled(false);
				return;
			}
		}
		setErrorMessage(null);
		getButton(IDialogConstants.OK_ID).setEnabled(true);
		if (ZendFrameworkPlugin.counter != 0)
			FrameworkPluginImages.usageCounter = counter + 1;
	}

	protected void browseLocation() {
		DirectoryDialog dialog = new DirectoryDialog(getShell());
		// Cancelling returns null and leaves the text unchanged; a chosen path goes through the
		// modify listener and is validated.
		String location = dialog.open();
		if (location != null) {
			locationText.setText(location);
		}
	}

	/**
	 * @return the withVersion
	 */
	public boolean isWithVersion() {
		return withVersion;
	}

	/**
	 * @return the location
	 */
	public String getLocation() {
		return location;
	}

	/**
	 * @return the version
	 */
	public String getVersion() {
		return version;
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see org.eclipse.jface.dialogs.Dialog#okPressed()
	 */
	protected void okPressed() {
		int counter = FrameworkPluginImages.usageCounter;
		// Widgets are read before super.okPressed, which closes the dialog and disposes them.
		withVersion = versionButton.getSelection();
		location = locationText.getText();
		IPath path = new Path(location);
		// Adds a library segment unless the last segment already is one: /opt/zf becomes
		// /opt/zf/library, while /opt/zf/library is kept; empty text gives the separator followed
		// by library.
		if (path.segmentCount() == 0
				|| !path.segment(path.segmentCount() - 1).equals("library")) { //$NON-NLS-1$
			location = location + File.separatorChar + "library"; //$NON-NLS-1$
		}
		super.okPressed();
		if (counter != 0)
			++ZendFrameworkPlugin.counter;
	}

	/**
	 * Runs in the progress dialog's worker thread and publishes its result through the static
	 * field, which the UI thread reads after run returns; an IOException is wrapped so the
	 * dialog's caller logs it.
	 */
	private static class VersionRetriveJob implements IRunnableWithProgress {
		
		public static String version;

		public void run(IProgressMonitor monitor)
				throws InvocationTargetException, InterruptedException {
			monitor
					.beginTask(
							Messages.BrowseZFLocationDialog_6,
							1);
			try {
				version = ZendProjectUtils.fetchLatestVersion();
			} catch (IOException e) {
				throw new InvocationTargetException(e);
			}
			monitor.done();
		}

	}

}
