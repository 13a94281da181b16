/*
 * Provides a popup for choosing a color. The constructor builds a shell with a toolbar and two
 * chooser widgets, and a stored preference decides which chooser is shown. The toolbar holds a
 * preview swatch, a hex text field, and toggle buttons for clearing, opening the native color
 * dialog, picking from the screen and switching palettes. open() runs its own event loop until
 * close() sets isClosed or the shell is disposed, then returns the RGB of currentColor, or null
 * when the color was cleared. Every selection path goes through setColor, which keeps the preview,
 * both choosers and the text field in step. Screen picking snapshots the display when it starts
 * and then reads pixels under the cursor through display-wide mouse filters; since open returns
 * the current color either way, callers tell a pick from a cancel with isCancelled().
 */
package com.weldevex.php.wysiwyg.web.ui;

import com.weldevex.php.wysiwyg.internal.ui.UIMessages;
import com.weldevex.php.wysiwyg.ui.Activator;
import com.weldevex.php.wysiwyg.web.core.html.schema.HTMLColor;

import org.eclipse.jface.preference.IPreferenceStore;
import org.eclipse.swt.SWT;
import org.eclipse.swt.events.FocusAdapter;
import org.eclipse.swt.events.FocusEvent;
import org.eclipse.swt.events.FocusListener;
import org.eclipse.swt.events.KeyAdapter;
import org.eclipse.swt.events.KeyEvent;
import org.eclipse.swt.events.MouseAdapter;
import org.eclipse.swt.events.MouseEvent;
import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.graphics.Color;
import org.eclipse.swt.graphics.Cursor;
import org.eclipse.swt.graphics.GC;
import org.eclipse.swt.graphics.Image;
import org.eclipse.swt.graphics.ImageData;
import org.eclipse.swt.graphics.PaletteData;
import org.eclipse.swt.graphics.Point;
import org.eclipse.swt.graphics.RGB;
import org.eclipse.swt.graphics.Rectangle;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.layout.RowData;
import org.eclipse.swt.layout.RowLayout;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.ColorDialog;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Dialog;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.widgets.Listener;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.swt.widgets.Text;
import org.eclipse.swt.widgets.ToolBar;

/**
 * Color Swatches dialog.
 * 
 * 
 */
public class ColorSwatches extends Dialog {
	
	
    /**
     * Message keys that createToolbarButton resolves through UIMessages for the toolbar tooltips.
     */
    private static final String TT_REMOVE = "ColorSwatches.removeColorButton"; //$NON-NLS-1$

    private static final String TT_SWATCHER = "ColorSwatches.systemColorPickerToolTip"; //$NON-NLS-1$

    private static final String TT_PICK = "ColorSwatches.pickColorAtCursorToolTip"; //$NON-NLS-1$

    private static final String TT_PALETTE_SWITCH = "ColorSwatches.paletteSwitchToolTip"; //$NON-NLS-1$

    /**
     * Preference key recording which chooser is shown; true selects the simple chooser.
     */
    private static final String PREFERENCE_SIMPLE_COLOR_CHOOSER = "PREFERENCE_SIMPLE_COLOR_CHOOSER"; // $NON-NLS-1$

    /**
     * Shown in the text field whenever the current color is null.
     */
    private static final String NO_COLOR = UIMessages
            .getString("ColorSwatches.noColor"); //$NON-NLS-1$

    private Display display;

    /**
     * Selected color; null means no color, as set by the clear button or by text in the field that
     * fails to parse.
     */
    private Color currentColor;

    private Composite colorPreview;

    private SimpleColorChooser simpleColorChooser;

    private Text colorEdit;

    private ToolBar toolbar;

    private Button clearButton;

    private Button systemColorSwatcherButton;

    private Button pickColorButton;

    private Shell shell;

    /**
     * Exit flag for the event loop in open(); the focus handler acts only while it is false.
     */
    private boolean isClosed;

    /**
     * The result counts as cancelled unless some path calls close(false).
     */
    private boolean isCancelled;

