/*
 * Lets a resource through when MvcOutlineUtils classifies it as a model.
 */
package org.weldevex.php.framework.ui.views;

import org.eclipse.core.resources.IResource;

public class MvcModelFilter implements IMvcFilter {

	public boolean matches(IResource resource) {
		return MvcOutlineUtils.isModel(resource);
	}
}
