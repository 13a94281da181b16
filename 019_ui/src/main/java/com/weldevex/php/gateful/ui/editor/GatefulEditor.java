/*
 * Graphiti diagram editor for a gateway configuration, where the persistency behavior created here
 * loads and saves the model. On setInput and on every refresh, the initial diagram structure is
 * built inside a recording command, and the command stack is then flushed. A workspace listener
 * closes the editor when its file is deleted, and dispose unregisters that listener. The Gateful
 * model is exposed through getAdapter, read from the second root of the first resource.
 */
package com.weldevex.php.gateful.ui.editor;

import com.weldevex.php.gateful.ui.features.CreateInitialGatefulFeature;
import com.weldevex.php.gateful.ui.model.gateful.Gateful;

import org.eclipse.core.resources.IFile;
import org.eclipse.core.resources.IResourceChangeEvent;
import org.eclipse.core.resources.IResourceChangeListener;
import org.eclipse.core.resources.IResourceDelta;
import org.eclipse.core.resources.IResourceDeltaVisitor;
import org.eclipse.core.resources.ResourcesPlugin;
import org.eclipse.core.runtime.CoreException;
import org.eclipse.core.runtime.IStatus;
import org.eclipse.core.runtime.Status;
import org.eclipse.emf.ecore.resource.Resource;
import org.eclipse.emf.transaction.RecordingCommand;
import org.eclipse.emf.transaction.TransactionalEditingDomain;
import org.eclipse.gef.ContextMenuProvider;
import org.eclipse.graphiti.dt.IDiagramTypeProvider;
import org.eclipse.graphiti.features.IFeatureProvider;
import org.eclipse.graphiti.features.context.impl.CreateContext;
import org.eclipse.graphiti.mm.pictograms.Diagram;
import org.eclipse.graphiti.ui.editor.DefaultPersistencyBehavior;
import org.eclipse.graphiti.ui.editor.DiagramEditor;
import org.eclipse.graphiti.ui.editor.IDiagramEditorInput;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Display;
import org.eclipse.ui.IEditorInput;
import org.eclipse.ui.internal.part.StatusPart;

@SuppressWarnings("restriction")
public class GatefulEditor extends DiagramEditor {

    public static final String DIAGRAM_TYPE = "gateful"; //$NON-NLS-1$
    public static final String VIRTUAL_URI_SCHEMA = "gatefuldiag"; //$NON-NLS-1$

    private GatefulPersistencyBehavior persistencyBehavior;
    private IResourceChangeListener listener;

    @Override
    public void createPartControl(Composite parent) {
        // Only inputs whose URI contains config/gateway.xml get the diagram. Any other input shows
        // an error status in place of the editor, and the diagram controls are never created.
        if (!((IDiagramEditorInput) getEditorInput()).getUri().toString().contains("config/gateway.xml")) { //$NON-NLS-1$
            new StatusPart(parent, new Status(IStatus.ERROR, "com.weldevex.php.gateful.ui", //$NON-NLS-1$
                    "Failed to open visual editor. Your project was created with an older version of ZendServerGateway. " //$NON-NLS-1$
                            + "Please re-create your server side project to use visual editor.")); //$NON-NLS-1$
            return;
        }
        super.createPartControl(parent);
    }

    @Override
    public void refreshContent() {
        // If the input no longer exists, for example because the file was deleted, the refresh is
        // skipped entirely.
        if (!getEditorInput().exists()) {
            return;
        }
        super.refreshContent();

        createInitialStructureInCommand();
    }

    @Override
    protected DefaultPersistencyBehavior createPersistencyBehavior() {
        // Keeps a reference so getFile, the tooltip and the removal listener can reach the
        // workspace file the behavior resolved while loading.
        persistencyBehavior = new GatefulPersistencyBehavior(this);
        return persistencyBehavior;
    }

    @Override
    protected void setInput(IEditorInput input) {
        super.setInput(input);

        // Runs after super.setInput has loaded the diagram, because the command reads the diagram
        // from the resource set.
        createInitialStructureInCommand();

        addFileRemoveListener();
    }

