/*
 * Shows the folders of one CVS repository as a tree and lets the user pick one as the module. The
 * caller sets the location before opening. Building the dialog area validates the connection and
 * loads the root folder. Each selection change enables OK only for a folder. Pressing OK stores
 * that folder so getSelectedModule can return it after the dialog closes.
 */
package com.weldevex.php.ide.cvs.internal.ui.wizards;

import java.lang.reflect.InvocationTargetException;
import java.util.ArrayList;
import java.util.List;

import org.eclipse.core.runtime.IProgressMonitor;
import org.eclipse.jface.dialogs.IDialogConstants;
import org.eclipse.jface.dialogs.TitleAreaDialog;
import org.eclipse.jface.viewers.ISelection;
import org.eclipse.jface.viewers.ISelectionChangedListener;
import org.eclipse.jface.viewers.IStructuredSelection;
import org.eclipse.jface.viewers.SelectionChangedEvent;
import org.eclipse.jface.viewers.TreeViewer;
import org.eclipse.jface.viewers.Viewer;
import org.eclipse.jface.viewers.ViewerFilter;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.team.internal.ccvs.core.CVSException;
import org.eclipse.team.internal.ccvs.core.CVSTag;
import org.eclipse.team.internal.ccvs.core.ICVSRemoteFile;
import org.eclipse.team.internal.ccvs.core.ICVSRemoteFolder;
import org.eclipse.team.internal.ccvs.core.ICVSRepositoryLocation;
import org.eclipse.team.internal.ccvs.ui.model.RemoteContentProvider;
import org.eclipse.team.internal.ccvs.ui.repo.RepositoryComparator;
import org.eclipse.ui.model.WorkbenchLabelProvider;

public class ModuleSelectionDialog extends TitleAreaDialog {

    /**
     * Created in createDialogArea; its input stays null until the remote root folder is loaded.
     */
    private TreeViewer moduleList;

    /**
     * Guards isFetchingModules so only one caller at a time runs the connection check and load.
     */
    private Object fetchingModulesLock = new Object();

    private boolean isFetchingModules;
    
    /**
     * Set once a connection attempt fails, so the error is shown once and no root folder is loaded
     * for that location.
     */
    private boolean badLocation;

    private ICVSRepositoryLocation location;

    /**
     * Filled only in okPressed.
     */
    private ICVSRemoteFolder selectedModule;

    public ModuleSelectionDialog(Shell parentShell) {
        super(parentShell);
    }

    /**
     * The tree must exist before initWidgetValues, which runs the connection check while the
     * dialog area is being built.
     */
    protected Control createDialogArea(Composite parent) {
        Composite comp = (Composite) super.createDialogArea(parent);
        moduleList = createModuleTree(comp);
        initWidgetValues();
        setMessage(Messages.ModuleSelectionDialog_0);
        getShell().setText(Messages.ModuleSelectionDialog_1);
        return comp;
    }

    /**
     * The OK button exists only after super.createContents has built the button bar, so it is
     * disabled and then checked here.
     */
    protected Control createContents(Composite parent) {
        Control control = super.createContents(parent);
        getButton(IDialogConstants.OK_ID).setEnabled(false);
        validateDialog();
        return control;
    }

    /**
     * Enables OK exactly when the tree's first selected element is a remote folder.
     */
    private void validateDialog() {
        getButton(IDialogConstants.OK_ID).setEnabled(
        		internlGetSelectedModule() != null ? true : false);
    }

