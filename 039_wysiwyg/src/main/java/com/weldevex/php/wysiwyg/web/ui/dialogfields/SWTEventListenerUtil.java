package com.weldevex.php.wysiwyg.web.ui.dialogfields;

import java.util.Arrays;

import org.eclipse.swt.internal.SWTEventListener;

/**
 * Keeps the listeners of a control in an array, so that it can detach and attach them again.
 */
class SWTEventListenerUtil {

	/** The listeners with the listener added at the end. */
	static SWTEventListener[] addSWTEventListener(SWTEventListener listener, SWTEventListener[] listeners) {
		// Returns a new array and leaves the given one unchanged.
		SWTEventListener[] result = Arrays.copyOf(listeners, listeners.length + 1);
		result[listeners.length] = listener;
		return result;
	}

	/** The listeners without the first occurrence of the listener. */
	static SWTEventListener[] removeSWTEventListener(SWTEventListener listener, SWTEventListener[] listeners) {
		for (int i = 0; i < listeners.length; i++) {
			// Compares by identity, not by equals.
			if (listeners[i] == listener) {
				SWTEventListener[] result = new SWTEventListener[listeners.length - 1];
				System.arraycopy(listeners, 0, result, 0, i);
				System.arraycopy(listeners, i + 1, result, i, result.length - i);
				return result;
			}
		}
		// A listener that is not there gives back the same array, not a copy.
		return listeners;
	}
}
