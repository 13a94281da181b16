/*
 * Context action, always enabled, that opens the diagram's underlying file in the Eclipse XML
 * editor. It gets the file from the GatefulEditor that hosts the diagram and opens it in the
 * active workbench page. A failure to open the editor is logged, not thrown.
 */
package com.weldevex.php.gateful.ui.features;

import com.weldevex.php.gateful.ui.Activator;
import com.weldevex.php.gateful.ui.editor.GatefulEditor;

import org.eclipse.core.resources.IFile;
import org.eclipse.graphiti.features.IFeatureProvider;
import org.eclipse.graphiti.features.context.ICustomContext;
import org.eclipse.graphiti.features.custom.AbstractCustomFeature;
import org.eclipse.ui.IWorkbenchPage;
import org.eclipse.ui.PartInitException;
import org.eclipse.ui.PlatformUI;
import org.eclipse.ui.part.FileEditorInput;

public class OpenSourceFeature extends AbstractCustomFeature {

	public OpenSourceFeature(IFeatureProvider fp) {
		super(fp);
	}

	@Override
	public boolean hasDoneChanges() {
        return false;
    }

	@Override
	public boolean canExecute(ICustomContext context) {
		return true;
	}

	@Override
	public String getName() {
		return "Show XML Source";
	}

	@Override
	public void execute(ICustomContext context) {
		IFile sourceFile = ((GatefulEditor)getDiagramEditor()).getFile();
		FileEditorInput input = new FileEditorInput(sourceFile);
		try {
			// The true argument activates the editor once it is open.
			PlatformUI
					.getWorkbench()
					.getActiveWorkbenchWindow()
					.getActivePage()
					.openEditor(
							input,
							"org.eclipse.wst.xml.ui.internal.tabletree.XMLMultiPageEditorPart",
							true, IWorkbenchPage.MATCH_ID);
		} catch (PartInitException e) {
			Activator.log(e);
		}
	}

}
