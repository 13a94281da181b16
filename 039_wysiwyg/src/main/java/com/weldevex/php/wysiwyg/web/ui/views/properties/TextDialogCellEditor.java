package com.weldevex.php.wysiwyg.web.ui.views.properties;

import java.text.MessageFormat;

import org.eclipse.jface.viewers.CellEditor;
import org.eclipse.jface.viewers.TextCellEditor;
import org.eclipse.swt.SWT;
import org.eclipse.swt.events.FocusEvent;
import org.eclipse.swt.events.FocusListener;
import org.eclipse.swt.events.KeyAdapter;
import org.eclipse.swt.events.KeyEvent;
import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.graphics.Color;
import org.eclipse.swt.graphics.Font;
import org.eclipse.swt.graphics.Point;
import org.eclipse.swt.graphics.Rectangle;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Layout;
import org.eclipse.swt.widgets.Text;

/**
 * An abstract base class for cell editors whos editor is invoked by pushing a
 * button. This cell editor displays it content as the text in a text field with
 * a button next to it. Clients must subclass to implement the pushing behavior.
 */
public abstract class TextDialogCellEditor extends TextCellEditor {

    /**
     * Listener for button focus lost events.
     */
    private final class ButtonFocusListener implements FocusListener {

        /**
         * Constructor for ButtonFocusListener.
         */
        public ButtonFocusListener() {
        }

        /*
                         * (non-Javadoc)
                         * 
                         * @see org.eclipse.swt.events.FocusListener#focusGained(org.eclipse.swt.events.FocusEvent)
                         */
        public void focusGained(FocusEvent e) {
            // Do nothing
        }

        /*
                         * (non-Javadoc)
                         * 
                         * @see org.eclipse.swt.events.FocusListener#focusLost(org.eclipse.swt.events.FocusEvent)
                         */
        public void focusLost(FocusEvent e) {
            // Leaving the button applies the value; the listener is removed while the dialog is
            // open so opening it does not apply early.
            fireApplyEditorValue();
        }

    }

    /**
     * Internal class for laying out the dialog.
     */
    private class DialogCellLayout extends Layout {

        /*
                         * (non-Javadoc)
                         * 
                         * @see org.eclipse.swt.widgets.Layout#layout(org.eclipse.swt.widgets.Composite, boolean)
                         */
        public void layout(Composite editor, boolean force) {
            Rectangle bounds = editor.getClientArea();
            Point size = button.computeSize(SWT.DEFAULT, SWT.DEFAULT, force);
            if (contents != null) {
                // The text field takes the width left over, and the button keeps its preferred
                // width at the right edge.
                contents.setBounds(0, 0, bounds.width - size.x, bounds.height);
            }
            button.setBounds(bounds.width - size.x, 0, size.x, bounds.height);
        }

        /*
                         * (non-Javadoc)
                         * 
                         * @see org.eclipse.swt.widgets.Layout#computeSize(org.eclipse.swt.widgets.Composite, int, int, boolean)
                         */
        public Point computeSize(Composite editor, int wHint, int hHint,
                boolean force) {
            // Explicit width and height hints are returned unchanged.
            if (wHint != SWT.DEFAULT && hHint != SWT.DEFAULT) {
                return new Point(wHint, hHint);
            }

            Point contentsSize = contents
                    .computeSize(SWT.DEFAULT, SWT.DEFAULT, force);
            Point buttonSize = button.computeSize(SWT.DEFAULT, SWT.DEFAULT,
                    force);

            // Just return the button width to ensure the button is not clipped
            // if the label is long.
            // The label will just use whatever extra width there is
            Point result = new Point(buttonSize.x, Math.max(contentsSize.y,
                    buttonSize.y));
            return result;
        }
    }

    /**
     * The button
     */
    private Button button;

    /**
     * Internal composite.
     */
    private Composite editor;
    /**
     * The editor for the contents area
     */
    private Control contents;
    /**
     * Listens to button focus changes
     */
    private ButtonFocusListener buttonFocusListener;

    /**
     * The text field.
     */
    private Text text;

    /**
     * Creates a new dialog cell editor with no control
     */
    public TextDialogCellEditor() {
        super();
    }

    /**
     * Creates a new dialog cell editor parented under the given control. The
     * cell editor value is <code>null</code> initially, and has no validator.
     * 
     * @param parent
     *            the parent control
     */
    public TextDialogCellEditor(Composite parent) {
        super(parent);
    }

    /**
     * Creates a new dialog cell editor parented under the given control. The
     * cell editor value is <code>null</code> initially, and has no validator.
     * 
     * @param parent
     *            the parent control
     * @param style
     *            the style bits
     */
    public TextDialogCellEditor(Composite parent, int style) {
        super(parent, style);
    }