    /**
     * Screen snapshot taken by pickColorStart; imageData and palette are derived from it and read
     * by pickColor.
     */
    private Image displayImage;

    private ImageData imageData;

    /**
     * Display filter for MouseDown that ends screen picking; the traverse listener also calls it
     * on Escape.
     */
    private Listener pickColorlistener;

    /**
     * Display filter for MouseMove that previews the pixel under the cursor while picking.
     */
    private Listener pickColorPreViewListener;

    /**
     * True from pressing the pick button until picking ends; the Escape handler acts only while it
     * is set.
     */
    protected boolean isColorPicking;

    private FocusAdapter focusAdapter;

    private Button colorMapChooserButton;

    /**
     * Decides which chooser is visible; loaded from preferences before createContents reads it.
     */
    private boolean simpleChooserEnabled = true;

    /**
     * Layout data whose exclude flag keeps the hidden chooser from taking space.
     */
    private GridData simpleColorChooserGD;

    private ColorChooser advancedColorChooser;

    private GridData advancedColorChooserGD;

    private PaletteData palette;

    /**
     * Color made for the hover preview; owned here and disposed on the next mouse move or when
     * open() ends.
     */
    private Color previewColor;

    /**
     * Return the currently selected color.
     * 
     * @return The color selected in the receiver.
     */
    public Color getColor() {
        // May be null after the color was cleared.
        return currentColor;
    }

    /**
     * Returns the currently selected color.
     * 
     * @return The rgb value of the selected color.
     */
    public RGB getRGB() {
        // Null here means the dialog ended with no color, for example after the clear button.
        if (currentColor == null)
            return null;
        return currentColor.getRGB();
    }

    /**
     * Returns if the dialog was cancelled.
     * 
     * @return
     */
    public boolean isCancelled() {
        return isCancelled;
    }

    /**
     * Returns the receiver's display.
     * 
     * @return The display
     */
    protected Display getDisplay() {
        return display;
    }

    /**
     * Set the rgb of the current color.
     * 
     * @param rgb
     *            the rgb value to update to.
     */
    public void setRGB(RGB rgb) {
        // A new Color is allocated on the dialog's display for each non-null value.
        if (rgb != null)
            setColor(new Color(getDisplay(), rgb));
        else
            setColor(null);
    }

    /**
     * Set the currently selected color.
     * 
     * @param color
     */
    public void setColor(Color color) {
        // Needs colorPreview, both choosers and colorEdit, so it must not run before
        // createContents.
        currentColor = color;
        colorPreview.setBackground(currentColor);
        simpleColorChooser.selectColor(currentColor);
        advancedColorChooser.selectColor(currentColor);
        if (color == null)
            setEditText(NO_COLOR);
        else
            setEditText(colorToWeb(color));
    }

    /**
     * Creates a dialog instance.
     * 
     * @param parent
     *            dialog's parent shell.
     */
    public ColorSwatches(Shell parent) {
        this(parent, SWT.BORDER);
    }

    /**
     * Creates a dialog instance.
     * 
     * @param parent
     *            dialog's parent shell
     * @param style
     *            dialog's style.
     */
    protected ColorSwatches(Shell parent, int style) {
        super(parent, style);

        // Must precede createContents, which reads simpleChooserEnabled to decide which chooser is
        // visible.
        loadSimpleChooserState();
        // While isClosed stays true, before open(), the focus handler's check keeps focus changes
        // from closing the dialog.
        isClosed = true;
        isCancelled = true;

        shell = new Shell(parent, getStyle());
        // Escape during screen picking goes to pickColorlistener, whose isOK gives 0 for Traverse
        // events, so picking stops without choosing a color or closing; doit=false keeps the shell
        // from also handling Escape.
        shell.addListener(SWT.Traverse, new Listener() {
            public void handleEvent(Event e) {
                if (e.detail == SWT.TRAVERSE_ESCAPE && pickColorlistener != null
                        && isColorPicking) {
                    pickColorlistener.handleEvent(e);
                    e.doit = false;
                }
            }
        });
        display = shell.getDisplay();
        createContents();
        // Runs after createContents because setColor updates widgets made there; white is the
        // initial selection.
        setColor(getDisplay().getSystemColor(SWT.COLOR_WHITE));
        shell.pack();
    }

