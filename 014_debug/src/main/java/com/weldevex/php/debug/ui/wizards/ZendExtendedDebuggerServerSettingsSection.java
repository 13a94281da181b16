/*
 * Builds the connection part of a PHP server's debugger settings page and keeps a status message
 * on the enclosing fragment up to date. Edits to the client IP list, the client port and the
 * response timeout are written straight into the settings working copy, and each edit runs
 * validate(), which sets an error or warning message on the fragment. A background job polls the
 * server for its allowed-hosts list every five seconds and re-runs validate() on the UI thread
 * when that list changes. The network monitor checks the client addresses asynchronously and then
 * posts either its own warning or a second validation. The Test action runs the registered
 * connection tests, starting a temporary communication daemon for the port when needed.
 */
package com.weldevex.php.debug.ui.wizards;

import com.weldevex.php.core.utils.NetworkMonitor;
import com.weldevex.php.core.utils.NetworkUtil;
import com.weldevex.php.debug.core.DebugUtils;
import com.weldevex.php.debug.core.communication.AdvancedDebuggerCommunicationDaemon;
import com.weldevex.php.debug.core.debugger.ConfigureHostsDialog;
import com.weldevex.php.debug.core.debugger.ZendDebuggerHostProposalComputer;
import com.weldevex.php.debug.core.tunneling.TunnelConfiguration;
import com.weldevex.php.debug.internal.ui.launching.AdvancedDebugServerConnectionTest;
import com.weldevex.php.debug.ui.DebugUiPlugin;
import com.weldevex.php.utils.crypto.InvalidEncryptionPrefixException;
import com.weldevex.php.utils.crypto.ZCrypt;

import java.net.Inet4Address;
import java.net.InetAddress;
import java.net.UnknownHostException;
import java.text.MessageFormat;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Set;

import org.apache.http.conn.util.InetAddressUtils;
import org.eclipse.core.runtime.IProgressMonitor;
import org.eclipse.core.runtime.IStatus;
import org.eclipse.core.runtime.Status;
import org.eclipse.core.runtime.jobs.Job;
import org.eclipse.debug.internal.ui.SWTFactory;
import org.eclipse.jface.dialogs.IMessageProvider;
import org.eclipse.jface.window.Window;
import org.eclipse.osgi.util.NLS;
import org.eclipse.php.debug.ui.DebugServerConnectionTestRegistry;
import org.eclipse.php.debug.ui.IDebugServerConnectionTest;
import org.eclipse.php.internal.debug.core.PHPDebugCoreMessages;
import org.eclipse.php.internal.debug.core.PHPDebugUtil;
import org.eclipse.php.internal.debug.core.daemon.AbstractDebuggerCommunicationDaemon;
import org.eclipse.php.internal.debug.core.debugger.IDebuggerSettingsWorkingCopy;
import org.eclipse.php.internal.debug.core.launching.PHPLaunchUtilities;
import org.eclipse.php.internal.debug.core.zend.debugger.ZendDebuggerSettingsUtil;
import org.eclipse.php.internal.debug.ui.wizards.IDebuggerSettingsSection;
import org.eclipse.php.internal.server.core.Server;
import org.eclipse.php.internal.server.core.manager.ServersManager;
import org.eclipse.php.internal.ui.wizards.CompositeFragment;
import org.eclipse.swt.SWT;
import org.eclipse.swt.custom.BusyIndicator;
import org.eclipse.swt.events.ModifyEvent;
import org.eclipse.swt.events.ModifyListener;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.events.SelectionListener;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Group;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Text;
import org.eclipse.ui.PlatformUI;

/**
 * Settings section for the extended debugger of a PHP server. Client IP, port and response timeout
 * are written to the working copy on every edit; the tunnel settings are the Tunneling page's.
 */
public class ZendExtendedDebuggerServerSettingsSection implements IDebuggerSettingsSection {

	/**
	 * Holds the "clientIp", "clientPort" and "responseTimeout" string attributes that the text
	 * fields write and validate() reads.
	 */
	private IDebuggerSettingsWorkingCopy settingsWorkingCopy;
	/**
	 * Supplies the Server through getData() and receives every status message; its disposal is
	 * what stops the polling job from rescheduling itself.
	 */
	private CompositeFragment compositeFragment;
	private Composite settingsComposite;
	private Text clientIpText;

	private Button enableTunnel;
	private Button returnHostCheck;
	private Text returnHostText;
	private Button autoConnectCheck;
	/**
	 * When non-null, edits to the tunnel checkboxes and fields are pushed into this configuration
	 * instead of running validate().
	 */
	private TunnelConfiguration result;
	private Button useAuthenticationCheck;
	private Text userNameText;
	private Text passwordText;
	/**
	 * A null value means the tunneling state has not been set yet. validate() treats null the same
	 * as false, and setEnableTunnel() uses the value to ignore a repeated setting.
	 */
	private Boolean tunnelEnabled = null;
	private Label userNameLabel;
	private Label passwordLabel;
	private Composite tunnelingArea;

