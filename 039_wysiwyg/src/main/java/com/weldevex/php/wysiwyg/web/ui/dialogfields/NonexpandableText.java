/*
 * Makes a text field report a preferred size measured as if it were empty, at least 48 pixels
 * wide, so its contents never widen the layout. The text is blanked and restored around the
 * measurement with its modify listeners detached, using a private copy kept by the add and remove
 * overrides.
 */
package com.weldevex.php.wysiwyg.web.ui.dialogfields;

import org.eclipse.swt.events.ModifyListener;
import org.eclipse.swt.graphics.Point;
import org.eclipse.swt.internal.SWTEventListener;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Text;

public class NonexpandableText extends Text {

	private static final int MIN_WIDTH = 48;
	private SWTEventListener[] modifyListeners = new SWTEventListener[0];

	public NonexpandableText(Composite parent, int style) {
		super(parent, style);
	}

	/**
	 * Empty override permits subclassing the SWT Text widget.
	 */
	protected void checkSubclass() {
	}

	public Point computeSize(int wHint, int hHint, boolean changed) {
		String text = getText();
		disableListeners();
		try {
			setText(""); //$NON-NLS-1$
			Point result = super.computeSize(wHint, hHint, changed);
			if (result.x < MIN_WIDTH) {
				result.x = MIN_WIDTH;
			}
			return result;
		} finally {
			// Restored in finally so the content and listeners survive a failing measurement.
			setText(text);
			enableListeners();
		}
	}

	private void disableListeners() {
		for (int i = 0; i < modifyListeners.length; i++) {
			super.removeModifyListener((ModifyListener) modifyListeners[i]);
		}
	}

	private void enableListeners() {
		for (int i = 0; i < modifyListeners.length; i++) {
			super.addModifyListener((ModifyListener) modifyListeners[i]);
		}
	}

	public void addModifyListener(ModifyListener listener) {
		modifyListeners = SWTEventListenerUtil.addSWTEventListener(listener, modifyListeners);
		super.addModifyListener(listener);
	}

	public void removeModifyListener(ModifyListener listener) {
		super.removeModifyListener(listener);
		modifyListeners = SWTEventListenerUtil.removeSWTEventListener(listener, modifyListeners);
	}
}
