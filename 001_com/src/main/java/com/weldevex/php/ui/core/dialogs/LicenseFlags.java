package com.weldevex.php.ui.core.dialogs;

import org.eclipse.core.resources.IProject;
import org.eclipse.dltk.core.Flags;
import org.eclipse.dltk.core.IMethod;
import org.eclipse.dltk.core.IType;
import org.eclipse.dltk.core.ModelException;
import org.eclipse.jface.viewers.CheckboxTreeViewer;
import org.eclipse.jface.viewers.ILabelProvider;
import org.eclipse.jface.viewers.ITreeContentProvider;
import org.eclipse.osgi.util.NLS;
import org.eclipse.php.internal.ui.editor.PHPStructuredEditor;
import org.eclipse.swt.SWT;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Combo;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Group;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.ui.dialogs.CheckedTreeSelectionDialog;
import org.eclipse.ui.dialogs.PreferencesUtil;

import com.weldevex.php.core.IVisibilityChangeListener;
import com.weldevex.php.ui.PHPUIMessages;
import com.weldevex.php.ui.ZendPhpUiPlugin;

/**
 * The base dialog of the source actions: a checked tree of the members to generate, with the
 * insertion point, the visibility and final modifiers and the comment option of the generated
 * methods.
 */
public class LicenseFlags extends CheckedTreeSelectionDialog {

	/** The tab index of the final checkbox among the visibility controls. */
	static final int FINAL_TAB = 4;

	/** A static switch, off. */
	protected static boolean controlFlag;
	/** Read by the licence dialogs; a static switch, off. */
	public static boolean isLicensed;

	protected final ITreeContentProvider contentProvider;
	/** Whether the insertion point was changed in the combo. */
	boolean modified;

	private final IType type;
	private final PHPStructuredEditor editor;
	private IProject project;
	/**
	 * Stays empty when getMethods fails; the combo then offers only its first entry.
	 */
	private IMethod[] methods = new IMethod[0];
	/**
	 * Combo index: 0 is the end of the type, i > 0 is methods[i - 1].
	 */
	private int insertIndex;
	private int visibility = Flags.AccPublic;
	private boolean forceFinal;
	private boolean generateComments = true;

	public LicenseFlags(Shell parent, ILabelProvider labelProvider, ITreeContentProvider contentProvider, IType type,
			PHPStructuredEditor editor) {
		super(parent, labelProvider, contentProvider);
		this.contentProvider = contentProvider;
		this.type = type;
		this.editor = editor;
		try {
			// Logged, not thrown, so the dialog still opens with no methods to insert after.
			methods = type.getMethods();
		} catch (ModelException e) {
			ZendPhpUiPlugin.logError(e);
		}
	}

	public void setProject(IProject project) {
		this.project = project;
	}

	public IProject getProject() {
		return project;
	}

	public IType getType() {
		return type;
	}

	public PHPStructuredEditor getEditor() {
		return editor;
	}

	public boolean isForceFinal() {
		return forceFinal;
	}

	/** The visibility flag chosen for the generated methods (public by default). */
	public int getModifiers() {
		return visibility;
	}

	public boolean isGenerateComments() {
		return generateComments;
	}

	/** The method after which the generated ones go; null for the end of the type. */
	public IMethod getInsertPosition() {
		// Index 0, or one past the array, gives null; index 2 gives methods[1].
		return insertIndex > 0 && insertIndex <= methods.length ? methods[insertIndex - 1] : null;
	}

	@Override
	public CheckboxTreeViewer getTreeViewer() {
		return super.getTreeViewer();
	}

	@Override
	protected void updateOKStatus() {
		super.updateOKStatus();
	}

	@Override
	protected Control createDialogArea(Composite parent) {
		Composite composite = (Composite) super.createDialogArea(parent);
		// The custom area is made before the checkbox, so it lies above it.
		createCustomArea(composite);
		Button comments = new Button(composite, SWT.CHECK);
		comments.setText(Messages.OverrideMethodDialog_3);
		comments.setSelection(generateComments);
		comments.addSelectionListener(new CheckboxToggleListener(this));
		createHelpLink(composite);
		return composite;
	}