    void initWidgetValues() {
        // Only fetch the module list the first time it is needed. The connection
        // is validated first; if it fails, the error is shown once and the
        // location is marked as bad.
        boolean fetchModules = false;
        // Null input means the root folder has not been loaded yet, so later calls do nothing once
        // loading has succeeded.
        if (moduleList.getInput() == null) {
            try {
                synchronized (fetchingModulesLock) {
                    if (!isFetchingModules) {
                        fetchModules = true;
                        isFetchingModules = true;
                    }
                }
                if (fetchModules) {
                    try {
                        validateLocation(null);
                    } catch (CVSException e) {
                        // The CVS error is wrapped so that the single catch below reports it.
                        throw new InvocationTargetException(e);
                    }
                    setModuleListInput();
                }
            } catch (InvocationTargetException e) {
            	// Because badLocation is now true, the call to setModuleListInput below leaves the
            	// tree without input.
            	if (!badLocation) {
            		badLocation = true;
            		setErrorMessage(e.getTargetException()
            			    .getMessage());
            		setModuleListInput();
            	}
            } finally {
                // Only the call that raised the flag lowers it, so a call that skipped the fetch
                // cannot clear another call's flag.
                synchronized (fetchingModulesLock) {
                    if (fetchModules)
                        isFetchingModules = false;
                }
            }
        }
    }

    /**
     * Passes a null monitor, since this runs while the dialog is built and not inside a progress
     * context.
     */
    void validateLocation(IProgressMonitor monitor) throws CVSException {
        location.validateConnection(monitor);
    }

    /**
     * Loads the repository root, the empty relative path at the default tag, as the tree input
     * when the location is known and not marked bad.
     */
    private void setModuleListInput() {
        ICVSRepositoryLocation location = getLocation();
        if (location != null && !badLocation) {
            moduleList.setInput(location.getRemoteFolder("", CVSTag.DEFAULT));  //$NON-NLS-1$
        }
    }

    private ICVSRepositoryLocation getLocation() {
        return location;
    }

    /**
     * Clears badLocation so a newly set location gets a fresh connection attempt. It must be
     * called before open, because building the dialog area reads location.
     */
    public void setLocation(ICVSRepositoryLocation location) {
        this.location = location;
        badLocation = false;
    }

    private TreeViewer createModuleTree(Composite composite) {
        TreeViewer result = new TreeViewer(composite);
        result.getTree().setLayoutData(
                new GridData(GridData.FILL_BOTH
                        | GridData.GRAB_HORIZONTAL | GridData.GRAB_VERTICAL));
        result.setContentProvider(new RemoteContentProvider());
        result.setLabelProvider(new WorkbenchLabelProvider());
        // Hides remote files so that only folders, the possible modules, appear in the tree.
        result.addFilter(new ViewerFilter() {
			public boolean select(Viewer viewer, Object parentElement,
					Object element) {
				return !(element instanceof ICVSRemoteFile);
			}
        });
        result.addSelectionChangedListener(new ISelectionChangedListener() {
            public void selectionChanged(SelectionChangedEvent event) {
                validateDialog();
            }
        });
        result.setComparator(
                new RepositoryComparator());
        return result;
    }
    
    /**
     * Looks only at the first selected element. It returns null when the tree is not built or is
     * disabled, when the selection is empty, or when that element is not a remote folder.
     */
    private ICVSRemoteFolder internlGetSelectedModule() {
        if (moduleList == null
                || !moduleList.getControl().isEnabled())
            return null;
        ISelection selection = moduleList.getSelection();
        if (!selection.isEmpty()
                && selection instanceof IStructuredSelection) {
            IStructuredSelection ss = (IStructuredSelection) selection;
            List result = new ArrayList();
            Object element = ss.getFirstElement();
            if (element instanceof ICVSRemoteFolder)
				return (ICVSRemoteFolder) element;
			return null;
        }
        return null;
    }
    
    
    /**
     * Reads the selection before super.okPressed closes the dialog and disposes the tree.
     */
    protected void okPressed() {
        setSelectedModule(internlGetSelectedModule());
        super.okPressed();
    }

    private void setSelectedModule(ICVSRemoteFolder selectedModule) {
        this.selectedModule = selectedModule;
    }

    /**
     * Null unless the dialog was closed with OK. Because OK is enabled only for a folder
     * selection, the value after OK is not null.
     */
    public ICVSRemoteFolder getSelectedModule() {
        return selectedModule;
    }
    
}
