/*
 * Wraps a single-line text field that accepts only digit input and tracks the last parsed integer
 * in selection. Every text change, typed or set, reparses the value when it is a valid int and
 * then notifies this composite's modify listeners. setMaximum also caps how many characters can be
 * typed to the digit count of the maximum.
 */
package com.weldevex.php.wysiwyg.web.ui.dialogfields;

import org.eclipse.swt.SWT;
import org.eclipse.swt.events.ModifyEvent;
import org.eclipse.swt.events.ModifyListener;
import org.eclipse.swt.events.VerifyEvent;
import org.eclipse.swt.events.VerifyListener;
import org.eclipse.swt.layout.FillLayout;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Text;
import org.eclipse.ui.forms.widgets.FormToolkit;

public class NumberComposite extends ModificationListenerComposite {

	private Text text;
	/**
	 * Last value stored by a successful parse or by setText; a text that fails to parse, such as
	 * an empty one, leaves it unchanged.
	 */
	private int selection;
	private int minimum = 0;
	private int maximum = Integer.MAX_VALUE;

	public NumberComposite(Composite parent, int style) {
		super(parent, style);
		createControls(null);
	}
	
	public NumberComposite(Composite parent, int style, FormToolkit toolkit) {
		super(parent, style);
		createControls(toolkit);
	}

	private void createControls(FormToolkit toolkit) {
		setLayout(new FillLayout());
		text = new NonexpandableText(this, SWT.BORDER | SWT.SINGLE);
		if (toolkit != null) {
			toolkit.adapt(text, true, true);
		}
		text.addModifyListener(new ModifyListener() {
			public void modifyText(ModifyEvent e) {
				try {
					selection = Integer.parseInt(text.getText());
				} catch (NumberFormatException ignore) {
				}
				notifyModifyListeners();
			}
		});
		// accept digits only
		text.addVerifyListener(new VerifyListener() {
			public void verifyText(VerifyEvent e) {
				char[] chars = e.text.toCharArray();
				for (int i = 0; i < chars.length; i++) {
					// Any non-digit rejects the whole insertion, so a pasted "12a" or "-5" inserts
					// nothing; deletions carry empty text and pass.
					if (!Character.isDigit(chars[i])) {
						e.doit = false;
						return;
					}
				}
			}
		});
	}

	public void setMinimum(int minimum) {
		this.minimum = minimum;
	}

	public boolean setFocus() {
		return text.setFocus();
	}

	public void setMaximum(int maximum) {
		this.maximum = maximum;
		// Example: a maximum of 100 gives a limit of three characters; Integer.MAX_VALUE gives
		// ten.
		text.setTextLimit(("" + maximum).length()); //$NON-NLS-1$
	}

	public String getText() {
		return text.getText();
	}

	public void setText(String newText) {
		int i = 0;
		try {
			// A parsable value is clamped into minimum to maximum before being stored; unparsable
			// input stores 0.
			i = Integer.parseInt(newText);
			i = Math.max(i, minimum);
			i = Math.min(i, maximum);
		} catch (NumberFormatException ignore) {
		}
		this.selection = i;
		text.setText(newText);
	}

	public void setEnabled(boolean enabled) {
		text.setEnabled(enabled);
		super.setEnabled(enabled);
	}

	public void setToolTipText(String toolTip) {
		text.setToolTipText(toolTip);
	}
}
