package com.weldevex.php.startup.core.addons;

import org.eclipse.core.runtime.IStatus;
import org.eclipse.core.runtime.Status;

/**
 * A step runs its own work first, then its children in order; children run only when the step
 * itself returned exactly Status.OK_STATUS.
 */
public abstract class InstallStep {

  InstallStep[] children;
  
  public InstallStep() {
    this(null);
  }
  
  public InstallStep(InstallStep[] children) {
    this.children = children;
  }
  
  public IStatus execute(InstallContext context) {
    context.enterStep(this);
    IStatus result = doExecute(context);
    IStatus status = Status.OK_STATUS;
    // Identity comparison: any status other than the OK_STATUS singleton, even an OK one, skips
    // the children. A child's failure stops later children and, as an ERROR, is returned in place
    // of this step's own result (which is what the log gets for this step).
    if (result == Status.OK_STATUS && children != null) {
      for (int i = 0; i < children.length
          && (status == Status.OK_STATUS || status.getSeverity() == IStatus.CANCEL); ++i) {
        status = children[i].execute(context);
      }
    }
    context.leaveStep(result);
    return status.getSeverity() == IStatus.ERROR ? status : result;
  }

  /**
   * Rollback walks the tree in the same parent-first, child-order sequence as execute, not in
   * reverse.
   */
  public IStatus rollback(InstallContext context) {
    context.enterStep(this);
    IStatus result = doRollback(context);
    if (result == Status.OK_STATUS && children != null) {
      IStatus status = Status.OK_STATUS;
      for (int i = 0; i < children.length
          && (status == Status.OK_STATUS || status.getSeverity() == IStatus.CANCEL); ++i) {
        status = children[i].rollback(context);
      }
    }
    context.leaveStep(result);
    return result;
  }
  
  protected abstract IStatus doExecute(InstallContext context);
  
  protected abstract IStatus doRollback(InstallContext context);
}