	/**
	 * getClientIPs() replaces this with a fresh instance, so later validations use the new
	 * monitor.
	 */
	private NetworkMonitor networkMonitor;
	/**
	 * Holds the last list fetched by the polling job. A null value means the list is not known
	 * yet, which skips the allowed-hosts check in validate(). It is written on the job thread and
	 * read on the UI thread.
	 */
	private String allowedHosts;
	/**
	 * Set once the monitor finds no invalid address, so that the follow-up validate() does not
	 * start another monitor run. That follow-up resets it to false, so the next edit checks the
	 * addresses again.
	 */
	private boolean skipNetworkMonitor = false;

	/**
	 * This job will be used to check for configuration changes on Zend Server.
	 * When the allowed hosts list changes, the job will find out and run
	 * revalidation.
	 */
	private class AllowedHostsRequestor extends Job {

		/**
		 * A nameless system job, so it does not appear as a user operation.
		 */
		public AllowedHostsRequestor() {
			super(""); //$NON-NLS-1$
			setUser(false);
			setSystem(true);
		}

		@Override
		protected IStatus run(IProgressMonitor monitor) {
			String hosts = null;

			try {
				// The class is fully qualified because a different DebugUtils is imported.
				hosts = org.weldevex.php.zendserver.deployment.debug.core.DebugUtils
						.getAllowedHosts((Server) compositeFragment.getData());
			} catch (Exception e) {
				// This is not a fatal error - server might be just down. So
				// nothing to worry of. Just re-schedule self:
				if (!compositeFragment.isDisposed()) {
					// Retries in 5000 ms and stops rescheduling once the fragment is disposed.
					schedule(5000);
				}
				return Status.CANCEL_STATUS;
			}

			final boolean hostsChanged = !String.valueOf(hosts).equals(String.valueOf(allowedHosts));
			if (hostsChanged) {
				allowedHosts = hosts;
				// validate() touches widgets, so it must run on the display thread rather than on
				// this job's thread.
				PlatformUI.getWorkbench().getDisplay().asyncExec(new Runnable() {
					@Override
					public void run() {
						// The fragment may have been disposed or hidden by the time the runnable
						// executes.
						if (!compositeFragment.isDisposed() && compositeFragment.isVisible()) {
							validate();
						}
					}
				});
			}

			// Re-schedule self:
			if (!compositeFragment.isDisposed()) {
				schedule(5000);
			}

			return Status.OK_STATUS;
		}

	}

	/**
	 * networkMonitor must exist before createContents(), because building the widgets ends with a
	 * validate() call that uses it.
	 */
	public ZendExtendedDebuggerServerSettingsSection(CompositeFragment compositeFragment,
			Composite debuggerSettingsComposite, IDebuggerSettingsWorkingCopy settingsWorkingCopy) {
		this.settingsWorkingCopy = settingsWorkingCopy;
		this.compositeFragment = compositeFragment;
		this.settingsComposite = debuggerSettingsComposite;
		networkMonitor = new NetworkMonitor();
		new AllowedHostsRequestor().schedule();
		createContents();
	}

	/**
	 * Nothing is committed here, because every edit is written to the working copy as it happens.
	 */
	public boolean performOK() {
		return true;
	}

	public boolean performCancel() {
		return true;
	}

