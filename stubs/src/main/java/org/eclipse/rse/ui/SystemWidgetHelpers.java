/*
 * Stand-in for the Remote System Explorer (RSE) UI, which no registry serves: makers of the widgets of
 * RSE's dialogs and wizard pages, each with grid layout data in its parent.
 */
package org.eclipse.rse.ui;

import org.eclipse.swt.SWT;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Combo;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Listener;
import org.eclipse.ui.PlatformUI;

public class SystemWidgetHelpers {

	public static Composite createComposite(Composite parent, int numColumns) {
		Composite composite = new Composite(parent, SWT.NONE);
		composite.setLayout(new GridLayout(numColumns, false));
		composite.setLayoutData(new GridData(SWT.FILL, SWT.FILL, true, false));
		return composite;
	}

	public static Button createCheckBox(Composite parent, int span, Listener listener, String label, String tooltip) {
		Button button = button(parent, SWT.CHECK, listener, label, tooltip);
		((GridData) button.getLayoutData()).horizontalSpan = span;
		return button;
	}

	public static Button createPushButton(Composite parent, Listener listener, String label, String tooltip) {
		return button(parent, SWT.PUSH, listener, label, tooltip);
	}

	/**
	 * A label and, beside it, a combo whose text can only be chosen.
	 */
	public static Combo createLabeledReadonlyCombo(Composite parent, Listener listener, String label, String tooltip) {
		new Label(parent, SWT.NONE).setText(label);
		Combo combo = new Combo(parent, SWT.READ_ONLY);
		combo.setToolTipText(tooltip);
		combo.setLayoutData(new GridData(SWT.FILL, SWT.CENTER, true, false));
		if (listener != null) {
			combo.addListener(SWT.Selection, listener);
		}
		return combo;
	}

	/**
	 * RSE gives the page's buttons and labels mnemonics; here their texts stay as they are.
	 */
	public static void setWizardPageMnemonics(Composite page) {
	}

	public static void setHelp(Control control, String helpContextId) {
		PlatformUI.getWorkbench().getHelpSystem().setHelp(control, helpContextId);
	}

	private static Button button(Composite parent, int style, Listener listener, String label, String tooltip) {
		Button button = new Button(parent, style);
		button.setText(label);
		button.setToolTipText(tooltip);
		button.setLayoutData(new GridData(SWT.FILL, SWT.CENTER, false, false));
		if (listener != null) {
			button.addListener(SWT.Selection, listener);
		}
		return button;
	}
}
