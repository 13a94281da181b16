/*
 * Supplies a JFace tree viewer with event groups and their adapters from a ModelViewController,
 * and reacts to the controller's property changes on the UI thread. inputChanged records the
 * viewer and moves this listener from the old input to the new one; propertyChange then refreshes
 * or updates that viewer, so inputChanged must run before any change event arrives. Web service
 * errors carried by a PlatformExceptionHandler are shown in one of two nested dialog classes that
 * put a help control beside the OK button. The two static flags are shared by every instance, and
 * several branches depend on whether EventsTreeTableViewer.flag is zero.
 */
package com.weldevex.php.platform.ui.eventsView.viewer;

import com.weldevex.php.platform.ui.PlatformExceptionHandler;
import com.weldevex.php.platform.ui.PlatformUIMessages;
import com.weldevex.php.platform.ui.eventsModel.EventDetailsAdapterGroup;
import com.weldevex.php.platform.ui.eventsModel.ModelViewController;
import com.weldevex.php.platform.ui.eventsModel.fields.AbstractField;

import org.eclipse.jface.dialogs.IDialogConstants;
import org.eclipse.jface.dialogs.MessageDialog;
import org.eclipse.jface.resource.JFaceResources;
import org.eclipse.jface.util.IPropertyChangeListener;
import org.eclipse.jface.util.PropertyChangeEvent;
import org.eclipse.jface.viewers.ITreeContentProvider;
import org.eclipse.jface.viewers.TreeViewer;
import org.eclipse.jface.viewers.Viewer;
import org.eclipse.swt.SWT;
import org.eclipse.swt.events.DisposeEvent;
import org.eclipse.swt.events.DisposeListener;
import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.graphics.Cursor;
import org.eclipse.swt.graphics.Image;
import org.eclipse.swt.layout.FillLayout;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.widgets.Link;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.swt.widgets.ToolBar;
import org.eclipse.swt.widgets.ToolItem;
import org.eclipse.ui.PlatformUI;

public class EventsContentProvider implements ITreeContentProvider, IPropertyChangeListener {

	/**
	 * Static, so it applies to every provider; when true, recoverable errors are dropped without
	 * showing a dialog.
	 */
	static boolean autoFailureIgnored = false;
	/**
	 * Set once any failure dialog has been opened; later recoverable errors are then skipped,
	 * while non-recoverable ones still open a dialog.
	 */
	static boolean errorDialogShown = false;
	/**
	 * Assigned in inputChanged; propertyChange dereferences it, so it must be set before any event
	 * arrives.
	 */
	TreeViewer treeViewer = null;
	
	/**
	 * Detaches this listener from the singleton controller so that no change events reach it after
	 * the viewer is gone.
	 */
	public void dispose() {
		ModelViewController.getInstance().removePropertyChangeListener(this);
	}

	/**
	 * Only groups have children; adapters and any other element are leaves and get an empty array.
	 */
	public Object[] getChildren(Object parentElement) {
		if(parentElement instanceof EventDetailsAdapterGroup) {
			return ((EventDetailsAdapterGroup)parentElement).getAdapters();
		}
		
		return new Object[0];
	}

	/**
	 * With a loaded controller and flag 0, the top level is the list of groups; every other case,
	 * including an unloaded controller, gives the flat list of adapters. An input that is not a
	 * ModelViewController gives no elements.
	 */
	public Object[] getElements(Object inputElement) {
		
		Object[] elements = new Object[0];
		
		if(inputElement instanceof ModelViewController) {
			ModelViewController controller = (ModelViewController) inputElement;
			if(controller.isLoaded()) {
				elements = controller.getGroups();
				if(EventsTreeTableViewer.flag == 0) {
					return elements;
				}
			}
			
			elements = controller.getAdapters();
		}
		
		return elements;
	}

	/**
	 * Parents are not tracked; null is returned for every element.
	 */
	public Object getParent(Object element) {
		return null;
	}

	public boolean hasChildren(Object element) {
		if(element instanceof EventDetailsAdapterGroup) {
			return ((EventDetailsAdapterGroup)element).hasAdapters();
		}
		
		return false;
	}

	/**
	 * The viewer is cast to TreeViewer and both inputs to ModelViewController without checks, so
	 * other types throw. The listener is moved only when the input object changes, so setting the
	 * same input again does not register it twice.
	 */
	public void inputChanged(Viewer viewer, Object oldInput, Object newInput) {
		
		treeViewer = (TreeViewer)viewer;
		
		if(oldInput != newInput) {
			if(oldInput != null) {
				((ModelViewController)oldInput).removePropertyChangeListener(this);
			}
			if(newInput != null)
			{
				((ModelViewController)newInput).addPropertyChangeListener(this);
			}
		}
	}

