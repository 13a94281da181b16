/*
 * Builds and runs a page that edits a PHP server's platform integration settings: an enable
 * checkbox, a GUI path with a use-default option, and a user name and password. The constructor
 * creates the widgets, loads values from the server's attributes (or defaults when there is no
 * server or no license) and validates. Path and user-name edits re-run validation, which sets the
 * handler's message and the page's completeness. performOk writes the values back as string
 * attributes on the same server, with the password encrypted.
 */
package com.weldevex.php.platform.ui.serversEditor;

import com.weldevex.php.platform.ui.Logger;
import com.weldevex.php.platform.ui.PlatformUIMessages;
import com.weldevex.php.platform.ui.PlatformUIPlugin;
import com.weldevex.php.ui.PHPUIMessages;
import com.weldevex.php.utils.crypto.InvalidEncryptionPrefixException;
import com.weldevex.php.utils.crypto.ZCrypt;

import org.eclipse.jface.dialogs.Dialog;
import org.eclipse.jface.dialogs.IMessageProvider;
import org.eclipse.jface.resource.ImageDescriptor;
import org.eclipse.php.internal.server.core.Server;
import org.eclipse.php.internal.server.ui.ServerEditDialog;
import org.eclipse.php.internal.ui.wizards.CompositeFragment;
import org.eclipse.php.internal.ui.wizards.IControlHandler;
import org.eclipse.swt.SWT;
import org.eclipse.swt.events.ModifyEvent;
import org.eclipse.swt.events.ModifyListener;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.events.SelectionListener;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Group;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Text;

public class PlatformCompositeFragment extends CompositeFragment {

	/**
	 * Read once when the class is initialized and never reassigned here, so every instance sees
	 * the same value.
	 */
	private static boolean licensed = PlatformUIPlugin.getInstance().isLicensed();
	// path field
	protected Text pathText;
	// user
	protected Text userNameText;
	// password
	protected Text passwordText;
	/**
	 * Its selection decides whether the user name, password and use-default controls are enabled.
	 */
	Button enablePlatformButton;
	protected Button useDefaultButton;
	protected Button optionButton;
	private Button secondaryButton;
	private Button tertiaryButton;

	/**
	 * When startVisible is true the handler is cast to ServerEditDialog. The wizard passes false
	 * and supplies the server later through setData.
	 */
	public PlatformCompositeFragment(Composite parent, IControlHandler serverWorkingCopy, boolean startVisible) {
		super(parent, serverWorkingCopy, startVisible);
		controlHandler.setTitle(PlatformUIMessages.PlatformCompositeFragment_mainTitle);
		controlHandler.setDescription(PlatformUIMessages.PlatformCompositeFragment_description);
		setDisplayName(PlatformUIMessages.PlatformCompositeFragment_displayName);
		setTitle(PlatformUIMessages.PlatformCompositeFragment_editPageTitle);
		setDescription(PlatformUIMessages.PlatformCompositeFragment_configDescription);
		if (startVisible) {
			// Set before createControls so that loadSettings, which runs during widget creation,
			// finds the server instead of falling back to defaults.
			setData(((ServerEditDialog) controlHandler).getServer());
		}
		createControls(startVisible);
	}

	/**
	 * Null is accepted and means no server; any other non-Server value is rejected before it is
	 * stored.
	 */
	public void setData(Object data) throws IllegalArgumentException {
		if (data != null && !(data instanceof Server)) {
			throw new IllegalArgumentException("The given object is not a Server"); //$NON-NLS-1$
		}
		super.setData(data);
	}

	public String getId() {
		return CompositeFragmentFactory.ID;
	}

	public Server getServer2() {
		return (Server) getData();
	}

	/**
	 * Each attribute default applies when the server lacks that key. For example, a missing
	 * default-GUI flag yields the string true, which checks use-default and disables the path
	 * field. Boolean.valueOf is true only for true in any letter case, so a stored yes reads as
	 * false.
	 */
	private void loadSettings() {
		Server currentServer = getServer2();
		if (currentServer == null) {
			resetSettings();
			return;
		}
		if (licensed) {
			Boolean isSelected = Boolean.valueOf(currentServer.getAttribute("platform_enabled", "false")); //$NON-NLS-1$ //$NON-NLS-2$
			enablePlatformButton.setSelection(isSelected.booleanValue());
			// Enables the dependent controls to match the stored flag. The path field is set
			// separately below because its state follows the use-default flag.
			setFieldsEnabled(enablePlatformButton.getSelection());
			pathText.setText(currentServer.getAttribute("platform_gui_path", "/ZendPlatform")); //$NON-NLS-1$ //$NON-NLS-2$
			Boolean selected = Boolean.valueOf(currentServer.getAttribute("platform_default_gui", "true")); //$NON-NLS-1$ //$NON-NLS-2$
			useDefaultButton.setSelection(selected.booleanValue());
			pathText.setEnabled(!selected.booleanValue());
			userNameText.setText(currentServer.getAttribute("platform_username", "")); //$NON-NLS-1$ //$NON-NLS-2$
			String passwd = ""; //$NON-NLS-1$
			// If the stored value lacks the expected encryption prefix, the error is logged and
			// the field shows an empty password instead of the stored text.
			try {
				passwd = ZCrypt.decrypt(currentServer.getAttribute("platform_password", "")); //$NON-NLS-1$ //$NON-NLS-2$
			} catch (InvalidEncryptionPrefixException e) {
				Logger.logError(e);
			}
			passwordText.setText(passwd);
		} else {
			resetSettings();
			return;
		}
	}

