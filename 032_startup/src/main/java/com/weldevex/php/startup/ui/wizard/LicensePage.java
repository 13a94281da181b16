/*
 * Wizard page that shows the EULA.txt at the plug-in root in a read-only text box and lets the
 * wizard proceed only once an accept checkbox is ticked. createControl loads the text through
 * loadLicenseTerms, uses a not-found message when that returns null, and ties page completion to
 * the checkbox.
 */
package com.weldevex.php.startup.ui.wizard;

import com.weldevex.php.startup.Activator;
import com.weldevex.php.startup.Messages;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.net.URL;

import org.eclipse.jface.wizard.WizardPage;
import org.eclipse.swt.SWT;
import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Text;

public class LicensePage extends WizardPage {

  private Button checkbox;

  protected LicensePage() {
    super(Messages.LicensePage_LicenseAgreement);
  }

  /* (non-Javadoc)
   * @see org.eclipse.jface.dialogs.IDialogPage#createControl(org.eclipse.swt.widgets.Composite)
   */
  public void createControl(Composite parent) {
    setTitle(Messages.LicensePage_LicenseAgreement);
    setMessage(Messages.LicensePage_UseRequresAcceptance);
    Composite composite = new Composite(parent, SWT.NONE);
    composite.setLayout(new GridLayout(1, true));
    Text licenseText = new Text(composite, SWT.BORDER | SWT.V_SCROLL | SWT.H_SCROLL | SWT.WRAP | SWT.READ_ONLY);
    licenseText.setLayoutData(new GridData(SWT.FILL, SWT.FILL, true, true));
    String licenseTerms = loadLicenseTerms();
    if (licenseTerms == null) {
      licenseTerms = Messages.LicensePage_LicenseNotFound;
    }
    licenseText.setText(licenseTerms);
    checkbox = new Button(composite, SWT.CHECK);
    checkbox.setText(Messages.LicensePage_IAccept);
    // Completion follows the checkbox both ways, so unticking it blocks the wizard again.
    checkbox.addSelectionListener(new SelectionAdapter() {
      public void widgetSelected(SelectionEvent e) {
        setPageComplete(checkbox.getSelection());
      }
    });
    // The page starts incomplete because the checkbox starts unticked.
    setPageComplete(false);
    setControl(composite);
  }

  private String loadLicenseTerms() {
    // getEntry returns null when the bundle has no such file, and the caller turns that into the
    // not-found message.
    URL eula = Activator.getDefault().getBundle().getEntry("/EULA.txt"); //$NON-NLS-1$
    if (eula == null) {
      return null;
    }
    StringBuilder fullText = new StringBuilder();
    // Always Windows.
    try (BufferedReader isr = new BufferedReader(new InputStreamReader(eula.openStream(),
        "windows-1250"))) { //$NON-NLS-1$
      String line;
      // readLine drops line terminators, so each line is re-joined with a single newline. A read
      // failure partway through discards the partial text and returns null.
      while ((line = isr.readLine()) != null) {
        fullText.append(line);
        fullText.append("\n"); //$NON-NLS-1$
      }
    } catch (IOException e) {
      return null;
    }
    return fullText.toString();
  }
}
