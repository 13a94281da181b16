package com.weldevex.php.phpunit.ui.wizards;

import java.lang.reflect.InvocationTargetException;

import org.eclipse.core.resources.ProjectScope;
import org.eclipse.core.runtime.CoreException;
import org.eclipse.core.runtime.IProgressMonitor;
import org.eclipse.core.runtime.Platform;
import org.eclipse.core.runtime.preferences.IPreferencesService;
import org.eclipse.core.runtime.preferences.IScopeContext;
import org.eclipse.core.runtime.preferences.InstanceScope;
import org.eclipse.jface.operation.IRunnableWithProgress;

class PHPUnitWizard$2 implements IRunnableWithProgress {
    final PHPUnitWizard wizard;

    PHPUnitWizard$2(PHPUnitWizard wizard) {
        this.wizard = wizard;
    }

    public void run(IProgressMonitor monitor) throws InvocationTargetException {

        String newFileContents = wizard.getFileContent();
        IPreferencesService prefService = Platform.getPreferencesService();
        final IScopeContext projectScope = new ProjectScope(wizard.wizardPage.getSourceFolder().getProject());
        // Line delimiter lookup order: project preference, then workspace (instance) preference,
        // then the JVM line.separator.
        String defaultLineDelimiter = prefService.getString(Platform.PI_RUNTIME, Platform.PREF_LINE_SEPARATOR, null, new IScopeContext[]{projectScope});
        if (defaultLineDelimiter == null) {
            defaultLineDelimiter = prefService.getString(Platform.PI_RUNTIME, Platform.PREF_LINE_SEPARATOR, null, new IScopeContext[]{new InstanceScope()});
        }
        if (defaultLineDelimiter == null) {
            defaultLineDelimiter = System.getProperty("line.separator");
        }

        // replace all line breaks by defaultLineDelimiter.
        newFileContents = newFileContents.replaceAll("(\n\r?|\r\n?)", defaultLineDelimiter);
        try {
            // The file is created in the page's target container under the page's file name; a
            // CoreException is wrapped so performFinish can show its message.
            new PHPUnitWizard$2$1(this).createFile(wizard, wizard.wizardPage.getSourceFolder().getFullPath().toString(), wizard.wizardPage.getFileName(), monitor, newFileContents);
        } catch (CoreException e) {
            throw new InvocationTargetException(e);
        } finally {
            // The monitor is marked done even when creation fails.
            monitor.done();
        }
    }
}