	/**
	 * Checks run in a fixed order and stop at the first error. An error therefore hides every
	 * later warning, and the port availability is only checked when no host warning was
	 * shown.
	 */
	@SuppressWarnings("boxing")
	public void validate() {
		// Restore default message:
		compositeFragment.setMessage(compositeFragment.getDescription(), IMessageProvider.NONE);

		// Validate client IP (non-empty)
		String clientIp = settingsWorkingCopy.getAttribute("clientIp"); //$NON-NLS-1$
		// A null or empty IP list is an error that stops all further checks.
		if (clientIp == null || clientIp.isEmpty()) {
			compositeFragment.setMessage(Messages.ZendExtendedDebuggerServerSettingsSection_Client_IP_is_missing,
					IMessageProvider.ERROR);
			return;
		}

		// Validate client port (non-empty)
		String clientPort = settingsWorkingCopy.getAttribute("clientPort"); //$NON-NLS-1$
		if (clientPort == null || clientPort.isEmpty()) {
			compositeFragment.setMessage(Messages.ZendExtendedDebuggerServerSettingsSection_Client_port_is_missing,
					IMessageProvider.ERROR);
			return;
		}

		// Validate response time
		String responseTime = settingsWorkingCopy.getAttribute("responseTimeout"); //$NON-NLS-1$
		Integer responseTimeout = null;
		try {
			// A null or non-numeric value throws here and is reported by the catch below with the
			// generic message. For example, "abc" gets the generic message, while "3000" parses
			// and fails the 5000 minimum with the bound message.
			responseTimeout = Integer.valueOf(responseTime);
			if (responseTimeout < 5000) {
				compositeFragment
						.setMessage(
								NLS.bind(PHPDebugCoreMessages.ZendDebuggerConfigurationDialog_invalid_response_time,
										5000),
								IMessageProvider.ERROR);
				return;
			}
		} catch (Exception e) {
			compositeFragment.setMessage(
					PHPDebugCoreMessages.ZendDebuggerConfigurationDialog_invalid_response_time_exc,
					IMessageProvider.ERROR);
			return;
		}

		// The tunnel fields are checked only when tunneling is on, and a null state counts as off.
		if (tunnelEnabled != null && tunnelEnabled) {
			/* If return host is set, it must be non-empty */
			if (returnHostCheck.getSelection() && returnHostText.getText().trim().length() == 0) {
				compositeFragment.setMessage(Messages.ZendExtendedDebuggerServerSettingsSection_Missing_return_host,
						IMessageProvider.ERROR);
				return;
			}

			/* If authentication is set, none of fields can be empty */
			if (useAuthenticationCheck.getSelection()) {
				// The username is checked before the password, so only the first missing field is
				// reported.
				if (userNameText.getText().trim().length() == 0) {
					compositeFragment.setMessage(Messages.ZendExtendedDebuggerServerSettingsSection_Missing_username,
							IMessageProvider.ERROR);
					return;
				} else if (passwordText.getText().trim().length() == 0) {
					compositeFragment.setMessage(Messages.ZendExtendedDebuggerServerSettingsSection_Missing_password,
							IMessageProvider.ERROR);
					return;
				}
			}
		}

		// Validate client hosts
		Integer portNumber = null;
		// The hosts are taken from the text widget. It matches the "clientIp" attribute because
		// the modify listener copies each edit into the working copy.
		String[] clientHosts = DebugUtils.getHostsArray(clientIpText.getText());
		// The monitor reports through the listener later, so this method goes on with the
		// remaining checks without waiting.
		if (!skipNetworkMonitor) {
			networkMonitor.validate(clientHosts, new NetworkMonitor.ValidationListener() {

				@SuppressWarnings("boxing")
				@Override
				public void validated(List<String> invalidAddresses) {
					if (!invalidAddresses.isEmpty()) {
						StringBuilder addresses = new StringBuilder();
						for (String address : invalidAddresses) {
							// Builds a quoted, comma-separated list. For example, invalid
							// addresses a and b give "'a', 'b'".
							addresses.append((addresses.length() == 0 ? "" : ", ") + '\'' + address + '\''); //$NON-NLS-1$ //$NON-NLS-2$
						}
						String message;
						if (invalidAddresses.size() == 1) {
							message = MessageFormat.format(
									Messages.ZendExtendedDebuggerServerSettingsSection_Client_host_IP_might_be_invalid,
									addresses.toString());
						} else {
							message = MessageFormat.format(
									Messages.ZendExtendedDebuggerServerSettingsSection_Client_hosts_IPs_might_be_invalid,
									addresses.toString());
						}

						final String warningMessage = message;

						PlatformUI.getWorkbench().getDisplay().asyncExec(new Runnable() {
							@Override
							public void run() {
								// The warning is shown only while the fragment is still visible,
								// undisposed and reports itself complete.
								if (!compositeFragment.isDisposed() && compositeFragment.isVisible()
										&& compositeFragment.isComplete()) {
									compositeFragment.setMessage(warningMessage, IMessageProvider.WARNING);
								}
							}
						});
					} else {
						// Marks the addresses as checked so that the re-validation posted below
						// skips the monitor.
						skipNetworkMonitor = true;
						// Re-validate:
						PlatformUI.getWorkbench().getDisplay().asyncExec(new Runnable() {
							@Override
							public void run() {
								if (!compositeFragment.isDisposed() && compositeFragment.isVisible()) {
									validate();
								}
							}
						});
					}
				}

			});
		} else {
			// This is the follow-up run after a clean monitor result, so the flag is cleared for
			// the next edit.
			skipNetworkMonitor = false;
		}

		List<String> notAllowedAddresses = new ArrayList<String>();
		if (allowedHosts != null) {
			String[] allowedHosts = DebugUtils.getHostsArray(this.allowedHosts);
			for (String clientHost : clientHosts) {
				boolean isAllowed = false;
				// Host names and non-IPv4 literals are skipped and never reported as not allowed.
				if (!InetAddressUtils.isIPv4Address(clientHost)) {
					// Can be ignored and we know next to nothing about this:
					continue;
				}
				for (String allowedHost : allowedHosts) {
					String[] allowedHostDescriptor = allowedHost.split("/"); //$NON-NLS-1$
					if (allowedHostDescriptor.length == 2) {
						String address = allowedHostDescriptor[0];
						int mask = Integer.valueOf(allowedHostDescriptor[1]).intValue();
						try {
							// The client host is an IPv4 literal, so getByName performs no lookup.
							// The allowed address is cast to Inet4Address, so an IPv6 entry with a
							// mask is treated as not matching.
							Inet4Address clientAddress = (Inet4Address) InetAddress.getByName(clientHost);
							Inet4Address allowedAddress = (Inet4Address) InetAddress.getByName(address);

							isAllowed = NetworkUtil.isSameNetwork(clientAddress, allowedAddress, mask);
						} catch (UnknownHostException e1) {
							// An allowed address that cannot be resolved counts as no match.
							isAllowed = false;
						} catch (ClassCastException e1) {
							isAllowed = false;
						}
					} else {
						isAllowed = clientHost.equals(allowedHost);
					}
					// The first matching entry ends the search for this client host.
					if (isAllowed) {
						break;
					}
				}
				if (!isAllowed) {
					notAllowedAddresses.add(clientHost);
				}
			}
		}
		try {
			// The port is parsed only after the host checks. "abc" gives the invalid-port error,
			// and "70000" gives the range error.
			portNumber = Integer.valueOf(clientPort);
		} catch (NumberFormatException e) {
			compositeFragment.setMessage(PHPDebugCoreMessages.DebugConfigurationDialog_invalidPort,
					IMessageProvider.ERROR);
			return;
		}
		if (portNumber < 1 || portNumber > 65535) {
			compositeFragment.setMessage(PHPDebugCoreMessages.DebugConfigurationDialog_invalidPortRange,
					IMessageProvider.ERROR);
			return;
		}
		// At most one warning is shown, chosen in this order: hosts missing from the allowed list,
		// then more than one host, then a busy port. This means the port-in-use check runs only
		// for a single allowed host.
		if (!notAllowedAddresses.isEmpty()) {
			StringBuilder addresses = new StringBuilder();
			for (String address : notAllowedAddresses) {
				addresses.append((addresses.length() == 0 ? "" : ", ") + '\'' + address + '\''); //$NON-NLS-1$ //$NON-NLS-2$
			}
			String message;
			if (notAllowedAddresses.size() == 1) {
				message = MessageFormat
						.format(Messages.ZendExtendedDebuggerServerSettingsSection_Client_IP_is_not_on_allowed_hosts_list,
								addresses.toString());
			} else {
				message = MessageFormat
						.format(Messages.ZendExtendedDebuggerServerSettingsSection_Client_IPs_are_not_on_allowed_hosts_list,
								addresses.toString());
			}
			compositeFragment.setMessage(message, IMessageProvider.WARNING);
		} else if (clientHosts.length > 1) {
			compositeFragment.setMessage(
					Messages.ZendExtendedDebuggerServerSettingsSection_Client_host_IPS_might_be_redundant,
					IMessageProvider.WARNING);
		} else {
			try {
				portNumber = Integer.valueOf(clientPort);
				if (portNumber < 1 || portNumber > 65535) {
					compositeFragment.setMessage(
							PHPDebugCoreMessages.DebugConfigurationDialog_invalidPortRange,
							IMessageProvider.ERROR);
					return;
				}
			} catch (NumberFormatException e) {
				compositeFragment.setMessage(
						PHPDebugCoreMessages.DebugConfigurationDialog_invalidPort,
						IMessageProvider.ERROR);
				return;
			} catch (Exception e) {
				compositeFragment.setMessage(
						PHPDebugCoreMessages.DebugConfigurationDialog_invalidPort,
						IMessageProvider.ERROR);
				return;
			}
			// A busy port is reported only when the port is not held by an active daemon for the
			// Zend debugger id.
			if (!PHPLaunchUtilities.isPortAvailable(portNumber)
					&& !PHPLaunchUtilities.isDebugDaemonActive(portNumber, "org.eclipse.php.debug.core.zendDebugger")) { //$NON-NLS-1$
				compositeFragment.setMessage(MessageFormat
						.format(Messages.DebuggerCommonSettingsSection_Port_is_already_in_use, clientPort),
						IMessageProvider.WARNING);
			}
		}
	}