	/**
	 * Uses the same defaults as loadSettings, with integration off and the dependent fields
	 * disabled.
	 */
	private void resetSettings() {
		enablePlatformButton.setSelection(false);
		setFieldsEnabled(false);
		pathText.setText("/ZendPlatform"); //$NON-NLS-1$
		useDefaultButton.setSelection(true);
		pathText.setEnabled(false);
		userNameText.setText(""); //$NON-NLS-1$
		passwordText.setText(""); //$NON-NLS-1$
	}

	/**
	 * The path field is left out because its enabled state follows the use-default checkbox, not
	 * the integration checkbox.
	 */
	private void setFieldsEnabled(boolean enabled) {
		useDefaultButton.setEnabled(enabled);
		userNameText.setEnabled(enabled);
		passwordText.setEnabled(enabled);
	}

	protected void createControls(boolean visible) {
		GridLayout outerLayout = new GridLayout();
		setLayout(outerLayout);
		Composite topComp = new Composite(this, SWT.NONE);
		// The same GridLayout instance serves both this composite and topComp, so the one-column
		// setting applies to both.
		outerLayout.numColumns = 1;
		topComp.setLayout(outerLayout);
		topComp.setLayoutData(new GridData(GridData.FILL_HORIZONTAL));
		
		enablePlatformButton = new Button(topComp, SWT.CHECK);
		enablePlatformButton.setText(PlatformUIMessages.PlatformCompositeFragment_enabledPlatformIntegration);
		GridData enablePlatformData = new GridData(GridData.FILL_HORIZONTAL);
		enablePlatformButton.setLayoutData(enablePlatformData);
		// Without a license no listener is attached, so toggling the checkbox changes nothing
		// else.
		if (licensed) {
			enablePlatformButton.addSelectionListener(new SelectionListener() {
	
				public void widgetDefaultSelected(SelectionEvent arg0) {
				}
	
				public void widgetSelected(SelectionEvent arg0) {
					setFieldsEnabled(enablePlatformButton.getSelection());
				}
	
			});
		}

		createPlatformGroup();
		createAuthenticationGroup();
		// Loading must follow group creation because it writes into those controls; validation
		// then checks the loaded path.
		loadSettings();
		validatePage();
		if (!licensed) {
			pathText.setEnabled(false);
			userNameText.setEnabled(false);
			passwordText.setEnabled(false);
			useDefaultButton.setEnabled(false);
			// these buttons are not created by this class
			if (secondaryButton != null) {
				secondaryButton.setEnabled(false);
			}
			if (tertiaryButton != null) {
				tertiaryButton.setEnabled(false);
			}
		}
	}

	private void createAuthenticationGroup() {
		Group authenticationGroup = new Group(this, SWT.SHADOW_NONE);
		authenticationGroup.setText(PlatformUIMessages.PlatformCompositeFragment_authenticationTitle);
		GridLayout gl = new GridLayout(2, false);
		authenticationGroup.setLayout(gl);
		GridData authData = new GridData(GridData.FILL_HORIZONTAL);
		authenticationGroup.setLayoutData(authData);

		// Platform user name
		Label userNameLabel = new Label(authenticationGroup, SWT.NONE);
		userNameLabel.setText(PlatformUIMessages.PlatformCompositeFragment_userNameLabel);
		userNameLabel.setLayoutData(new GridData());
		userNameText = new Text(authenticationGroup, SWT.BORDER);
		GridData userNameTextData = new GridData(GridData.FILL_HORIZONTAL);
		userNameText.setLayoutData(userNameTextData);
		userNameText.addModifyListener(new ModifyListener() {
	
			public void modifyText(ModifyEvent e) {
				validatePage();
			}
	
		});

		// Platform password
		Label passwordLabel = new Label(authenticationGroup, SWT.NONE);
		passwordLabel.setText(PlatformUIMessages.PlatformCompositeFragment_pwdLabel);
		passwordLabel.setLayoutData(new GridData());
		
		// No modify listener is added here, since validatePage never looks at the password.
		passwordText = new Text(authenticationGroup, SWT.BORDER | SWT.PASSWORD);
		GridData passwordTextData = new GridData(GridData.FILL_HORIZONTAL);
		passwordText.setLayoutData(passwordTextData);
		
		Dialog.applyDialogFont(this);	
	}

