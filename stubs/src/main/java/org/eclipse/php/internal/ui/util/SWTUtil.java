/*
 * Stand-in for the PHP Development Tools (PDT) UI, which no registry serves: only the members this
 * project calls.
 */
package org.eclipse.php.internal.ui.util;

import org.eclipse.jface.dialogs.IDialogConstants;
import org.eclipse.jface.preference.IPreferencePage;
import org.eclipse.jface.preference.PreferenceDialog;
import org.eclipse.jface.preference.PreferenceManager;
import org.eclipse.jface.preference.PreferenceNode;
import org.eclipse.jface.resource.JFaceResources;
import org.eclipse.jface.window.Window;
import org.eclipse.swt.SWT;
import org.eclipse.swt.custom.CTabFolder;
import org.eclipse.swt.graphics.GC;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Display;

/** SWT helpers. */
public class SWTUtil {

	/** Gives a button of a grid at least the dialog's button width. */
	public static void setButtonDimensionHint(Button button) {
		Object data = button.getLayoutData();
		if (data instanceof GridData) {
			GC gc = new GC(button);
			gc.setFont(JFaceResources.getDialogFont());
			int width = (int) (gc.getFontMetrics().getAverageCharacterWidth() * IDialogConstants.BUTTON_WIDTH / 4);
			gc.dispose();
			((GridData) data).widthHint = Math.max(width, button.computeSize(SWT.DEFAULT, SWT.DEFAULT, true).x);
		}
	}

	/** A radio button filling its grid row's width. */
	public static Button createRadioButton(Composite parent, String label) {
		Button button = new Button(parent, SWT.RADIO);
		button.setText(label);
		button.setLayoutData(new GridData(GridData.FILL_HORIZONTAL));
		return button;
	}

	/** Opens the preference page alone in a dialog; true when it was closed with OK. */
	public static boolean showPreferencePage(String id, IPreferencePage page) {
		PreferenceManager manager = new PreferenceManager();
		manager.addToRoot(new PreferenceNode(id, page));
		PreferenceDialog dialog = new PreferenceDialog(Display.getCurrent().getActiveShell(), manager);
		return dialog.open() == Window.OK;
	}

	/** A flat tab folder with its tabs on top. */
	public static CTabFolder createTabFolder(Composite parent) {
		return new CTabFolder(parent, SWT.FLAT | SWT.TOP);
	}
}
