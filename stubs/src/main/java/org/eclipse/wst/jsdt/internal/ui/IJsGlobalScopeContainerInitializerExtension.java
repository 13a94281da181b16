/*
 * Stand-in for the JavaScript Development Tools (JSDT) UI, which no registry serves: only the
 * members this project calls.
 */
package org.eclipse.wst.jsdt.internal.ui;

import org.eclipse.core.runtime.IPath;
import org.eclipse.jface.resource.ImageDescriptor;
import org.eclipse.wst.jsdt.core.IJavaScriptProject;

/**
 * What the UI shows for an include path container, registered at the extension point
 * org.eclipse.wst.jsdt.ui.JsGlobalScopeUIInitializer under the container's id.
 */
public interface IJsGlobalScopeContainerInitializerExtension {

	ImageDescriptor getImage(IPath containerPath, String element, IJavaScriptProject project);
}