	@Override
	public boolean canTest() {
		return true;
	}

	@Override
	public void performTest() {
		// Fetches the tests registered for the Zend debugger id.
		IDebugServerConnectionTest[] tests = DebugServerConnectionTestRegistry
				.getTests("org.eclipse.php.debug.core.zendDebugger"); //$NON-NLS-1$
		Server server = (Server) compositeFragment.getData();

		// Start a temporary debugger communication daemon if it wasn't started:
		AbstractDebuggerCommunicationDaemon tmpDaemon = null;
		// The port is looked up by the working copy's owner id.
		int port = ZendDebuggerSettingsUtil.getDebugPort(settingsWorkingCopy.getOwnerId());
		Set<Integer> allDebugPorts = PHPDebugUtil.getDebugPorts("org.eclipse.php.debug.core.zendDebugger"); //$NON-NLS-1$
		// A temporary daemon is created only when this port is not among the debug ports already
		// known for this debugger id. It is stopped after all tests have run.
		if (!allDebugPorts.contains(port)) {
			tmpDaemon = AdvancedDebuggerCommunicationDaemon.createDaemon(port);
		}
		for (IDebugServerConnectionTest test : tests) {
			// The tests run one after another, each given the active shell as its parent.
			test.testConnection(server, PlatformUI.getWorkbench().getDisplay().getActiveShell());
			if (test instanceof AdvancedDebugServerConnectionTest) {
				AdvancedDebugServerConnectionTest advancedTest = (AdvancedDebugServerConnectionTest) test;
				// After a successful advanced test with its redundant-host option set, the IP list
				// becomes the single host that worked. The modify listener then stores and
				// validates it.
				if (advancedTest.isSucceeded() && advancedTest.isRemoveRedundant()) {
					clientIpText.setText(advancedTest.getCurrentHost());
				}
			}
		}
		// Stop debug daemon, if it was not started originally:
		if (tmpDaemon != null) {
			tmpDaemon.stopListen();
		}
	}

