/*
 * Decides at first start between a silent add-on install and the first-start wizard, based on the
 * installAddons system property. When the property is set, silentInstall turns its value into an
 * add-on list and schedules one AddonsInstallJob. Otherwise runFirstStartWizard waits for a
 * workbench window and opens the wizard on that window's display thread.
 */
package com.weldevex.php.startup.ui;

import com.weldevex.php.startup.Messages;
import com.weldevex.php.startup.core.AddOn;
import com.weldevex.php.startup.core.AddonsInstallJob;
import com.weldevex.php.startup.core.AddonsManager;
import com.weldevex.php.startup.ui.actions.AddonsCommandHandler;
import com.weldevex.php.startup.ui.wizard.ZendStudioFirstStartWizard;
import com.weldevex.php.ui.IFirstTimeStartup;

import java.util.ArrayList;
import java.util.List;
import java.util.StringTokenizer;

import org.eclipse.core.runtime.Platform;
import org.eclipse.jface.wizard.WizardDialog;
import org.eclipse.ui.IWorkbenchWindow;
import org.eclipse.ui.PlatformUI;

public class AddonsFirstTimeStartup implements IFirstTimeStartup {
  
  private static final String INSTALL_ADDONS = "installAddons"; //$NON-NLS-1$

  public void execute() {
    String param = System.getProperty(INSTALL_ADDONS);
    // Only the property's presence matters here. An empty value still goes to silentInstall, where
    // it matches neither keyword and yields no ids.
    boolean silentAddonsInstall = param != null;
    if (silentAddonsInstall) {
      silentInstall(param);
    } else {
      runFirstStartWizard();
    }
  }
  
  public void silentInstall(String param) {
    if ("false".equals(param)) { //$NON-NLS-1$
      // don't install anything
      return;
    }
    AddOn[] addons;
    if ("true".equals(param)) { //$NON-NLS-1$
      // install all add-ons
      addons = AddonsManager.getInstance().getExtensions();
    } else {
      // installAddons="com.weldevex.php.streaming,com.weldevex.php.edif";
      StringTokenizer st = new StringTokenizer(param, ","); //$NON-NLS-1$
      List<AddOn> toInstall = new ArrayList<AddOn>();
      while (st.hasMoreElements()) {
        String id = st.nextToken();
        AddOn addon = AddonsManager.getInstance().getExtension(id);
        // Ids the manager does not know are dropped. If none match, the job below is still
        // scheduled, with an empty array.
        if (addon != null) {
          toInstall.add(addon);
        }
      }
      addons = toInstall.toArray(new AddOn[toInstall.size()]);
    }
    AddonsInstallJob install;
    install = new AddonsInstallJob(
        Messages.AddonsFirstTimeStartup_AdditionalFeaturesSilentInstall,
        addons, 1);
    install.schedule();
  }

  public void runFirstStartWizard() {
    while (true) {
      // Polls once a second because the wizard needs a shell to parent its dialog. An interrupted
      // sleep is ignored and polling goes on.
      if (PlatformUI.getWorkbench().getWorkbenchWindowCount() != 0) {
        IWorkbenchWindow[] windows = PlatformUI.getWorkbench().getWorkbenchWindows();
        final IWorkbenchWindow window = windows[0];
        // syncExec runs the block on the UI thread and returns once it finishes, and then the loop
        // ends.
        window.getShell().getDisplay().syncExec(new Runnable() {
          public void run() {
            // Open the first start window.
            int flag = ZendStudioFirstStartWizard.SELECT_ALL_ADDONS;
            // On win32 the flag becomes NO_ADDONS_PAGE (2), so hasPages returns false because 2 &
            // NO_ADDONS_PAGE is nonzero, and no dialog opens.
            if ("win32".equals(Platform.getOS())) { //$NON-NLS-1$
              flag = ZendStudioFirstStartWizard.NO_ADDONS_PAGE;
            }
            ZendStudioFirstStartWizard wizard = new ZendStudioFirstStartWizard(flag);
            if (!wizard.hasPages()) {
              return;
            }
            wizard.setWindowTitle(Messages.AddonsFirstTimeStartup_FirstStartupWindowTitle);
            WizardDialog dialog =  AddonsCommandHandler.createDialog(window.getShell(), wizard);
            dialog.open();
          }
        });
        break;
      }
      try {
        Thread.sleep(1000);
      } catch (InterruptedException e) {
      }
    }
  }
}
