package org.weldevex.php.common.core.utils.browser;

import java.io.IOException;
import java.io.InputStream;
import java.net.URL;

import org.eclipse.core.runtime.ILog;
import org.eclipse.core.runtime.IStatus;
import org.eclipse.core.runtime.Platform;
import org.eclipse.core.runtime.Status;
import org.eclipse.swt.SWT;
import org.eclipse.swt.SWTError;
import org.eclipse.swt.browser.Browser;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Text;
import org.osgi.framework.Bundle;
import org.weldevex.php.common.core.utils.IOUtils;

/**
 * The embedded browser of editors that show a web page.
 */
public class BrowserUtil {

	private static final String PLUGIN_ID = "org.weldevex.php.common"; //$NON-NLS-1$

	/**
	 * A browser filling the parent, or null when the machine has no browser that SWT can embed; then
	 * the reason is logged, and shown in the parent when showError is set.
	 */
	public static Browser createBrowser(Composite parent, boolean showError) {
		try {
			// Throws SWTError when no browser can be embedded.
			return new Browser(parent, SWT.NONE);
		} catch (SWTError e) {
			// Logged under this plug-in even when the error is not shown.
			ILog.of(Platform.getBundle(PLUGIN_ID)).log(new Status(IStatus.ERROR, PLUGIN_ID, e.getMessage(), e));
			if (showError) {
				showErrorStatus(parent, e.getMessage());
			}
			return null;
		}
	}

	/**
	 * Runs the script that the bundle holds at path in the browser's page; false when the script is
	 * missing or the page refuses it.
	 */
	public static boolean executeScript(Browser browser, String bundleId, String path) {
		// A null or disposed browser runs nothing.
		if (browser == null || browser.isDisposed()) {
			return false;
		}
		Bundle bundle = Platform.getBundle(bundleId);
		// A missing bundle or path gives false, not an exception.
		URL entry = bundle != null ? bundle.getEntry(path) : null;
		if (entry == null) {
			return false;
		}
		try (InputStream in = entry.openStream()) {
			// execute gives false when the page fails to run the script.
			return browser.execute(IOUtils.convertStreamToString(in));
		} catch (IOException e) {
			return false;
		}
	}

	/**
	 * Replaces the parent's content with an error icon and the message (which can be selected and
	 * copied).
	 */
	public static void showErrorStatus(Composite parent, String message) {
		// Clearing first leaves the error as the parent's only content.
		for (Control child : parent.getChildren()) {
			child.dispose();
		}
		Composite composite = new Composite(parent, SWT.NONE);
		// Two columns: the icon, then the message filling the rest.
		composite.setLayout(new GridLayout(2, false));
		Label icon = new Label(composite, SWT.NONE);
		icon.setImage(Display.getDefault().getSystemImage(SWT.ICON_ERROR));
		icon.setLayoutData(new GridData(SWT.LEFT, SWT.TOP, false, false));
		Text text = new Text(composite, SWT.MULTI | SWT.READ_ONLY | SWT.WRAP);
		text.setText(message != null ? message : ""); //$NON-NLS-1$
		text.setLayoutData(new GridData(SWT.FILL, SWT.FILL, true, true));
		// Lays out all descendants again, so the new widgets get their sizes.
		parent.layout(true, true);
	}
}