    /**
     * Creates the button for this cell editor under the given parent control.
     * <p>
     * The default implementation of this framework method creates the button
     * display on the right hand side of the dialog cell editor. Subclasses may
     * extend or reimplement.
     * </p>
     * 
     * @param parent
     *            the parent control
     * @return the new button control
     */
    protected Button createButton(Composite parent) {
        Button result = new Button(parent, SWT.DOWN | SWT.TOGGLE);
        result.setText("..."); //$NON-NLS-1$
        return result;
    }

    /**
     * Creates the contents of this dialog cell editor. The default
     * implementation of this framework method creates and returns a
     * single-line text field. Subclasses may reimplement.
     * 
     * @param cell
     *            the control to create the contents in
     * @return the new contents control
     */
    protected Control createContents(Composite cell) {
        int style = getStyle();
        // The style is switched to single-line just for creating the text field, then restored so
        // the outer composite keeps its own style.
        setStyle(SWT.SINGLE | SWT.LEFT);
        text = (Text) super.createControl(cell);
        setStyle(style);
        return text;
    }

    /*
                 * (non-Javadoc)
                 * 
                 * @see org.eclipse.jface.viewers.CellEditor#createControl(org.eclipse.swt.widgets.Composite)
                 */
    protected Control createControl(Composite parent) {

        Font font = parent.getFont();
        Color bg = parent.getBackground();

        editor = new Composite(parent, getStyle());
        editor.setFont(font);
        editor.setBackground(bg);
        editor.setLayout(new DialogCellLayout());

        contents = createContents(editor);
        // This must run after the text field exists; updateContents does nothing while the text is
        // null.
        updateContents(doGetValue());

        button = createButton(editor);
        button.setFont(font);
        button.addKeyListener(new KeyAdapter() {
            public void keyReleased(KeyEvent e) {
                // Escape on the button cancels editing, as it does in the text field.
                if (e.character == '\u001b') { // Escape
                    fireCancelEditor();
                }
            }
        });
        button.addSelectionListener(new SelectionAdapter() {
            public void widgetSelected(SelectionEvent event) {

                // Remove the button's focus listener since it's guaranteed
                // to lose focus when the dialog opens
                button
                        .removeFocusListener(getButtonFocusListener());

                Object newValue = openDialogBox(editor);

                // Re-add the listener once the dialog closes
                button.setSelection(false);
                button
                        .addFocusListener(getButtonFocusListener());

                // A null result from the dialog applies nothing.
                if (newValue != null) {
                    boolean newValidState = isCorrect(newValue);
                    if (newValidState) {
                        markDirty();
                        doSetValue(newValue);
                    } else {
                        // try to insert the current value into the error
                        // message.
                        setErrorMessage(MessageFormat.format(
                                getErrorMessage(), newValue.toString()));
                    }
                    fireApplyEditorValue();
                }
            }
        });
        button.addFocusListener(getButtonFocusListener());
        // The editor starts valid, so the first apply passes before any value is checked.
        setValueValid(true);

        return editor;
    }

    public void deactivate() {
        if (button != null && !button.isDisposed()) {
            // The listener is removed so a focus change while the editor is going away does not
            // apply a value again.
            button.removeFocusListener(getButtonFocusListener());
        }
        super.deactivate();
    }

    private ButtonFocusListener getButtonFocusListener() {
        // One listener instance is created lazily, so removing it and adding it again refers to
        // the same object.
        if (buttonFocusListener == null) {
            buttonFocusListener = new ButtonFocusListener();
        }
        return buttonFocusListener;
    }

    /*
                 * (non-Javadoc) Method declared on CellEditor.
                 */
    protected void doSetValue(Object value) {
        super.doSetValue(value);
        updateContents(doGetValue());
    }

    /**
     * Opens the dialog box and returns the new value.
     * <p>
     * Subclasses must implement this to open the actual dialog box and return
     * whatever the user selected.
     * </p>
     * 
     * @param cellEditorWindow
     *            the control for the cell editor, which can be used to position
     *            the popup
     * @return the value selected
     */
    protected abstract Object openDialogBox(Control cellEditorWindow);

    /**
     * Updates the contents of this cell editor's text field.
     * <p>
     * The default implementation of this framework method shows the value's
     * string form, or an empty string for <code>null</code>.
     * </p>
     * 
     * @param value
     *            the new value of this cell editor
     */
    protected void updateContents(Object value) {
        if (this.text == null)
            return;

        String text = "";//$NON-NLS-1$
        if (value != null) {
            text = value.toString();
        }
        this.text.setText(text);
    }

    /*
                 * (non-Javadoc) Method declared on CellEditor.
                 */
    protected void focusLost() {
        // Focus is checked later, after focus has moved; if it moved from the text to the button,
        // the editor stays open so the button can be pressed.
        Display.getDefault().asyncExec(new Runnable() {
            public void run() {
                if (button != null && !button.isDisposed()) {
                    if (button.isFocusControl()) {
                        return;
                    }
                    TextDialogCellEditor.super.focusLost();
                }
            }
        });
    }
}
