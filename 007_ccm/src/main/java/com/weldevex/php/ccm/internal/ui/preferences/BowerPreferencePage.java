/*
 * Provides a preference page where the user sets where the bower command lives, either as a
 * directory or as the command file itself. createContents builds a group with a text field, a
 * Browse button and a platform-specific example line, then initValues fills the field from
 * getValue. Each edit or browse reruns validatePage, whose result drives setValid. performOk
 * writes to the instance scope only when the text differs from the effective value, removing the
 * key when the text is empty, then flushes. The default scope only supplies the fallback value and
 * is never written here.
 */
package com.weldevex.php.ccm.internal.ui.preferences;

import com.weldevex.php.ccm.core.EnvironmentUtils;
import com.weldevex.php.ccm.core.MobileCore;
import com.weldevex.php.ccm.ui.MobileUI;

import java.io.File;
import java.text.MessageFormat;

import org.eclipse.core.runtime.IPath;
import org.eclipse.core.runtime.Path;
import org.eclipse.core.runtime.preferences.IEclipsePreferences;
import org.eclipse.jface.preference.PreferencePage;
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
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.FileDialog;
import org.eclipse.swt.widgets.Group;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Text;
import org.eclipse.ui.IWorkbench;
import org.eclipse.ui.IWorkbenchPreferencePage;
import org.osgi.service.prefs.BackingStoreException;

