/*
 * Lets a resource through when MvcOutlineUtils classifies it as a view.
 */
package org.weldevex.php.framework.ui.views;

import org.eclipse.core.resources.IResource;

public class MvcViewFilter implements IMvcFilter{

	public boolean matches(IResource resource) {
		return MvcOutlineUtils.isView(resource);
	}
}
