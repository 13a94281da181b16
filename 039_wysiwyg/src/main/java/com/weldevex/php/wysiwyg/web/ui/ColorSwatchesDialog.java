/*
 * Turns the color swatches into a titled, primary-modal dialog with OK and Cancel buttons,
 * centered on the display when opened. It overrides createContents to add the buttons and gives
 * addFocusAdapter an empty body, so moving focus away no longer cancels it. Both overrides run
 * from within the superclass constructor.
 */
package com.weldevex.php.wysiwyg.web.ui;

import com.weldevex.php.wysiwyg.internal.ui.UIMessages;

import org.eclipse.swt.SWT;
import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.graphics.Point;
import org.eclipse.swt.graphics.RGB;
import org.eclipse.swt.graphics.Rectangle;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.RowLayout;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Shell;

public class ColorSwatchesDialog extends ColorSwatches {

    public ColorSwatchesDialog(Shell parent) {
        // This style replaces the default SWT.BORDER; the title is set after the superclass
        // constructor has built and packed the shell.
        super(parent, SWT.PRIMARY_MODAL | SWT.DIALOG_TRIM);
        getShell().setText(UIMessages.getString("ColorSwatchesDialog.dialogTitle")); //$NON-NLS-1$
    }

    /**
     * buttons is a bit mask of SWT.OK and SWT.CANCEL, and zero adds nothing; OK confirms the
     * current color, Cancel closes as cancelled.
     */
    protected void createButtons(int buttons) {
        if (buttons == 0)
            return;

        Composite buttonsComposite = new Composite(getShell(), SWT.NONE);
        buttonsComposite.setLayout(new RowLayout());
        buttonsComposite.setLayoutData(new GridData(SWT.FILL, SWT.NONE, true,
                false, 3, 1));
        if ((buttons & SWT.OK) != 0) {
            Button okButton = new Button(buttonsComposite, SWT.PUSH);
            okButton.setText(UIMessages
                    .getString("ColorSwatchesDialog.ok")); //$NON-NLS-1$
            okButton.addSelectionListener(new SelectionAdapter() {
                public void widgetSelected(SelectionEvent e) {
                    close(false);
                }

            });
        }

        if ((buttons & SWT.CANCEL) != 0) {
            Button cancelButton = new Button(buttonsComposite, SWT.PUSH);
            cancelButton.setText(UIMessages
                    .getString("ColorSwatchesDialog.cancel")); //$NON-NLS-1$
            cancelButton.addSelectionListener(new SelectionAdapter() {
                public void widgetSelected(SelectionEvent e) {
                    close(true);
                }
            });
        }
    }

    public void createContents() {
        super.createContents();
        createButtons(SWT.CANCEL | SWT.OK);
    }

    /**
     * @see com.weldevex.php.wysiwyg.web.ui.ColorSwatches#open
     * ()
     */
    public RGB open() {
        Shell shell = getShell();

        // Centers using the packed size: for a 1920x1080 display at (0,0) and a 300x200 shell the
        // location is (810, 440).
        Point shellSize = shell.getSize();
        Rectangle displayBounds = shell.getDisplay().getBounds();
        shell.setLocation(displayBounds.x
                + (displayBounds.width - shellSize.x) / 2, displayBounds.y
                + (displayBounds.height - shellSize.y) / 2);
        return super.open();
    }

    /**
     * Left empty so focus loss never closes this dialog; it ends through close() from its buttons
     * or a choice, or by disposal.
     */
    protected void addFocusAdapter(Shell shell) {
    }
}
