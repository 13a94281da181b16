/*
 * Preference page for entering SDK directories per mobile platform: Android always, Windows Phone
 * on Windows, and Windows Phone 8 additionally on Windows 8. Each path field is registered in
 * sdkPaths under its platform, filled from the instance preference scope with the default scope as
 * fallback, and revalidated on every edit or browse. On OK, only fields that differ from the
 * effective stored value are written to the instance scope, which is then flushed once if anything
 * changed.
 */
package com.weldevex.php.ccm.internal.ui.preferences;

import com.weldevex.php.ccm.core.EnvironmentUtils;
import com.weldevex.php.ccm.core.MobileCore;
import com.weldevex.php.ccm.core.platforms.PlatformService;
import com.weldevex.php.ccm.core.platforms.SupportedPlatform;

import java.text.MessageFormat;
import java.util.HashMap;
import java.util.Map;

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
import org.eclipse.swt.widgets.DirectoryDialog;
import org.eclipse.swt.widgets.Group;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Text;
import org.eclipse.ui.IWorkbench;
import org.eclipse.ui.IWorkbenchPreferencePage;
import org.osgi.service.prefs.BackingStoreException;

public class CordovaPreferencePage extends PreferencePage implements IWorkbenchPreferencePage {

	/**
	 * Path fields by platform; only platforms whose group was created have an entry, so each loop
	 * over SupportedPlatform.values() skips nulls.
	 */
	private Map<SupportedPlatform, Text> sdkPaths;

	/**
	 * Default and instance preference scopes from MobileCore; each platform's key is its Cordova
	 * name.
	 */
	private IEclipsePreferences defaultScope;
	private IEclipsePreferences instanceScope;

	public CordovaPreferencePage() {
		setDescription(Messages.CordovaPreferencePage_Description);
		setTitle(Messages.CordovaPreferencePage_Name);
		defaultScope = MobileCore.getDefaultScope();
		instanceScope = MobileCore.getInstanceScope();
		sdkPaths = new HashMap<SupportedPlatform, Text>();
	}

	@Override
	public Control createContents(Composite parent) {
		Composite container = new Composite(parent, SWT.NONE);
		container.setLayout(new GridLayout(1, false));

		if (EnvironmentUtils.isWindows()) {
			createSdkGroup(container, SupportedPlatform.WINDOWS_PHONE, Messages.CordovaPreferencePage_WPDesc,
					SupportedPlatform.WINDOWS_PHONE.getExamplePath());
			if (EnvironmentUtils.isWindows8()) {
				createSdkGroup(container, SupportedPlatform.WINDOWS_PHONE_8, Messages.CordovaPreferencePage_WPDesc,
						SupportedPlatform.WINDOWS_PHONE_8.getExamplePath());
			}
		}
		
		createSdkGroup(container, SupportedPlatform.ANDROID, Messages.CordovaPreferencePage_AndroidDesc,
				SupportedPlatform.ANDROID.getExamplePath());

		// initValues must run after all groups exist, since it fills only fields already
		// registered in sdkPaths.
		initValues();

		return container;
	}

	@Override
	public boolean performOk() {
		boolean isDirty = false;
		for (SupportedPlatform p : SupportedPlatform.values()) {
			Text text = sdkPaths.get(p);
			if (text != null) {
				// The comparison is against the effective value, so a field left at its default is
				// not copied into the instance scope.
				if (!getValue(p).equals(text.getText())) {
					// Clearing a field removes the instance key, so the default scope's value
					// applies again on the next read.
					if (text.getText().isEmpty()) {
						instanceScope.remove(p.getCordovaName());
					} else {
						instanceScope.put(p.getCordovaName(), text.getText());
					}
					isDirty = true;
				}
			}
		}

		if (isDirty) {
			try {
				// flush persists the instance scope; a failure is only logged, and OK still
				// proceeds.
				instanceScope.flush();
			} catch (BackingStoreException e) {
				MobileCore.logError(e);
			}
		}

		return super.performOk();
	}

