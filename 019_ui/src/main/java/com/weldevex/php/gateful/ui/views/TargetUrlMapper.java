/*
 * Remembers the base URL each project was last deployed to and suggests target URLs for routes.
 * Deployment events fill a project-to-URL map that is written to preferences and read back at
 * construction. getTargetUrl records the route and returns the project's URL, else the last
 * confirmed target, else a placeholder. verifyUrl asks the user to fix a placeholder URL, then
 * learns a new last target using the route recorded by getTargetUrl.
 */
package com.weldevex.php.gateful.ui.views;

import com.weldevex.php.gateful.ui.Activator;
import com.weldevex.php.gateful.ui.model.gateful.Instruction;

import java.net.MalformedURLException;
import java.net.URL;
import java.util.HashMap;
import java.util.Map;
import java.util.Map.Entry;

import org.eclipse.core.resources.IProject;
import org.eclipse.core.resources.IResource;
import org.eclipse.core.resources.ResourcesPlugin;
import org.eclipse.core.runtime.Path;
import org.eclipse.core.runtime.preferences.ConfigurationScope;
import org.eclipse.core.runtime.preferences.IScopeContext;
import org.eclipse.jface.dialogs.IInputValidator;
import org.eclipse.jface.dialogs.InputDialog;
import org.eclipse.jface.window.Window;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Shell;
import org.osgi.service.prefs.BackingStoreException;
import org.osgi.service.prefs.Preferences;
import org.weldevex.php.zendserver.deployment.debug.core.jobs.DeploymentEvent;
import org.weldevex.php.zendserver.deployment.debug.core.jobs.DeploymentEventListener;
import org.weldevex.php.zendserver.deployment.debug.core.jobs.DeploymentEventsService;

public class TargetUrlMapper implements DeploymentEventListener {

	/**
	 * Placeholder prefix that verifyUrl treats as an incomplete URL.
	 */
	public static final String UNKNOWN_TARGET = "http://<server-here>"; //$NON-NLS-1$
	private String lastUsedTarget = null;
	private Instruction lastUsedRoute;

	/**
	 * targetUrls is initialized before this body runs, even though it is declared later, so
	 * restore can fill it. After registration, onEvent can be called.
	 */
	public TargetUrlMapper() {
		DeploymentEventsService.getInstance().addDeploymentEventListener(this);
		restore(getPreferenceScope());
	}

	private Map<String, String> targetUrls = new HashMap<String, String>();

	public String getTargetUrl(Instruction route) {
		this.lastUsedRoute = route;
		// The route's model resource path is resolved as a workspace file path to find its
		// project.
		String path = route.eResource().getURI().path();
		IResource gatewayFile = ResourcesPlugin.getWorkspace().getRoot()
				.getFile(new Path(path));
		IProject proj = gatewayFile.getProject();
		if (proj != null) {
			String appUrl = targetUrls.get(proj.getName());
			if (appUrl != null) {
				return appUrl;
			}
		}
		// Fallback when the project is unknown or has no recorded deployment.
		if (lastUsedTarget != null) {
			return lastUsedTarget;
		}
		return UNKNOWN_TARGET;
	}

	public String verifyUrl(String url) {
		// Only placeholder URLs open the dialog. Its validator accepts any text java.net.URL can
		// parse, and cancelling makes the method return null.
		if (url.startsWith(UNKNOWN_TARGET)) {
      Shell shell = Display.getDefault().getActiveShell();

			InputDialog dialog = new InputDialog(
					shell,
					"Application URL", //$NON-NLS-1$
					"Application URL seems incomplete. Can you verify it?", url, new IInputValidator() { //$NON-NLS-1$

						public String isValid(String newText) {
								try {
									new URL(newText);
								} catch (MalformedURLException e) {
									return e.getMessage();
								}
							return null;
						};
					});
			if (dialog.open() == Window.CANCEL) {
				return null;
			}
			url = dialog.getValue();
		}
		if (this.lastUsedRoute != null) {
			String suffix = this.lastUsedRoute.getName();
			int i = url.indexOf(suffix);
			if (i != -1) {
				String candidate = url.substring(0, i);
				if (!TargetUrlMapper.UNKNOWN_TARGET.equals(candidate)) {
					this.lastUsedTarget = candidate;
				}
			}
		}
		return url;
	}

	/**
	 * A later deployment of the same project replaces its URL, and the whole map is persisted each
	 * time.
	 */
	public void onEvent(DeploymentEvent event) {
		String projName = event.getProjectName();
		String targetUrl = event.getBaseUrl();
		targetUrls.put(projName, targetUrl);
		store(getPreferenceScope());
	}

	private void store(Preferences prefs) {
		// Writes every entry, not just the changed one; flush makes them durable, and a failure is
		// only logged.
		for (Entry<String, String> entry : targetUrls.entrySet()) {
			prefs.put(entry.getKey(), entry.getValue());
		}
		try {
			prefs.flush();
		} catch (BackingStoreException e) {
			Activator.log(e);
		}

	}

	/**
	 * A read failure is logged and leaves the map as it was; keys with no value are skipped.
	 */
	private void restore(Preferences prefs) {
		String[] keys;
		try {
			keys = prefs.keys();
		} catch (BackingStoreException e) {
			Activator.log(e);
			return;
		}
		for (String key : keys) {
			String value = prefs.get(key, null);
			if (value != null) {
				targetUrls.put(key, value);
			}
		}
	}

	/**
	 * The 'targetUrls' node under the plug-in id lives in configuration scope rather than in a
	 * single workspace's instance scope.
	 */
	private Preferences getPreferenceScope() {
		IScopeContext scope = ConfigurationScope.INSTANCE;
		return scope.getNode("com.weldevex.php.gateful.ui").node("targetUrls"); //$NON-NLS-1$ //$NON-NLS-2$
	}
}
