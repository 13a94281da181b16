/*
 * Reusable table with Add and Remove buttons, placed in a two-column page. A subclass supplies the
 * rows through getEntries, defines the columns, and performs the add and remove operations. After
 * a successful add or remove, the table reloads its input through refresh and calls
 * fireInputChanged, a hook that does nothing unless overridden. create must run before refresh,
 * since create is where the viewer is built.
 */
package com.weldevex.php.gateful.ui.editor;

import java.util.List;

import org.eclipse.jface.viewers.IStructuredContentProvider;
import org.eclipse.jface.viewers.IStructuredSelection;
import org.eclipse.jface.viewers.TableViewer;
import org.eclipse.jface.viewers.Viewer;
import org.eclipse.swt.SWT;
import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Shell;

public abstract class EntriesTable {

    private TableViewer viewer;

    public Composite create(Composite parent) {
        Composite page = new Composite(parent, SWT.NONE);
        page.setLayoutData(new GridData(GridData.FILL_BOTH));
        // Zero margins let the table and the button bar line up with the edges of the parent.
        GridLayout gl = new GridLayout(2, false);
        gl.marginHeight = 0;
        gl.marginWidth = 0;
        page.setLayout(gl);

        viewer = new TableViewer(page, SWT.BORDER);
        viewer.getTable().setHeaderVisible(true);
        viewer.getTable().setLinesVisible(true);
        viewer.getTable().setLayoutData(new GridData(GridData.FILL_BOTH));
        viewer.setContentProvider(new IStructuredContentProvider() {

            public void inputChanged(Viewer viewer, Object oldInput, Object newInput) {
            }

            public void dispose() {
            }

            // Accepts a List or an object array as input. Any other input returns null.
            public Object[] getElements(Object inputElement) {
                if (inputElement instanceof List<?>) {
                    List<?> list = (List<?>) inputElement;
                    return list.toArray();
                }
                if (inputElement.getClass().isArray()) {
                    return (Object[]) inputElement;
                }
                return null;
            }
        });
        createColumns(viewer);

        Composite buttonsBar = new Composite(page, SWT.NONE);
        buttonsBar.setLayoutData(new GridData(GridData.FILL_VERTICAL));
        buttonsBar.setLayout(new GridLayout(1, false));
        Button add = new Button(buttonsBar, SWT.NONE);
        add.setText("Add User"); //$NON-NLS-1$
        add.setLayoutData(new GridData(GridData.FILL_HORIZONTAL));
        add.addSelectionListener(new SelectionAdapter() {

            @Override
            public void widgetSelected(SelectionEvent e) {
                Shell shell = viewer.getControl().getShell();
                // addEntry returns true only when it changed the entries; only then is the table
                // reloaded and the change reported.
                if (addEntry(shell)) {
                    refresh();
                    fireInputChanged();
                }
            }
        });
        Button remove = new Button(buttonsBar, SWT.NONE);
        remove.setText("Remove"); //$NON-NLS-1$
        remove.setLayoutData(new GridData(GridData.FILL_HORIZONTAL));
        remove.addSelectionListener(new SelectionAdapter() {

            @Override
            public void widgetSelected(SelectionEvent e) {
                IStructuredSelection ssel = (IStructuredSelection) viewer.getSelection();
                // An empty selection does nothing. Otherwise every selected row is passed to
                // removeEntry in one array.
                if (ssel.isEmpty()) {
                    return;
                }
                Object[] objects = ssel.toArray();
                if (removeEntry(objects)) {
                    refresh();
                    fireInputChanged();
                }
            }
        });

        return page;
    }

    /**
     * Package-private, so only subclasses in this package can implement it. Its result becomes the
     * viewer input and must be a List or an array.
     */
    abstract Object getEntries();

    protected abstract boolean removeEntry(Object[] entries);

    protected abstract boolean addEntry(Shell shell);

    protected abstract void createColumns(TableViewer viewer);

    /**
     * Replaces the input with a fresh result from getEntries and then redraws the rows.
     */
    public void refresh() {
        viewer.setInput(getEntries());
        viewer.refresh();
    }

    /**
     * Hook called after each successful add or remove. Subclasses override it to react, for
     * example by marking their owner changed.
     */
    protected void fireInputChanged() {
        // do nothing
    }
}
