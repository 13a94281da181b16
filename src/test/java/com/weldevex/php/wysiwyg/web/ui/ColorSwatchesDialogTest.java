package com.weldevex.php.wysiwyg.web.ui;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.weldevex.php.testing.RunningPlatform;

import org.eclipse.swt.SWT;
import org.eclipse.swt.graphics.RGB;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.swt.widgets.Text;
import org.junit.jupiter.api.Test;

/**
 * The colour dialog: a colour typed as #RRGGBB and confirmed with Enter is the dialog's colour; a
 * text that is no colour keeps the dialog open.
 */
class ColorSwatchesDialogTest {

	/**
	 * The search is depth first and returns the first Text found, so the colour field must be the
	 * dialog's first text control.
	 */
	private static Text find(Control control) {
		if (control instanceof Text) {
			return (Text) control;
		}
		if (control instanceof Composite) {
			for (Control child : ((Composite) control).getChildren()) {
				Text text = find(child);
				if (text != null) {
					return text;
				}
			}
		}
		return null;
	}

	private static void enter(Text field, String text) {
		field.setText(text);
		Event enter = new Event();
		enter.keyCode = SWT.CR;
		// notifyListeners hands the key to the field's listeners without the operating system. CR
		// is what the dialog takes as Enter.
		field.notifyListeners(SWT.KeyDown, enter);
	}

	@Test
	void aTypedColourIsChosen() throws Exception {
		RunningPlatform.start();
		ColorSwatchesDialog dialog = new ColorSwatchesDialog(new Shell());
		boolean[] openAfterMistake = new boolean[1];
		// open() blocks until the dialog closes. The runnable runs from open()'s event loop, once
		// the dialog's shell exists.
		Display.getDefault().asyncExec(() -> {
			Text field = find(dialog.getShell());
			enter(field, "#33zz99");
			// After a text that is no colour, the shell must still exist and the dialog still
			// counts as cancelled.
			openAfterMistake[0] = !dialog.getShell().isDisposed() && dialog.isCancelled();
			enter(field, "#336699");
		});
		RGB chosen = dialog.open();
		assertTrue(openAfterMistake[0]);
		assertFalse(dialog.isCancelled());
		// #336699 is channels 0x33, 0x66, 0x99.
		assertEquals(new RGB(0x33, 0x66, 0x99), chosen);
	}
}