    private void loadSimpleChooserState() {
        try {
            IPreferenceStore preferenceStore = Activator.getDefault()
                    .getPreferenceStore();
            // If the key has neither a stored nor a default value, getBoolean yields false and the
            // advanced chooser is shown; any exception while reaching the store leaves the simple
            // chooser shown.
            simpleChooserEnabled = preferenceStore
                    .getBoolean(PREFERENCE_SIMPLE_COLOR_CHOOSER);
        } catch (Exception e) {
            simpleChooserEnabled = true;
        }
    }

    private void saveSimpleChooserState() {
        try {
            IPreferenceStore preferenceStore = Activator.getDefault()
                    .getPreferenceStore();
            // Called after each palette toggle so later dialogs open with the same chooser.
            preferenceStore.setValue(PREFERENCE_SIMPLE_COLOR_CHOOSER,
                    simpleChooserEnabled);
        } catch (Exception e) {
            simpleChooserEnabled = true;
        }
    }

    /**
     * Return the receivers shell.
     * 
     * @return The shell for this selection.
     */
    public Shell getShell() {
        return shell;
    }

    /**
     * Sets the location of the dialog's shell.
     * 
     * @param location
     *            The point to locate the dialog to.
     */
    public void setLocation(Point location) {
        shell.setLocation(location);
    }

    /**
     * Open the modal color selection dialog.
     * 
     * @return The rgb instance of the color selection.
     */
    public RGB open() {
        // Packing again picks up changes made after construction, such as a title set by a
        // subclass.
        shell.pack();
        shell.open();
        simpleColorChooser.setFocus();
        isClosed = false;
        // Blocks here until close() or disposal; the edit, button, pick and focus handlers all end
        // the loop through close().
        while (!shell.isDisposed() && !isClosed) {
            if (!getDisplay().readAndDispatch())
                getDisplay().sleep();
        }

        // The shell is closed here rather than in close(), so close() can be called from event
        // handlers and only set flags.
        if (!shell.isDisposed())
            shell.close();
        // Releases the screen snapshot and the last preview color; currentColor is left alive so
        // getColor still works after open returns.
        disposeDisplayImage();
        if (previewColor != null) {
            previewColor.dispose();
            previewColor = null;
        }

        return getRGB();
    }

    /**
     * Returns a RGB component from a substring.
     * 
     * @param name
     *            An inivisual RGB substring.
     * @param beginIndex
     *            The start index of the desired component.
     * @param endIndex
     *            the end index of the desired component.
     * @return The rgb component as an integer
     */
    public int getComponent(String name, int beginIndex, int endIndex) {
        // Parses the slice as hexadecimal: for "#ff8000" with 1 and 3 the slice "ff" gives 255.
        // Bad indices throw StringIndexOutOfBoundsException and non-hex text throws
        // NumberFormatException.
        String component = name.substring(beginIndex, endIndex);
        return Integer.parseInt(component, 16);
    }

    /**
     * Parses a string that contains an rgb value.
     * 
     * @param name
     *            an rgb string.
     * @return The rgb for the parse color
     */
    public Color parseRGB(String name) {
        // Any failure, including text HTMLColor rejects, yields null, which setColor treats as no
        // color.
        try {
            int[] rgb = HTMLColor.parseColor(name);
            return new Color(getDisplay(), rgb[0], rgb[1], rgb[2]);
        } catch (Exception e) {
            return null;
        }
    }

    /**
     * Whether or not the current mouse pointer is in the dialog box.
     * 
     * @return true if the mouse is inside the dialog.
     */
    public boolean isMouseInControl() {
        // Shell bounds and cursor location are both in display coordinates, so they compare
        // directly.
        Point cursor = getDisplay().getCursorLocation();
        return shell.getBounds().contains(cursor);
    }