	/**
	 * Adds a margin-free composite spanning two columns of the parent grid.
	 */
	protected void createContents() {
		Composite settingsSection = new Composite(settingsComposite, SWT.NONE);
		GridLayout ssLayout = new GridLayout();
		ssLayout.marginHeight = 0;
		ssLayout.marginWidth = 0;
		settingsSection.setLayout(ssLayout);
		GridData sGridData = new GridData(SWT.FILL, SWT.FILL, true, true);
		sGridData.horizontalSpan = 2;
		settingsSection.setLayoutData(sGridData);

		createSettingsGroup(settingsSection);
	}

	private void createSettingsGroup(Composite settingsSection) {
		Group connectionGroup = new Group(settingsSection, SWT.NONE);
		connectionGroup.setFont(compositeFragment.getFont());
		// Uses three columns: a label, a text field and the Configure button. The port and timeout
		// fields span two columns, so they line up with the IP field.
		GridLayout cgLayout = new GridLayout(3, false);
		connectionGroup.setLayout(cgLayout);
		GridData cgGridData = new GridData(GridData.FILL_HORIZONTAL);
		connectionGroup.setLayoutData(cgGridData);
		connectionGroup.setText(Messages.ZendExtendedDebuggerServerSettingsSection_Connection_settings);

		createConnectionSection(connectionGroup);
		// Runs after the widgets exist so that the first message reflects the loaded values.
		validate();
	}

	private void createConnectionSection(Group connectionGroup) {
		Label clientIpLabel = new Label(connectionGroup, SWT.NONE);
		clientIpLabel.setText(Messages.ZendExtendedDebuggerServerSettingsSection_Client_IPs);
		clientIpText = new Text(connectionGroup, SWT.BORDER);
		GridData citLayoutData = new GridData(GridData.FILL_HORIZONTAL);
		clientIpText.setLayoutData(citLayoutData);
		// The stored value is set before the listener is added, so loading neither writes back nor
		// validates. The proposal set afterwards does go through the listener and is stored in the
		// working copy.
		clientIpText.setText(settingsWorkingCopy.getAttribute("clientIp")); //$NON-NLS-1$
		clientIpText.addModifyListener(new ModifyListener() {
			@Override
			public void modifyText(final ModifyEvent e) {
				String clientIp = clientIpText.getText();
				settingsWorkingCopy.setAttribute("clientIp", clientIp); //$NON-NLS-1$
				validate();
			}
		});
		// A proposal is offered only for a server that has not been registered yet.
		String ipTextProposal = getIPsProposal();
		if (ipTextProposal != null) {
			clientIpText.setText(ipTextProposal);
		}
		Button configureIPs = SWTFactory.createPushButton(connectionGroup,
				Messages.ZendExtendedDebuggerServerSettingsSection_Configure_button, null);
		configureIPs.addSelectionListener(new SelectionListener() {

			@Override
			public void widgetSelected(SelectionEvent e) {
				widgetDefaultSelected(e);
			}

			@Override
			public void widgetDefaultSelected(SelectionEvent e) {
				// An empty result, from a cancelled dialog or an empty selection, leaves the field
				// unchanged. Otherwise the listener stores the new text and validate() runs once
				// more.
				String clientIPs = getClientIPs(clientIpText.getText());
				if (!clientIPs.isEmpty()) {
					clientIpText.setText(clientIPs);
					validate();
				}
			}
		});

		Label clientPortLabel = new Label(connectionGroup, SWT.NONE);
		clientPortLabel.setText(Messages.ZendExtendedDebuggerServerSettingsSection_Client_port);
		final Text clientPortText = new Text(connectionGroup, SWT.BORDER);
		GridData cptLayoutData = new GridData(GridData.FILL_HORIZONTAL);
		cptLayoutData.horizontalSpan = 2;
		clientPortText.setLayoutData(cptLayoutData);
		// As with the IP field, the stored value is loaded before the listener is attached.
		clientPortText.setText(settingsWorkingCopy.getAttribute("clientPort")); //$NON-NLS-1$
		clientPortText.addModifyListener(new ModifyListener() {

			@Override
			public void modifyText(ModifyEvent e) {
				String port = clientPortText.getText();
				settingsWorkingCopy.setAttribute("clientPort", port); //$NON-NLS-1$
				validate();
			}
		});

		Label responseTimeoutLabel = new Label(connectionGroup, SWT.NONE);
		responseTimeoutLabel.setText(Messages.ZendExtendedDebuggerServerSettingsSection_Response_timeout);
		final Text responseTimeoutText = new Text(connectionGroup, SWT.BORDER);
		GridData rttLayoutData = new GridData(GridData.FILL_HORIZONTAL);
		rttLayoutData.horizontalSpan = 2;
		responseTimeoutText.setLayoutData(rttLayoutData);
		// As with the IP field, the stored value is loaded before the listener is attached.
		responseTimeoutText.setText(settingsWorkingCopy.getAttribute("responseTimeout")); //$NON-NLS-1$
		responseTimeoutText.addModifyListener(new ModifyListener() {

			@Override
			public void modifyText(ModifyEvent e) {
				String responseTimeout = responseTimeoutText.getText();
				settingsWorkingCopy.setAttribute("responseTimeout", responseTimeout); //$NON-NLS-1$
				validate();
			}
		});
	}

