/*
 * Gives composite widgets their own list of modify listeners, held in an array replaced by a new
 * copy on every add or remove, and lets subclasses fire a ModifyEvent whose widget is the
 * composite itself.
 */
package com.weldevex.php.wysiwyg.web.ui.dialogfields;

import org.eclipse.swt.SWT;
import org.eclipse.swt.events.ModifyEvent;
import org.eclipse.swt.events.ModifyListener;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Event;

abstract public class ModificationListenerComposite extends Composite {

	/**
	 * Starts empty; a listener added twice appears twice and is fired twice.
	 */
	private ModifyListener[] modifyListeners = new ModifyListener[0];

	public ModificationListenerComposite(Composite parent, int style) {
		super(parent, style);
	}

	public void addModifyListener(ModifyListener listener) {
		checkWidget();
		if (listener == null) {
			SWT.error(SWT.ERROR_NULL_ARGUMENT);
		}
		ModifyListener[] newModifyListeners = new ModifyListener[modifyListeners.length + 1];
		System.arraycopy(modifyListeners, 0, newModifyListeners, 0, modifyListeners.length);
		modifyListeners = newModifyListeners;
		modifyListeners[modifyListeners.length - 1] = listener;
	}

	public void removeModifyListener(ModifyListener listener) {
		checkWidget();
		if (listener == null) {
			SWT.error(SWT.ERROR_NULL_ARGUMENT);
		}
		if (modifyListeners.length == 0) {
			return;
		}
		int index = -1;
		for (int i = 0; i < modifyListeners.length; i++) {
			// Matches by identity and removes only the first occurrence; an unregistered listener
			// is ignored.
			if (listener == modifyListeners[i]) {
				index = i;
				break;
			}
		}
		if (index == -1) {
			return;
		}
		if (modifyListeners.length == 1) {
			modifyListeners = new ModifyListener[0];
			return;
		}
		ModifyListener[] newModifyListeners = new ModifyListener[modifyListeners.length - 1];
		System.arraycopy(modifyListeners, 0, newModifyListeners, 0, index);
		// Example: removing index 1 of four copies element 0, then elements 2 and 3 into slots 1
		// and 2.
		System.arraycopy(modifyListeners, index + 1, newModifyListeners, index, modifyListeners.length - index - 1);
		modifyListeners = newModifyListeners;
	}
	
	protected void notifyModifyListeners() {
		// The event is built here rather than sent through the display, so listeners run directly
		// inside this call.
		Event e = new Event();
		e.widget = this;
		ModifyEvent me = new ModifyEvent(e);
		for (int i = 0; i < modifyListeners.length; i++) {
			modifyListeners[i].modifyText(me);
		}
	}

}
