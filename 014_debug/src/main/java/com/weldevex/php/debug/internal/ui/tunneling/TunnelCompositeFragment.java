/*
 * Builds the tunnel settings page for a PHP server and moves those settings between its widgets
 * and the server's string attributes. setData stores the server, then init copies the
 * tunnelEnabled, return host, auto-connect and authentication attributes into the controls, and
 * performOk writes them back, passing the password through ZCrypt. Every widget listener and
 * setEnableTunnel lead into validate, which sets the page message and completeness through the
 * control handler. The tunnelEnabled field mirrors the enable checkbox and decides both whether
 * the two groups are enabled and whether validate checks any field.
 */
package com.weldevex.php.debug.internal.ui.tunneling;

import com.weldevex.php.debug.core.tunneling.TunnelConfiguration;
import com.weldevex.php.debug.internal.ui.DebugUIMessages;
import com.weldevex.php.debug.ui.DebugUiPlugin;
import com.weldevex.php.ui.PHPUIMessages;
import com.weldevex.php.utils.crypto.InvalidEncryptionPrefixException;
import com.weldevex.php.utils.crypto.ZCrypt;

import org.eclipse.jface.dialogs.IMessageProvider;
import org.eclipse.php.internal.server.core.Server;
import org.eclipse.php.internal.server.ui.ServersPluginImages;
import org.eclipse.php.internal.ui.util.IStringValidator;
import org.eclipse.php.internal.ui.util.ValidationStatus;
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
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Group;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Text;

/**
 * A common composite fragment for the Tunnel wizards/dialogs pages.
 */
public class TunnelCompositeFragment extends CompositeFragment {

	public static String ID = "com.weldevex.php.debug.internal.ui.tunneling.TunnelCompositeFragment"; //$NON-NLS-1$
	/**
	 * Gates every branch that reads or writes server attributes; when false, the page only shows a
	 * not-licensed warning and the enable checkbox gets no listener and is disabled.
	 */
	private static boolean isLicensed = true;

	private Button enableTunnel;
	private Button returnHostCheck;
	private Text returnHostText;
	private Button autoConnectCheck;
	/**
	 * Read by the auto-connect and authentication listeners: when non-null, their edits are pushed
	 * into it instead of triggering validate.
	 */
	private TunnelConfiguration result;
	private Button useAuthenticationCheck;
	private Text userName;
	private Text password;
	private Group settingsGroup;
	private Group authenticationGroup;
	/**
	 * Current tunnel state; setEnableTunnel compares against it and skips all work when the
	 * requested value is the same.
	 */
	private boolean tunnelEnabled;

	/**
	 * Common composite fragment for the Web Server tunneling dialog/wizard pages.
	 * 
	 * @param parent
	 *            the parent composite
	 * @param controlHandler
	 *            the wizard/dialog control handler
	 * @param isForEdit
	 *            whether an existing server is edited
	 */
	public TunnelCompositeFragment(Composite parent, IControlHandler controlHandler, boolean isForEdit) {
		super(parent, controlHandler, isForEdit);

		setDisplayName(DebugUIMessages.TunnelCompositeFragment_0);

		setTitle(getTitle(isForEdit));
		setDescription(getDescription(isForEdit));

		// Pushes the create or edit description to the handler right away; validate later reuses
		// getDescription as the default message.
		controlHandler.setDescription(getDescription());

		controlHandler.setImageDescriptor(ServersPluginImages.DESC_WIZ_SERVER);

		// init wizard for creation task
		tunnelEnabled = true;
		// tunnelEnabled was set to true just above so that the setEnableTunnel(false) call inside
		// createControl passes its equality check and really disables both groups; left at its
		// default false, the groups would stay enabled.
		createControl();
	}