public class BowerPreferencePage extends PreferencePage implements
		IWorkbenchPreferencePage {

	public static final String ID = "com.weldevex.php.ccm.ui.bowerPage"; //$NON-NLS-1$

	/**
	 * Text widget created by createContents; it is null until then, which is why performOk and
	 * validatePage check it first.
	 */
	private Text bowerPath;
	/**
	 * Both scopes are fetched once in the constructor; the instance scope holds the user's choice
	 * and the default scope supplies the fallback read by getValue.
	 */
	private IEclipsePreferences defaultScope;
	private IEclipsePreferences instanceScope;

	public BowerPreferencePage() {
		setDescription(Messages.BowerPreferencePage_PageTitle);
		setTitle(Messages.BowerPreferencePage_BowerName);
		this.defaultScope = MobileCore.getDefaultScope();
		this.instanceScope = MobileCore.getInstanceScope();
	}

	@Override
	public Control createContents(Composite parent) {
		Composite container = new Composite(parent, SWT.NONE);
		container.setLayout(new GridLayout(1, false));

		// create group
		this.bowerPath = createPathGroup(container);

		// Must follow createPathGroup, because initValues writes into the bowerPath field that
		// call assigns.
		initValues();
		return container;
	}

	@Override
	public boolean performOk() {
		// Compares against the effective value (instance, else default, else ""), so if the
		// default is D and the text still reads D, nothing is written or flushed.
		if (bowerPath != null
				&& !getValue("bowerPath").equals(bowerPath.getText())) { //$NON-NLS-1$
			if (bowerPath.getText().isEmpty()) {
				// Removing the key, rather than storing "", lets getValue fall back to the default
				// scope value again.
				instanceScope.remove("bowerPath"); //$NON-NLS-1$
			} else {
				instanceScope
						.put("bowerPath", bowerPath.getText()); //$NON-NLS-1$
			}
			try {
				// Persists the change; a failure is only logged, and the page still closes
				// normally.
				instanceScope.flush();
			} catch (BackingStoreException e) {
				MobileUI.logError(e);
			}
		}
		return super.performOk();
	}

	@Override
	public void init(IWorkbench workbench) {

	}

	/**
	 * An empty path yields only a warning and still returns true; a missing path, a directory
	 * lacking the bower command, or a file with another name each set an error and return false.
	 * Messages are cleared first so an earlier error does not linger after a correction.
	 */
	protected boolean validatePage() {
		setErrorMessage(null);
		setMessage(null);
		if (bowerPath != null) {
			String path = bowerPath.getText();
			if (path.isEmpty()) {
				setMessage(Messages.BowerPreferencePage_PathNotSetWarning,
						WARNING);
			} else {
				File file = new File(path);
				if (!file.exists()) {
					setErrorMessage(Messages.BowerPreferencePage_NotExistError);
					return false;
				}
				if (file.isDirectory()) {
					File bowerFile = new File(file,
							EnvironmentUtils.getCmd("bower")); //$NON-NLS-1$
					if (!bowerFile.exists()) {
						setErrorMessage(Messages.BowerPreferencePage_NoBowerError);
						return false;
					}
				} else {
					// lastSegment of the absolute path is the bare file name, which must equal
					// exactly the name EnvironmentUtils.getCmd gives for bower.
					IPath filePath = new Path(file.getAbsolutePath());
					String fileName = filePath.lastSegment();
					if (!fileName.equals(EnvironmentUtils.getCmd("bower"))) { //$NON-NLS-1$
						setErrorMessage(Messages.BowerPreferencePage_InvalidFileError);
						return false;
					}
				}

			}
		}
		return true;
	}

	private Text createPathGroup(Composite container) {
		Group group = new Group(container, SWT.NONE);
		group.setLayoutData(new GridData(SWT.FILL, SWT.CENTER, true, false, 1,
				1));
		group.setText(Messages.BowerPreferencePage_BowerName);
		group.setLayout(new GridLayout(3, false));

		Label label = new Label(group, SWT.NONE);
		label.setLayoutData(new GridData(SWT.RIGHT, SWT.CENTER, false, false, 1,
				1));
		label.setText(Messages.BowerPreferencePage_BowerPath);

		final Text text = new Text(group, SWT.BORDER);
		GridData gd = new GridData(SWT.FILL, SWT.CENTER, true, false, 1, 1);
		gd.widthHint = 300;
		text.setLayoutData(gd);
		text.addModifyListener(new ModifyListener() {

			@Override
			public void modifyText(ModifyEvent event) {
				// Runs on every keystroke, so setValid(false) keeps OK disabled while the path is
				// invalid.
				setValid(validatePage());
			}
		});

		final Button button = new Button(group, SWT.NONE);
		button.setText(Messages.BowerPreferencePage_Browse);
		button.addSelectionListener(new SelectionAdapter() {

			@Override
			public void widgetSelected(SelectionEvent e) {
				String selectedDir = handleSdkSelection();
				// dialog returns null when cancelled
				if (selectedDir != null) {
					text.setText(selectedDir);
				}
				// Revalidates even when the dialog was cancelled and the text stayed the same.
				setValid(validatePage());
			}

		});
		// Blank filler for the first of the three columns, so the example label spans the two
		// columns under the text field and button.
		new Label(group, SWT.NONE);
		Label exampleLabel = new Label(group, SWT.WRAP);
		exampleLabel.setLayoutData(new GridData(SWT.LEFT, SWT.CENTER, false,
				false, 2, 1));
		exampleLabel.setForeground(Display.getDefault().getSystemColor(
				SWT.COLOR_DARK_GRAY));
		if (EnvironmentUtils.isWindows()) {
			exampleLabel.setText(MessageFormat.format(
					Messages.BowerPreferencePage_ExamplePath,
					Messages.BowerPreferencePage_ExamplePathWin));
		} else {
			exampleLabel.setText(MessageFormat.format(
					Messages.BowerPreferencePage_ExamplePath,
					Messages.BowerPreferencePage_ExamplePathMac));
		}
		return text;
	}

	private String handleSdkSelection() {
		// A file dialog, so Browse always yields a file path, which validatePage then accepts only
		// if its name matches the bower command.
		FileDialog dirDialog = new FileDialog(getShell());
		dirDialog.setText(Messages.BowerPreferencePage_SelectBowerTitle);
		return dirDialog.open();
	}

	private void initValues() {
		bowerPath.setText(getValue("bowerPath")); //$NON-NLS-1$
	}

	private String getValue(String id) {
		// Lookup order is the instance scope, then the default scope, then the empty string.
		return instanceScope.get(id, defaultScope.get(id, "")); //$NON-NLS-1$
	}

}