	/**
	 * Builds the tunnel checkbox and an indented area below it. Each listener forwards its change
	 * to result when one exists and otherwise runs validate().
	 */
	private void createTunnelingSection(Composite parent) {

		enableTunnel = new Button(parent, SWT.CHECK);
		enableTunnel.setText(Messages.ZendExtendedDebuggerServerSettingsSection_Enable_tunneling);
		GridData etData = new GridData(GridData.FILL_HORIZONTAL);
		etData.verticalIndent = 5;
		etData.horizontalSpan = 3;
		enableTunnel.setLayoutData(etData);
		// Only widgetSelected reacts to the checkbox.
		enableTunnel.addSelectionListener(new SelectionListener() {

			@Override
			public void widgetDefaultSelected(SelectionEvent e) {
				// Do nothing.
			}

			@Override
			public void widgetSelected(SelectionEvent e) {
				setEnableTunnel(enableTunnel.getSelection());
			}
		});

		// Holds every widget that setEnableTunnel() enables or disables together.
		tunnelingArea = new Composite(parent, SWT.CHECK);
		GridLayout layout = new GridLayout();
		layout.numColumns = 3;
		layout.marginHeight = 5;
		layout.marginWidth = 0;
		tunnelingArea.setLayout(layout);
		GridData taData = new GridData(GridData.FILL_HORIZONTAL);
		taData.horizontalSpan = 3;
		taData.horizontalIndent = 20;
		tunnelingArea.setLayoutData(taData);

		autoConnectCheck = new Button(tunnelingArea, SWT.CHECK);
		autoConnectCheck.setText(Messages.ZendExtendedDebuggerServerSettingsSection_Automatically_connect);
		GridData accData = new GridData(GridData.FILL_HORIZONTAL);
		accData.horizontalSpan = 3;
		autoConnectCheck.setLayoutData(accData);
		autoConnectCheck.addSelectionListener(new SelectionListener() {

			@Override
			public void widgetSelected(SelectionEvent e) {
				if (result != null) {
					result.setAutoConnect(autoConnectCheck.getSelection());
				} else {
					validate();
				}
			}

			@Override
			public void widgetDefaultSelected(SelectionEvent e) {
				// Do nothing.
			}
		});

		returnHostCheck = new Button(tunnelingArea, SWT.CHECK);
		returnHostCheck.setText(Messages.ZendExtendedDebuggerServerSettingsSection_Specify_return_host);
		returnHostCheck.addSelectionListener(new SelectionListener() {

			@Override
			public void widgetSelected(SelectionEvent e) {
				updateReturnHostArea();
			}

			@Override
			public void widgetDefaultSelected(SelectionEvent e) {
				widgetSelected(e);
			}
		});

		returnHostText = new Text(tunnelingArea, SWT.BORDER);
		GridData rhtData = new GridData(GridData.FILL_HORIZONTAL);
		rhtData.horizontalSpan = 2;
		returnHostText.setLayoutData(rhtData);
		// Stays disabled until the return-host checkbox is selected.
		returnHostText.setEnabled(false);
		returnHostText.addModifyListener(new ModifyListener() {

			@Override
			public void modifyText(ModifyEvent e) {
				validate();
			}
		});

		useAuthenticationCheck = new Button(tunnelingArea, SWT.CHECK);
		useAuthenticationCheck.setText(Messages.ZendExtendedDebuggerServerSettingsSection_Send_authentication_information);
		GridData uacData = new GridData(GridData.FILL_HORIZONTAL);
		uacData.horizontalSpan = 3;
		useAuthenticationCheck.setLayoutData(uacData);

		useAuthenticationCheck.addSelectionListener(new SelectionListener() {

			@Override
			public void widgetSelected(SelectionEvent e) {
				updateAuthenticationArea();
			}

			@Override
			public void widgetDefaultSelected(SelectionEvent e) {
				widgetSelected(e);
			}
		});

		// Create inner composite for authentication
		Composite authenticationComposite = new Composite(tunnelingArea, SWT.NONE);
		GridData acData = new GridData(GridData.FILL_BOTH);
		acData.horizontalSpan = 3;
		acData.horizontalIndent = 20;
		authenticationComposite.setLayoutData(acData);
		GridLayout acLayout = new GridLayout(2, false);
		acLayout.marginHeight = 0;
		acLayout.marginWidth = 0;
		authenticationComposite.setLayout(acLayout);

		userNameLabel = new Label(authenticationComposite, SWT.NONE);
		userNameLabel.setText(Messages.ZendExtendedDebuggerServerSettingsSection_Username);
		userNameLabel.setData(new GridData());
		userNameText = new Text(authenticationComposite, SWT.BORDER);
		userNameText.setLayoutData(new GridData(GridData.FILL_HORIZONTAL));
		userNameText.addModifyListener(new ModifyListener() {

			@Override
			public void modifyText(ModifyEvent e) {
				if (result != null) {
					result.setUserName(userNameText.getText());
				} else {
					validate();
				}
			}
		});

		passwordLabel = new Label(authenticationComposite, SWT.NONE);
		passwordLabel.setText(Messages.ZendExtendedDebuggerServerSettingsSection_Password);
		passwordLabel.setData(new GridData());
		// SWT.PASSWORD masks the typed characters.
		passwordText = new Text(authenticationComposite, SWT.BORDER | SWT.PASSWORD);
		passwordText.setLayoutData(new GridData(GridData.FILL_HORIZONTAL));
		passwordText.addModifyListener(new ModifyListener() {

			@Override
			public void modifyText(ModifyEvent e) {
				if (result != null) {
					result.setPassword(passwordText.getText());
				} else {
					validate();
				}
			}
		});
	}