	/**
	 * Saves the content of the wizard to the underlying object
	 * 
	 * @return <code>true</code> if the operation has finished without errors.
	 *         <code>false</code> otherwise.
	 */
	public boolean performOk() {
		// With isLicensed false nothing is written and the method still reports success.
		if (isLicensed) {
			Server server = getServer();
			// Stored as the string "true" or "false"; init parses it back with Boolean.valueOf.
			server.setAttribute("tunnelEnabled", Boolean.toString(tunnelEnabled)); //$NON-NLS-1$
			if (returnHostCheck.getSelection()) {
				server.setAttribute("tunnelReturnHost", returnHostText.getText()); //$NON-NLS-1$
			} else {
				// An empty return host means none; init treats empty or whitespace-only values as
				// an unchecked box.
				server.setAttribute("tunnelReturnHost", ""); //$NON-NLS-1$ //$NON-NLS-2$
			}
			server.setAttribute("autoConnectTunnel", Boolean.toString(autoConnectCheck.getSelection())); //$NON-NLS-1$
			// The username is cleared when authentication is off, and init uses a non-blank
			// username to decide whether the authentication checkbox starts selected.
			server.setAttribute("tunnelAuthUsername", useAuthenticationCheck.getSelection() ? userName.getText() : ""); //$NON-NLS-1$ //$NON-NLS-2$
			// The password field text goes through ZCrypt.encrypt before storing; init reads it
			// back with ZCrypt.decrypt.
			server.setAttribute("tunnelAuthPassword", ZCrypt.encrypt(password.getText())); //$NON-NLS-1$
		}
		// Always returns true, so callers never see a failed save from this method.
		return true;
	}

	/**
	 * @see org.eclipse.php.internal.ui.wizards.ICompositeFragment#getId()
	 */
	public String getId() {
		return ID;
	}

	/**
	 * Sets the <code>Server</code> instance to be edited in this composite
	 * fragment.
	 */
	public void setData(Object data) throws IllegalArgumentException {
		// Null is accepted and clears the server; any other non-Server object is rejected before
		// the superclass stores it.
		if (data != null && !(data instanceof Server)) {
			throw new IllegalArgumentException("The given object is not a Server"); //$NON-NLS-1$
		}

		super.setData(data);
		// Reload the controls from the new server and then revalidate, in that order, so
		// validation sees the loaded values.
		init();
		validate();
	}

	/**
	 * Returns the edited <code>Server</code> instance.
	 */
	public Server getServer() {
		// setData only lets null or a Server through, so this cast holds for data set that way.
		return (Server) getData();
	}

	/**
	 * Creates the controls of this fragment.
	 */
	protected void createControl() {

		// Set layout
		GridLayout layout = new GridLayout(1, true);
		setLayout(layout);
		setLayoutData(new GridData(GridData.FILL_BOTH));

		// Tunnel checkbox.
		Composite composite = new Composite(this, SWT.NONE);
		layout = new GridLayout();
		layout.numColumns = 1;
		composite.setLayout(layout);
		GridData gd = new GridData(GridData.FILL_HORIZONTAL);
		composite.setLayoutData(gd);

		enableTunnel = new Button(composite, SWT.CHECK);
		enableTunnel.setText(DebugUIMessages.TunnelCompositeFragment_5);
		gd = new GridData(GridData.FILL_HORIZONTAL);
		enableTunnel.setLayoutData(gd);

		// Only when licensed does toggling the checkbox change the tunnel state and the groups'
		// enablement.
		if (isLicensed) {
			enableTunnel.addSelectionListener(new SelectionListener() {

				public void widgetSelected(SelectionEvent e) {
					setEnableTunnel(enableTunnel.getSelection());
				}

				public void widgetDefaultSelected(SelectionEvent e) {
				}
			});
		}

		// Settings block.
		settingsGroup = createSettingsArea(this);
		gd = new GridData(GridData.FILL_HORIZONTAL);
		settingsGroup.setLayoutData(gd);

		// Authentication block.
		authenticationGroup = createAuthenticationArea(this);
		gd = new GridData(GridData.FILL_HORIZONTAL);
		// Puts ten pixels of space between the authentication group and the settings group above
		// it.
		gd.verticalIndent = 10;
		authenticationGroup.setLayoutData(gd);

		// Both groups start disabled until init loads a server whose tunnel is on.
		setEnableTunnel(false);

		if (!isLicensed) {
			// Display.asyncExec runs the disabling later on the UI thread rather than inside this
			// construction call.
			Display.getDefault().asyncExec(new Runnable() {

				public void run() {
					enableTunnel.setEnabled(false);
				}
			});
		}
		// If no server has been set yet, init takes its null branch and only disables the tunnel.
		init();
		validate();
	}