	// Create Contents
	
    public void createContents() {

        // Single-column grid: the toolbar row, then whichever chooser is not excluded.
        GridLayout layout = new GridLayout(1, false);
        layout.horizontalSpacing = 3;
        layout.verticalSpacing = 3;
        layout.marginHeight = 3;
        layout.marginWidth = 3;
        shell.setLayout(layout);

        toolbar = new ToolBar(shell, SWT.FLAT | SWT.HORIZONTAL);
        RowLayout rowLayout = new RowLayout();
        rowLayout.marginTop = 0;
        rowLayout.marginBottom = 0;
        toolbar.setLayout(rowLayout);
        GridData gridData = new GridData(SWT.FILL, SWT.BEGINNING, true, false);
        gridData.heightHint = 22;
        gridData.verticalIndent = 0;
        toolbar.setLayoutData(gridData);

        // Preview and text field are children of the toolbar and are sized by its RowLayout
        // through RowData.
        colorPreview = new Composite(toolbar, SWT.NO_FOCUS | SWT.RIGHT | SWT.BORDER);
        colorPreview.setLayoutData(new RowData(16, 16));

        colorEdit = new Text(toolbar, SWT.LEFT | SWT.BORDER);
        colorEdit.setLayoutData(new RowData(50, 14));
        // Seven characters fit a "#RRGGBB" value.
        colorEdit.setTextLimit(7);
        colorEdit.setToolTipText(UIMessages
                .getString("ColorSwatches.colorEditToolTip")); //$NON-NLS-1$
        colorEdit.addFocusListener(new FocusListener() {
            public void focusGained(FocusEvent e) {
            }

            // Leaving the field applies its text at once; text that fails to parse clears the
            // color and shows NO_COLOR.
            public void focusLost(FocusEvent e) {
                String text = colorEdit.getText();
                setColor(parseRGB(text));
            }
        });
        colorEdit.addKeyListener(new KeyAdapter() {
            public void keyPressed(KeyEvent e) {
                // Enter commits only text that parseColor accepts; invalid text leaves the dialog
                // open with the text as typed.
                if (e.keyCode == SWT.CR || e.keyCode == SWT.KEYPAD_CR) {
                    String text = colorEdit.getText();

                    boolean valid = true;
                    try {
                        HTMLColor.parseColor(text);
                    } catch (IllegalArgumentException e1) {
                        valid = false;
                    }

                    if (valid) {
                        setColor(parseRGB(text));
                        close(false);
                    }
                }
            }
        });

        clearButton = createToolbarButton(TT_REMOVE,
                "icons/obj16/remove_selector.gif"); //$NON-NLS-1$
        // Clearing is a confirmed choice, not a cancel: open() then returns null and isCancelled()
        // is false.
        clearButton.addSelectionListener(new SelectionAdapter() {
            public void widgetSelected(SelectionEvent e) {
                setColor(null);
                close(false);
            }
        });
        // A double-click also ends the dialog without cancelling, leaving the color unchanged.
        clearButton.addMouseListener(new MouseAdapter() {
            public void mouseDoubleClick(MouseEvent e) {
                close(false);
            }
        });

        systemColorSwatcherButton = createToolbarButton(TT_SWATCHER,
                "icons/obj16/image_obj.gif"); //$NON-NLS-1$
        systemColorSwatcherButton.addSelectionListener(new SelectionAdapter() {
            public void widgetSelected(SelectionEvent e) {
                // The native dialog blocks until closed; a null result from cancelling it leaves
                // this dialog open.
                ColorDialog cd = new ColorDialog(shell);
                RGB open = cd.open();
                if (open != null) {
                    Color color = new Color(getDisplay(), open);
                    setColor(color);
                    close(false);
                }
                // These buttons are toggles, so the pressed state is reset by hand after the
                // native dialog returns.
                systemColorSwatcherButton.setSelection(false);
            }
        });

        pickColorButton = createToolbarButton(TT_PICK,
                "icons/obj16/pick_color.gif"); //$NON-NLS-1$

        pickColorlistener = new Listener() {
            // Maps the event that ends picking to a result: mouse button 1 gives SWT.OK, anything
            // else, including the Escape traversal, gives 0.
            public int isOK(Event event) {
                if (event.type == SWT.Traverse)
                    return 0;
                if (event.type == SWT.MouseDown) {
                    return event.button == 1 ? SWT.OK : 0;
                }
                return 0;
            }

            public void handleEvent(Event event) {
                // The MouseMove filter goes first so no more preview updates run while picking
                // winds down.
                isColorPicking = false;
                getDisplay().removeFilter(SWT.MouseMove, pickColorPreViewListener);
                // With the shell disposed, only the filter still needs removing.
                if (shell.isDisposed()) {
                    getDisplay().removeFilter(SWT.MouseDown, pickColorlistener);
                    return;
                }
                // Releases the capture taken when picking began and brings the dialog back to the
                // front.
                shell.setCapture(false);
                shell.setActive();
                shell.setFocus();

                int state = isOK(event);

                // Only a left click takes the pixel under the cursor as the new color; other
                // buttons just end picking.
                if (state != 0)
                    setColor(new Color(getDisplay(), pickColor()));
                
                pickColorButton.setSelection(false);

                getDisplay().removeFilter(SWT.MouseDown, pickColorlistener);
                shell.setCursor(new Cursor(getDisplay(), SWT.CURSOR_ARROW));
                
                // A left click ends the whole dialog as a confirmed choice.
                if (state != 0)
                    close(state == SWT.CANCEL);
            }
        };
        
        pickColorPreViewListener = new Listener() {
            // Runs on every mouse move anywhere on the display while picking.
            public void handleEvent(Event event) {
                if (shell.isDisposed()){
                    getDisplay().removeFilter(SWT.MouseMove, pickColorPreViewListener);                	
                }
                else
                {	
                	// Shows the hovered pixel without changing currentColor; each move allocates a
                	// new Color, so the previous one is disposed here.
                	Color color = new Color(getDisplay(), pickColor());
                    colorPreview.setBackground(color);
                    colorEdit.setText(colorToWeb(color));
                    if (previewColor != null)
                        previewColor.dispose();
                    previewColor = color;
                }
            }
        };

        pickColorButton.addSelectionListener(new SelectionAdapter() {
            public void widgetSelected(SelectionEvent e) {
                // The selection carries the toggle's new state: pressed starts picking, released
                // stops it.
                if (pickColorButton.getSelection()) {
                    isColorPicking = true;
                    // A display filter sees clicks anywhere, so the click that picks a color is
                    // caught even outside the shell.
                    getDisplay().addFilter(SWT.MouseDown, pickColorlistener);
                    shell.setCursor(new Cursor(getDisplay(),
                            SWT.CURSOR_CROSS));
                    // Capture keeps mouse events coming to this shell while the pointer is
                    // elsewhere.
                    shell.setCapture(true);
                    // The snapshot must exist before the MouseMove filter is added, since that
                    // filter reads imageData through pickColor.
                    pickColorStart();
                    getDisplay().addFilter(SWT.MouseMove, pickColorPreViewListener);
                } else {
                    // Releasing the toggle undoes each step of starting, without choosing a color.
                    isColorPicking = false;
                    getDisplay().removeFilter(SWT.MouseMove, pickColorPreViewListener);
                    shell.setCapture(false);
                    getDisplay().removeFilter(SWT.MouseDown, pickColorlistener);
                    shell
                            .setCursor(new Cursor(getDisplay(),
                                    SWT.CURSOR_ARROW));
                }
            }
        });

        colorMapChooserButton = createToolbarButton(TT_PALETTE_SWITCH,
                "icons/obj16/color_map.gif");

        colorMapChooserButton.addSelectionListener(new SelectionAdapter() {
            public void widgetSelected(SelectionEvent e) {
                toggleColorMaps();
            }
        });

        // The chooser's own size becomes the layout hints so the grid keeps it at that size.
        simpleColorChooser = new SimpleColorChooser(shell, SWT.NONE);
        Point simpleChooserSize = simpleColorChooser.getSize();
        simpleColorChooserGD = new GridData(SWT.FILL, SWT.FILL, true, false);
        simpleColorChooserGD.widthHint = simpleChooserSize.x;
        simpleColorChooserGD.heightHint = simpleChooserSize.y;
        // Only one chooser is visible; exclude also drops the hidden one from layout so it leaves
        // no gap.
        simpleColorChooser.setVisible(simpleChooserEnabled);
        simpleColorChooser
                .setToolTipText(UIMessages
                        .getString("ColorSwatches.selectColorSimpleToolTip")); //$NON-NLS-1$
        simpleColorChooserGD.exclude = !simpleChooserEnabled;
        simpleColorChooser.setLayoutData(simpleColorChooserGD);
        simpleColorChooser.addSelectionListener(new SelectionAdapter() {
            // The chooser passes the chosen RGB in e.data; choosing closes the dialog as a
            // confirmed pick.
            public void widgetSelected(SelectionEvent e) {
                RGB color = (RGB) e.data;
                setColor(new Color(getDisplay(), color));
                close(false);
            }
        });

        advancedColorChooser = new ColorChooser(shell, SWT.NONE);
        Point advancedChooserSize = advancedColorChooser.getSize();

        advancedColorChooserGD = new GridData(SWT.FILL, SWT.FILL, true, false);
        advancedColorChooserGD.widthHint = advancedChooserSize.x;
        advancedColorChooserGD.heightHint = advancedChooserSize.y;
        // Visibility and exclude are the inverse of the simple chooser's, so exactly one of the
        // two shows.
        advancedColorChooser.setVisible(!simpleChooserEnabled);

        advancedColorChooser
                .setToolTipText(UIMessages
                        .getString("ColorSwatches.selectColorAdvancedToolTip")); //$NON-NLS-1$
        advancedColorChooserGD.exclude = simpleChooserEnabled;

        advancedColorChooser.setLayoutData(advancedColorChooserGD);
        advancedColorChooser.addSelectionListener(new SelectionAdapter() {
            public void widgetSelected(SelectionEvent e) {
                RGB color = (RGB) e.data;
                setColor(new Color(getDisplay(), color));
                close(false);
            }
        });

        // Cancels when focus moves away while the pointer is outside the shell, such as a click
        // into another window; the isClosed check stops it acting after the dialog has ended.
        focusAdapter = new FocusAdapter() {
            public void focusLost(FocusEvent e) {
                if (!isMouseInControl() && !isClosed)
                    close(true);
            }
        };
        // Attached to the shell and every descendant, since focus-lost events go to whichever
        // control loses focus.
        addFocusAdapter(shell);
    }

