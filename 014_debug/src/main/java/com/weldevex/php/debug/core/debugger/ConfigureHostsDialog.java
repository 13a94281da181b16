package com.weldevex.php.debug.core.debugger;

import java.net.Inet4Address;
import java.util.ArrayList;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;

import org.eclipse.jface.dialogs.Dialog;
import org.eclipse.jface.viewers.ArrayContentProvider;
import org.eclipse.jface.viewers.CheckboxTableViewer;
import org.eclipse.jface.viewers.LabelProvider;
import org.eclipse.swt.SWT;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Shell;

/**
 * Chooses the client IPs that the server's debugger connects back to, from the ones the user gave
 * (checked at first) and the ones detected on this machine.
 */
public class ConfigureHostsDialog extends Dialog {

	private final List<Inet4Address> userIPs;
	/**
	 * A set in insertion order: an IP both given and detected is listed once, and the user's IPs
	 * come first.
	 */
	private final Set<Inet4Address> allIPs = new LinkedHashSet<Inet4Address>();
	private final List<Inet4Address> selectedIPs = new ArrayList<Inet4Address>();
	private CheckboxTableViewer viewer;

	public ConfigureHostsDialog(List<Inet4Address> userIPs, List<Inet4Address> detectedIPs) {
		super(Display.getDefault().getActiveShell());
		this.userIPs = userIPs;
		allIPs.addAll(userIPs);
		allIPs.addAll(detectedIPs);
	}

	@Override
	protected void configureShell(Shell shell) {
		super.configureShell(shell);
		shell.setText("Client Hosts"); //$NON-NLS-1$
	}

	@Override
	protected Control createDialogArea(Composite parent) {
		Composite area = (Composite) super.createDialogArea(parent);
		new Label(area, SWT.NONE).setText("The IPs the server's debugger may connect back to:"); //$NON-NLS-1$
		viewer = CheckboxTableViewer.newCheckList(area, SWT.BORDER);
		viewer.getControl().setLayoutData(new GridData(SWT.FILL, SWT.FILL, true, true));
		viewer.setContentProvider(ArrayContentProvider.getInstance());
		viewer.setLabelProvider(new LabelProvider() {
			@Override
			public String getText(Object element) {
				return ((Inet4Address) element).getHostAddress();
			}
		});
		viewer.setInput(allIPs);
		viewer.setCheckedElements(userIPs.toArray());
		return area;
	}

	@Override
	protected void okPressed() {
		// Read before super.okPressed closes the dialog and disposes the table.
		for (Object checked : viewer.getCheckedElements()) {
			selectedIPs.add((Inet4Address) checked);
		}
		super.okPressed();
	}

	/** The checked IPs, in the list's order; empty before OK. */
	public List<Inet4Address> getSelectedIPs() {
		// The list itself, filled only on OK; after Cancel it stays empty.
		return selectedIPs;
	}
}
