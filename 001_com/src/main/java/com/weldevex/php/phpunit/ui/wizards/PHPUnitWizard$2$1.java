package com.weldevex.php.phpunit.ui.wizards;

import com.weldevex.php.ui.Logger;

import java.io.IOException;

import org.eclipse.core.resources.IFile;
import org.eclipse.core.runtime.CoreException;
import org.eclipse.jface.text.Region;
import org.eclipse.jface.text.formatter.IContentFormatter;
import org.eclipse.php.internal.ui.PHPUiPlugin;
import org.eclipse.php.internal.ui.wizards.PHPFileCreationWizard;
import org.eclipse.wst.sse.core.StructuredModelManager;
import org.eclipse.wst.sse.core.internal.provisional.IStructuredModel;
import org.eclipse.wst.sse.core.internal.provisional.text.IStructuredDocument;

class PHPUnitWizard$2$1 extends PHPFileCreationWizard.FileCreator {
    final PHPUnitWizard$2 runner;

    PHPUnitWizard$2$1(PHPUnitWizard$2 runner) {
        this.runner = runner;
    }

    @Override
    protected void normalizeFile(IFile file) {
        super.normalizeFile(file);
        final IContentFormatter formatter = PHPUiPlugin.getDefault().getActiveFormatter();
        IStructuredModel model = null;

        try {
            // The edit model is shared, so every model obtained here must be released in the
            // finally block; a null model means there is nothing to format.
            model = StructuredModelManager.getModelManager().getModelForEdit(file);
            if (model == null) return;
            IStructuredDocument document = model.getStructuredDocument();
            // The region covers the whole document, from offset 0 to its full length.
            formatter.format(document, new Region(0, document.getLength()));
            model.save();
        } catch (IOException e) {
            // Formatting errors are only logged, so an unformatted file is still kept.
            Logger.logError(e);
        } catch (CoreException e) {
            Logger.logError(e);
        } finally {
            if (model != null)
                model.releaseFromEdit();
        }
    }

}