    /**
     * Every toolbar button is a 20x20 toggle; tooltip is a UIMessages key and icon a path resolved
     * by Activator.getImage.
     */
    protected Button createToolbarButton(String tooltip, String icon) {
        Button result = new Button(toolbar, SWT.TOGGLE | SWT.CENTER);
        result.setToolTipText(UIMessages.getString(tooltip));
        result.setLayoutData(new RowData(20, 20));
        result.setImage(Activator.getImage(icon));
        return result;
    }

    /**
     * Adds a focus adapter to the shell for tracking focus events that might
     * occur while the dialog is open
     * 
     * @param shell
     */
    protected void addFocusAdapter(Shell shell) {
        // Subclasses can override this to turn off closing on focus loss.
        setFocusAdapter(shell, focusAdapter);
    }

    /**
     * Closes the dialog.
     * 
     * @param cancel
     *            Whether or not the dialog should be cancelled.
     */
    void close(boolean cancel) {
        // Only sets flags; the loop in open() sees isClosed on its next pass and closes the shell
        // there.
        isClosed = true;
        isCancelled = cancel;
    }

    /**
     * Sets the text in the color edit field.
     * 
     * @param string
     *            The new value in the text field.
     */
    protected void setEditText(String string) {
        colorEdit.setText(string);
    }

