/*
 * Stand-in for the PHP Development Tools (PDT) core, which no registry serves: only the members this
 * project calls.
 */
package org.eclipse.php.core.format;

import org.eclipse.core.runtime.preferences.IScopeContext;

/** The formatter profiles of a scope, as the formatter plug-in adapts a scope to them. */
public interface IProfileManager {
	void setSelected(String profileId);

	void commitChanges(IScopeContext scope);
}
