/*
 * Wizard page that lists each optional add-on as a checkbox and turns the checked state into
 * install and uninstall sets. The add-on array is read once at construction. entries is kept
 * index-aligned with it and holds null for non-optional add-ons, so checkbox i pairs with add-on
 * i. The getters read entries, so createControl must have run first.
 */
package com.weldevex.php.startup.ui.wizard;

import com.weldevex.php.startup.Messages;
import com.weldevex.php.startup.core.AddOn;
import com.weldevex.php.startup.core.AddonsManager;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import org.eclipse.jface.wizard.WizardPage;
import org.eclipse.swt.SWT;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Composite;

public class AddonsPage extends WizardPage {

  private AddOn[] addons;
  private boolean selectAll;

  private CheckboxAddOnEntry[] entries;

  protected AddonsPage(int flag) {
    super(Messages.AddonsPage_AddOns);
    // The wizard passes 0 or 1 here. Since SELECT_ALL_ADDONS is 1, comparing against 1 matches
    // exactly when that bit is set.
    selectAll = (flag & ZendStudioFirstStartWizard.SELECT_ALL_ADDONS) == 1;
    this.addons = AddonsManager.getInstance().getExtensions();
  }

  public void createControl(Composite parent) {
    setTitle(Messages.AddonsPage_AddOns);
    setMessage(Messages.AddonsPage_SelectFeaturesToInstall);
    Composite composite = new Composite(parent, SWT.NONE);
    composite.setLayout(new GridLayout(1, true));
    entries = new CheckboxAddOnEntry[addons.length];
    for (int i = 0; i < addons.length; i++) {
      AddOn addon = addons[i];
      if (addon.isOptional()) {
        // With selectAll, every optional box starts checked. Otherwise each box mirrors the
        // installed state, so finishing without changes leaves optional add-ons as they are.
        boolean selected = selectAll ? true : addon.isInstalled();
        entries[i] = new CheckboxAddOnEntry(composite, addon.getName(), 
            addon.getDescription(), selected);
      }
    }
    setControl(composite);
  }
  
  public AddOn[] getAddonsToInstall() {
    // Example: required A not installed, optional B installed and checked, optional C checked,
    // optional D unchecked. Removing optionals leaves [A], adding the selected ones gives [A, B,
    // C], and removing installed ones gives [A, C]. Required add-ons that are not yet installed
    // are always included.
    List<AddOn> toInstall = new ArrayList<AddOn>(Arrays.asList(addons));
    // Exclude all optional extensions.
    toInstall.removeAll(getOptionalAddons());
    // Include selected extensions.
    toInstall.addAll(getSelectedAddons());
    // Exclude installed extensions.
    toInstall.removeAll(getInstalledAddons());
    return toInstall.toArray(new AddOn[toInstall.size()]);
  }

  public AddOn[] getAddonsToUninstall() {
    // The result is the optional add-ons that are installed but unchecked, and the HashSet does
    // not keep their array order.
    Set<AddOn> toUninstall = new HashSet<AddOn>(getOptionalAddons());
    // Exclude selected extensions.
    toUninstall.removeAll(getSelectedAddons());
    // Only installed extensions.
    toUninstall.retainAll(getInstalledAddons());
    return toUninstall.toArray(new AddOn[toUninstall.size()]);
  }

  private List<AddOn> getSelectedAddons() {
    List<AddOn> result = new ArrayList<AddOn>();
    for (int i = 0; i < addons.length; ++i) {
      CheckboxAddOnEntry entry = entries[i];
      if (entry != null && entry.isSelected()) {
        result.add(addons[i]);
      }
    }
    return result;
  }

  private List<AddOn> getOptionalAddons() {
    List<AddOn> result = new ArrayList<AddOn>();
    for (int i = 0; i < addons.length; ++i) {
      AddOn addon = addons[i];
      if (addon.isOptional()) {
        result.add(addon);
      }
    }
    return result;
  }

  private List<AddOn> getInstalledAddons() {
    List<AddOn> result = new ArrayList<AddOn>();
    for (int i = 0; i < addons.length; ++i) {
      AddOn addon = addons[i];
      if (addon.isInstalled()) {
        result.add(addon);
      }
    }
    return result;
  }
}