	/**
	 * Enables the text field only while the checkbox is selected, and validates in both cases so a
	 * missing-host error appears or clears.
	 */
	private void updateReturnHostArea() {
		if (returnHostCheck.getSelection()) {
			returnHostText.setEnabled(true);
			validate();
		} else {
			returnHostText.setEnabled(false);
			validate();
		}
	}

	/**
	 * Enables the four authentication widgets to match the checkbox, then either pushes the flag
	 * into result or validates.
	 */
	private void updateAuthenticationArea() {
		if (useAuthenticationCheck.getSelection()) {
			userNameLabel.setEnabled(true);
			userNameText.setEnabled(true);
			passwordLabel.setEnabled(true);
			passwordText.setEnabled(true);
		} else {
			userNameLabel.setEnabled(false);
			userNameText.setEnabled(false);
			passwordLabel.setEnabled(false);
			passwordText.setEnabled(false);
		}
		if (result != null) {
			result.setUseAuthentication(useAuthenticationCheck.getSelection());
		} else {
			validate();
		}
	}

	private void initTunnelingData() {
		Server server = (Server) compositeFragment.getData();

		// With no server, tunneling is simply turned off.
		if (server == null) {
			// Nulls mean adding new server
			setEnableTunnel(false); // Default to false
			return;
		}

		// Read the stored tunnel settings; they are present only if tunneling
		// was configured before.
		String tunnelEnabled = server.getAttribute("tunnelEnabled", null); //$NON-NLS-1$
		if (tunnelEnabled != null) {
			String returnHost = server.getAttribute("tunnelReturnHost", null); //$NON-NLS-1$
			// Auto-connect defaults to false when the attribute is absent.
			String autoConnect = server.getAttribute("autoConnectTunnel", Boolean.FALSE.toString()); //$NON-NLS-1$
			String userName = server.getAttribute("tunnelAuthUsername", null); //$NON-NLS-1$
			String password = server.getAttribute("tunnelAuthPassword", null); //$NON-NLS-1$

			if (returnHost != null && returnHost.trim().length() > 0) {
				returnHostCheck.setSelection(true);
				returnHostText.setText(returnHost);
			} else {
				returnHostText.setEnabled(false);
			}
			autoConnectCheck.setSelection(Boolean.valueOf(autoConnect).booleanValue());
			if (userName != null && userName.trim().length() > 0) {
				useAuthenticationCheck.setSelection(true);
				userNameText.setText(userName);

				try {
					// The stored password is decrypted with ZCrypt. A prefix failure is logged and
					// leaves the password field unchanged.
					passwordText.setText(ZCrypt.decrypt(password));
				} catch (InvalidEncryptionPrefixException e) {
					DebugUiPlugin.log(e);
				}
			} else {
				userNameLabel.setEnabled(false);
				userNameText.setEnabled(false);
				passwordLabel.setEnabled(false);
				passwordText.setEnabled(false);
			}
			// Called last, because enabling the whole area and then restoring the dependent fields
			// relies on the checkboxes already being set.
			setEnableTunnel(Boolean.valueOf(tunnelEnabled).booleanValue());
		} else {
			// Null means not set, e.g. in case of creation of new server and
			// cancel. Force it!
			setEnableTunnel(false);
		}
		// this.tunnelEnabled is non-null here, because each branch has called setEnableTunnel(),
		// which assigns a null field. The qualifier is needed because a local variable of the same
		// name shadows the field.
		enableTunnel.setSelection(this.tunnelEnabled.booleanValue());
	}

