package org.weldevex.php.common.welcome;

import java.net.URI;
import java.net.URISyntaxException;
import java.net.URL;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.Objects;
import java.util.Properties;

import org.eclipse.core.runtime.CoreException;
import org.eclipse.core.runtime.IConfigurationElement;
import org.eclipse.core.runtime.ILog;
import org.eclipse.core.runtime.IProgressMonitor;
import org.eclipse.core.runtime.IStatus;
import org.eclipse.core.runtime.Platform;
import org.eclipse.core.runtime.Status;
import org.eclipse.swt.SWT;
import org.eclipse.swt.browser.Browser;
import org.eclipse.swt.browser.BrowserFunction;
import org.eclipse.swt.browser.LocationListener;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.ui.IEditorInput;
import org.eclipse.ui.IEditorSite;
import org.eclipse.ui.PartInitException;
import org.eclipse.ui.intro.config.IIntroAction;
import org.eclipse.ui.part.EditorPart;
import org.osgi.framework.Bundle;

/**
 * Shows the welcome page in a browser. The page's script lists the entries registered at
 * org.weldevex.php.common.welcomePageListeners with welcomePageListeners() (pairs of id and label)
 * and follows the link of one with runWelcomePageListener(id). Its intro links
 * (http://org.eclipse.ui.intro/runAction?pluginId=...&amp;class=...&amp;parameters) run their intro actions.
 */
public class WelcomePageEditor extends EditorPart {

	public static final String ID = "org.weldevex.customization.welcome.welcomePageEditor"; //$NON-NLS-1$

	static final String LISTENERS_POINT = "org.weldevex.php.common.welcomePageListeners"; //$NON-NLS-1$

	static final String INTRO_ACTION = "http://org.eclipse.ui.intro/runAction?"; //$NON-NLS-1$

	private Browser browser;

	@Override
	public void init(IEditorSite site, IEditorInput input) throws PartInitException {
		// Only this input type is accepted, so the later casts of getEditorInput hold.
		if (!(input instanceof WelcomePageEditorInput)) {
			throw new PartInitException("Not a welcome page: " + input.getName()); //$NON-NLS-1$
		}
		setSite(site);
		setInput(input);
		setPartName(input.getName());
	}

	@Override
	public void createPartControl(Composite parent) {
		browser = new Browser(parent, SWT.NONE);
		new BrowserFunction(browser, "welcomePageListeners") { //$NON-NLS-1$
			@Override
			public Object function(Object[] arguments) {
				// In registry order; each entry becomes a two-item array [id, label] in the page's
				// script.
				IConfigurationElement[] entries = getEntries();
				Object[] result = new Object[entries.length];
				for (int i = 0; i < entries.length; i++) {
					result[i] = new Object[] { entries[i].getAttribute("id"), entries[i].getAttribute("label") }; //$NON-NLS-1$ //$NON-NLS-2$
				}
				return result;
			}
		};
		new BrowserFunction(browser, "runWelcomePageListener") { //$NON-NLS-1$
			@Override
			public Object function(Object[] arguments) {
				// A call without arguments looks up the id "null".
				String id = String.valueOf(arguments.length > 0 ? arguments[0] : null);
				// the wizard's dialog runs its own loop: open it after the page's call returns
				browser.getDisplay().asyncExec(() -> runListener(id));
				return null;
			}
		};
		browser.addLocationListener(LocationListener.changingAdapter(event -> {
			// Intro links are cancelled, never loaded, and are run only from the welcome page
			// itself.
			if (event.location.startsWith(INTRO_ACTION)) {
				event.doit = false;
				// Captured now, since the event is not used after this listener returns.
				String url = event.location;
				if (isOnWelcomePage()) {
					browser.getDisplay().asyncExec(() -> runIntroAction(url));
				}
			}
		}));
		// Loaded after both functions are registered, so the page's script finds them on its first
		// load.
		browser.setUrl(((WelcomePageEditorInput) getEditorInput()).getURL().toString());
	}

