/*
 * Builds one add-on row, a checkbox with an optional wrapping description label below it, inside a
 * child composite that stretches across its parent, and exposes the checkbox state.
 */
package com.weldevex.php.startup.ui.wizard;

import org.eclipse.swt.SWT;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Label;

/**
 * Entry with checkbox and label with description.<br>
 */
public class CheckboxAddOnEntry {
  
  private Button checkbox;

  public CheckboxAddOnEntry(Composite parent, String name, String description, boolean selected) {
    Composite composite = new Composite(parent, SWT.NONE);
    // This GridData needs the parent to use a GridLayout, as the composite in AddonsPage does.
    composite.setLayoutData(new GridData(SWT.FILL, SWT.FILL, true, false));
    composite.setLayout(new GridLayout(1, true));
    
    checkbox = new Button(composite, SWT.CHECK);
    checkbox.setText(name);
    checkbox.setSelection(selected);
    
    // A null or empty description adds no label, leaving just the checkbox.
    if (description != null && description.length() > 0) {
      Label descriptionLabel = new Label(composite, SWT.WRAP);
      descriptionLabel.setText(description);
      descriptionLabel.setLayoutData(new GridData(SWT.FILL, SWT.FILL, true, true));
      descriptionLabel.setSize(100, 100);
    }
  }
  
  public boolean isSelected() {
    return checkbox.getSelection();
  }
  
  public void setSelected(boolean value) {
    if (checkbox != null) {
      checkbox.setSelection(value);
    }
  }
}