	/*
	 * Enable/disable the two groups of the tunnel composite fragment.
	 */
	private void setEnableTunnel(boolean enabled) {
		if (tunnelEnabled == enabled) {
			return;
		}
		tunnelEnabled = enabled;
		// Enabling a group enables every child, including text fields whose checkbox is unchecked;
		// the validate call that follows re-applies the per-checkbox enablement, so it must come
		// after these two calls.
		setGroupEnabled(authenticationGroup, tunnelEnabled);
		setGroupEnabled(settingsGroup, tunnelEnabled);
		validate();
	}

	/*
	 * Create the Group setting control.
	 */
	private Group createSettingsArea(Composite parent) {
		Group group = new Group(parent, SWT.CHECK);
		GridLayout layout = new GridLayout();
		// Three columns: the return host checkbox plus a text field spanning two, then the
		// auto-connect checkbox alone on a full-width row.
		layout.numColumns = 3;
		group.setLayout(layout);
		GridData gd = new GridData(GridData.FILL_HORIZONTAL);
		group.setLayoutData(gd);
		group.setText(DebugUIMessages.TunnelCompositeFragment_6);

		// Return host.
		returnHostCheck = new Button(group, SWT.CHECK);
		returnHostCheck.setText(DebugUIMessages.NewTunnelDialog_returnHost);
		returnHostCheck.addSelectionListener(new SelectionListener() {

			public void widgetSelected(SelectionEvent e) {
				// Match the host field to the checkbox and revalidate, since checking it makes an
				// empty host an error.
				if (returnHostCheck.getSelection()) {
					returnHostText.setEnabled(true);
					validate();
				} else {
					returnHostText.setEnabled(false);
					validate();
				}
			}

			public void widgetDefaultSelected(SelectionEvent e) {
			}
		});

		returnHostText = new Text(group, SWT.BORDER);
		gd = new GridData(GridData.FILL_HORIZONTAL);
		gd.horizontalSpan = 2;
		returnHostText.setLayoutData(gd);
		// Disabled until the checkbox is selected; init and validate keep it in step afterwards.
		returnHostText.setEnabled(false);
		returnHostText.addModifyListener(new ModifyListener() {

			public void modifyText(ModifyEvent e) {
				validate();
			}
		});

		// Auto-connect.
		autoConnectCheck = new Button(group, SWT.CHECK);
		autoConnectCheck.setText(DebugUIMessages.NewTunnelDialog_autoConnect);
		gd = new GridData(GridData.FILL_HORIZONTAL);
		gd.horizontalSpan = 3;
		autoConnectCheck.setLayoutData(gd);

		autoConnectCheck.addSelectionListener(new SelectionListener() {

			public void widgetSelected(SelectionEvent e) {
				if (result != null) {
					result.setAutoConnect(autoConnectCheck.getSelection());
				} else {
					validate();
				}
			}

			public void widgetDefaultSelected(SelectionEvent e) {
			}
		});

		return group;
	}

