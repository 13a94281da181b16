package com.weldevex.php.gateful.ui.editor;

import com.weldevex.php.gateful.ui.Activator;
import com.weldevex.php.gateful.ui.model.gateful.Gateful;
import com.weldevex.php.gateful.ui.xml.model.GatewayData;
import com.weldevex.php.gateful.ui.xml.model.GatewayPersistency;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.Reader;

import javax.xml.bind.JAXBException;

import org.eclipse.core.resources.IFile;
import org.eclipse.core.resources.ResourcesPlugin;
import org.eclipse.core.runtime.CoreException;
import org.eclipse.core.runtime.IProgressMonitor;
import org.eclipse.core.runtime.NullProgressMonitor;
import org.eclipse.core.runtime.Path;
import org.eclipse.emf.common.command.BasicCommandStack;
import org.eclipse.emf.common.command.Command;
import org.eclipse.emf.common.util.URI;
import org.eclipse.emf.ecore.resource.Resource;
import org.eclipse.emf.ecore.resource.ResourceSet;
import org.eclipse.emf.transaction.RecordingCommand;
import org.eclipse.emf.transaction.TransactionalEditingDomain;
import org.eclipse.graphiti.mm.pictograms.Diagram;
import org.eclipse.graphiti.services.Graphiti;
import org.eclipse.graphiti.ui.editor.DefaultPersistencyBehavior;
import org.eclipse.graphiti.ui.editor.DiagramEditor;

/**
 * The Gateful model is not stored as a diagram file. It is built from the gateway XML on load and
 * written back as XML on save. The resource holds the diagram at index 0 and the Gateful model at
 * index 1.
 */
public class GatefulPersistencyBehavior extends DefaultPersistencyBehavior {

    private IFile workspaceFile;
    private Gateful gateful;
    private Command lastIsDirtyCheckCommand;
    private boolean lastIsDirtyValue;

    public GatefulPersistencyBehavior(DiagramEditor diagramEditor) {
        super(diagramEditor);
    }

    /**
     * Returns null when the URI or the editing domain is missing.
     */
    public Diagram loadDiagram(final URI uri) {
        if (uri != null) {
            final TransactionalEditingDomain editingDomain = diagramEditor.getEditingDomain();
            if (editingDomain != null) {
                final Diagram modelElement = Graphiti.getPeCreateService().createDiagram(GatefulEditor.DIAGRAM_TYPE, uri.lastSegment(), true);
                modelElement.setGridUnit(0);
                editingDomain.getCommandStack().execute(new RecordingCommand(editingDomain) {

                    @Override
                    protected void doExecute() {
                        String platformString = uri.toPlatformString(true);
                        // Keyed by a file URI made from the platform path. A reload then finds the
                        // same resource and clears it instead of adding a second one.
                        URI resUri = URI.createFileURI(platformString);
                        ResourceSet rs = editingDomain.getResourceSet();
                        Resource resource = rs.getResource(resUri, false);
                        if (resource != null) {
                            resource.getContents().clear();
                        } else {
                            resource = rs.createResource(resUri);
                        }
                        // Diagram first, Gateful second; GatefulEditor reads them by these
                        // indexes.
                        resource.getContents().add(modelElement);

                        workspaceFile = ResourcesPlugin.getWorkspace().getRoot().getFile(new Path(platformString));

                        GatewayPersistency persistency = new GatewayPersistency();
                        GatewayData gateway = null;
                        try {
                            gateway = persistency.loadGatewayXML(workspaceFile.getContents());
                        } catch (JAXBException e) {
                            // Unparsable XML gives an empty model. A CoreException is only logged
                            // and leaves gateway null for the mapping.
                            gateway = new GatewayData();
                        } catch (CoreException e) {
                            Activator.log(e);
                        }
                        XMLDiagramMapping mapping = new XMLDiagramMapping();
                        gateful = mapping.xmlToDiagramModel(gateway);
                        resource.getContents().add(gateful);
                    }
                });
                // Enabled only after the load command has filled the resource.
                modelElement.eResource().setTrackingModification(true);
                return modelElement;
            }
        }
        return null;
    }