    private void createInitialStructureInCommand() {
        final TransactionalEditingDomain editingDomain = getEditingDomain();
        // Model changes in a transactional editing domain must run inside a write transaction,
        // which the RecordingCommand provides.
        editingDomain.getCommandStack().execute(new RecordingCommand(editingDomain) {

            @Override
            protected void doExecute() {
                // Index 0 is the Diagram, because loadDiagram adds it to the resource before the
                // Gateful model.
                Resource res = editingDomain.getResourceSet().getResources().get(0);
                Diagram diagram = (Diagram) res.getContents().get(0);
                IDiagramTypeProvider dtp = getDiagramTypeProvider();
                createInitialStructure(dtp, diagram);
            }
        });
        // Flushing clears the undo stack, so the initial structure cannot be undone. It also
        // leaves the undo command null, which matches the initial cached command in the
        // persistency behavior, so the next isDirty returns its cached value without comparing to
        // the file.
        editingDomain.getCommandStack().flush();
    }

    private void addFileRemoveListener() {
        listener = new IResourceChangeListener() {

            public void resourceChanged(IResourceChangeEvent event) {
                IResourceDeltaVisitor deltaVisitor = new IResourceDeltaVisitor() {

                    public boolean visit(IResourceDelta delta) throws CoreException {
                        // Deltas other than removals return true so the visitor keeps descending
                        // to the children.
                        if (IResourceDelta.REMOVED != delta.getKind()) {
                            return true;
                        }
                        // Only the removal of the edited file closes the editor. Returning false
                        // then stops the visit below it.
                        if (delta.getResource().equals(persistencyBehavior.getFile())) {
                            // close the editor, as the edited file was removed
                            Display.getDefault().syncExec(new Runnable() {

                                public void run() {
                                    // Resource events can arrive off the UI thread, so the close
                                    // runs through syncExec. Passing false closes without asking
                                    // to save.
                                    getSite().getPage().closeEditor(GatefulEditor.this, false);
                                }
                            });
                            return false;
                        }
                        return true; // visit the children
                    }
                };

                try {
                    IResourceDelta delta = event.getDelta();
                    if (delta != null) {
                        delta.accept(deltaVisitor);
                    }
                } catch (CoreException e) {
                    // ignore
                }
            }
        };

        ResourcesPlugin.getWorkspace().addResourceChangeListener(listener);
    }

    @Override
    public void dispose() {
        super.dispose();
        // Unregisters the workspace listener added in setInput, so a disposed editor is no longer
        // notified.
        ResourcesPlugin.getWorkspace().removeResourceChangeListener(listener);
    }

    private void createInitialStructure(IDiagramTypeProvider ddtp, Diagram diagram) {
        // Uses the feature provider of the editor's own diagram type provider, with the diagram as
        // the target container.
        IFeatureProvider fp = getDiagramTypeProvider().getFeatureProvider();
        CreateInitialGatefulFeature cgf = new CreateInitialGatefulFeature(fp);
        CreateContext context = new CreateContext();
        context.setTargetContainer(diagram);

        cgf.execute(context);
    }

    @Override
    protected ContextMenuProvider createContextMenuProvider() {
        return new GatewayEditorContextMenuProvider(getGraphicalViewer(), getActionRegistry(), getDiagramTypeProvider());
    }

    public IFile getFile() {
        return persistencyBehavior.getFile();
    }

    public String getTitleToolTip() {
        // The workspace-relative path in portable form, with forward slashes on every platform.
        return persistencyBehavior.getFile().getFullPath().toPortableString();
    }

    @SuppressWarnings("rawtypes")
    @Override
    public Object getAdapter(Class type) {
        // Index 1 of the first resource is the Gateful model that loadDiagram adds after the
        // Diagram. Other adapter types go to the superclass.
        if (type == Gateful.class) {
            Resource resource = getEditingDomain().getResourceSet().getResources().get(0);
            return (Gateful) resource.getContents().get(1);
        }
        return super.getAdapter(type);
    }
}