	/*
	 * Create the Group authentication control.
	 */
	private Group createAuthenticationArea(Composite parent) {
		Group group = new Group(parent, SWT.CHECK);
		GridLayout layout = new GridLayout();
		// Two columns: the checkbox spans both, then a label and text pair each for username and
		// password.
		layout.numColumns = 2;
		group.setLayout(layout);
		GridData gd = new GridData(GridData.FILL_HORIZONTAL);
		group.setLayoutData(gd);
		group.setText(DebugUIMessages.NewTunnelDialog_authentication);

		useAuthenticationCheck = new Button(group, SWT.CHECK);
		useAuthenticationCheck.setText(DebugUIMessages.NewTunnelDialog_useAuthentication);
		gd = new GridData(GridData.FILL_HORIZONTAL);
		gd.horizontalSpan = 2;
		useAuthenticationCheck.setLayoutData(gd);

		useAuthenticationCheck.addSelectionListener(new SelectionListener() {

			public void widgetSelected(SelectionEvent e) {
				if (useAuthenticationCheck.getSelection()) {
					userName.setEnabled(true);
					password.setEnabled(true);
				} else {
					userName.setEnabled(false);
					password.setEnabled(false);
				}
				if (result != null) {
					result.setUseAuthentication(useAuthenticationCheck.getSelection());
				} else {
					validate();
				}
			}

			public void widgetDefaultSelected(SelectionEvent e) {
			}
		});

		Label label = new Label(group, SWT.NONE);
		label.setText(DebugUIMessages.NewTunnelDialog_userName);
		gd = new GridData();
		gd.horizontalSpan = 1;
		label.setData(gd);

		userName = new Text(group, SWT.BORDER);
		gd = new GridData(GridData.FILL_HORIZONTAL);
		gd.horizontalSpan = 1;
		userName.setLayoutData(gd);
		userName.addModifyListener(new ModifyListener() {

			public void modifyText(ModifyEvent e) {
				if (result != null) {
					result.setUserName(userName.getText());
				} else {
					validate();
				}
			}
		});

		label = new Label(group, SWT.NONE);
		label.setText(DebugUIMessages.NewTunnelDialog_password);
		gd = new GridData();
		gd.horizontalSpan = 1;
		label.setData(gd);

		// SWT.PASSWORD masks the typed characters.
		password = new Text(group, SWT.BORDER | SWT.PASSWORD);
		gd = new GridData(GridData.FILL_HORIZONTAL);
		gd.horizontalSpan = 1;
		password.setLayoutData(gd);
		password.addModifyListener(new ModifyListener() {

			public void modifyText(ModifyEvent e) {
				if (result != null) {
					result.setPassword(password.getText());
				} else {
					validate();
				}
			}
		});

		// Both fields start disabled because the authentication checkbox starts unchecked.
		userName.setEnabled(false);
		password.setEnabled(false);

		return group;
	}

	/**
	 * Only the direct children of the group are changed; the group itself keeps its own enabled
	 * state.
	 */
	private void setGroupEnabled(Group group, boolean enabled) {
		Control[] controls = group.getChildren();
		for(int i=0; i<controls.length; i++) {
			controls[i].setEnabled(enabled);
		}
	}

	/**
	 * Refreshes the title and loads the server's tunnel attributes into the widgets; the locals
	 * below shadow the fields of the same names, so the widgets are reached through this.
	 */
	protected void init() {
		controlHandler.setTitle(getTitle());
		Server server = getServer();
		if (server != null && isLicensed) {
			String tunnelEnabled = server.getAttribute("tunnelEnabled", null); //$NON-NLS-1$
			// A missing tunnelEnabled attribute marks a server that has never saved tunnel
			// settings.
			if (tunnelEnabled != null) {
				String returnHost = server.getAttribute("tunnelReturnHost", null); //$NON-NLS-1$
				// A missing value defaults to "false"; Boolean.valueOf returns true only for
				// "true" in any letter case, so "TRUE" gives true and "yes" gives false.
				String autoConnect = server.getAttribute("autoConnectTunnel", Boolean.FALSE.toString()); //$NON-NLS-1$
				String userName = server.getAttribute("tunnelAuthUsername", null); //$NON-NLS-1$
				String password = server.getAttribute("tunnelAuthPassword", null); //$NON-NLS-1$

				// A whitespace-only host such as "  " counts as none and leaves the checkbox
				// unchecked.
				if (returnHost != null && returnHost.trim().length() > 0) {
					returnHostCheck.setSelection(true);
					returnHostText.setText(returnHost);
				} else {
					returnHostText.setEnabled(false);
				}
				autoConnectCheck.setSelection(Boolean.valueOf(autoConnect));
				if (userName != null && userName.trim().length() > 0) {
					useAuthenticationCheck.setSelection(true);
					this.userName.setText(userName);
					// password is stored encrypted
					try {
						// If decryption throws, the exception is logged and the password field
						// keeps its previous text.
						this.password.setText(ZCrypt.decrypt(password));
					} catch (InvalidEncryptionPrefixException e) {
						DebugUiPlugin.log(e);
					}
				} else {
					this.userName.setEnabled(false);
					this.password.setEnabled(false);
				}
				// Called after the fields are filled so the validate it triggers on a state change
				// checks the loaded values.
				setEnableTunnel(Boolean.valueOf(tunnelEnabled));
			} else {
				// new server: disable all.
				setEnableTunnel(false);
			}
			// Sync the checkbox with the resulting state; this.tunnelEnabled is the field, not the
			// local string above.
			enableTunnel.setSelection(this.tunnelEnabled);
		} else {
			setEnableTunnel(false);
		}
	}

