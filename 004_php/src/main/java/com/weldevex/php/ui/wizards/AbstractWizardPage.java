/*
 * Base wizard page that supplies factory helpers for SWT controls laid out in a GridLayout:
 * labels, check and radio buttons, combos, text fields, composites and a resource tree.
 * createTreeViewer pairs a content provider, which keeps only container members whose type shares
 * a bit with a given mask, with workbench labels that carry the workbench decorators.
 * createButtonWithAction sends every radio selection event to the onButtonSelected hook, which
 * subclasses override to react to choices.
 */
package com.weldevex.php.ui.wizards;

import com.weldevex.php.remote.ui.RemoteUiPlugin;

import java.util.ArrayList;

import org.eclipse.core.resources.IContainer;
import org.eclipse.core.resources.IResource;
import org.eclipse.core.runtime.CoreException;
import org.eclipse.jface.resource.ImageDescriptor;
import org.eclipse.jface.viewers.DecoratingLabelProvider;
import org.eclipse.jface.viewers.ITreeContentProvider;
import org.eclipse.jface.viewers.TreeViewer;
import org.eclipse.jface.wizard.WizardPage;
import org.eclipse.rse.subsystems.files.core.subsystems.IRemoteFile;
import org.eclipse.swt.SWT;
import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Combo;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Text;
import org.eclipse.ui.model.WorkbenchContentProvider;
import org.eclipse.ui.model.WorkbenchLabelProvider;

public abstract class AbstractWizardPage extends WizardPage {

	protected static final int LABEL_WIDTH_HINT = 400;

	/**
	 * Equals 32 (1 << 5); when passed as a resource type, it keeps only members whose getType()
	 * has that bit set.
	 */
	protected static final int RESOURCE_TYPE_MASK = 1 << 5;

	protected static final int DEFAULT_SPACING = 8;

	protected static final int TREE_HEIGHT_HINT = 100;

	protected AbstractWizardPage(String pageName, String title,
			ImageDescriptor titleImage, String description) {
		super(pageName);
	}

	public AbstractWizardPage(String pageName, String title,
			ImageDescriptor titleImage) {
		this(pageName, title, titleImage, null);
	}

	protected Button createButton(Composite parent, String text) {
		// Check button spanning two grid columns, so it takes a whole row in a two-column layout.
		Button button = new Button(parent, SWT.CHECK | SWT.LEFT);
		button.setText(text);
		GridData data = new GridData();
		data.horizontalSpan = 2;
		button.setLayoutData(data);
		return button;
	}

	protected Label createLabel(Composite parent, String text,
			int horizontalIndent) {
		return createLabel(parent, text, horizontalIndent, 1);
	}

	protected Label createLabel(Composite parent, String text,
			int horizontalIndent, int horizontalSpan) {
		// With SWT.WRAP and the 400-pixel width hint, long text wraps onto more lines instead of
		// widening the page.
		Label label = new Label(parent, SWT.LEFT | SWT.WRAP);
		label.setText(text);
		GridData gd = new GridData(SWT.FILL, SWT.BEGINNING, true, false);
		gd.horizontalIndent = horizontalIndent;
		gd.horizontalSpan = horizontalSpan;
		gd.widthHint = LABEL_WIDTH_HINT;
		label.setLayoutData(gd);

		return label;
	}

	protected Composite createComposite(Composite parent,
			int numColumns, boolean grabExcess) {
		Composite composite = new Composite(parent, SWT.NONE);
		composite.setLayout(new GridLayout(numColumns, false));
		composite.setLayoutData(new GridData(SWT.FILL, SWT.FILL, grabExcess,
				grabExcess));
		return composite;
	}

	protected TreeViewer createTreeViewer(Composite parent,
			int resourceType, int spanColumns) {
		TreeViewer projectName = new TreeViewer(parent, SWT.H_SCROLL
				| SWT.V_SCROLL | SWT.BORDER);
		// Hash lookup speeds up finding tree items for elements, but it needs elements whose
		// equals and hashCode are stable while they are shown.
		projectName.setUseHashlookup(true);
		projectName
				.setContentProvider(createContentProvider(resourceType));
		projectName.setLabelProvider(new DecoratingLabelProvider(
				new WorkbenchLabelProvider(), RemoteUiPlugin
						.getInstance().getWorkbench().getDecoratorManager()
						.getLabelDecorator()));
		// Fills both directions, with a preferred height of 100 pixels so the tree stays visible
		// in a small dialog.
		GridData gd = new GridData(GridData.FILL_BOTH);
		gd.heightHint = TREE_HEIGHT_HINT;
		gd.horizontalSpan = spanColumns;
		projectName.getControl().setLayoutData(gd);

		return projectName;
	}

