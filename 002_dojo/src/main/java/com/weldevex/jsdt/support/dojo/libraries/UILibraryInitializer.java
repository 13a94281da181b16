/*
 * Supplies the icon the JavaScript UI shows for a library container, loaded from this plug-in's
 * bundle.
 */
package com.weldevex.jsdt.support.dojo.libraries;

import org.eclipse.core.runtime.IPath;
import org.eclipse.jface.resource.ImageDescriptor;
import org.eclipse.ui.plugin.AbstractUIPlugin;
import org.eclipse.wst.jsdt.core.IJavaScriptProject;
import org.eclipse.wst.jsdt.internal.ui.IJsGlobalScopeContainerInitializerExtension;

public class UILibraryInitializer implements IJsGlobalScopeContainerInitializerExtension {

    public static final String LIBRARY_ICON = "icons/dojo.gif";

    @Override
    public ImageDescriptor getImage(IPath containerPath, String element, IJavaScriptProject project) {
        // A null container path gets no image.
        if (containerPath == null) {
            return null;
        }
        // The element and project are ignored, so every non-null path gets the same descriptor.
        return AbstractUIPlugin.imageDescriptorFromPlugin("com.weldevex.jsdt.support.dojo", LIBRARY_ICON);
    }
}