	/**
	 * Validate the whole tunnel composite.
	 */
	public void validate() {
		// Not licensed: the description is replaced by the warning text and shown; WARNING is not
		// ERROR, so setMessage marks the page complete.
		if (!isLicensed) {
			setDescription(PHPUIMessages.getString("LicenseUIUtil.notLicensed")); //$NON-NLS-1$
			setMessage(getDescription(), IMessageProvider.WARNING);
			return;
		}
		// Reset to the plain description first so an error from an earlier run does not linger
		// once its cause is gone.
		setMessage(getDescription(), IMessageProvider.NONE);
		if (tunnelEnabled) {
			// Re-sync the text fields with their checkboxes, undoing the blanket enabling done by
			// setGroupEnabled.
			returnHostText.setEnabled(returnHostCheck.getSelection());
			userName.setEnabled(useAuthenticationCheck.getSelection());
			password.setEnabled(useAuthenticationCheck.getSelection());
			// Checks run in a fixed order, return host, then username, then password, and the
			// first failure is the one shown; trim makes blank input count as empty.
			if (returnHostCheck.getSelection()) {
				if (returnHostText.getText().trim().length() == 0) {
					setMessage(DebugUIMessages.NewTunnelDialog_missingReturnHost, IMessageProvider.ERROR);
					setComplete(false);
					return;
				}
			}
			if (useAuthenticationCheck.getSelection()) {
				if (userName.getText().trim().length() == 0) {
					setMessage(DebugUIMessages.NewTunnelDialog_missingUserName, IMessageProvider.ERROR);
					setComplete(false);
					return;
				}
				if (password.getText().trim().length() == 0) {
					setMessage(DebugUIMessages.NewTunnelDialog_missingPassword, IMessageProvider.ERROR);
					setComplete(false);
					return;
				}
			}
		}
		// Reached when the tunnel is off or every required field has content, for example tunnel
		// on with both checkboxes unchecked.
		setComplete(true);
	}

	/**
	 * Shows the message through the handler, derives completeness from its type so only ERROR
	 * makes the page incomplete, then asks the handler to update.
	 */
	public void setMessage(String message, int type) {
		controlHandler.setMessage(message, type);
		setComplete(type != IMessageProvider.ERROR);
		controlHandler.update();
	}

	/**
	 * Modify listener that validates a port text field Content.
	 */
	class PortFieldValidateListener implements ModifyListener {

		/**
		 * Decides whether the typed port string is acceptable and supplies the error text when it
		 * is not.
		 */
		private IStringValidator stringValidator;

		public PortFieldValidateListener(IStringValidator stringValidator) {
			super();
			this.stringValidator = stringValidator;
		}

		/**
		 * @see org.eclipse.swt.events.ModifyListener#modifyText(org.eclipse.swt.events.ModifyEvent)
		 */
		public void modifyText(ModifyEvent e) {
			// The cast requires the listener to be attached to a Text widget.
			Text textField = (Text) e.widget;

			String portNumberText = textField.getText();
			ValidationStatus status = stringValidator.validate(portNumberText);

			if (!status.isOK()) {
				setMessage(status.getError(), IMessageProvider.ERROR);
			} else {
				// On a valid port the message is cleared and the whole page is revalidated, so any
				// other error shows again.
				setMessage(null, IMessageProvider.NONE);
				validate();
			}
		}
	}

	/**
	 * isEditing selects the edit wording; false gives the create wording.
	 */
	private static String getTitle(boolean isEditing) {
		return isEditing ? DebugUIMessages.TunnelCompositeFragment_TitleEdit : DebugUIMessages.TunnelCompositeFragment_TitleCreate;
	}

	private static String getDescription(boolean isEditing) {
		return isEditing ? DebugUIMessages.TunnelCompositeFragment_DescEdit : DebugUIMessages.TunnelCompositeFragment_DescCreate;
	}
}
