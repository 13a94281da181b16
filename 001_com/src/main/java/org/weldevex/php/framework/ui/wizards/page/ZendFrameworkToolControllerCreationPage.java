/*
 * Wizard page that collects a controller name and a Zend Framework project. The read-only combo
 * lists the sorted names of workspace projects that ZendFrameworkPlugin.isFrameworkProject
 * accepts, and initializeProject preselects the project from the workbench selection. Every edit
 * goes through revalidate, which refreshes one StatusInfo per field and shows the most severe of
 * the two. A name must match the PHP identifier pattern and, once a project is known, must not
 * already exist in that project's sources as a type named name plus "Controller". Callers read the
 * results through getControllerName and getSelectedProject.
 */
package org.weldevex.php.framework.ui.wizards.page;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.regex.Pattern;

import org.eclipse.core.resources.IProject;
import org.eclipse.core.resources.IResource;
import org.eclipse.core.resources.ResourcesPlugin;
import org.eclipse.core.runtime.IAdaptable;
import org.eclipse.core.runtime.IStatus;
import org.eclipse.dltk.core.DLTKCore;
import org.eclipse.dltk.core.IModelElement;
import org.eclipse.dltk.core.IType;
import org.eclipse.dltk.core.index2.search.ISearchEngine;
import org.eclipse.dltk.core.search.IDLTKSearchScope;
import org.eclipse.dltk.core.search.SearchEngine;
import org.eclipse.jface.viewers.IStructuredSelection;
import org.eclipse.php.internal.core.model.PhpModelAccess;
import org.eclipse.php.internal.ui.util.StatusInfo;
import org.eclipse.php.internal.ui.util.StatusUtil;
import org.eclipse.php.internal.ui.wizards.BasicPHPWizardPage;
import org.eclipse.swt.SWT;
import org.eclipse.swt.events.ModifyEvent;
import org.eclipse.swt.events.ModifyListener;
import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Combo;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Group;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Text;
import org.eclipse.wst.xml.core.internal.document.NodeImpl;
import org.weldevex.php.framework.FrameworkMessages;
import org.weldevex.php.framework.ZendFrameworkPlugin;
import org.weldevex.php.framework.ui.FrameworkPluginImages;

public class ZendFrameworkToolControllerCreationPage extends BasicPHPWizardPage {

	/**
	 * PHP identifier syntax: the first character is a letter, an underscore or a character in the
	 * 0x7f-0xff range, and later characters may also be digits; "2Foo" fails while "Foo_2" passes.
	 */
	private static final Pattern NAME_PATTERN = Pattern
			.compile("[a-zA-Z_\\x7f-\\xff][a-zA-Z0-9_\\x7f-\\xff]*");
	private Text controllerNameText;
	private Combo projectCombo;
	IStructuredSelection selection;
	/**
	 * The name and project each have their own status, so fixing one field does not clear an error
	 * on the other; getMostSevereStatus combines them.
	 */
	private StatusInfo controllerNameStatus;
	private StatusInfo projectStatus;
	/**
	 * Null until initializeProject matches the selection or validateProject accepts the combo
	 * text; it also scopes the duplicate-controller search.
	 */
	private IProject project;

	public ZendFrameworkToolControllerCreationPage(String pageName,
			IStructuredSelection selection) {
		super(pageName);
		this.selection = selection;
		setDescription(FrameworkMessages.NewControllerWizard_description);
		setImageDescriptor(FrameworkPluginImages.controllerWizardIcon);

		controllerNameStatus = new StatusInfo();
		projectStatus = new StatusInfo();
		// The page starts with an OK status, so no error shows before the fields are touched.
		updateStatus(new StatusInfo());
	}

	public void createControl(Composite parent) {
		{
			Composite topLevel = new Composite(parent, SWT.NONE);
			final GridLayout gridLayout_1 = new GridLayout();
			gridLayout_1.numColumns = 1;
			topLevel.setLayout(gridLayout_1);
			topLevel.setLayoutData(new GridData());
			{
				final Group group = new Group(topLevel, SWT.NONE);
				group.setLayout(new GridLayout(2, false));
				final GridData gd_group = new GridData(SWT.FILL, SWT.TOP,
						true, true, 1, 1);
				group.setLayoutData(gd_group);
				group.setFont(topLevel.getFont());

				{
					final Label actionTypeLabel = new Label(group, SWT.NONE);
					actionTypeLabel.setText("Controller Name");
				}
				{
					controllerNameText = new Text(group, SWT.SINGLE | SWT.BORDER);
					controllerNameText.addModifyListener(new ModifyListener() {

						public void modifyText(ModifyEvent event) {
							revalidate();
						}
					});
					final GridData gd_controllerNameText = new GridData(
							GridData.FILL_HORIZONTAL);
					gd_controllerNameText.widthHint = 300;
					controllerNameText.setLayoutData(gd_controllerNameText);
				}
				{
					final Label projectNameLabel = new Label(group, SWT.NONE);
					projectNameLabel.setText("Project Name");
				}
				{
					// Being read-only, the combo's text is either one of the listed names or
					// empty.
					projectCombo = new Combo(group, SWT.READ_ONLY);
					projectCombo.setItems(getZendFrameworkProjectNames());
					projectCombo.addSelectionListener(new SelectionAdapter() {
						@Override
						public void widgetSelected(SelectionEvent e) {
							// The project is validated first here because revalidate checks the
							// name before the project, so the duplicate search would otherwise use
							// the previously chosen project.
							validateProject();
							revalidate();
						}
					});
					final GridData gd_projectCombo = new GridData(
							GridData.FILL_HORIZONTAL);
					gd_projectCombo.widthHint = 300;
					projectCombo.setLayoutData(gd_projectCombo);
				}
			}
			// The page control is topLevel, not the parent.
			setControl(topLevel);
			// This runs after the combo is filled, because it selects the project by its index in
			// that same sorted list.
			initializeProject();
		}
	}