	/**
	 * May be called off the UI thread, so all widget work is posted to the display with asyncExec;
	 * a missing or disposed control drops the event.
	 */
	public void propertyChange(final PropertyChangeEvent event) {
		
		final Control control = treeViewer.getControl();
		
		if(control == null || control.isDisposed()) {
			return;
		}
		
		control.getDisplay().asyncExec(new Runnable() {
			
			public void run() {
				
				int i = EventsTreeTableViewer.flag;
				// After a list change the whole tree is refreshed; with flag 0 the handler stops
				// there, otherwise it falls through to the final else and also updates the event's
				// new value.
				if(event.getProperty() == "events_list_change")
				{
					 treeViewer.refresh();
					 if(i == 0)
					 return;
				}
				if(event.getProperty() == "platform_web_service_error")
				{
					PlatformExceptionHandler exceptionHandler = 
						(PlatformExceptionHandler) event.getSource();
					String errorDetails = exceptionHandler.getMessage();
					if(errorDetails != null) {
						// A recoverable error opens the ignorable dialog only if failures are not
						// being ignored and no failure dialog has been shown yet.
						if(exceptionHandler.isRecoverable()) {
							if(autoFailureIgnored) {
								return;
							}
							if(errorDialogShown) {
								return;
							}
							IgnorableMessageDialogWithContextualHelp messageDialogWithContextualHelp = 
									new IgnorableMessageDialogWithContextualHelp(
											Display.getDefault().getActiveShell(), PlatformUIMessages.
											EventsContentProvider_autoFailure, errorDetails);
							// Set before the blocking open so that events handled while the modal
							// dialog runs its loop see it and do not stack another recoverable
							// dialog.
							errorDialogShown = true;
							messageDialogWithContextualHelp.open();
							// With flag 0 the recoverable case ends here; otherwise the plain
							// error dialog below is opened as well.
							if(i == 0)
							return;
						}	
		
						// Non-recoverable errors reach here without checking errorDialogShown, so
						// each one opens its own dialog.
						MessageDialogWithContextualHelp messageDialogWithContextualHelp = 
								new MessageDialogWithContextualHelp(
										Display.getDefault().getActiveShell(), PlatformUIMessages.
										EventsContentProvider_failure, errorDetails);
						errorDialogShown = true;
						messageDialogWithContextualHelp.open();
					}
				} else {
					// Any other property is treated as a change to one element: only the event's
					// new value is relabelled, and only for that property.
					String properies[] = {event.getProperty()};
					treeViewer.update(event.getNewValue(), properies);
				}
			}
		});
	};
	
	/**
	 * Error dialog with a single OK button; its button bar also holds a help icon or link that
	 * raises a help request, and its shell is bound to a help context.
	 */
	public class MessageDialogWithContextualHelp extends MessageDialog {
		
		public MessageDialogWithContextualHelp(Shell shell, String titleSpecific, String string) {
			super(shell, titleSpecific, null, string, 
		            MessageDialog.ERROR, new String[] {IDialogConstants.OK_LABEL}, 0);
		}
		
		/**
		 * Wraps the standard button bar in a grid that starts with two equal columns: the help
		 * control goes first, indented 7 dialog units, and the OK bar follows it, right-aligned
		 * and taking spare width. When AbstractField.toggleCount is nonzero it also increments the
		 * shared EventsTreeTableViewer.flag, which changes every branch that tests flag against
		 * zero.
		 */
		@Override
		protected Control createButtonBar(Composite parent) {
			
			int i = EventsTreeTableViewer.flag;
			Composite composite = new Composite(parent, 4);
			GridLayout layout = new GridLayout(2, true);
			layout.marginWidth = 0;
		    layout.marginHeight = 0;
		    layout.horizontalSpacing = 0;
		    composite.setLayout(layout);
		    GridData data = new GridData(SWT.FILL, SWT.BOTTOM, false, false);
			data.horizontalSpan = 2;
		    composite.setLayoutData(data);
		    composite.setFont(parent.getFont());
			Control control = createHelpControl(composite);
			  ((GridData) control.getLayoutData()).horizontalIndent = 
					  convertHorizontalDLUsToPixels(7);
			  ((GridData) control.getLayoutData()).horizontalAlignment = 1;
			control = super.createButtonBar(composite);
			((GridData) control.getLayoutData()).grabExcessHorizontalSpace = true;
			((GridData) control.getLayoutData()).horizontalAlignment = 16777224;
			if(AbstractField.toggleCount != 0) {
			i++;
			EventsTreeTableViewer.flag = i;
			}
			
			return composite;
			
		}
		
