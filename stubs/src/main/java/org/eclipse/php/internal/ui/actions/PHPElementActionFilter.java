/*
 * Stand-in for the PHP Development Tools (PDT) UI, which no registry serves: the action filter of the
 * PHP model's elements (an adapter of theirs), which asks the filter contributors registered at
 * org.eclipse.php.ui.actionFilterContributors for the filter's name.
 */
package org.eclipse.php.internal.ui.actions;

import org.eclipse.core.runtime.IAdapterFactory;
import org.eclipse.php.internal.ui.PHPUiPlugin;
import org.eclipse.php.ui.actions.filters.IActionFilterContributor;
import org.eclipse.ui.IActionFilter;

public class PHPElementActionFilter implements IActionFilter, IAdapterFactory {

	/** Whether a contributor of the filter's name accepts the element. */
	public boolean testAttribute(Object target, String name, String value) {
		for (IActionFilterContributor contributor : PHPUiPlugin.getContributions("actionFilterContributors", "name", //$NON-NLS-1$ //$NON-NLS-2$
				name, IActionFilterContributor.class)) {
			if (contributor.testAttribute(target, name, value)) {
				return true;
			}
		}
		return false;
	}

	public <T> T getAdapter(Object adaptableObject, Class<T> adapterType) {
		return adapterType == IActionFilter.class ? adapterType.cast(this) : null;
	}

	public Class<?>[] getAdapterList() {
		return new Class<?>[] { IActionFilter.class };
	}
}