    /**
     * Adds a <code>FocusAdapter</code> to a Composite and all of it's
     * children.
     * 
     * @param c
     *            The Composite to add the focus adapter to.
     * @param adapter
     *            The focus adapter to add.
     */
    public void setFocusAdapter(Composite c, FocusAdapter adapter) {
        // Recurses through nested composites, so each control in the tree, composites included,
        // gets the adapter once per call.
        Control[] children = c.getChildren();
        c.addFocusListener(adapter);
        for (int i = 0; i < children.length; i++) {
            if (children[i] instanceof Composite)
                setFocusAdapter((Composite) children[i], adapter);
            else
                children[i].addFocusListener(adapter);
        }
    }

    /**
     * Converts a STWT color into \#RRGGBB.
     * 
     * @param color
     *            The color to convert to html hex color string.
     * @return The html hex color string for the input color.
     */
    public static String colorToWeb(Color color) {
        // Expects a non-null color; setColor calls it only for non-null values.
        return HTMLColor.parseColor(new int[] { color.getRed(),
                color.getGreen(), color.getBlue() });
    }

    /**
     * Test cases for this dialog.
     * 
     * @param args
     *            command line args.
     */
    public static void main(String[] args) {
        // Opens the dialog standalone on a new top-level shell.
        Shell shell = new Shell();
        ColorSwatches swatches = new ColorSwatches(shell);
        swatches.open();
    }

