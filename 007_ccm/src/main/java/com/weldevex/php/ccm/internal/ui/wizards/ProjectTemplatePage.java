/*
 * Lists project templates in a table and shows the selected template's description in a browser
 * pane beside it, storing the choice in the MobileProjectData shared with the other wizard pages.
 * Which templates appear, and their names and descriptions, depend on the data's create-mobile and
 * create-server flags at the moment the viewer asks. That is why setVisible resets the input each
 * time the page is shown, so the list follows flags changed on an earlier page. selectionChanged
 * keeps the description and the data in step while the user clicks, and updateData does the final
 * read at finish. createControl must run before updateData, because the viewer and browser only
 * exist after it.
 */
package com.weldevex.php.ccm.internal.ui.wizards;

import com.weldevex.php.ccm.core.ProjectTemplate;
import com.weldevex.php.ccm.internal.ui.MobileProjectData;
import com.weldevex.php.ccm.ui.MobileUI;
import com.weldevex.php.ide.internal.ui.wizards.IToolbarWizard;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

import org.eclipse.jface.dialogs.Dialog;
import org.eclipse.jface.resource.ImageDescriptor;
import org.eclipse.jface.viewers.ColumnLabelProvider;
import org.eclipse.jface.viewers.ISelection;
import org.eclipse.jface.viewers.ISelectionChangedListener;
import org.eclipse.jface.viewers.IStructuredContentProvider;
import org.eclipse.jface.viewers.IStructuredSelection;
import org.eclipse.jface.viewers.SelectionChangedEvent;
import org.eclipse.jface.viewers.StructuredSelection;
import org.eclipse.jface.viewers.TableViewer;
import org.eclipse.jface.viewers.Viewer;
import org.eclipse.jface.wizard.WizardPage;
import org.eclipse.swt.SWT;
import org.eclipse.swt.custom.SashForm;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Layout;
import org.eclipse.swt.widgets.Table;
import org.eclipse.swt.widgets.TableItem;

