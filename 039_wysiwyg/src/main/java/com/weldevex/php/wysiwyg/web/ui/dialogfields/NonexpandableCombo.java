/*
 * Makes a combo report a preferred size that ignores its current text and items, so long values do
 * not widen the layout; the width is at least 48 pixels. To measure, computeSize temporarily
 * blanks the text and every item and restores them afterwards, detaching the registered modify and
 * selection listeners meanwhile so the blanking and restoring fire no events to them. The add and
 * remove overrides keep a private copy of the listeners to make that detach and reattach possible.
 */
package com.weldevex.php.wysiwyg.web.ui.dialogfields;

import org.eclipse.swt.events.ModifyListener;
import org.eclipse.swt.events.SelectionListener;
import org.eclipse.swt.graphics.Point;
import org.eclipse.swt.internal.SWTEventListener;
import org.eclipse.swt.widgets.Combo;
import org.eclipse.swt.widgets.Composite;

public class NonexpandableCombo extends Combo {

	private static final int MIN_WIDTH = 48;
	private SWTEventListener[] modifyListeners = new SWTEventListener[0];
	private SWTEventListener[] selectionListeners = new SWTEventListener[0];
	
	public NonexpandableCombo(Composite parent, int style) {
		super(parent, style);
	}
	
	/**
	 * Empty override lets this class extend the SWT Combo, which otherwise rejects subclasses.
	 */
	protected void checkSubclass() {
	}

	public Point computeSize(int wHint, int hHint, boolean changed) {
		String text = getText();
		String[] items = getItems();
		disableListeners();
		try {
			setText(""); //$NON-NLS-1$
			for (int i = 0; i < items.length; i++) {
				setItem(i, ""); //$NON-NLS-1$
			}
			setFont(getFont());
			Point result = super.computeSize(wHint, hHint, changed);
			// Example: a measured width of 30 is raised to 48; a width of 60 is kept.
			if (result.x < MIN_WIDTH) {
				result.x = MIN_WIDTH;
			}
			return result;
		} finally {
			for (int i = 0; i < items.length; i++) {
				setItem(i, items[i]);
			}
			setText(text);
			enableListeners();
		}
	}
	
	private void disableListeners() {
		for (int i = 0; i < modifyListeners.length; i++) {
			super.removeModifyListener((ModifyListener) modifyListeners[i]);
		}
		for (int i = 0; i < selectionListeners.length; i++) {
			super.removeSelectionListener((SelectionListener) selectionListeners[i]);
		}
	}

	private void enableListeners() {
		for (int i = 0; i < modifyListeners.length; i++) {
			super.addModifyListener((ModifyListener) modifyListeners[i]);
		}
		for (int i = 0; i < selectionListeners.length; i++) {
			super.addSelectionListener((SelectionListener) selectionListeners[i]);
		}
	}
	
	public void addModifyListener(ModifyListener listener) {
		// The private copy is updated before the widget registration so the next computeSize
		// detaches this listener too.
		modifyListeners = SWTEventListenerUtil.addSWTEventListener(listener, modifyListeners);
		super.addModifyListener(listener);
	}
	
	public void removeModifyListener(ModifyListener listener) {
		super.removeModifyListener(listener);
		modifyListeners = SWTEventListenerUtil.removeSWTEventListener(listener, modifyListeners);
	}
	
	public void addSelectionListener(SelectionListener listener) {
		selectionListeners = SWTEventListenerUtil.addSWTEventListener(listener, selectionListeners);
		super.addSelectionListener(listener);
	}
	
	public void removeSelectionListener(SelectionListener listener) {
		super.removeSelectionListener(listener);
		selectionListeners = SWTEventListenerUtil.removeSWTEventListener(listener, selectionListeners);
	}
}
