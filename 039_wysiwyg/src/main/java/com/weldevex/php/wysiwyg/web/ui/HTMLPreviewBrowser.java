/*
 * Shows HTML in an SWT browser and tells registered refresh listeners when the page reports load
 * progress. Each setText wraps the given text with a script that blocks the context menu, raises
 * the updating flag and schedules a job that clears it after 300000 ms. While the flag is up,
 * progress events send no refresh notice, and a completed load cancels that pending job. Listener
 * arrays are replaced on every change, never changed in place.
 */
package com.weldevex.php.wysiwyg.web.ui;

import org.eclipse.core.resources.IFile;
import org.eclipse.core.runtime.IPath;
import org.eclipse.core.runtime.IProgressMonitor;
import org.eclipse.core.runtime.IStatus;
import org.eclipse.core.runtime.Status;
import org.eclipse.swt.SWT;
import org.eclipse.swt.browser.Browser;
import org.eclipse.swt.browser.ProgressEvent;
import org.eclipse.swt.browser.ProgressListener;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.ui.progress.UIJob;
import org.w3c.dom.Document;

/**
 * HTML preview browser
 */

public class HTMLPreviewBrowser extends Browser
{  
  /**
   * System job hidden from the user, whose only work is lowering the updating flag on the UI
   * thread.
   */
  private class HTMLPreviewBrowserUpdatingManager extends UIJob 
  {
	public HTMLPreviewBrowserUpdatingManager()
	{
		super("HTMLPreviewBrowserUpdatingManager");
		setUser(false);
		setSystem(true);
	}

	public IStatus runInUIThread(IProgressMonitor monitor) 
	{
		updating = false;
		return Status.OK_STATUS;
	}
  }
  /**
   * Shared between setText, the reset job and the progress listener; true from each setText until
   * the reset job runs.
   */
  private boolean updating;
  
  private class HTMLPreviewProgressListener implements ProgressListener
  {
	public void changed(ProgressEvent event) 
	{
	  if (!updating)
	  {
		// An event with both counters at zero carries no progress, so no refresh notice is sent
		// for it.
		if ((event.current != 0) || (event.total != 0))
		{
		  onRefresh();
		}
	  }
	}

	public void completed(ProgressEvent event)
	{
	  // Cancelling removes a reset that setText left waiting, so that job does not lower the
	  // updating flag.
	  updatingManager.cancel();
	}
  }
  
  private HTMLPreviewProgressListener progressListener;
  
  private RefreshListener[] refreshListeners = new RefreshListener[0];
  private HTMLPreviewBrowserUpdatingManager updatingManager;

  /**
   * Constructor
   * @param parent
   * @param style
   */
  public HTMLPreviewBrowser(Composite parent, int style)
  { 
	super(parent, style);
	
	updatingManager = new HTMLPreviewBrowserUpdatingManager();
	updating = false;
	progressListener = new HTMLPreviewProgressListener();
	addProgressListener(progressListener);
  }
  
  /**
   * Left empty so that SWT's subclass check, which rejects Browser subclasses outside its own
   * packages, does not throw.
   */
  protected void checkSubclass() 
  {    
  }
  
  public void setSource(String baseHref, String source, Document document)
  {
	String text = HTMLPreviewHelper.generateSource(baseHref, source, document);
	setText(text);
  }
  
  /**
   * Set the given file as source
   *  
   * @param file
   * @param cssPath
   */
  public void setSource(IFile file, IPath cssPath)
  {	
	String text = HTMLPreviewHelper.generateSource(file, cssPath);
	
	setText(text);
  }
  
  /**
   * Inform listeners on refresh  
   */
  public void onRefresh()
  {
	for (int i = 0; i < refreshListeners.length; i++)
	{
	  refreshListeners[i].onRefresh();
	}
  }
  
  /**
   * Add refresh listener which notifies when refresh complete 
   * 
   * @param listener
   */
  public void addRefreshListener(RefreshListener listener)
  {
	checkWidget();
	if (listener == null)
	{
	  SWT.error(SWT.ERROR_NULL_ARGUMENT);
	}
	
	// A new array one slot longer is built on each call, so the same listener added twice is held
	// twice.
	RefreshListener[] newRefreshListeners = new RefreshListener[refreshListeners.length+1];
	System.arraycopy(refreshListeners, 0, newRefreshListeners, 0, refreshListeners.length);
	refreshListeners = newRefreshListeners;
	refreshListeners[refreshListeners.length-1] = listener;	
  }
  
  /**
   * Remove refresh listener
   * 
   * @param listener
   */
  public void removeRefreshListener(RefreshListener listener)
  {
	checkWidget();
	if (listener == null)
	{
	  SWT.error(SWT.ERROR_NULL_ARGUMENT);
	}

	if (refreshListeners.length == 0) return;

	int index = -1;
	for (int i = 0; i < refreshListeners.length; i++)
	{
	  // Listeners are matched by reference, and only the first match is removed.
	  if (listener == refreshListeners[i])
	  {
		index = i;
		break;
	  }
	}

	if (index == -1) return;

	if (refreshListeners.length == 1)
	{
	  refreshListeners = new RefreshListener[0];
	  return;
	}

	RefreshListener[] newRefreshListeners = new RefreshListener[refreshListeners.length-1];
	System.arraycopy(refreshListeners, 0, newRefreshListeners, 0, index);
	System.arraycopy(refreshListeners, index+1, newRefreshListeners, index, refreshListeners.length-index-1);
  
	refreshListeners = newRefreshListeners;
  }
  
  public boolean setText(String html)
  {
	updating = true;
	// The delay is in milliseconds, so the job lowers the flag five minutes later unless it is
	// cancelled first.
	updatingManager.schedule(300000);
	return super.setText("<html><head><script language=\"JavaScript\">\n" + //$NON-NLS-1$
				"function handleclick() {\n" + //$NON-NLS-1$ 
				"\treturn false;\n" + //$NON-NLS-1$
				"}\n" + //$NON-NLS-1$ 
				"document.oncontextmenu=handleclick;\n" + //$NON-NLS-1$ 
				"</script></head>\n" + //$NON-NLS-1$
				html); 
  }
}
