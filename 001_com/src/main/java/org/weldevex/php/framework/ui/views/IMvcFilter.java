/*
 * Single-method test that accepts or rejects a workspace resource.
 */
package org.weldevex.php.framework.ui.views;

import org.eclipse.core.resources.IResource;

public interface IMvcFilter {
	public boolean matches(IResource resource);
}