	@Override
	public void init(IWorkbench workbench) {
		// empty implementation
	}

	/**
	 * Empty fields are valid; the first non-empty path that its platform's service rejects sets an
	 * error naming that platform and marks the page invalid.
	 */
	protected boolean validatePage() {
		for (SupportedPlatform p : SupportedPlatform.values()) {
			Text text = sdkPaths.get(p);
			if (text != null) {
				PlatformService service = new PlatformService(p);
				if (!text.getText().isEmpty() && !service.isValidPath(text.getText())) {
					setErrorMessage(MessageFormat.format(Messages.CordovaPreferencePage_NoValidPath, p.getName()));
					return false;
				}
			}
		}
		
		setErrorMessage(null);
		return true;
	}

	/**
	 * Lays out a four-column group in which the description and the example path each span a whole
	 * row, followed by a row with the label, the path field and the browse button.
	 */
	private void createSdkGroup(Composite container, final SupportedPlatform platform, String desc, String examplePath) {
		Group group = new Group(container, SWT.NONE);
		group.setLayoutData(new GridData(SWT.FILL, SWT.CENTER, true, false, 1, 1));
		group.setText(platform.getName());
		group.setLayout(new GridLayout(4, false));

		Label blackberyDescLabel = new Label(group, SWT.WRAP);
		blackberyDescLabel.setLayoutData(new GridData(SWT.LEFT, SWT.CENTER, false, false, 4, 1));
		blackberyDescLabel.setText(desc);

		Label exampleLabel = new Label(group, SWT.WRAP);
		exampleLabel.setLayoutData(new GridData(SWT.LEFT, SWT.CENTER, false, false, 4, 1));
		exampleLabel.setText(MessageFormat.format(Messages.CordovaPreferencePage_ExamplePath, examplePath));

		Label label = new Label(group, SWT.NONE);
		label.setLayoutData(new GridData(SWT.RIGHT, SWT.CENTER, false, false, 1, 1));
		label.setText(Messages.CordovaPreferencePage_Path);

		final Text text = new Text(group, SWT.BORDER);
		GridData gd = new GridData(SWT.FILL, SWT.CENTER, true, false, 1, 1);
		gd.widthHint = 300;
		text.setLayoutData(gd);
		// Validating on every keystroke keeps the page's valid state and error message current.
		text.addModifyListener(new ModifyListener() {
			
			@Override
			public void modifyText(ModifyEvent event) {
				setValid(validatePage());
			}
		});

		Button button = new Button(group, SWT.NONE);
		button.setText(Messages.CordovaPreferencePage_Browse);
		button.addSelectionListener(new SelectionAdapter() {

			@Override
			public void widgetSelected(SelectionEvent e) {
				String selectedDir = handleSdkSelection(platform);
				// null when the dialog was cancelled
				if (selectedDir != null) {
					text.setText(selectedDir);
				}
				setValid(validatePage());
			}
		});

		// Registering the field here is what lets initValues, validatePage and performOk see this
		// platform.
		sdkPaths.put(platform, text);
	}

	private String handleSdkSelection(SupportedPlatform platform) {
		DirectoryDialog dirDialog = new DirectoryDialog(getShell());
		dirDialog.setText(MessageFormat.format(Messages.CordovaPreferencePage_DirSelection, platform.getName()));
		// open() blocks until the user picks a directory or cancels.
		return dirDialog.open();
	}

	private void initValues() {
		for (SupportedPlatform p : SupportedPlatform.values()) {
			Text text = sdkPaths.get(p);
			if (text != null) {
				text.setText(getValue(p));
			}
		}
	}

	private String getValue(SupportedPlatform platform) {
		// Falls back from the instance scope to the default scope and then to an empty string:
		// with no instance value and a default of /opt/android, the result is /opt/android.
		return instanceScope.get(platform.getCordovaName(), defaultScope.get(platform.getCordovaName(), "")); //$NON-NLS-1$
	}
}
