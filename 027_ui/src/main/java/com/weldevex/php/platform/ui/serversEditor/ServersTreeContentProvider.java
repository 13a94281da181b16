/*
 * Supplies the tree structure by casting every element to ServerElement and delegating to it. The
 * input element is a hidden root, so getElements returns its children as the top-level rows.
 * Construction registers with the ModelViewController singleton and dispose unregisters, so
 * dispose must run or the listener stays registered. Model events are handled on the UI thread.
 */
package com.weldevex.php.platform.ui.serversEditor;

import com.weldevex.php.platform.ui.PlatformExceptionHandler;
import com.weldevex.php.platform.ui.PlatformUIMessages;
import com.weldevex.php.platform.ui.eventsModel.ModelViewController;

import org.eclipse.jface.dialogs.MessageDialog;
import org.eclipse.jface.util.IPropertyChangeListener;
import org.eclipse.jface.util.PropertyChangeEvent;
import org.eclipse.jface.viewers.ITreeContentProvider;
import org.eclipse.jface.viewers.Viewer;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Display;

class ServersTreeContentProvider implements ITreeContentProvider, IPropertyChangeListener {

	final ServersTreeViewer viewer;

	public ServersTreeContentProvider(final ServersTreeViewer viewer) {
		this.viewer = viewer;
		ModelViewController.getInstance().addPropertyChangeListener(this);
	}
	
	public Object[] getChildren(Object parentElement) {
		return ((ServerElement) parentElement).getChildren();
	}

	public Object getParent(Object element) {
		return ((ServerElement) element).getParent();
	}

	public boolean hasChildren(Object element) {
		return ((ServerElement) element).hasChildren();
	}

	public Object[] getElements(Object inputElement) {
		return ((ServerElement) inputElement).getChildren();
	}

	public void dispose() {
		ModelViewController.getInstance().removePropertyChangeListener(this);
	}

	public void inputChanged(Viewer viewer, Object oldInput, Object newInput) {
	}

	/**
	 * Events may arrive off the UI thread, so dialog work is posted with asyncExec. When the
	 * control is null or disposed, the event is dropped.
	 */
	public void propertyChange(final PropertyChangeEvent event) {
		Control c = viewer.getControl();
		if(c != null && !c.isDisposed()){
			c.getDisplay().asyncExec(new Runnable() {

				public void run() {
					Object 	data = null;
					
					// Only this property is handled. Its event source must be a
					// PlatformExceptionHandler, or the cast throws ClassCastException.
					if (event.getProperty() == "platform_web_service_error") { //$NON-NLS-1$
						PlatformExceptionHandler phandl = (PlatformExceptionHandler) event.getSource();
						String msg = phandl.getMessage();
						// A null message shows no dialog, but the event is still consumed.
						if (msg != null) {
							MessageDialog.openError(Display.getDefault().getActiveShell(), PlatformUIMessages.EventsContentProvider_failure, msg);
						}
						return;
					}
				}
			});
		}
	}
}
