/*
 * Applies a GatewayModification to a gateway XML file along one of two paths. If a Graphiti
 * diagram editor is open on that file, the edit runs later on the UI thread, inside a recorded EMF
 * transaction on the editor's live model. Otherwise the file is parsed into GatewayData, mapped
 * into a Gateful model, modified, mapped back and written over the file. Either way,
 * runModification keeps any ModelException in a field rather than throwing it.
 */
package com.weldevex.php.gateful.ui.codegen;

import com.weldevex.php.gateful.ui.Activator;
import com.weldevex.php.gateful.ui.editor.GatefulEditor;
import com.weldevex.php.gateful.ui.editor.XMLDiagramMapping;
import com.weldevex.php.gateful.ui.model.gateful.Gateful;
import com.weldevex.php.gateful.ui.xml.model.GatewayData;
import com.weldevex.php.gateful.ui.xml.model.GatewayPersistency;

import java.io.ByteArrayInputStream;
import java.io.InputStream;

import org.eclipse.core.resources.IFile;
import org.eclipse.core.runtime.IPath;
import org.eclipse.core.runtime.NullProgressMonitor;
import org.eclipse.core.runtime.Path;
import org.eclipse.dltk.core.ModelException;
import org.eclipse.emf.transaction.RecordingCommand;
import org.eclipse.emf.transaction.TransactionalEditingDomain;
import org.eclipse.graphiti.ui.editor.DiagramEditorInput;
import org.eclipse.swt.widgets.Display;
import org.eclipse.ui.IEditorInput;
import org.eclipse.ui.IEditorPart;
import org.eclipse.ui.IEditorReference;
import org.eclipse.ui.IWorkbenchPage;
import org.eclipse.ui.IWorkbenchWindow;
import org.eclipse.ui.PartInitException;
import org.eclipse.ui.PlatformUI;

public class GatewayModifier {

	private IFile gatewayFile;
	private GatewayModification modification;
	private GatewayModificationContext context;
	/**
	 * Holds the ModelException from the last runModification call, or null if there was none.
	 */
	private ModelException exception;

	public GatewayModifier(IFile gatewayFile) {
		this.gatewayFile = gatewayFile;
	}

	/**
	 * In the editor branch this method returns before the modification has run, so the model
	 * changes and any exception appear only after the UI thread processes the queued runnable.
	 */
	public void run(GatewayModification gatewayModification) throws PartInitException {
		this.modification = gatewayModification;
		final IEditorReference ref = getOpenDiagramEditorReference(this.gatewayFile );
		if (ref!=null) {
			// Editor and model access must happen on the display thread, so the work is queued
			// there instead of being done on the calling thread.
			Display.getDefault().asyncExec(new Runnable() {
				@Override
				public void run() {
					// Passing true restores the editor if it has not been instantiated yet.
					IEditorPart editor = ref.getEditor(true);
					GatefulEditor geditor = (GatefulEditor)editor;
					Gateful gateful = (Gateful)geditor.getAdapter(Gateful.class);
						
					context = new GatewayModificationContext(gateful);
					TransactionalEditingDomain editingDomain = geditor.getEditingDomain();
				
					// Running the edit as a RecordingCommand on the editor's command stack puts
					// the model changes inside the write transaction that the transactional
					// editing domain requires, and records them on that command stack.
					editingDomain.getCommandStack().execute(new RecordingCommand(editingDomain) {
						@Override
						protected void doExecute() {
							runModification();
						}
					});			
				}
			});
		} else {
			// With no open editor, the file on disk is the only copy, so it is read, changed and
			// rewritten in one pass. Any failure in parsing, mapping or writing is logged and
			// leaves the file untouched.
			GatewayPersistency persistency = new GatewayPersistency();
			XMLDiagramMapping mapping = new XMLDiagramMapping();
			GatewayData gateway = null;
			try {
				gateway = persistency.loadGatewayXML(this.gatewayFile.getContents());
				Gateful gateful = mapping.xmlToDiagramModel(gateway);
				this.context = new GatewayModificationContext(gateful);
				runModification();
				gateway = mapping.diagramToXmlModel(gateful);
				String persisted = persistency.storeGatewayXML(gateway);
				InputStream output = new ByteArrayInputStream(persisted.getBytes());
				// The arguments force the write even if the resource is out of sync with the file
				// system and keep the old contents in local history.
				gatewayFile.setContents(output, true, true, new NullProgressMonitor());
			} catch (Exception e) {
				Activator.log(e);
			}
		}
	}

	/**
	 * This is shared by both branches; context must already be set for the current model before it
	 * is called.
	 */
	private void runModification() {
		try {
			this.modification.run(this.context);
		} catch (ModelException e) {
			this.exception = e;
		}
	}

	/**
	 * Looks only at the active page of each workbench window and returns the first editor
	 * reference whose diagram input resolves to the same workspace path as the file, or null if
	 * none does.
	 */
	private static IEditorReference getOpenDiagramEditorReference(IFile file) throws PartInitException {
	    // Get a list of all open diagram editors
	    IWorkbenchWindow[] workbenchWindows =
	        PlatformUI.getWorkbench().getWorkbenchWindows();
	    for ( IWorkbenchWindow w : workbenchWindows ) {
	        IWorkbenchPage page = w.getActivePage();
	        if ( page != null ) {
	            // For each page, search each editor reference
	            IEditorReference[] editorRefs = page.getEditorReferences();
	            for ( IEditorReference ref : editorRefs ) {
	                IEditorInput editorInput = ref.getEditorInput();
	                if ( editorInput instanceof DiagramEditorInput ) {
	                    // This is a diagram file, so compare the URI via
	                    // its path to the file's path
	                    DiagramEditorInput fileInput =
	                            ( DiagramEditorInput ) editorInput ;
	                    // toPlatformString(true) gives the workspace-relative path with decoded
	                    // characters, which is the same form that getFullPath returns for the
	                    // file.
	                    IPath path = new Path(fileInput.getUri().toPlatformString(true));
	                    if ( path .equals(file.getFullPath() ) ) {
	                        // They matched, so we found the editor. Now we can return
	                        return ref;
	                    }
	                }
	            }
	        }
	    }
	    // No editors found
	    return null ;
	}

	/**
	 * After run takes the editor branch, this may still return null until the queued UI task has
	 * finished.
	 */
	public ModelException getException() {
		return exception;
	}
	
}