		/**
		 * Uses an icon tool bar when the JFace help image is registered and falls back to a text
		 * link otherwise.
		 */
		protected Control createHelpControl(Composite parent)
		  {
			
		    Image helpImage = JFaceResources.getImage("dialog_help_image");
		    if (helpImage != null)
		    {
		      return createHelpToolBar(parent, helpImage);
		    }
		    return createHelpLink(parent);
		  }
		
		private ToolBar createHelpToolBar(Composite parent, Image image)
		  {
		    
			ToolBar tBar = new ToolBar(parent, 8912896);
		    GridLayout layout = (GridLayout) parent.getLayout();
		    // Adds a column to the parent grid so the tool bar sits beside the buttons instead of
		    // wrapping onto a new row.
		    layout.numColumns += 1;

		    GridData gd = new GridData(64);
		    tBar.setLayoutData(gd);

		    // SWT cursors are operating system resources that the widget does not free, so this
		    // one is disposed from the tool bar's dispose listener.
		    final Cursor cursor = new Cursor(parent.getDisplay(), 21);
		    tBar.setCursor(cursor);
		    tBar.addDisposeListener(new DisposeListener()
		    {
		      public void widgetDisposed(DisposeEvent event)
		      {
		        cursor.dispose();
		      }
		    });
		    ToolItem item = new ToolItem(tBar, 0);
		    item.setImage(image);
		    item.setToolTipText(JFaceResources.getString("helpToolTip"));

		    item.addSelectionListener(new SelectionAdapter()
		    {
		      public void widgetSelected(SelectionEvent event)
		      {
		        notifyHelpRequested();
		      }

		    });
		    return tBar;
		  }
		
		private Link createHelpLink(Composite parent)
		{
		    Link link = new Link(parent, 524352);
		    GridLayout layout = (GridLayout) parent.getLayout();
		    layout.numColumns += 1;

		    GridData gd = new GridData(64);
		    link.setLayoutData(gd);

		    // The anchor tag makes the Link widget render the help label as a clickable link.
		    link.setText("<a>" + IDialogConstants.HELP_LABEL + "</a>");

		    link.setToolTipText(IDialogConstants.HELP_LABEL);

		    link.addSelectionListener(new SelectionAdapter()
		    {
		      public void widgetSelected(SelectionEvent event)
		      {
		        notifyHelpRequested();
		      }
		    });
		    return link;
		  }
		
		/**
		 * Starting at the focus control, walks up the parent chain and fires the first help
		 * listener it finds; with flag 0 it stops after that listener or on reaching a null
		 * parent. Without a shell it does nothing.
		 */
		private void notifyHelpRequested()
		  {
		    int i = EventsTreeTableViewer.flag;
		    if (getShell() == null) {
		      return;
		    }
		    Control control = getShell().getDisplay().getFocusControl();

		    // walks up from the focus control to the first one listening for help requests
		    boolean b = i == 0;
		    while (true)
		    {
		      if (b) {
		        if (control == null)
		          return;
		        b = false;
		      }
		      else {
		        if (control.isListening(28)) {
		          control.notifyListeners(28, new Event());
		          if (i == 0)
		            return;
		        }
		        control = control.getParent();
		        b = true;
		      }
		    }
		  }
		


		/**
		 * Binds the new shell to a help context so the workbench help system has a topic for this
		 * dialog.
		 */
		@Override
		protected void configureShell(Shell newShell)
		  {
		    super.configureShell(newShell);
		    PlatformUI.getWorkbench().getHelpSystem().setHelp(newShell, "org.weldevex.php.help.troubleshooting_zend_platform_integration");
		  }
		}
	/**
	 * The same error dialog with an extra check box under the message offering to ignore such
	 * failures; it is used for recoverable errors.
	 */
	public class IgnorableMessageDialogWithContextualHelp extends 
					MessageDialogWithContextualHelp {
		
		public IgnorableMessageDialogWithContextualHelp(Shell parentShell, String title, String message)
		  {
		    super(parentShell, title, message);
		  }
		
		protected Control createCustomArea(Composite parent) {
		    
			Composite client = new Composite(parent, 4);

		    // The check box is indented by the dialog image's width plus 7 dialog units so it
		    // lines up with the message text; this reads imageLabel, so the dialog must have an
		    // image.
		    int imageWidth = imageLabel.getImage().getImageData().width;
		    GridData gd = new GridData();
		    gd.horizontalIndent = imageWidth + convertHorizontalDLUsToPixels(7);
		    client.setLayoutData(gd);

		    client.setLayout(new FillLayout());

		    Button showIgnored = new Button(client, SWT.CHECK);
		    showIgnored.setText(PlatformUIMessages.EventsContentProvider_ignoreMessage);
		    showIgnored.setAlignment(SWT.LEFT);

		    return client;
		  }	
		
	}

}
