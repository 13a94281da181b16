/*
 * Shows a color choice as a toggle button painted with a swatch, or with the localized auto label
 * when no color is set. Pressing the mouse on the button pops up a context menu whose check-box
 * item clears the color and whose other item opens a color swatch dialog. Every change made
 * through setRGB notifies the modify listeners, and a null RGB stands for the automatic, unset
 * state.
 */
package com.weldevex.php.wysiwyg.web.ui.dialogfields;

import com.weldevex.php.wysiwyg.internal.ui.UIMessages;
import com.weldevex.php.wysiwyg.web.ui.ColorSwatchesDialog;

import org.eclipse.jface.action.Action;
import org.eclipse.jface.action.IAction;
import org.eclipse.jface.action.MenuManager;
import org.eclipse.jface.action.Separator;
import org.eclipse.swt.SWT;
import org.eclipse.swt.events.MouseAdapter;
import org.eclipse.swt.events.MouseEvent;
import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.graphics.Color;
import org.eclipse.swt.graphics.GC;
import org.eclipse.swt.graphics.Image;
import org.eclipse.swt.graphics.RGB;
import org.eclipse.swt.graphics.Rectangle;
import org.eclipse.swt.layout.FillLayout;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Display;

public class ColorButton extends ModificationListenerComposite {

	private Button button;
	/**
	 * Current color, or null for automatic; the menu reads it to tick the auto item.
	 */
	private RGB rgb;
	/**
	 * Off-screen 30 by 10 swatch reused for every color and released in dispose.
	 */
	private Image image = null;
	private MenuManager manager;
	private IAction autoAction;
	
	public ColorButton(Composite parent, int style) {
		super(parent, style);
		createControls();
	}

	private void createControls() {
		image = new Image(null, 30, 10);
		setLayout(new FillLayout());
		button = new Button(this, SWT.TOGGLE);
		button.setAlignment(SWT.CENTER);
		button.addSelectionListener(new SelectionAdapter() {
			public void widgetSelected(SelectionEvent e) {
				// Keeps the toggle from staying pressed; the menu is opened by the mouse listener,
				// not by selection.
				button.setSelection(false);
			}
		});
		// Runs before the menu exists and before anyone can register, so it only sets the initial
		// auto label and notifies an empty listener list.
		setRGB(null);
		button.addMouseListener(new MouseAdapter() {
			public void mouseDown(MouseEvent e) {
				// The auto item is ticked only while no color is set, recomputed on each press
				// before the menu is shown.
				autoAction.setChecked(rgb == null);
				manager.createContextMenu((Control) e.widget).setVisible(true);
			}
		});
		manager = new MenuManager();
		manager.add(autoAction = new Action(UIMessages.getString("ColorButton.auto"), IAction.AS_CHECK_BOX) { //$NON-NLS-1$
			public void run() {
				setRGB(null);
			}
		});
		manager.add(new Separator());
		manager.add(new Action(UIMessages.getString("ColorButton.selectColor"), IAction.AS_PUSH_BUTTON) { //$NON-NLS-1$
			public void run() {
				ColorSwatchesDialog dialog = new ColorSwatchesDialog(getDisplay().getActiveShell());
				// Preselects the current color in the dialog when one is set.
				if (rgb != null) {
					dialog.setRGB(rgb);
				}
				RGB selected = dialog.open();
				// The dialog's result is applied only when not cancelled; a null result then
				// switches back to auto.
				if (!dialog.isCancelled()) {
					setRGB(selected);
				}
			}
		});
	}
	
	private Image getImage() {
		if (rgb != null) {
			GC gc = new GC(image);
			Rectangle rect = image.getBounds();
			Color color = new Color(getDisplay(), rgb.red, rgb.green, rgb.blue);
			gc.setBackground(color);
			gc.fillRectangle(rect);
			gc.setForeground(Display.getCurrent().getSystemColor(SWT.COLOR_BLACK));
			// Shrinking by one pixel keeps the outline's right and bottom edges inside the image:
			// for 30 by 10 the border runs from 0 to 29 across and 0 to 9 down.
			rect.width--;
			rect.height--;
			gc.drawRectangle(rect);
			gc.dispose();
			// The temporary color is released once drawing is done; the image keeps the painted
			// pixels.
			color.dispose();
			return image;
		}
		return null;
	}

	public void setRGB(RGB rgb) {
		this.rgb = rgb;
		Image img = getImage();
		button.setImage(img);
		if (img == null) {
			button.setText(UIMessages.getString("ColorButton.auto")); //$NON-NLS-1$
		} else {
			button.setText(""); //$NON-NLS-1$
		}
		notifyModifyListeners();
	}
	
	public RGB getRGB() {
		return rgb;
	}

	/**
	 * Blanks the button's image and text only; the stored RGB is left as it is and no listener is
	 * notified.
	 */
	public void clearRGB() {
		button.setImage(null);
		button.setText(""); //$NON-NLS-1$
	}
	
	public void setToolTipText(String toolTip) {
		button.setToolTipText(toolTip);
	}
	
	public void dispose() {
		if (image != null) {
			image.dispose();
			image = null;
		}
		super.dispose();
	}
}
