/*
 * Server test message dialog that places two links under the message: one for troubleshooting
 * remote debugging and one for information about the PHP distribution. Clicking a link hands its
 * documentation page to the operating system through Program.launch. Any exception from that call
 * is swallowed, so a failed launch shows no error and leaves the dialog unchanged.
 */
package com.weldevex.php.debug.internal.ui.launching;

import org.eclipse.php.internal.server.ui.launching.zend.DefaultServerTestMessageDialog;
import org.eclipse.swt.SWT;
import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.graphics.Image;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.program.Program;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Link;
import org.eclipse.swt.widgets.Shell;

public class AdvancedDebugServerTestMessageDialog extends DefaultServerTestMessageDialog {

	public AdvancedDebugServerTestMessageDialog(Shell parentShell, String dialogTitle, Image dialogTitleImage,
			String dialogMessage, int dialogImageType, String[] dialogButtonLabels, int defaultIndex) {
		super(parentShell, dialogTitle, dialogTitleImage, dialogMessage, dialogImageType, dialogButtonLabels,
				defaultIndex);
	}

	protected void addLinksToMessage(Composite labelComposite) {
		// Add a link to Troubleshooting Documentation
		Link link = new Link(labelComposite, SWT.NONE);
		// Each link fills the composite's width; GridData takes effect only when the composite
		// uses a GridLayout.
		link.setLayoutData(new GridData(GridData.FILL_HORIZONTAL));
		link.setText(Messages.ZendServerTestMessageDialog_get_more_info_about_remote_debugging);
		link.addSelectionListener(new SelectionAdapter() {

			public void widgetSelected(SelectionEvent e) {
				try {
					// A launch failure is ignored, so the click simply does nothing.
					Program.launch("http://docs.example/help/content/troubleshooting_remote_debugging.htm?zs");
				} catch (Exception ex) {
				}
			}
		});

		// Add a link to PHP Distribution Documentation
		link = new Link(labelComposite, SWT.NONE);
		// The variable is reused here; the first Link stays in the composite as its own widget.
		link.setLayoutData(new GridData(GridData.FILL_HORIZONTAL));
		link.setText(Messages.ZendServerTestMessageDialog_get_info_about_Zend_Server);
		link.addSelectionListener(new SelectionAdapter() {

			public void widgetSelected(SelectionEvent e) {
				try {
					Program.launch("http://docs.example/help/content/certified_php_distribution.htm?zs");
				} catch (Exception ex) {
				}
			}
		});
	}
}
