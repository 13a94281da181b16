/*
 * Edits a length as a digits-only number plus a read-only unit combo holding px and %, and reads
 * or writes it as one string such as "50%" or "120". setText splits off the percent sign to choose
 * the unit, and getText appends it again when percent is selected. Typing in the number or picking
 * a unit both notify this composite's modify listeners, and the minimum and maximum kept here are
 * pushed into the number field whenever they change, the unit is picked or setText runs.
 */
package com.weldevex.php.wysiwyg.web.ui.dialogfields;

import org.eclipse.swt.SWT;
import org.eclipse.swt.events.ModifyEvent;
import org.eclipse.swt.events.ModifyListener;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.events.SelectionListener;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Combo;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.ui.forms.widgets.FormToolkit;

public class LengthComposite extends ModificationListenerComposite {

	private NumberComposite text;
	private Combo measure;
	private int minimum = 0;
	private int maximum = Integer.MAX_VALUE;
	/**
	 * Combo positions of the two units, looked up after adding them rather than assumed from
	 * insertion order.
	 */
	private int indexPixels;
	private int indexPercents;
	
	public LengthComposite(Composite parent, int style) {
		super(parent, style);
		createControls(null);
	}
	
	public LengthComposite(Composite parent, int style, FormToolkit toolkit) {
		super(parent, style);
		createControls(toolkit);
	}

	private void createControls(FormToolkit toolkit) {
		GridLayout gl = new GridLayout(2, false);
		gl.marginWidth = 0;
		gl.marginHeight = 2;
		setLayout(gl);
		text = new NumberComposite(this, SWT.NONE, toolkit);
		text.setLayoutData(new GridData(SWT.FILL, SWT.DEFAULT, true, false));
		if (toolkit != null) {
			toolkit.adapt(text, true, true);
		}
		text.addModifyListener(new ModifyListener() {
			public void modifyText(ModifyEvent e) {
				notifyModifyListeners();
			}
		});
		measure = new Combo(this, SWT.BORDER | SWT.DROP_DOWN | SWT.READ_ONLY);
		if (toolkit != null) {
			toolkit.adapt(measure);
		}
		String pixels = "px"; //$NON-NLS-1$
		String percents = "%"; //$NON-NLS-1$
		measure.add(pixels);
		measure.add(percents);
		indexPixels = measure.indexOf(pixels);
		indexPercents = measure.indexOf(percents);
		measure.addSelectionListener(new SelectionListener() {
			public void widgetDefaultSelected(SelectionEvent e) {
				// Pressing Enter in the combo just returns focus to the number.
				text.setFocus();
			}
			public void widgetSelected(SelectionEvent e) {
				// A unit change reapplies the stored bounds before listeners hear about it.
				updateTextRestrictions();
				notifyModifyListeners();
				text.setFocus();
			}
		});
	}
	
	private void updateTextRestrictions() {
		text.setMinimum(minimum);
		text.setMaximum(maximum);
	}
	
	public void setMaximum(int maximum) {
		this.maximum = maximum;
		updateTextRestrictions();
	}
	
	public void setMinimum(int minimum) {
		this.minimum = minimum;
		updateTextRestrictions();
	}
	
	public boolean setFocus() {
		return text.setFocus();
	}
	
	public void setEnabled(boolean enabled) {
		text.setEnabled(enabled);
		measure.setEnabled(enabled);
		super.setEnabled(enabled);
	}

	public String getText() {
		String value = text.getText(); 
		// With no unit selected the index is -1, so only the percent case adds a suffix.
		if (measure.getSelectionIndex() == indexPercents) {
			value += "%"; //$NON-NLS-1$
		}
		return value;
	}
	
	public void setText(String newText) {
		// Everything from the first percent sign on is dropped: "25%" becomes "25" with %
		// selected, while "25" selects px.
		int index = newText.indexOf("%"); //$NON-NLS-1$
		if (index != -1) {
			newText = newText.substring(0, index);
			measure.select(indexPercents);
		} else {
			measure.select(indexPixels);
		}
		updateTextRestrictions();
		// If setting the number raises NumberFormatException, the field is cleared instead of the
		// exception escaping.
		try {
			text.setText(newText);
		} catch (NumberFormatException e) {
			text.setText(""); //$NON-NLS-1$
		}
	}
	
	public void setToolTipText(String toolTip) {
		text.setToolTipText(toolTip);
		measure.setToolTipText(toolTip);
	}
}