	/**
	 * Content provider that only lists container members whose type matches
	 * the given resource type mask.
	 */
	protected ITreeContentProvider createContentProvider(
			final int resourceType) {
		return new WorkbenchContentProvider() {
			@Override
			public Object[] getChildren(Object o) {
				if (o instanceof IContainer) {
					IResource[] members = null;
					try {
						// If members() fails, the container shows no children instead of passing
						// the error on to the viewer.
						members = ((IContainer) o).members();
					} catch (CoreException e) {
						return new Object[0];
					}

					// filter out the desired resource types
					ArrayList result = new ArrayList();
					for (int i = 0; i < members.length; i++) {
						// And the test bits with the resource types to see if
						// they are what we want
						if ((members[i].getType() & resourceType) > 0) {
							result.add(members[i]);
						}
					}

					return result.toArray();
				}

				// Elements that are not containers fall back to the default workbench children.
				return super.getChildren(o);
			}
		};
	}

	protected Combo createCombo(Composite parent) {
		// A read-only combo only allows picking from items the caller adds; the user cannot type a
		// value.
		Combo combo = new Combo(parent, SWT.READ_ONLY);
		GridData gd = new GridData(GridData.FILL_HORIZONTAL);
		gd.widthHint = 200;
		combo.setLayoutData(gd);

		return combo;
	}

	protected static String getFileName(IRemoteFile conn) {
		return conn.getName();
	}

	/**
	 * Create a simple label that fills its cell horizontally
	 * 
	 * @param parent
	 * @param text
	 * @return Label
	 */
	public static Label createSimpleLabel(Composite parent, String text) {
		// Same as an indented label with an indent of zero.
		return createIndentedLabel(parent, text, 0);
	}

	/**
	 * Create a label with an indent
	 * 
	 * @param parent
	 * @param text
	 * @param indent
	 * @return Label
	 */
	public static Label createIndentedLabel(Composite parent, String text,
			int indent) {
		Label result = new Label(parent, SWT.LEFT);
		result.setText(text);
		GridData data = new GridData();
		// Takes one column and fills it horizontally, but has no width hint, unlike createLabel.
		data.horizontalSpan = 1;
		data.horizontalAlignment = GridData.FILL;
		data.horizontalIndent = indent;
		result.setLayoutData(data);
		return result;
	}

	/**
	 * Create a text control with default layout data.
	 * 
	 * @param parent
	 * @return Text the new text control
	 */
	public static Text createText(Composite parent) {
		Text text = new Text(parent, SWT.SINGLE | SWT.BORDER);
		return configureTextLayout(text);
	}

	/**
	 * Configure the text controls layout
	 * 
	 * @param text
	 * @return the configured text control
	 */
	public static Text configureTextLayout(Text text) {
		GridData data = new GridData(GridData.FILL_HORIZONTAL);
		// Centered vertically without taking extra vertical space, and filling horizontally from a
		// preferred width of 200 pixels.
		data.verticalAlignment = GridData.CENTER;
		data.grabExcessVerticalSpace = false;
		data.widthHint = 200;
		text.setLayoutData(data);
		return text;
	}

	protected Button createButtonWithAction(Composite composite, String text,
			int hspan) {
		// SWT fires a selection event on the radio that loses selection as well as on the one that
		// gains it, so onButtonSelected can run twice per change and should read getSelection() on
		// the buttons.
		Button button = new Button(composite, SWT.RADIO);
		button.setText(text);

		GridData gd = new GridData();
		gd.horizontalSpan = hspan;
		button.setLayoutData(gd);

		button.addSelectionListener(new SelectionAdapter() {
			public void widgetSelected(SelectionEvent e) {
				onButtonSelected();
			}
		});

		return button;
	}

	/**
	 * Empty hook, called on each radio selection event from createButtonWithAction.
	 */
	protected void onButtonSelected() {
	}

}