	private void setEnableTunnel(boolean enabled) {
		// Returns without validating when the value is unchanged.
		if (tunnelEnabled != null && tunnelEnabled == enabled) {
			return;
		}

		tunnelEnabled = enabled;

		// Enabling every descendant would also turn on fields whose checkbox is clear, so the two
		// update methods then restore their dependent enablement.
		recursiveSetEnabled(tunnelingArea, tunnelEnabled);
		if (tunnelEnabled) {
			// Restore the enablement of the dependent fields
			updateReturnHostArea();
			updateAuthenticationArea();
		}
		validate();
	}

	/**
	 * Only leaf controls change state; composites themselves stay enabled. For example, the
	 * authentication composite stays enabled while its labels and text fields change.
	 */
	private void recursiveSetEnabled(Control control, boolean enabled) {
		if (control instanceof Composite) {
			Composite comp = (Composite) control;
			for (Control child : comp.getChildren()) {
				recursiveSetEnabled(child, enabled);
			}
			return;
		}
		control.setEnabled(enabled);
	}

	/**
	 * Returns null unless a server is given and ServersManager cannot find it yet by its unique
	 * id.
	 */
	private String getIPsProposal() {
		final Server server = (Server) compositeFragment.getData();
		// PHP Server is newly created
		if (server != null && ServersManager.findServer(server.getUniqueId()) == null) {
			final StringBuilder bestMatches = new StringBuilder();
			// BusyIndicator runs the runnable synchronously with a busy cursor. The final builder
			// carries its result back out.
			BusyIndicator.showWhile(PlatformUI.getWorkbench().getDisplay(), new Runnable() {

				@Override
				public void run() {
					ZendDebuggerHostProposalComputer proposalComputer = new ZendDebuggerHostProposalComputer();
					String proposals = proposalComputer.computeProposals(server);
					if (proposals != null) {
						bestMatches.append(proposals);
					}
				}
			});
			if (bestMatches.length() != 0) {
				return bestMatches.toString();
			}
		}
		return null;
	}

	/**
	 * Collects the locally detected addresses, resolves the user's hosts with a 2000 timeout and
	 * opens the selection dialog. Returns the chosen addresses joined by ", ", or "" when the
	 * dialog is cancelled.
	 */
	private String getClientIPs(String userHosts) {
		final List<Inet4Address> detectedIPs = new ArrayList<Inet4Address>();
		BusyIndicator.showWhile(PlatformUI.getWorkbench().getDisplay(), new Runnable() {

			@Override
			public void run() {
				networkMonitor = new NetworkMonitor();
				detectedIPs.addAll(networkMonitor.getAllAddresses());
			}
		});
		String[] userHostsArray = DebugUtils.getHostsArray(userHosts);
		List<Inet4Address> userIPs = new ArrayList<Inet4Address>();
		for (String userHost : userHostsArray) {
			// Hosts that do not resolve are left out of the list passed to the dialog.
			Inet4Address address = NetworkUtil.getByName(userHost, 2000);
			if (address != null) {
				userIPs.add(address);
			}
		}
		ConfigureHostsDialog configureIPs = new ConfigureHostsDialog(userIPs, detectedIPs);
		int choice = configureIPs.open();
		if (choice == Window.OK) {
			List<Inet4Address> selectdIPs = configureIPs.getSelectedIPs();
			StringBuffer stringBuffer = new StringBuffer();
			Iterator<Inet4Address> ipsIterator = selectdIPs.iterator();
			if (ipsIterator.hasNext()) {
				stringBuffer.append(ipsIterator.next().getHostAddress());
			}
			while (ipsIterator.hasNext()) {
				stringBuffer.append(", " + ipsIterator.next().getHostAddress()); //$NON-NLS-1$
			}
			return stringBuffer.toString();
		}
		// The caller treats this empty result as a request to keep the current text.
		return ""; //$NON-NLS-1$
	}
}