	private boolean isOnWelcomePage() {
		try {
			// The current page, which holds the link being followed.
			URI current = new URI(browser.getUrl());
			// the file URL of the page is not encoded (its path may hold spaces): quote it
			URL url = ((WelcomePageEditorInput) getEditorInput()).getURL();
			URI welcome = new URI(url.getProtocol(), url.getHost(), url.getPath(), null);
			// Query and fragment are ignored; only scheme, host and path must match.
			return Objects.equals(welcome.getScheme(), current.getScheme())
					&& Objects.equals(welcome.getHost(), current.getHost())
					&& Objects.equals(welcome.getPath(), current.getPath());
		} catch (URISyntaxException e) {
			// A current URL that cannot be parsed counts as another page.
			return false;
		}
	}

	/**
	 * Runs the intro action that the link names, with the link's parameters; false, with the error
	 * logged, when it cannot be made or fails.
	 */
	public static boolean runIntroAction(String url) {
		Properties params = new Properties();
		// Names and values are URL-decoded as UTF-8. A pair without '=' or with an empty name is
		// skipped. "pluginId=a.b&class=a.b.Run&x=1" gives three properties, and all three reach
		// the action.
		for (String pair : url.substring(INTRO_ACTION.length()).split("&")) { //$NON-NLS-1$
			int equals = pair.indexOf('=');
			if (equals > 0) {
				params.setProperty(URLDecoder.decode(pair.substring(0, equals), StandardCharsets.UTF_8),
						URLDecoder.decode(pair.substring(equals + 1), StandardCharsets.UTF_8));
			}
		}
		try {
			// Any failure from here on ends in the catch: no such plug-in, class or constructor,
			// or an action that is no IIntroAction.
			Bundle bundle = Platform.getBundle(params.getProperty("pluginId")); //$NON-NLS-1$
			Object action = bundle.loadClass(params.getProperty("class")).getDeclaredConstructor().newInstance(); //$NON-NLS-1$
			((IIntroAction) action).run(null, params);
			return true;
		} catch (Exception e) {
			log(IStatus.ERROR, "The welcome page link cannot be run: " + url, e); //$NON-NLS-1$
			return false;
		}
	}

	static IConfigurationElement[] getEntries() {
		return Platform.getExtensionRegistry().getConfigurationElementsFor(LISTENERS_POINT);
	}

	/**
	 * Runs the entry registered under the id; false, with a warning logged, when none is or it
	 * cannot be created.
	 */
	public static boolean runListener(String id) {
		// The first entry with the id wins; id must not be null.
		for (IConfigurationElement entry : getEntries()) {
			if (id.equals(entry.getAttribute("id"))) { //$NON-NLS-1$
				try {
					((AbstractWelcomePageListener) entry.createExecutableExtension("class")).run(); //$NON-NLS-1$
					return true;
				} catch (CoreException | ClassCastException e) {
					log(IStatus.ERROR, "The welcome page entry " + id + " cannot be created", e); //$NON-NLS-1$ //$NON-NLS-2$
					return false;
				}
			}
		}
		log(IStatus.WARNING, "No welcome page entry is registered under " + id, null); //$NON-NLS-1$
		return false;
	}

	private static void log(int severity, String message, Throwable e) {
		ILog.of(WelcomePageEditor.class).log(new Status(severity, "org.weldevex.php.common", message, e)); //$NON-NLS-1$
	}

	@Override
	public void setFocus() {
		browser.setFocus();
	}

	/**
	 * Nothing to save, since the page is never dirty.
	 */
	@Override
	public void doSave(IProgressMonitor monitor) {
	}

	@Override
	public void doSaveAs() {
	}

	@Override
	public boolean isDirty() {
		return false;
	}

	@Override
	public boolean isSaveAsAllowed() {
		return false;
	}
}