	final void revalidate() {

		validateControllerName();
		validateProject();
		updateStatus(getMostSevereStatus());
	}
	
	private void validateControllerName() {
		String text = controllerNameText.getText();
		if (text == null || text.length() == 0) {
			controllerNameStatus.setError("Invalid Controller Name");
			
		} else {
			if (text == null || text.length() <= 0
					|| !NAME_PATTERN.matcher(text).matches()) {
				controllerNameStatus.setError("Invalid Controller Name");
				return;
			}
			
			// With no project chosen, only the syntax is checked.
			if (project == null) {
				controllerNameStatus.setOK();
				return;
			}
			IModelElement element = DLTKCore.create(project);
			IDLTKSearchScope scope = SearchEngine.createSearchScope(element, IDLTKSearchScope.SOURCES);
	        PhpModelAccess pma = PhpModelAccess.getDefault();

			// Exact type search in the project's sources; for example, the name "Index" looks up
			// "IndexController", and any hit is an error.
			IType[] results = pma.findTypes(text + "Controller", ISearchEngine.MatchRule.EXACT, 0, 0, scope, null);
			if (results.length > 0) {
				controllerNameStatus.setError("Controller Name Already exists");
				return;
			}
			 
			controllerNameStatus.setOK();
			return;
		}
	}

	private void initializeProject() {
		boolean found = false;
		IProject p = getProjectFromSelection(selection);
		if (p != null) {
			String[] list = getZendFrameworkProjectNames();
			if (ZendFrameworkPlugin.isFrameworkProject(p)) {
				int i = 0;
				// Because the combo items and this list come from the same method, the matching
				// index i selects the right combo entry. A selected project that is not a
				// framework project leaves the combo unselected, project null and the project
				// status unchanged.
				while (!found && i < list.length) {
					if (list[i].equals(p.getName())) {
						projectCombo.select(i);
						project = p;
						found = true;
					}
					i++;
				}
			}
		} else {
			projectStatus.setError("No Zend Framework Project Selected");
		}
	}

	final void validateProject() {
		String text = projectCombo.getText();
		// If the named project is not a framework project, neither project nor the status changes.
		if (text != null && text.length() > 0) {
			IProject p = ResourcesPlugin.getWorkspace().getRoot().getProject(
					text);
			if (ZendFrameworkPlugin.isFrameworkProject(p)) {
				project = p;
				projectStatus.setOK();
			}
		} else {
			project = project;
			projectStatus.setError("No Zend Framework Project Selected");
		}
	}

	private String getSelectedProjectName() {
		return projectCombo.getText();
	}

	private IProject[] getZendFrameworkProjects() {
		List<IProject> projects = new ArrayList<IProject>();
		for (IProject p : ResourcesPlugin.getWorkspace().getRoot()
				.getProjects()) {
			if (ZendFrameworkPlugin.isFrameworkProject(p)) {
				projects.add(p);
			}
		}
		// The result can be empty when no workspace project qualifies, which leaves the combo with
		// no items.
		return (IProject[]) projects.toArray(new IProject[projects.size()]);
	}

	private String[] getZendFrameworkProjectNames() {
		IProject[] allProjects = getZendFrameworkProjects();
		List<String> names = new ArrayList<String>();
		for (IProject project : allProjects) {
			names.add(project.getName());
		}
		// Sorting gives an alphabetical combo, and initializeProject relies on this same order for
		// its index.
		Collections.sort(names);
		return (String[]) names.toArray(new String[names.size()]);
	}
	
	/**
	 * Only the first selected element is used. DOM nodes that are adaptable are adapted to a model
	 * element first. Model elements resolve to their script project's project, resources resolve
	 * to their own project, and anything else gives null.
	 */
	protected IProject getProjectFromSelection(IStructuredSelection selection) {

		if (selection == null || selection.isEmpty()) {
			return null;
		}

		Object selectedElement = selection.getFirstElement();

		IModelElement modelElement = null;

		if (selectedElement instanceof NodeImpl) {
			if (selectedElement instanceof IAdaptable) {
				IAdaptable adaptableObject = (IAdaptable) selectedElement;
				selectedElement = adaptableObject
						.getAdapter(IModelElement.class);
			}
		}
		if (selectedElement instanceof IModelElement) {
			modelElement = (IModelElement) selectedElement;
			return modelElement.getScriptProject().getProject();
		} else if (selectedElement instanceof IResource) {
			return ((IResource) selectedElement).getProject();
		}
		
		return null;
	}
	
	protected IStatus getMostSevereStatus() {
    	return StatusUtil.getMostSevere(new IStatus[] { controllerNameStatus, projectStatus });
    }
    
    public String getControllerName() {
    	return controllerNameText.getText();
    }
    
    public IProject getSelectedProject() {
    	return project;
    }
    
    /**
     * Same syntax check as the page applies, without the duplicate lookup; null or empty text
     * gives false.
     */
    public static boolean isValidControllerName(String text) {
    	if (text != null && text.length() > 0
				&& NAME_PATTERN.matcher(text).matches()) {
    		return true;
    	}
    	
    	return false;
    }
}