	/** The insertion point combo; subclasses add their own controls to the returned area. */
	protected Composite createCustomArea(Composite parent) {
		Composite result = new Composite(parent, SWT.NONE);
		result.setLayout(new GridLayout(2, false));
		result.setLayoutData(new GridData(GridData.FILL_HORIZONTAL));
		Label label = new Label(result, SWT.NONE);
		label.setText(Messages.OverrideMethodDialog_2);
		Combo combo = new Combo(result, SWT.READ_ONLY);
		// The first entry is index 0, the end-of-type choice; the methods follow in array order,
		// so entry i is methods[i - 1].
		combo.add(Messages.OverrideMethodDialog_4);
		for (IMethod m : methods) {
			combo.add(NLS.bind(Messages.OverrideMethodDialog_5, m.getElementName()));
		}
		// 0 at first, the end of the type.
		combo.select(insertIndex);
		combo.addSelectionListener(new ComboSelectionListener(this, combo));
		return result;
	}

	/** The public/protected/private choice and the final checkbox of the generated methods. */
	protected void createVisibilityControls(Composite parent) {
		IVisibilityChangeListener listener = new VisibilityChangeForwarder(this);
		Group group = new Group(parent, SWT.NONE);
		group.setText(PHPUIMessages.getString("SourceActionDialog.modifiers")); //$NON-NLS-1$
		// Four columns hold the three radios and the final checkbox on one row.
		group.setLayout(new GridLayout(4, false));
		GridData gd = new GridData(GridData.FILL_HORIZONTAL);
		// Spans both columns of the two-column custom area.
		gd.horizontalSpan = 2;
		group.setLayoutData(gd);
		// flags and keys are parallel: keys[i] labels flags[i].
		int[] flags = { Flags.AccPublic, Flags.AccProtected, Flags.AccPrivate };
		String[] keys = { "SourceActionDialog.public", "SourceActionDialog.protected", "SourceActionDialog.private" }; //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$
		for (int i = 0; i < flags.length; i++) {
			Button radio = new Button(group, SWT.RADIO);
			radio.setText(PHPUIMessages.getString(keys[i]));
			// Each radio carries its visibility flag; only the one equal to visibility starts
			// selected.
			radio.setData(Integer.valueOf(flags[i]));
			radio.setSelection(flags[i] == visibility);
			radio.addSelectionListener(new TabSelectionListener(this, listener));
		}
		Button finalBox = new Button(group, SWT.CHECK);
		finalBox.setText(PHPUIMessages.getString("SourceActionDialog.final")); //$NON-NLS-1$
		// Holds FINAL_TAB rather than a visibility flag, which sets it apart from the radios.
		finalBox.setData(Integer.valueOf(FINAL_TAB));
		finalBox.setSelection(forceFinal);
		finalBox.addSelectionListener(new ButtonVisibilityListener(this, listener));
	}

	/** A link to the code templates; none by default. */
	protected Control createHelpLink(Composite parent) {
		// Null means no link; subclasses override to add one.
		return null;
	}

	/** Opens the code templates preferences with the given template. */
	public void openCodeTemplate(String id) {
		PreferencesUtil.createPreferenceDialogOn(getShell(),
				"org.eclipse.php.ui.preferences.CodeTemplatesPreferencePage", null, id).open(); //$NON-NLS-1$
	}

	public void setOptionSelected(boolean selected) {
		generateComments = selected;
	}

	/** Chooses the visibility of the generated methods by its flag. */
	public void selectTab(int modifier) {
		visibility = modifier;
	}

	static void updateVisibility(LicenseFlags dialog, boolean forceFinal) {
		dialog.forceFinal = forceFinal;
	}

	static void applySelection(LicenseFlags dialog, int index) {
		// A negative index, as -1 for no combo selection, becomes 0, the end of the type.
		dialog.insertIndex = Math.max(0, index);
	}
}
