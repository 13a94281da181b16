package com.weldevex.php.phpunit.ui.wizards;

import com.weldevex.php.phpunit.PHPUnitPlugin;

import org.eclipse.core.resources.IFile;
import org.eclipse.core.resources.IResource;
import org.eclipse.ui.IWorkbenchPage;
import org.eclipse.ui.PartInitException;
import org.eclipse.ui.ide.IDE;

/**
 * Opens the created file in an editor and activates it; the resource must be an IFile, or the cast
 * fails.
 */
class PHPUnitWizard$1 implements Runnable {
    final PHPUnitWizard wizard;

    private final IWorkbenchPage page;
    private final IResource resource;


    PHPUnitWizard$1(PHPUnitWizard wizard, IWorkbenchPage page, IResource resource) {
        this.wizard = wizard;
        this.page = page;
        this.resource = resource;
    }

    public void run() {
        try {
            IDE.openEditor(page, (IFile) resource, true);
        } catch (PartInitException e) {
            // A failure to open is only logged, because the file has already been created.
            PHPUnitPlugin.logError(e);
        }
    }
}
