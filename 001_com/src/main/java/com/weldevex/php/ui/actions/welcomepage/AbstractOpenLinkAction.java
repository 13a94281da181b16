/*
 * Base class for workbench actions that each open one fixed web address in an external browser. A
 * subclass passes the address to the constructor, where it is parsed once. run asks the workbench
 * browser support for an external browser under an id shared by all subclasses and opens the
 * stored URL. The other delegate callbacks do nothing.
 */
package com.weldevex.php.ui.actions.welcomepage;

import java.net.MalformedURLException;
import java.net.URL;

import org.eclipse.jface.action.IAction;
import org.eclipse.jface.viewers.ISelection;
import org.eclipse.ui.IWorkbenchWindow;
import org.eclipse.ui.IWorkbenchWindowActionDelegate;
import org.eclipse.ui.PlatformUI;
import org.eclipse.ui.browser.IWebBrowser;
import org.eclipse.ui.browser.IWorkbenchBrowserSupport;

@SuppressWarnings("restriction")
public abstract class AbstractOpenLinkAction implements
		IWorkbenchWindowActionDelegate {
	private URL url;

	public static int browserFlags;

	private static final String BROWSER_ID = "AbstractOpenLinkAction.Browser";

	public AbstractOpenLinkAction(String urlStr) {
		if (urlStr == null) {
			// A null address is rejected immediately with IllegalArgumentException.
			throw new IllegalArgumentException();
		}

		try {
			url = new URL(urlStr);
		} catch (MalformedURLException e) {
			// ignore
		}
	}

	public void run(IAction action) {
		// Any exception from creating the browser or opening the URL ends run with no feedback to
		// the user.
		try {
			IWebBrowser browser = PlatformUI.getWorkbench()
					.getBrowserSupport()
					.createBrowser(IWorkbenchBrowserSupport.AS_EXTERNAL,
							BROWSER_ID, null, null);
			browser.openURL(url);
		} catch (Exception e) {
			// do nothing
		}
	}

	public void selectionChanged(IAction action, ISelection selection) {
		// do nothing
	}

	public void dispose() {
		// do nothing
	}

	public void init(IWorkbenchWindow window) {
		// do nothing

	}

}
