/*
 * Wizard page for choosing the framework library container, with the library name as its title, an
 * empty description and the project wizard icon. getSelection returns the shared CONTAINER_ENTRY
 * whatever the user does, and createControl builds the page body through the superclass, labeled
 * with the library name.
 */
package org.weldevex.php.framework.internal.ui;

import com.weldevex.php.ui.AbstractZendBuildpathContainerPage;

import org.eclipse.dltk.core.IBuildpathEntry;
import org.eclipse.swt.widgets.Composite;
import org.weldevex.php.framework.internal.model.ZendFrameworkContainerInitializer;
import org.weldevex.php.framework.ui.FrameworkPluginImages;

public class ZendFrameworkVersion1 extends AbstractZendBuildpathContainerPage {
    public static boolean layoutApplied = false;

    public ZendFrameworkVersion1() {
	setTitle(ZendFrameworkContainerInitializer.LIBRARY_NAME);
	setDescription("");
	setImageDescriptor(FrameworkPluginImages.projectWizardIcon);
    }

    @Override
    public IBuildpathEntry getSelection() {
	return ZendFrameworkContainerInitializer.CONTAINER_ENTRY;
    }

    @Override
    public void createControl(Composite parent) {
	super.createPageContents(parent, ZendFrameworkContainerInitializer.LIBRARY_NAME);
    }
}
