/*
 * Stand-in for the PHP Development Tools (PDT) UI, which no registry serves: only the members this
 * project calls.
 */
package org.eclipse.php.internal.ui.preferences;

import org.eclipse.core.resources.IProject;
import org.eclipse.core.resources.ProjectScope;
import org.eclipse.core.runtime.preferences.IScopeContext;
import org.eclipse.core.runtime.preferences.InstanceScope;
import org.eclipse.php.internal.ui.preferences.util.Key;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.ui.preferences.IWorkbenchPreferenceContainer;

/**
 * A block of preference controls over keys, stored in the project's scope when it has a project
 * that exists, else in the instance scope.
 */
public abstract class OptionsConfigurationBlock {
	protected final IStatusChangeListener fContext;
	protected final IProject fProject;
	protected final Key[] fAllKeys;
	private Shell shell;

	/**
	 * The container is ignored here, so values are stored at once, whereas PDT holds them in the
	 * container's working copies until OK.
	 */
	public OptionsConfigurationBlock(IStatusChangeListener context, IProject project, Key[] allKeys,
			IWorkbenchPreferenceContainer container) {
		fContext = context;
		fProject = project;
		fAllKeys = allKeys;
	}

	protected static Key getKey(String plugin, String key) {
		return new Key(plugin, key);
	}

	private IScopeContext scope() {
		return fProject != null && fProject.exists() ? new ProjectScope(fProject) : InstanceScope.INSTANCE;
	}

	protected String getValue(Key key) {
		String v = key.getStoredValue(scope());
		return v != null ? v : key.getStoredValue();
	}

	protected String setValue(Key key, String value) {
		String old = getValue(key);
		key.setStoredValue(scope(), value);
		return old;
	}

	protected void setShell(Shell shell) {
		this.shell = shell;
	}

	protected Shell getShell() {
		return shell;
	}

	protected abstract Control createContents(Composite parent);

	protected abstract void validateSettings(Key changedKey, String oldValue, String newValue);

	protected abstract String[] getFullBuildDialogStrings(boolean workspaceSettings);
}