public class ProjectTemplatePage extends WizardPage implements
		ISelectionChangedListener {

	private static final String EMPTY_DESC = ""; //$NON-NLS-1$
	private IToolbarWizard wizard;
	private TableViewer wizardSelectionViewer;
	private FormBrowser descriptionBrowser;
	/**
	 * Shared with the other pages; this page reads the mobile/server flags and writes only the
	 * template.
	 */
	private MobileProjectData data;

	/**
	 * Uses the same message for both the page name and the title.
	 */
	protected ProjectTemplatePage(IToolbarWizard wizard, MobileProjectData data) {
		this(wizard, data, Messages.ProjectTemplatePage_PageTitle,
				Messages.ProjectTemplatePage_PageTitle,
				Messages.ProjectTemplatePage_PageDescription, MobileUI
						.getImageDescriptor("icons/wizban/ccm_wiz.png")); //$NON-NLS-1$
	}

	protected ProjectTemplatePage(IToolbarWizard wizard,
			MobileProjectData data, String pageName, String title,
			String description, ImageDescriptor img) {
		super(pageName, title, img);
		setDescription(description);
		this.data = data;
		this.wizard = wizard;
	}

	@Override
	public void createControl(Composite parent) {
		// Zeroes the parent's margins so the toolbar and content run to the edges of the wizard
		// area.
		updateParentLayout(parent.getLayout());
		Composite comp = new Composite(parent, SWT.NONE);
		comp.setLayoutData(new GridData(GridData.FILL_BOTH));
		GridLayout layout = new GridLayout();
		layout.marginHeight = 0;
		layout.marginWidth = 0;
		layout.horizontalSpacing = 0;
		layout.verticalSpacing = 0;
		comp.setLayout(layout);

		// The toolbar is created first, so it sits above the content in the one-column grid.
		wizard.createToolbarArea(comp, this.getName());

		Composite areaContainer = new Composite(comp, SWT.NONE);
		layout = new GridLayout();
		layout.marginHeight = 0;
		layout.marginWidth = 0;
		layout.horizontalSpacing = 0;
		layout.verticalSpacing = 0;
		areaContainer.setLayout(layout);
		areaContainer.setLayoutData(new GridData(GridData.FILL_BOTH));

		createPageContent(areaContainer);
		// Runs after createPageContent has selected a row, because it reads the description from
		// the current selection.
		initSelectionDescription();
		// Replaces the control that createPageContent set, so the outer composite with the toolbar
		// becomes the page control.
		setControl(comp);
	}

	@Override
	public void selectionChanged(SelectionChangedEvent event) {
		// Clears any old error before the early returns, so even an empty selection removes it.
		setErrorMessage(null);
		if (event == null)
			return;
		ISelection selection = event.getSelection();
		if (selection == null)
			return;
		if (selection.isEmpty())
			return;
		if (!(selection instanceof IStructuredSelection))
			return;
		IStructuredSelection structured = (IStructuredSelection) event
				.getSelection();
		// The cast holds because the input is always ProjectTemplate.values().
		ProjectTemplate selectedTemplate = (ProjectTemplate) structured
				.getFirstElement();
		setDescriptionText(ProjectTemplate.getDescription(selectedTemplate,
				data.isCreateMobile(), data.isCreateServer()));
		// Keeps data current while the user clicks; updateData repeats this at finish.
		data.setTemplate(selectedTemplate);
	}

	public void setVisible(boolean visible) {
		super.setVisible(visible);
		if (visible && wizardSelectionViewer != null) {
			// Setting the input again makes getElements refilter against the current flags, so the
			// list follows the checkbox on the earlier page.
			wizardSelectionViewer.setInput(ProjectTemplate.values());
			wizardSelectionViewer.refresh();
			// Reselects the stored template, or the first row if that template is no longer
			// listed.
			focusAndSelectFirst();
			initSelectionDescription();
		}
	}

	/**
	 * Falls back when nothing is selected. getInput returns the unfiltered
	 * ProjectTemplate.values() array, so the fallback is the first enum value, not the first row
	 * shown.
	 */
	public void updateData() {
		IStructuredSelection currentSelection = (IStructuredSelection) wizardSelectionViewer
				.getSelection();
		if (currentSelection != null && !currentSelection.isEmpty()) {
			data.setTemplate((ProjectTemplate) currentSelection
					.getFirstElement());
		} else {
			ProjectTemplate[] input = (ProjectTemplate[]) wizardSelectionViewer
					.getInput();
			data.setTemplate(input[0]);
		}
	}

	/**
	 * getFirstElement is null on an empty selection; the description is then left as it was.
	 */
	private void initSelectionDescription() {
		IStructuredSelection selection = (IStructuredSelection) wizardSelectionViewer
				.getSelection();
		ProjectTemplate currentSelection = (ProjectTemplate) selection
				.getFirstElement();
		if (currentSelection != null) {
			setDescriptionText(ProjectTemplate.getDescription(
					currentSelection, data.isCreateMobile(),
					data.isCreateServer()));
		}
	}

	private void createDescriptionIn(Composite composite) {
		descriptionBrowser.createControl(composite);
		Control c = descriptionBrowser.getControl();
		GridData gd = new GridData(GridData.FILL_BOTH);
		// Width hint for the description pane inside the sash.
		gd.widthHint = 200;
		c.setLayoutData(gd);
	}

	/**
	 * Maps a null description to EMPTY_DESC so the browser always gets a string.
	 */
	private void setDescriptionText(String text) {
		if (text == null) {
			text = EMPTY_DESC;
		}
		descriptionBrowser.setText(text);
	}

	/**
	 * Prefers the template already in data. If the current flags have filtered it out of the
	 * table, the selection comes back empty and the first row is used instead. Example: a
	 * server-only template was chosen, then the server checkbox was cleared, so row 0 is selected.
	 */
	private void focusAndSelectFirst() {
		Table table = wizardSelectionViewer.getTable();
		table.setFocus();
		TableItem[] items = table.getItems();
		if (items.length > 0) {
			TableItem first = items[0];
			Object obj = first.getData();
			if (data.getTemplate() == null) {
				wizardSelectionViewer.setSelection(new StructuredSelection(obj));
			} else {
				wizardSelectionViewer.setSelection(new StructuredSelection(data
						.getTemplate()));
				if (wizardSelectionViewer.getSelection().isEmpty()) {
					wizardSelectionViewer.setSelection(new StructuredSelection(obj));
				}
			}
		}
	}

	private void createPageContent(Composite comp) {
		Composite container = new Composite(comp, SWT.NONE);
		GridLayout layout = new GridLayout();
		layout.verticalSpacing = 10;
		container.setLayout(layout);
		container.setLayoutData(new GridData(GridData.FILL_BOTH));

		// Only the browser object is made here; its control is built later inside the sash by
		// createDescriptionIn.
		descriptionBrowser = new FormBrowser(SWT.BORDER | SWT.V_SCROLL);
		descriptionBrowser.setText(""); //$NON-NLS-1$

		Label label = new Label(container, SWT.NONE);
		label.setText(Messages.ProjectTemplatePage_AvailableTemplatesLabel);
		GridData gd = new GridData();
		label.setLayoutData(gd);

		SashForm sashForm = new SashForm(container, SWT.HORIZONTAL);
		gd = new GridData(GridData.FILL_BOTH);
		gd.widthHint = 300;
		sashForm.setLayoutData(gd);

		// Children of a horizontal SashForm are laid out in creation order, so the table is the
		// left pane and the description, created afterwards, is the right.
		wizardSelectionViewer = new TableViewer(sashForm, SWT.BORDER);
		wizardSelectionViewer
				.setContentProvider(new IStructuredContentProvider() {

					@Override
					public void inputChanged(Viewer viewer, Object oldInput,
							Object newInput) {
					}

					@Override
					public void dispose() {
					}

					@Override
					public Object[] getElements(Object inputElement) {
						// Keeps only the templates valid for the current mobile/server flags; the
						// flags are read on every call, not cached.
						List<Object> result = new ArrayList<Object>();
						Object[] elements = (Object[]) inputElement;
						boolean isServer = data.isCreateServer();
						boolean isMobile = data.isCreateMobile();
						for (Object element : elements) {
							if (ProjectTemplate.isValid(
									(ProjectTemplate) element, isMobile,
									isServer)) {
								result.add(element);
							}
						}
						return result.toArray(new Object[0]);
					}
				});
		wizardSelectionViewer.setLabelProvider(new ColumnLabelProvider() {
			@Override
			public String getText(Object element) {
				// Names also vary with the flags, so the same template may be labelled differently
				// for mobile-only and server builds.
				return ProjectTemplate.getName((ProjectTemplate) element,
						data.isCreateMobile(), data.isCreateServer());
			}
		});

		createDescriptionIn(sashForm);
		wizardSelectionViewer.setInput(ProjectTemplate.values());
		// Added after setInput, so filling the table does not trigger selectionChanged.
		wizardSelectionViewer.addSelectionChangedListener(this);
		Dialog.applyDialogFont(container);
		setControl(container);
		focusAndSelectFirst();
	}

	/**
	 * Uses reflection to set int fields named marginWidth and marginHeight on whatever layout
	 * class the parent uses. getDeclaredField only sees fields declared on that exact class. If
	 * they are missing or inaccessible, the exception is swallowed and the margins stay unchanged.
	 */
	private void updateParentLayout(Layout parentLayout) {
		try {
			Field field = parentLayout.getClass().getDeclaredField(
					"marginWidth"); //$NON-NLS-1$
			field.setAccessible(true);
			field.set(parentLayout, 0);
			field = parentLayout.getClass().getDeclaredField(
					"marginHeight"); //$NON-NLS-1$
			field.setAccessible(true);
			field.set(parentLayout, 0);
		} catch (SecurityException | NoSuchFieldException
				| IllegalArgumentException | IllegalAccessException e) {
		}
	}

}