    /**
     * Writes the diagram through super, then writes the Gateful model as gateway XML. Failures are
     * logged, not thrown; after a failure the editor stays dirty until the next change.
     */
    @Override
    public void saveDiagram(final IProgressMonitor monitor) {
        // save the diagram
        super.saveDiagram(monitor);

        XMLDiagramMapping mapping = new XMLDiagramMapping();
        GatewayData gatewayData = mapping.diagramToXmlModel(gateful);
        GatewayPersistency persistency = new GatewayPersistency();
        try {
            String persisted = persistency.storeGatewayXML(gatewayData);
            // Encodes with the platform default charset.
            InputStream output = new ByteArrayInputStream(persisted.getBytes());
            workspaceFile.setContents(output, true, true, monitor);
            lastIsDirtyValue = false;
        } catch (JAXBException | IOException | CoreException e) {
            Activator.log(e);
            lastIsDirtyValue = true;
        }
        // the saved (or failed) state belongs to the current undo command; another one compares again
        lastIsDirtyCheckCommand = diagramEditor.getEditingDomain().getCommandStack().getUndoCommand();
        diagramEditor.updateDirtyState();
    }

    /**
     * The result is cached per top undo command. If that command is the same as at the last check,
     * the cached value is returned. A model that differs from the file is saved at once, and true
     * is returned only when that save or reading the file fails.
     */
    @Override
    public boolean isDirty() {
        if (diagramEditor == null) {
            return false;
        }
        if (diagramEditor.getEditingDomain() == null) {
            return false;
        }
        BasicCommandStack commandStack = (BasicCommandStack) diagramEditor.getEditingDomain().getCommandStack();
        Command lastCommand = commandStack.getUndoCommand();
        if (lastCommand == lastIsDirtyCheckCommand) {
            return lastIsDirtyValue;
        }
        XMLDiagramMapping mapping = new XMLDiagramMapping();
        GatewayData gatewayData = mapping.diagramToXmlModel(gateful);
        GatewayPersistency persistency = new GatewayPersistency();
        try {
            // compare the model with the one stored in the file, as the editor reads it
            String inFile = loadFromFile(workspaceFile);
            GatewayData storedGateway = mapping.diagramToXmlModel(mapping.xmlToDiagramModel(persistency.loadGatewayXML(workspaceFile.getContents())));
            // Set before saveDiagram, which sets both again for the same command.
            lastIsDirtyCheckCommand = lastCommand;
            lastIsDirtyValue = inFile == null || !gatewayData.equals(storedGateway);
            if (lastIsDirtyValue) {
                // content differs, save it right away
                saveDiagram(new NullProgressMonitor());
                diagramEditor.refresh();
            }
            // changes are saved immediately, so the editor is dirty only when that save failed
            return lastIsDirtyValue;
        } catch (JAXBException e) {
            Activator.log(e);
        } catch (IOException e) {
            Activator.log(e);
        } catch (CoreException e) {
            Activator.log(e);
        }
        return true;
    }

    /**
     * Reads the whole file in 4096-char chunks using the platform default charset.
     */
    private String loadFromFile(IFile file) throws CoreException, IOException {

        InputStream is = file.getContents();

        StringBuilder sb = new StringBuilder();

        try (Reader r = new InputStreamReader(is)) {

            char[] buf = new char[4096];

            int rlen = 0;

            // read returns -1 at end of stream, which ends the loop.
            while ((rlen = r.read(buf)) > 0) {
                sb.append(buf, 0, rlen);
            }
        }

        String inFile = sb.toString();

        return inFile;
    }

    public IFile getFile() {
        return workspaceFile;
    }
}