    /**
     * Called before each new snapshot and when open() ends.
     */
    protected void disposeDisplayImage() {
        if (displayImage != null) {
            displayImage.dispose();
            displayImage = null;
        }
    }

    /**
     * Initiates the color picker.
     * 
     */
    public void pickColorStart() {
        // Any earlier snapshot is released before a new one is taken.
        disposeDisplayImage();
        // A GC on the Display copies what is currently on screen.
        GC gc = new GC(getDisplay());
        // The image covers getDisplay().getBounds(); pickColor indexes it with cursor
        // coordinates taken relative to the origin of those bounds.
        Rectangle bounds = getDisplay().getBounds();
        displayImage = new Image(getDisplay(), bounds);
        gc.copyArea(displayImage, bounds.x, bounds.y);
        gc.dispose();
        // Caching imageData and palette spares pickColor converting the image on every mouse move.
        imageData = displayImage.getImageData();
        palette = imageData.palette;
    }

    /**
     * Gets the rgb of the color at the pointed cursor location.
     * 
     * @return rgb at the pixel the cursor points to.
     */
    public RGB pickColor() {
        // Example: with display bounds at x -1920 and the cursor at (-1900, 10), the pixel read is
        // (20, 10).
        Point cursorLocation = getDisplay().getCursorLocation();
        Rectangle bounds = getDisplay().getBounds();
        int i = imageData.getPixel(cursorLocation.x - bounds.x, cursorLocation.y - bounds.y);
        // palette.getRGB turns the raw pixel value into an RGB for both indexed and direct
        // palettes.
        return palette.getRGB(i);
    }

    /**
     * Swaps the visible chooser, stores the choice, and re-packs because the two choosers have
     * different size hints.
     */
    private void toggleColorMaps() {
        simpleChooserEnabled = !simpleChooserEnabled;
        simpleColorChooser.setVisible(simpleChooserEnabled);
        advancedColorChooser.setVisible(!simpleChooserEnabled);
        simpleColorChooserGD.exclude = !simpleChooserEnabled;
        advancedColorChooserGD.exclude = simpleChooserEnabled;
        saveSimpleChooserState();
        shell.pack();
    }
}
