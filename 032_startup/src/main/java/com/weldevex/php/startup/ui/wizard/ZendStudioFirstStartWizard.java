/*
 * First-start wizard whose only possible page is the add-ons page, driven by two flag bits.
 * SELECT_ALL_ADDONS pre-checks every optional add-on, and NO_ADDONS_PAGE suppresses the page.
 * hasPages repeats the addPages condition so a caller can skip opening an empty dialog. On finish,
 * the page's install and uninstall sets each become a scheduled AddonsInstallJob.
 */
package com.weldevex.php.startup.ui.wizard;

import com.weldevex.php.startup.Activator;
import com.weldevex.php.startup.Messages;
import com.weldevex.php.startup.core.AddOn;
import com.weldevex.php.startup.core.AddonsInstallJob;
import com.weldevex.php.startup.core.AddonsManager;

import org.eclipse.core.runtime.jobs.Job;
import org.eclipse.jface.dialogs.IDialogSettings;
import org.eclipse.jface.wizard.Wizard;

public class ZendStudioFirstStartWizard extends Wizard {

  
  public static final int SELECT_ALL_ADDONS = 1;
  public static final int NO_ADDONS_PAGE = 1 << 1;
  
  private AddonsPage addonsPage;
  private int flags;
  
  public ZendStudioFirstStartWizard(int flags) {
    // The no-argument constructor runs first, so flags is set after the dialog settings, and it
    // must be in place before addPages runs.
    this();
    this.flags = flags;
  }
  
  public ZendStudioFirstStartWizard() {
    IDialogSettings workbenchSettings = Activator.getDefault().getDialogSettings();
    // Dialog settings live in a named section of the plug-in's settings, which is created on first
    // use.
    IDialogSettings wizardSettings = workbenchSettings.getSection("ZendStudioFirstStartWizard"); //$NON-NLS-1$
    if (wizardSettings == null) {
      wizardSettings= workbenchSettings.addNewSection("ZendStudioFirstStartWizard"); //$NON-NLS-1$
    }
    setDialogSettings(wizardSettings);
    setForcePreviousAndNextButtons(false);
    setNeedsProgressMonitor(true);
  }
 
  public boolean performFinish() {
    // addonsPage is null when the page was never added, and then finishing changes nothing.
    if (addonsPage != null) {
      
      AddOn[] toInstall = addonsPage.getAddonsToInstall();
      if (toInstall.length > 0) {
        Job installJob = new AddonsInstallJob(
            Messages.ZendStudioFirstStartWizard_InstallingAdditionalFeatures,
            toInstall, 1);
        installJob.schedule();
      }
      AddOn[] toUnInstall = addonsPage.getAddonsToUninstall();
      if (toUnInstall.length > 0) {
        Job uninstallJob = new AddonsInstallJob(
            Messages.ZendStudioFirstStartWizard_UninstallingAdditionalFeatures,
            toUnInstall, 2);
        uninstallJob.schedule();
      }
    }
    return true; // true to close the wizard, false to keep it open
  }

  public boolean performCancel() {
    // Close the wizard always and never install or uninstall anything.
    return true;
  }

  public void addPages() {
    if ((flags & NO_ADDONS_PAGE) == 0 && AddonsManager.getInstance().getExtensions().length > 0) {
      // Masking passes only the select-all bit, so the page receives 0 or 1, which matches its
      // comparison against 1.
      addonsPage = new AddonsPage(flags & SELECT_ALL_ADDONS);
      addPage(addonsPage);
    }
  }
  
  public boolean hasPages() {
    if ((flags & NO_ADDONS_PAGE) == 0 && AddonsManager.getInstance().getExtensions().length > 0) {
      return true;
    }
    return false;
  }
}
