/*
 * Accepts exactly the resources that MvcOutlineUtils.isController reports as controllers.
 */
package org.weldevex.php.framework.ui.views;

import org.eclipse.core.resources.IResource;

public class MvcControllerFilter implements IMvcFilter {
	
	public boolean matches(IResource r) {
		return MvcOutlineUtils.isController(r);
	}

}
