/*
 * Forwards workbench-window action calls to one Eclipse SSE FormatActionDelegate, which handles
 * them, while dispose and init do nothing.
 */
package com.weldevex.php.formatter.ui;

import com.weldevex.php.formatter.ui.preferences.ModifyDialogTabPage;
import com.weldevex.php.ui.core.proxies.a;

import org.eclipse.jface.action.IAction;
import org.eclipse.jface.viewers.ISelection;
import org.eclipse.ui.IWorkbenchWindow;
import org.eclipse.ui.IWorkbenchWindowActionDelegate;
import org.eclipse.wst.sse.ui.internal.actions.FormatActionDelegate;

public class FormatActionDelegateWrapper
  extends a
  implements IWorkbenchWindowActionDelegate
{
  /**
   * Created once per wrapper, so the running and selection methods both reach the same delegate
   * instance.
   */
  FormatActionDelegate formatActionDelegate = new FormatActionDelegate();
  
  public FormatActionDelegateWrapper() {
    super(FormatterUIPlugin.a().a_2(), FormatterUIPlugin.a().b());
    int flag = FormatterUIPlugin.e;
    // bumps the shared counter whenever the plugin flag is set
    if (flag != 0) {
      ModifyDialogTabPage.g++;
    }
  }
  
  public void dispose() {}
  
  public void init(IWorkbenchWindow window) {}
  
  public void a(IAction action)
  {
    // Runs the action on the same delegate that receives the selection changes below.
    this.formatActionDelegate.run(action);
  }
  
  public void selectionChanged(IAction action, ISelection selection)
  {
    // Each selection change is passed on unchanged, with no filtering.
    this.formatActionDelegate.selectionChanged(action, selection);
  }
}
