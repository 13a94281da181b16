package com.weldevex.php.ui.callout;

import com.weldevex.php.ui.PHPUIMessages;

import org.eclipse.swt.SWT;
import org.eclipse.swt.graphics.Rectangle;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Link;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.ui.PlatformUI;

/**
 * A small note shown in the corner of the screen: a title, a text and a link to its help topic. It
 * closes on a click, or after its time unless it is sticky.
 */
public class CalloutWindow {

	public enum CalloutType {
		TASK
	}

	private final String title;
	private final String text;
	private final String helpId;
	private final int timeout;
	private final boolean sticky;
	private Shell shell;

	CalloutWindow(String title, String text, String helpId, CalloutType type, int timeout, boolean sticky) {
		this.title = title;
		this.text = text;
		this.helpId = helpId;
		this.timeout = timeout;
		this.sticky = sticky;
	}

	/**
	 * Shows the note on the UI thread; before the workbench is up it waits for it.
	 */
	public void open() {
		// Before the workbench is up the callout is queued until CalloutManager.showCallouts.
		if (PlatformUI.isWorkbenchRunning()) {
			show();
		} else {
			CalloutManager.queue(this);
		}
	}

	/**
	 * Must run on the UI thread. Each call makes a new shell and forgets the previous one.
	 */
	void show() {
		Display display = Display.getDefault();
		shell = new Shell(display, SWT.ON_TOP | SWT.TOOL | SWT.BORDER);
		shell.setLayout(new GridLayout(1, false));
		Label heading = new Label(shell, SWT.NONE);
		heading.setText(title);
		heading.setFont(org.eclipse.jface.resource.JFaceResources.getBannerFont());
		Label body = new Label(shell, SWT.WRAP);
		body.setText(text);
		body.setLayoutData(new GridData(300, SWT.DEFAULT));
		Link help = new Link(shell, SWT.NONE);
		help.setText("<a>" + PHPUIMessages.getString("CalloutWindow.help") + "</a>"); //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$
		// The callout is closed before the help opens.
		help.addListener(SWT.Selection, e -> {
			close();
			PlatformUI.getWorkbench().getHelpSystem().displayHelp(helpId);
		});
		shell.addListener(SWT.MouseDown, e -> close());
		// Clicks on the label do not reach the shell, so it needs its own listener.
		body.addListener(SWT.MouseDown, e -> close());
		shell.pack();
		Rectangle area = display.getPrimaryMonitor().getClientArea();
		Rectangle size = shell.getBounds();
		// 10 pixels in from the bottom right of the primary monitor's client area: an area of
		// 1920x1040 at 0,0 and a shell of 320x120 give 1590, 910.
		shell.setLocation(area.x + area.width - size.width - 10, area.y + area.height - size.height - 10);
		shell.setVisible(true);
		if (!sticky) {
			// timeout is in milliseconds. close checks isOpen, so a timer firing after a click
			// does nothing.
			display.timerExec(timeout, this::close);
		}
	}

	public boolean isOpen() {
		return shell != null && !shell.isDisposed();
	}

	public void close() {
		if (isOpen()) {
			shell.dispose();
		}
	}
}