	private void createPlatformGroup() {
		Group platformGrp = new Group(this, SWT.SHADOW_NONE);

		platformGrp.setText(PlatformUIMessages.PlatformCompositeFragment_platformGUIText);
		GridLayout logGrpGL = new GridLayout(2, false);
		platformGrp.setLayout(logGrpGL);
		GridData data = new GridData(GridData.FILL_HORIZONTAL);
		platformGrp.setLayoutData(data);

		useDefaultButton = new Button(platformGrp, SWT.CHECK);
		useDefaultButton.setText(PlatformUIMessages.PlatformCompositeFragment_useDefaultText);
		GridData layoutData = new GridData();
		layoutData.horizontalSpan = 2;
		useDefaultButton.setLayoutData(layoutData);

		Label pathLabel = new Label(platformGrp, SWT.NONE);
		pathLabel.setText(PlatformUIMessages.PlatformCompositeFragment_urlPathText);
		pathLabel.setLayoutData(new GridData());
		pathText = new Text(platformGrp, SWT.BORDER);
		GridData pathTextData = new GridData(GridData.FILL_HORIZONTAL);
		pathText.setLayoutData(pathTextData);
		pathText.addModifyListener(new ModifyListener() {

			public void modifyText(ModifyEvent e) {
				validatePage();
			}

		});
		
		useDefaultButton.addSelectionListener(new SelectionListener() {

			public void widgetDefaultSelected(SelectionEvent e) {
			}

			// Checking restores the default path and locks the field. Unchecking only unlocks it
			// and keeps the current text. Setting the text fires the path's modify listener, so
			// validation re-runs.
			public void widgetSelected(SelectionEvent e) {
				if (useDefaultButton.getSelection()) {
					pathText.setText("/ZendPlatform"); //$NON-NLS-1$
					pathText.setEnabled(false);
				} else {
					pathText.setEnabled(true);
				}
			}
		});
		
		Dialog.applyDialogFont(this);
		pathText.forceFocus();
	}

	/**
	 * Checks stop at the first failure, and each one reports through setStatusMessage. Without a
	 * license, the not-licensed text replaces the description and is shown as a warning, which
	 * still leaves the page complete.
	 */
	protected void validatePage() {
		if (!licensed) {
			setDescription(PHPUIMessages.getString("LicenseUIUtil.notLicensed")); //$NON-NLS-1$
			setStatusMessage(getDescription(), IMessageProvider.WARNING);
			return;
		}
		// Empty text is rejected before isUrlValid runs, which reads the first character and needs
		// at least one.
		if (pathText.getText() != null && pathText.getText().equals("")) { //$NON-NLS-1$
			setStatusMessage(PlatformUIMessages.PlatformCompositeFragment_noEmptyPathMessage, IMessageProvider.ERROR);
			return;
		}
		if (!isUrlValid()) {
			return;
		}
		setStatusMessage("", IMessageProvider.NONE); //$NON-NLS-1$
	}

	/**
	 * The path passes only if it starts with a forward or back slash. For example, /gui and \gui
	 * pass, while gui fails with the bad-URL error.
	 */
	private boolean isUrlValid() {
		String path = pathText.getText();
		if (path.charAt(0) != '\\' && path.charAt(0) != '/') {
			setStatusMessage(PlatformUIMessages.PlatformCompositeFragment_badURLMessage, IMessageProvider.ERROR);
			return false;
		}
		return true;
	}

	/**
	 * Does nothing without a license, so the stored attributes stay unchanged. Booleans are stored
	 * as true or false, the form loadSettings parses. With a null server the first setAttribute
	 * throws, and the error is caught and logged, so nothing is saved.
	 */
	public void saveSettings() {
		if (licensed) {
			try {
				Server currentServer = getServer2();

				currentServer.setAttribute("platform_enabled", String.valueOf(enablePlatformButton.getSelection())); //$NON-NLS-1$

				currentServer.setAttribute("platform_gui_path", pathText.getText()); //$NON-NLS-1$
				currentServer.setAttribute("platform_default_gui", Boolean.toString(useDefaultButton.getSelection())); //$NON-NLS-1$
				currentServer.setAttribute("platform_username", userNameText.getText()); //$NON-NLS-1$
				currentServer.setAttribute("platform_password", ZCrypt.encrypt(passwordText.getText())); //$NON-NLS-1$
			} catch (Throwable t) {
				Logger.logErrorMessage("Error while saving the platform settings", t); //$NON-NLS-1$
			}
		}
	}

	/**
	 * Any message type except ERROR leaves the page complete, so WARNING and NONE both allow
	 * finishing. update runs after both changes so the handler can reflect them.
	 */
	protected void setStatusMessage(String message, int messageType) {
		controlHandler.setMessage(message, messageType);
		setComplete(messageType != IMessageProvider.ERROR);
		controlHandler.update();
	}

	/**
	 * Returns false only if an error escapes saveSettings, which already logs errors in its
	 * licensed branch.
	 */
	public boolean performOk() {
		try {
			saveSettings();
		} catch (Throwable e) {
			Logger.logErrorMessage("Error while saving the platform settings", e); //$NON-NLS-1$
			return false;
		}
		return true;
	}

	public void setImage(ImageDescriptor imageDescriptor) {
		controlHandler.setImageDescriptor(imageDescriptor);
	}

}
