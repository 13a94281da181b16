/*
 * Build-path container page offering the PHPUnit 3.x library: it sets its title, an empty
 * description and its icon, builds its contents through the base page's createPageContents, and
 * returns the shared PHPUnit container entry as its selection. The constructor also inverts
 * PHPUnitElement.toggled whenever ElementSelectionDialog.instances is non-zero.
 */
package com.weldevex.php.phpunit.ui;

import com.weldevex.php.phpunit.PHPUnitPlugin;
import com.weldevex.php.phpunit.model.PhpUnitContainerInitializer;
import com.weldevex.php.phpunit.model.elements.PHPUnitElement;
import com.weldevex.php.ui.AbstractZendBuildpathContainerPage;

import org.eclipse.dltk.core.IBuildpathEntry;
import org.eclipse.swt.widgets.Composite;

public class PhpUnit3Library extends AbstractZendBuildpathContainerPage {
    public PhpUnit3Library() {
        setTitle("PHPUnit 3.x Library");//$NON-NLS-1$
        setDescription("");//$NON-NLS-1$
        setImageDescriptor(PHPUnitPlugin.getImageDescriptor("main.gif")); //$NON-NLS-1$
        
        if (ElementSelectionDialog.instances != 0) {
        		PHPUnitElement.toggled = !PHPUnitElement.toggled;
        }
    }

    public void createControl(Composite parent) {
        super.createPageContents(parent, "PHPUnit 3.x Library");
    }

    @Override
	public IBuildpathEntry getSelection() {
        // The same constant entry on every call, whatever the page shows.
        return PhpUnitContainerInitializer.CONTAINER_ENTRY;
    }
}
