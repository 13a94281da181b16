/*
 * Builds the PHPUnit tab of an Eclipse launch configuration dialog. It runs either one test class
 * or suite from a project, or every test under a container (project, folder or source file), with
 * options for code coverage, an XML report and a PHPUnit configuration file. initializeFrom copies
 * launch attributes into the widgets, widget listeners call validatePage and
 * updateLaunchConfigurationDialog, and performApply writes the widgets back under the same
 * attribute keys. Test types found by PHPUnitSearchEngine stay cached in classTypes, suiteTypes
 * and allTypes until the project name changes or validation fails. The static flag switches
 * several branches between stopping early and carrying on into further work.
 */
package com.weldevex.php.phpunit.ui.launch;

import com.weldevex.php.phpunit.PHPUnitMessages;
import com.weldevex.php.phpunit.PHPUnitPlugin;
import com.weldevex.php.phpunit.model.PHPUnitSearchEngine;
import com.weldevex.php.phpunit.model.providers.PHP5ElementContentProvider;
import com.weldevex.php.phpunit.ui.preference.PHPUnitPreferenceKeys;
import com.weldevex.php.phpunit.ui.preference.PHPUnitPreferencePage;

import java.lang.reflect.InvocationTargetException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.eclipse.core.resources.IFile;
import org.eclipse.core.resources.IFolder;
import org.eclipse.core.resources.IProject;
import org.eclipse.core.resources.IResource;
import org.eclipse.core.resources.ResourcesPlugin;
import org.eclipse.core.runtime.CoreException;
import org.eclipse.core.runtime.IPath;
import org.eclipse.core.runtime.IProgressMonitor;
import org.eclipse.core.runtime.NullProgressMonitor;
import org.eclipse.core.runtime.Path;
import org.eclipse.core.runtime.SubProgressMonitor;
import org.eclipse.debug.core.ILaunchConfiguration;
import org.eclipse.debug.core.ILaunchConfigurationWorkingCopy;
import org.eclipse.debug.ui.AbstractLaunchConfigurationTab;
import org.eclipse.debug.ui.ILaunchConfigurationDialog;
import org.eclipse.dltk.core.DLTKCore;
import org.eclipse.dltk.core.IModelElement;
import org.eclipse.dltk.core.IProjectFragment;
import org.eclipse.dltk.core.IScriptFolder;
import org.eclipse.dltk.core.IScriptProject;
import org.eclipse.dltk.core.ISourceModule;
import org.eclipse.dltk.core.IType;
import org.eclipse.dltk.core.ModelException;
import org.eclipse.dltk.core.index2.search.ISearchEngine;
import org.eclipse.dltk.core.search.IDLTKSearchScope;
import org.eclipse.dltk.core.search.SearchEngine;
import org.eclipse.dltk.internal.core.ExternalProjectFragment;
import org.eclipse.dltk.internal.core.ExternalScriptFolder;
import org.eclipse.dltk.internal.core.ProjectFragment;
import org.eclipse.dltk.internal.ui.filters.ClosedProjectFilter;
import org.eclipse.dltk.internal.ui.filters.DotFileFilter;
import org.eclipse.dltk.internal.ui.filters.LibraryFilter;
import org.eclipse.dltk.internal.ui.filters.NonScriptElementFilter;
import org.eclipse.dltk.internal.ui.filters.NonScriptProjectsFilter;
import org.eclipse.dltk.ui.ModelElementLabelProvider;
import org.eclipse.dltk.ui.ModelElementSorter;
import org.eclipse.jface.dialogs.Dialog;
import org.eclipse.jface.operation.IRunnableWithProgress;
import org.eclipse.jface.preference.PreferencePage;
import org.eclipse.jface.viewers.ILabelProvider;
import org.eclipse.jface.viewers.LabelProvider;
import org.eclipse.jface.viewers.Viewer;
import org.eclipse.jface.window.Window;
import org.eclipse.php.internal.core.model.PhpModelAccess;
import org.eclipse.php.internal.ui.filters.RSEProjectFilter;
import org.eclipse.php.internal.ui.util.PHPPluginImages;
import org.eclipse.php.internal.ui.util.SWTUtil;
import org.eclipse.php.internal.ui.util.TypedViewerFilter;
import org.eclipse.swt.SWT;
import org.eclipse.swt.events.ModifyEvent;
import org.eclipse.swt.events.ModifyListener;
import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.events.SelectionListener;
import org.eclipse.swt.graphics.Image;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Group;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Link;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.swt.widgets.Text;
import org.eclipse.ui.dialogs.ElementListSelectionDialog;
import org.eclipse.ui.dialogs.ElementTreeSelectionDialog;
import org.eclipse.ui.dialogs.SelectionDialog;

public class PHPUnitLaunchConfigurationTab extends AbstractLaunchConfigurationTab {

	/**
	 * Shared by every tab instance. When false, cached filter answers are returned at once,
	 * initializeFrom and performApply stop after the container branch, and a type's filter result
	 * skips the child scan. When true, those paths continue: test settings also load, test
	 * attributes are written after the suite ones, and setDefaults re-runs the element
	 * initialisation synchronously.
	 */
	public static boolean flag;
	/**
	 * Holds the most recently constructed tab, because the constructor overwrites it; getInstance
	 * only creates one when none exists yet.
	 */
	protected static PHPUnitLaunchConfigurationTab instance;
	
	/**
	 * Element given from outside through setSelectedObject; setDefaults resolves it into the model
	 * element that seeds a new configuration.
	 */
	private Object selectedObject;
	
	// Code Coverage
	Button coverageButton;

	// Generate Report
	Button reportButton;
	
	/**
	 * UI elements
	 */
	private Text phpunitPathText;

	/**
	 * Container chosen for container mode. Only setContainer and loadContainerSettings assign it,
	 * and loadContainerSettings keeps the old value when the stored attributes resolve to nothing.
	 */
	private IModelElement container;
	private Button containerSearchButton;
	/**
	 * Read-only display of the container path; its text is what onModeChanged checks to decide
	 * whether a default container is still needed.
	 */
	private Text containerText;
	/**
	 * Link that opens the PHPUnit preference page and then copies changed defaults into the two
	 * checkboxes.
	 */
	private Link defaultOptionsLink;

	/**
	 * One label provider is shared by the container dialog and the path fallbacks, and dispose
	 * releases it with the tab.
	 */
	private final ILabelProvider labelProvider = new PHPUnitTreeLabelProvider();

	private Button browseButton;
	private Label projectLabel;
	Text projectText;
	/**
	 * Project name seen at the last check. When it differs from the current text, the cached test
	 * types belong to another project and are dropped.
	 */
	String lastProjectName;
	Button testSearchButton, runContainerButton;

	private Label fileLabel;

	/**
	 * Tab icon owned by this tab and disposed in dispose.
	 */
	private final Image image = PHPUnitPlugin.getImage("main.gif");

	private Label classLabel;

	private Label classSpacerLabel;
	Button testButton;
	private Text classText;
	
	/**
	 * Test classes and suites found for the current project. Each stays null until its first
	 * search and is set only once until clearCachedTypes.
	 */
	IType[] classTypes;
	IType[] suiteTypes;
	
	// Caches used by the test and container selection dialogs
	private IType[] allTypes;
	/**
	 * Tests across all PHP projects, built once by chooseContainer and kept for the life of the
	 * tab; clearCachedTypes does not reset it.
	 */
	private Set<IType> projectTypes;
	/**
	 * Maps each element the container dialog has filtered to whether it or a descendant holds a
	 * known test, so repeated tree refreshes avoid re-walking children.
	 */
	private Map<Object, Boolean> selectionCache;

	public static PHPUnitLaunchConfigurationTab getInstance() {
		if (instance == null) {
			instance = new PHPUnitLaunchConfigurationTab();
		}
		return instance;
	}

	public PHPUnitLaunchConfigurationTab() {
		instance = this;
	}

	/**
	 * Opens a tree of PHP projects in which only elements that contain known tests stay visible,
	 * and returns the chosen element. If a type is picked, its parent element is returned instead.
	 * Returns null when the user cancels the search or the dialog.
	 */
	private IModelElement chooseContainer(Object initElement) {
		final boolean[] cancelRef = new boolean[1];
		// The workspace-wide search runs only on the first call. Later calls reuse projectTypes
		// even after the project name changes.
		if (projectTypes == null) {
			// If we have no project scope, then build it
			final HashSet<IType> typeSet = new HashSet<IType>();
			try {
				// Runs in a forked, cancelable operation so the user can abort a search over every
				// project.
				getLaunchConfigurationDialog().run(true, true,
						new IRunnableWithProgress() {
							public void run(IProgressMonitor monitor)
									throws InvocationTargetException,
									InterruptedException {
								monitor
										.beginTask(
												PHPUnitMessages.PHPUnitSearchEngine_Searching,
												IProgressMonitor.UNKNOWN);
								IScriptProject[] projects = getScriptProjects();
								for (IScriptProject scriptProject : projects) {
									PHPUnitSearchEngine engine = new PHPUnitSearchEngine(scriptProject);
									IType[] types = engine.findAllTests(
											scriptProject, false,
											new SubProgressMonitor(monitor,
													IProgressMonitor.UNKNOWN));
									if (types != null) {
										typeSet.addAll(Arrays.asList(types));
									}
								}
								// Cancellation is read only after the loop, so a cancelled run
								// still walks every project, each search receiving a cancelled
								// sub-monitor.
								cancelRef[0] = monitor
										.isCanceled();
								monitor.done();
							}
						});
			} catch (InvocationTargetException ex) {
				PHPUnitPlugin.logError(ex);
			} catch (InterruptedException ex) {
				PHPUnitPlugin.logError(ex);
			}
			// On cancel nothing is cached, so the next call searches again. After a logged
			// exception, whatever was collected before the failure is cached.
			if (cancelRef[0]) {
				return null;
			}
			// Cache the results
			projectTypes = new HashSet<IType>();
			projectTypes.addAll(typeSet);
		}
		Class<?>[] acceptedClasses = new Class[] { ExternalProjectFragment.class,
				ExternalScriptFolder.class };
		Class<?>[] triggerClasses = new Class[] { IType.class, ISourceModule.class,
				IScriptProject.class, IProjectFragment.class,
				IScriptFolder.class };

		// Cache phpunit testable elements
		if (selectionCache == null) {
			selectionCache = new HashMap<Object, Boolean>();
		}

		// Final copies so the anonymous filter below can read the caches.
		final Set<IType> projectTypes2 = projectTypes;
		final Map<Object, Boolean> selectionCache2 = selectionCache;

		PHP5ElementContentProvider contentProvider = new PHP5ElementContentProvider();
		ElementTreeSelectionDialog dialog = new ElementTreeSelectionDialog(
				getShell(), labelProvider, contentProvider);
		dialog.setComparator(new ModelElementSorter());
		dialog
				.setTitle(PHPUnitMessages.PHPUnitLaunchConfigurationTab_Container_Selection);
		dialog
				.setMessage(PHPUnitMessages.PHPUnitLaunchConfigurationTab_Choose_Container);
		
		// Filters
		dialog.addFilter(new RSEProjectFilter());
		dialog.addFilter(new DotFileFilter());
		dialog.addFilter(new ClosedProjectFilter());
		dialog.addFilter(new NonScriptElementFilter());
		dialog.addFilter(new NonScriptProjectsFilter());
		dialog.addFilter(new LibraryFilter());

		IScriptProject[] projects = getScriptProjects();
		dialog.setInput(projects);

		dialog.setInitialSelection(initElement);
		dialog.setAllowMultiple(false);
		// Keeps an element when it is a known test type or when any descendant, found recursively
		// through this same select, is kept. Each answer is stored in selectionCache.
		dialog.addFilter(new TypedViewerFilter(triggerClasses, acceptedClasses) {

			public boolean select(final Viewer viewer, Object parent,
					Object element) {
				/* If element is a type - only select those that are PHP test cases */
				boolean containsUnitTests = false;
				Boolean cached = selectionCache2.get(element);
				if (cached != null) {
					containsUnitTests = cached.booleanValue();
					// With flag false, a cached answer ends the call. With flag true, the cached
					// value is only the starting result and the element is evaluated again.
					if (!flag) {
						return containsUnitTests;
					}
				}
				// The labeled block allows a known-test type to skip the child scan with break
				// search and fall straight to the cache store.
				search: if (super.select(viewer, parent, element)) {
					// With an empty projectTypes, types are not judged here. They match none of
					// the container branches below, so they end as false unless a cached true was
					// carried in.
					if (element instanceof IType && projectTypes2.size() > 0) {
						// A type is selected only if it is a known test
						containsUnitTests = projectTypes2.contains(element);
						if (!flag) {
							break search;
						}
					}
					// If this is a folder / project etc, then find children and
					// select if we have children
					IModelElement[] children = null;
					Object elementBase = null;
					if (element instanceof ISourceModule) {
						ISourceModule module = (ISourceModule) element;
						elementBase = module;
						try {
							children = module.getChildren();
						} catch (ModelException e) {
							PHPUnitPlugin.logError(e);
						}		
					} else if (element instanceof IScriptFolder) {
						IScriptFolder folder = (IScriptFolder) element;
						elementBase = folder;
						try {
							children = folder.getChildren();
						} catch (ModelException e) {
							PHPUnitPlugin.logError(e);
						}
					} else if (element instanceof ProjectFragment) {
						ProjectFragment fragment = (ProjectFragment) element;
						elementBase = fragment;
						try {
							children = fragment.getChildren();
						} catch (ModelException e) {
							PHPUnitPlugin.logError(e);
						}
					} else if (element instanceof IScriptProject) {
						IScriptProject project = (IScriptProject) element;
						elementBase = project;
						try {
							children = project.getChildren();
						} catch (ModelException e) {
							PHPUnitPlugin.logError(e);
						}
					}
					// Recurses with the element itself as parent. For example, a folder holding
					// one file that declares a cached test type returns true once that file's scan
					// finds the type.
					if (children != null && elementBase != null) {
						for (IModelElement child : children) {
							if (select(viewer, elementBase, child)) {
								containsUnitTests = true;
								// With flag false, the first kept child is enough. With flag true,
								// every child is still visited, which fills the cache for the
								// whole subtree.
								if (!flag) {
									break;
								}
							}
						}
					}
				}
				// Store cache
				if (element != null) {
					selectionCache2.put(element, containsUnitTests);
				}
				return containsUnitTests;
			}
		});
		if (dialog.open() == Window.CANCEL) {
			return null;
		}
		Object result = dialog.getFirstResult();
		if (result instanceof IType) {
			return ((IType) result).getParent();
		}
		return (IModelElement) result;
	}

	/**
	 * Lists open workspace projects that have the PHP nature, excluding those with the
	 * remote-systems temp nature and the project named RemoteSystemsTempFiles. A project whose
	 * nature check throws is logged and skipped.
	 */
	final IScriptProject[] getScriptProjects() {
		IProject[] projects = ResourcesPlugin.getWorkspace().getRoot()
				.getProjects();
		if (projects == null) {
			return new IScriptProject[0];
		}

		List<IScriptProject> phpProjects = new ArrayList<IScriptProject>();
		for (IProject project : projects) {
			try {
				if (project.isOpen()
						&& project
								.hasNature("org.eclipse.php.core.PHPNature") //$NON-NLS-1$ //$NON-NLS-2$
						&& !project
								.hasNature("org.eclipse.rse.ui.remoteSystemsTempNature")) { //$NON-NLS-1$
					if(project.getName().equals("RemoteSystemsTempFiles")){ //$NON-NLS-1$
						continue;
					}
					phpProjects.add(DLTKCore.create(project));
				}
			} catch (CoreException e) {
				PHPUnitPlugin.logError(e);
			}
		}

		return phpProjects.toArray(new IScriptProject[phpProjects.size()]);
	}

	/**
	 * Lets the user pick one PHP project from a flat list and returns its workspace project, or
	 * null on cancel.
	 */
	private IProject chooseProject() {
		ModelElementLabelProvider provider = new ModelElementLabelProvider(
				ModelElementLabelProvider.SHOW_DEFAULT);
		ElementListSelectionDialog dialog = new ElementListSelectionDialog(
				getShell(), provider);
		dialog
				.setTitle(PHPUnitMessages.PHPUnitLaunchConfigurationTab_Project_Selection);
		dialog
				.setMessage(PHPUnitMessages.PHPUnitLaunchConfigurationTab_Choose_Project);

		IScriptProject[] projects = getScriptProjects();

		dialog.setElements(projects);
		// Every project is passed as an initial selection; with single selection, which one ends
		// up highlighted depends on the dialog.
		dialog.setInitialSelections(projects);

		if (dialog.open() == Window.OK) {
			IScriptProject selectedProject = (IScriptProject) dialog
					.getFirstResult();
			return selectedProject.getProject();
		}

		return null;
	}

	/**
	 * Opens a file chooser scoped to the selected project, when there is one, and returns the
	 * chosen path without its first segment, or null on cancel.
	 */
	private String chooseConfigFilePath() {
		String currentPath = phpunitPathText.getText();
		IScriptProject scriptProject = getSelectedScriptProject();
		IProject project = null;
		if(scriptProject != null){
			project = scriptProject.getProject();
		}
		
		String initialSelection = OpenFileDialog.openFile(getShell(),
				project, "PHPUnit Configuration", "Select PHPUnit configuration file (phpunit.xml):",
				currentPath);
		
		if (initialSelection == null) {
			return null;
		}
		IPath initialSelectionPath = new Path(initialSelection);
		// For example, a returned "/shop/conf/phpunit.xml" becomes "conf/phpunit.xml", written
		// with the platform's separator by toOSString.
		initialSelectionPath = initialSelectionPath.removeFirstSegments(1);
		return initialSelectionPath.toOSString();
	}
	
	/**
	 * Both checkbox handlers re-run validation before refreshing the dialog, so the error message
	 * that isValid reads is current.
	 */
	final void onCoverageToggled() {
		validatePage();
		updateLaunchConfigurationDialog();
	}
	
	final void onReportToggled() {
		validatePage();
		updateLaunchConfigurationDialog();
	}

	private void createAdditionalGroup(Composite parent) {
		Group group = new Group(parent, SWT.NONE);
		group
				.setText(PHPUnitMessages.PHPUnitLaunchConfigurationTab_Additional);
		// Three columns: coverage (two) beside the options link, report (three), then config
		// label, path text and Browse button.
		GridLayout layout = new GridLayout(3, false);
		group.setLayout(layout);
		group.setLayoutData(new GridData(GridData.FILL_HORIZONTAL));
		createAdditionalTopRow(group);
		createAdditionalBottomRow(group);
	}

	private void createCoverageButton(Composite composite) {
		coverageButton = new Button(composite, SWT.CHECK);
		coverageButton.addSelectionListener(new SelectionAdapter() {
			public void widgetSelected(SelectionEvent e) {
				onCoverageToggled();
			}
		});
		coverageButton.setText(PHPUnitMessages.PHPUnitLaunchConfigurationTab_Coverage);
		GridData gd = new GridData(GridData.FILL_HORIZONTAL);
		gd.horizontalSpan = 2;
		coverageButton.setLayoutData(gd);
	}

	private void createReportButton(Composite composite) {
		reportButton = new Button(composite, SWT.CHECK);
		reportButton.addSelectionListener(new SelectionAdapter() {
			public void widgetSelected(SelectionEvent e) {
				onReportToggled();
			}
		});
		reportButton.setText(PHPUnitMessages.PHPUnitLaunchConfigurationTab_Generate_Report);
		GridData gd = new GridData(GridData.FILL_HORIZONTAL);
		gd.horizontalSpan = 3;
		reportButton.setLayoutData(gd);
	}
	
	private void createConfigFileRow(Composite comp) {
		Label configLabel = new Label(comp, SWT.NONE);
		configLabel
				.setText("PHPUnit Configuration"); //$NON-NLS-1$

		phpunitPathText = new Text(comp, SWT.BORDER);
		phpunitPathText.addModifyListener(new ModifyListener() {
			public void modifyText(ModifyEvent e) {
				validatePage();
				updateLaunchConfigurationDialog();
			}
		});
		GridData gd = new GridData(GridData.FILL_HORIZONTAL);
		phpunitPathText.setLayoutData(gd);

		Button fileSearchButton = new Button(comp, SWT.NONE);
		fileSearchButton
				.setText("Browse..."); //$NON-NLS-1$
		fileSearchButton.addSelectionListener(new SelectionAdapter() {
			public void widgetSelected(SelectionEvent e) {
				selectConfigFile();
			}
		});
	}
	
	private void createDefaultOptionsLink(Composite composite) {
		defaultOptionsLink = new Link(composite, SWT.WRAP);
		defaultOptionsLink.setText("<a href=\"a3\">Click here</a> to change the default options."); //$NON-NLS-1$
		defaultOptionsLink.addSelectionListener(new SelectionAdapter() {
			public void widgetSelected(SelectionEvent e) {
				// Snapshot of the preference values so the checkboxes change only when the
				// preference page actually changed a default.
				boolean origCodeCoverage = PHPUnitPreferenceKeys.isCodeCoverageEnabled();
				boolean origGenerateReport = PHPUnitPreferenceKeys.isLogXmlEnabled();
				
				PreferencePage page = new PHPUnitPreferencePage();
				SWTUtil.showPreferencePage(PHPUnitPreferencePage.ID, page);
				
				// Sets the box to the new preference value, which is the negation of the old one.
				// An unchanged preference leaves the user's own choice in the box.
				if (PHPUnitPreferenceKeys.isCodeCoverageEnabled() != origCodeCoverage) {
					coverageButton.setSelection(!origCodeCoverage);
				}
				onCoverageToggled();

				if (PHPUnitPreferenceKeys.isLogXmlEnabled() != origGenerateReport) {
					reportButton.setSelection(!origGenerateReport);
				}
				onReportToggled();
			}
		});
	}

	private void createAdditionalTopRow(Composite composite) {
		createCoverageButton(composite);
		createDefaultOptionsLink(composite);
	}
	
	private void createAdditionalBottomRow(Composite composite) {
		createReportButton(composite);
		createConfigFileRow(composite);
	}

	/**
	 * Elements group first, then options group. Both are stacked in a one-column grid filling the
	 * tab.
	 */
	public void createControl(Composite parent) {
		Composite composite = new Composite(parent, SWT.NONE);
		setControl(composite);
		GridLayout layout = new GridLayout();
		composite.setLayout(layout);
		GridData gd = new GridData(GridData.FILL_BOTH
				| GridData.GRAB_HORIZONTAL);
		composite.setLayoutData(gd);
		
		createElementsGroup(composite);
		createAdditionalGroup(composite);
	}

	private void createElementsGroup(Composite parent) {
		Group group = new Group(parent, SWT.NONE);
		group.setText(PHPUnitMessages.PHPUnitLaunchConfigurationTab_Elements);
		// Three columns shared by all rows the controls below create, so the order of creation
		// fixes which cell each widget takes.
		GridLayout layout = new GridLayout(3, false);
		group.setLayout(layout);
		group.setLayoutData(new GridData(GridData.FILL_HORIZONTAL));
		createElementsControls(group);
		createContainerRow(group);
		Dialog.applyDialogFont(group);
	}

	private void createBrowseButton(Composite composite) {
		browseButton = new Button(composite, SWT.PUSH);
		browseButton
				.setText(PHPUnitMessages.PHPUnitLaunchConfigurationTab_Browse);
		browseButton.addSelectionListener(new SelectionAdapter() {
			public void widgetSelected(SelectionEvent e) {
				selectProject();
			}
		});
		setButtonLayout(browseButton);
	}

	private void createProjectLabel(Composite composite) {
		projectLabel = new Label(composite, SWT.NONE);
		projectLabel
				.setText(PHPUnitMessages.PHPUnitLaunchConfigurationTab_Project);
		GridData gd = new GridData();
		gd.horizontalIndent = 25;
		projectLabel.setLayoutData(gd);
	}

	private void createProjectText(Composite composite) {
		projectText = new Text(composite, SWT.BORDER | SWT.SINGLE);
		projectText.setLayoutData(new GridData(GridData.FILL_HORIZONTAL));
		projectText.addModifyListener(new ModifyListener() {
			public void modifyText(ModifyEvent e) {
				// Only a change from a non-empty previous name drops the cached types. Setting the
				// first name, for example from initializeFrom, keeps any cache.
				if (lastProjectName != null
						&& lastProjectName.length() > 0
						&& !lastProjectName.equals(projectText.getText())) {
					clearCachedTypes();
				}
				lastProjectName = projectText.getText();
				validatePage();
				updateLaunchConfigurationDialog();
				// Searching for a test needs test mode and a non-empty project name.
				testSearchButton.setEnabled(testButton.getSelection()
						&& projectText.getText().length() > 0);
			}
		});
	}

	/**
	 * Rows: test radio; project label, text, Browse; class label, text, Search; spacer and file
	 * label; spacer and class spacer. projectText must exist before createTestSearchButton, which
	 * reads its text.
	 */
	private void createElementsControls(Composite composite) {

		createTestButton(composite);
		createProjectLabel(composite);
		createProjectText(composite);
		createBrowseButton(composite);
		createClassLabel(composite);
		createClassText(composite);
		createTestSearchButton(composite);
		// Spacer
		new Label(composite, SWT.NONE);
		createFileLabel(composite);
		new Label(composite, SWT.NONE);
		createClassSpacerLabel(composite);
	}

	private void createContainerRow(Composite composite) {
		// Radio buttons share a parent, so selecting this one deselects testButton; only the newly
		// selected button triggers onModeChanged.
		runContainerButton = new Button(composite, SWT.RADIO);
		runContainerButton
				.setText(PHPUnitMessages.PHPUnitLaunchConfigurationTab_Run_Container);
		GridData gd = new GridData();
		gd.horizontalSpan = 3;
		runContainerButton.setLayoutData(gd);
		runContainerButton.addSelectionListener(new SelectionListener() {

			public void widgetDefaultSelected(SelectionEvent e) {
				// Do nothing
			}

			public void widgetSelected(SelectionEvent e) {
				if (runContainerButton.getSelection()) {
					onModeChanged();
				}
			}
		});
		// Read-only, so the container can change only through the Search dialog or loaded
		// settings.
		containerText = new Text(composite, SWT.SINGLE | SWT.BORDER | SWT.READ_ONLY);
		GridData gd2 = new GridData(GridData.FILL_HORIZONTAL);
		gd2.horizontalIndent = 25;
		gd2.horizontalSpan = 2;
		containerText.setLayoutData(gd2);
		containerText.addModifyListener(new ModifyListener() {
			public void modifyText(ModifyEvent e) {
				updateLaunchConfigurationDialog();
			}
		});
		containerSearchButton = new Button(composite, SWT.PUSH);
		containerSearchButton
				.setText(PHPUnitMessages.PHPUnitLaunchConfigurationTab_Search);
		containerSearchButton.addSelectionListener(new SelectionAdapter() {
			public void widgetSelected(SelectionEvent e) {
				changeContainer();
			}
		});
		setButtonLayout(containerSearchButton);
	}

	/**
	 * Shows the project-relative path of the chosen test's file and is stored as the file
	 * attribute; it has no other source.
	 */
	private void createFileLabel(Composite composite) {
		fileLabel = new Label(composite, SWT.NONE);
		fileLabel.setText(""); //$NON-NLS-1$
		GridData gd = new GridData(GridData.FILL_HORIZONTAL);
		gd.horizontalSpan = 2;
		fileLabel.setLayoutData(gd);
	}

	private void createClassLabel(Composite composite) {
		classLabel = new Label(composite, SWT.NONE);
		GridData gd = new GridData();
		gd.horizontalIndent = 25;
		classLabel.setLayoutData(gd);
		classLabel
				.setText(PHPUnitMessages.PHPUnitLaunchConfigurationTab_Class);
	}

	private void createClassSpacerLabel(Composite composite) {
		classSpacerLabel = new Label(composite, SWT.NONE);
		classSpacerLabel.setText(""); //$NON-NLS-1$
		GridData gd = new GridData(GridData.FILL_HORIZONTAL);
		gd.horizontalSpan = 2;
		classSpacerLabel.setLayoutData(gd);
	}

	private void createTestButton(Composite composite) {
		testButton = new Button(composite, SWT.RADIO);
		testButton.setText(PHPUnitMessages.PHPUnitLaunchConfigurationTab_Test);
		GridData gd = new GridData();
		gd.horizontalSpan = 3;
		testButton.setLayoutData(gd);
		testButton.addSelectionListener(new SelectionAdapter() {
			public void widgetSelected(SelectionEvent e) {
				if (testButton.getSelection()) {
					onModeChanged();
				}
			}
		});
	}

	private void createTestSearchButton(Composite composite) {
		testSearchButton = new Button(composite, SWT.PUSH);
		testSearchButton.setEnabled(projectText.getText().length() > 0);
		testSearchButton
				.setText(PHPUnitMessages.PHPUnitLaunchConfigurationTab_Search);
		testSearchButton.addSelectionListener(new SelectionAdapter() {
			public void widgetSelected(SelectionEvent e) {
				// Same project-change check as the text listener, repeated here because the name
				// may have changed since the last check.
				if (lastProjectName != null
						&& lastProjectName.length() > 0
						&& !lastProjectName.equals(projectText.getText())) {
					clearCachedTypes();
				}
				IScriptProject project = getSelectedScriptProject();
				// loadTestsForProject fills the caches when empty and returns false when the
				// project has no tests, in which case no dialog opens.
				if (project == null || !loadTestsForProject(project.getProject())) {
					return;
				}
				lastProjectName = projectText.getText();
				chooseTest();
			}
		});
		setButtonLayout(testSearchButton);
	}

	private void createClassText(Composite composite) {
		classText = new Text(composite, SWT.BORDER | SWT.SINGLE);
		classText.setLayoutData(new GridData(GridData.FILL_HORIZONTAL));
		classText.addModifyListener(new ModifyListener() {

			public void modifyText(ModifyEvent e) {
				updateLaunchConfigurationDialog();
			}
		});
		// Not editable, so class names reach the field only through chooseTest or loaded settings.
		classText.setEditable(false);
	}

	public void dispose() {
		super.dispose();
		image.dispose();
		labelProvider.dispose();
	}

	public Image getImage() {
		return image;
	}

	public ILaunchConfigurationDialog getLaunchConfigurationDialog() {
		return super.getLaunchConfigurationDialog();
	}

	public String getName() {
		return "PHPUnit"; //$NON-NLS-1$
	}

	/**
	 * Returns the script project named by the project text when that project is accessible and has
	 * the PHP nature; otherwise null, including when the nature check throws. Emptiness is tested
	 * on trimmed text, but the lookup uses the text as typed.
	 */
	final IScriptProject getSelectedScriptProject() {
		if (projectText.getText().trim().length() < 1) {
			return null;
		}
		IProject project = PHPUnitPlugin.getWorkspaceRoot().getProject(
				projectText.getText());
		try {
			if (project != null && project.isAccessible()
					&& project.hasNature("org.eclipse.php.core.PHPNature") //$NON-NLS-1$
					&& project.isAccessible()) {
				return DLTKCore.create(project);
			}
		} catch (CoreException e) {
			return null;
		}
		return null;
	}

	/**
	 * Text shown in the container field: the full workspace path for folders, projects and source
	 * modules, and the label text for anything else.
	 */
	private String getElementPath(Object elem) {
		if (elem instanceof IScriptFolder) {
			return ((IScriptFolder) elem).getPath().toString();
		}
		if (elem instanceof IScriptProject) {
			return ((IScriptProject) elem).getPath().toString();
		}
		if (elem instanceof ISourceModule) {
			return ((ISourceModule) elem).getPath().toString();
		}
		return labelProvider.getText(elem);
	}
	
	/**
	 * Gets a project relative path for the element.
	 */
	private String getProjectRelativePath2(Object elem) {
		if (elem instanceof IScriptFolder) {
			return ((IScriptFolder) elem).getResource().getProjectRelativePath().toString();
		}
		if (elem instanceof IScriptProject) {
			return ((IScriptProject) elem).getPath().toString();
		}
		if (elem instanceof ISourceModule) {
			return ((ISourceModule) elem).getResource().getProjectRelativePath().toString();
		}
		if (elem instanceof IProjectFragment && ((IProjectFragment) elem).getResource() instanceof IFolder) {
			return ((IProjectFragment) elem).getResource().getProjectRelativePath().toString();
		}
		return labelProvider.getText(elem);
	}

	final void changeContainer() {
		// A null result, from cancel, keeps the current container.
		IModelElement container = chooseContainer((Object) this.container);
		if (container != null) {
			setContainer(container);
		}
	}

	final void selectProject() {
		IProject project = chooseProject();
		if (project == null) {
			return;
		}
		String projectName = project.getName();
		projectText.setText(projectName);
		// The name is set first, so the text listener runs before the tests are searched; this
		// validates and may already drop stale caches.
		loadTestsForProject(project);
	}

	final void selectConfigFile() {
		String newPath = chooseConfigFilePath();
		if (newPath == null) {
			return;
		}
		phpunitPathText.setText(newPath);
		validatePage();
		updateLaunchConfigurationDialog();
	}
	
	/**
	 * Searches the selected project for test classes and suites if either cache is empty, then
	 * lets the user pick one test and fills the class, project and file fields from it.
	 */
	final void chooseTest() {
		Shell shell = getShell();
		final IScriptProject scriptProject = getSelectedScriptProject();
		if (scriptProject == null) {
			return;
		}
		final PHPUnitSearchEngine engine = new PHPUnitSearchEngine(scriptProject);
		Object result[] = null;
		// The radio selections are saved here and restored in finally, so the mode after the
		// search, successful or not, is the one the user had before it.
		final boolean originalTest = testButton.getSelection();
		final boolean originalContainer = runContainerButton.getSelection();
		try {
			if (suiteTypes == null || classTypes == null) {
				// Not cancelable, unlike the container search. Only the missing half of the cache
				// is searched again.
				getLaunchConfigurationDialog().run(true, false,
						new IRunnableWithProgress() {
							public void run(IProgressMonitor monitor)
									throws InvocationTargetException,
									InterruptedException {
								monitor
										.beginTask(
												PHPUnitMessages.PHPUnitSearchEngine_Searching,
												IProgressMonitor.UNKNOWN);
								if (classTypes == null) {
									IType[] types = engine.findTestClasses(
											scriptProject, false,
											new SubProgressMonitor(monitor,
													IProgressMonitor.UNKNOWN));
									if (types != null) {
										setClassTypes(types);
									}
								}
								if (suiteTypes == null) {
									IType[] types = engine.findTestSuites(
											scriptProject, false,
											new SubProgressMonitor(monitor,
													IProgressMonitor.UNKNOWN));
									if (types != null) {
										setSuiteTypes(types);
									}
								}
								monitor.done();
							}
						});
			}
		} catch (InterruptedException ex) {
			setErrorMessage(ex.getMessage());
			return;
		} catch (InvocationTargetException ex) {
			PHPUnitPlugin.logError(ex.getTargetException());
			return;
		} finally {
			testButton.setSelection(originalTest);
			runContainerButton.setSelection(originalContainer);
		}
		
		SelectionDialog dialog = new TestSelectionDialog(shell, allTypes);
		dialog.setTitle(PHPUnitMessages.PHPUnitLaunchConfigurationTab_Test_Selection);
		dialog.setMessage(PHPUnitMessages.PHPUnitLaunchConfigurationTab_Choose_Test);

		if (dialog.open() == Window.CANCEL) {
			return;
		}
		result = dialog.getResult();
		if (result == null || result.length < 1) {
			return;
		}
		// The first selected type supplies its name, its project name (which retriggers the
		// project-text listener) and the project-relative path of its resource.
		IType type = (IType) result[0];
		if (type != null) {
			classText.setText(type.getElementName());
			projectText.setText(type.getScriptProject().getElementName());
			fileLabel.setText(type.getResource().getProjectRelativePath().toString());
		}
	}

	/**
	 * Loads project, checkboxes and config path, then the mode-specific settings. A missing
	 * is_suite attribute counts as true, so such configurations open in container mode.
	 */
	public void initializeFrom(ILaunchConfiguration configuration) {
		loadProject(configuration);
		loadCoverage(configuration);
		loadLogXml(configuration);
		loadPhpunitPath(configuration);
		boolean isSuite = false;
		try {
			isSuite = configuration.getAttribute(
					"com.weldevex.php.phpunit.is_suite", true); //$NON-NLS-1$
		} catch (CoreException e) {
			// nothing
		}
		if (isSuite) {
			loadContainerSettings(configuration);
			// With flag true, loadTestSettings runs after the container settings and leaves the
			// tab in test mode.
			if (!flag) {
				return;
			}
		}
		loadTestSettings(configuration);
	}

	/**
	 * Validity depends only on the error message that validatePage or loadTestsForProject last
	 * set; the configuration argument is not read.
	 */
	public boolean isValid(ILaunchConfiguration config) {
		String errorMessage = getErrorMessage();
		if (errorMessage == null) {
			return true;
		}
		return false;
	}

	/**
	 * Container mode with a chosen container writes the suite attributes. Otherwise the test
	 * attributes are written from the text fields.
	 */
	public void performApply(final ILaunchConfigurationWorkingCopy config) {
		if (runContainerButton.getSelection() && container != null) {
			config.setAttribute(
					"com.weldevex.php.phpunit.is_suite", //$NON-NLS-1$
					true);
			config
					.setAttribute(
							"com.weldevex.php.phpunit.project", //$NON-NLS-1$
							container.getScriptProject().getProject().getName());
			config.setAttribute(
					"com.weldevex.php.phpunit.container", //$NON-NLS-1$
					getProjectRelativePath2((Object) container));
			config
					.setAttribute(
							"ZEND_PHPUNIT_TESTS_CONTAINER_TYPE", //$NON-NLS-1$
							getContainerTypeName(container));
			// With flag true, execution falls through and the test attributes below overwrite
			// is_suite with false and project with the text field, while the container attributes
			// stay.
			if (!flag) {
				config.setAttribute(
						"com.weldevex.php.phpunit.code_coverage", //$NON-NLS-1$
						coverageButton.getSelection());
				config.setAttribute(
						"com.weldevex.php.phpunit.logXml", reportButton.getSelection()); //$NON-NLS-1$
				config.setAttribute(
						"com.weldevex.php.phpunit.phpunitPath", phpunitPathText.getText()); //$NON-NLS-1$
				return;
			}
		}
		config.setAttribute(
				"com.weldevex.php.phpunit.is_suite", false); //$NON-NLS-1$
		config.setAttribute("com.weldevex.php.phpunit.project", //$NON-NLS-1$
				projectText.getText());
		config.setAttribute("com.weldevex.php.phpunit.class", //$NON-NLS-1$
				classText.getText());
		config.setAttribute("com.weldevex.php.phpunit.file", //$NON-NLS-1$
				fileLabel.getText());
		config.setAttribute("com.weldevex.php.phpunit.code_coverage", //$NON-NLS-1$
				coverageButton.getSelection());
		config.setAttribute("com.weldevex.php.phpunit.logXml", //$NON-NLS-1$
				reportButton.getSelection());
		config.setAttribute("com.weldevex.php.phpunit.phpunitPath", //$NON-NLS-1$
				phpunitPathText.getText());
	}
	
	/**
	 * Type tag that loadContainerSettings uses to rebuild the container. A folder-backed fragment
	 * counts as a folder, and any other element gives null.
	 */
	private String getContainerTypeName(IModelElement container2) {
		if (container2 instanceof IScriptProject) {
			return "SCRIPT_PROJECT";
		}
		if (container2 instanceof IScriptFolder
				|| (container2 instanceof IProjectFragment && container2.getResource() instanceof IFolder)) {
			return "SCRIPT_FOLDER";
		}
		if (container2 instanceof ISourceModule) {
			return "SCRIPT_SOURCE";
		}
		return null;
	}

	private void setButtonLayout(Button button) {
		button.setLayoutData(new GridData());
		SWTUtil.setButtonDimensionHint(button);
	}

	/**
	 * The container field's modify listener also refreshes the dialog; validatePage and the
	 * explicit update then run once more.
	 */
	private void setContainer(IModelElement element) {
		container = element;
		containerText.setText(getElementPath(element));
		validatePage();
		updateLaunchConfigurationDialog();
	}

	public void setSelectedObject(Object selectedObject) {
		this.selectedObject = selectedObject;
	}
	
	/**
	 * Seeds a new configuration: checkbox defaults from preferences, project attributes from the
	 * resolved element, or empty project and container when there is none. Then runs
	 * PHPUnitLaunchUtils initialisation and sets the config path from the element's resource.
	 */
	public void setDefaults(final ILaunchConfigurationWorkingCopy config) {
		final IModelElement element = PHPUnitLaunchUtils.resolveModelElement(selectedObject);
		config.setAttribute("com.weldevex.php.phpunit.code_coverage", PHPUnitPreferenceKeys.isCodeCoverageEnabled()); //$NON-NLS-1$
		config.setAttribute("com.weldevex.php.phpunit.logXml", PHPUnitPreferenceKeys.isLogXmlEnabled()); //$NON-NLS-1$
		if (element != null) {
			PHPUnitLaunchUtils.setProjectAttribute(element, config);
			// With flag true, the project and container just set from the element are blanked
			// again.
			if (flag) {
				config.setAttribute(
						"com.weldevex.php.phpunit.project", ""); //$NON-NLS-1$ //$NON-NLS-2$
				config.setAttribute(
						"com.weldevex.php.phpunit.container", ""); //$NON-NLS-1$ //$NON-NLS-2$
			}
		} else {
			config.setAttribute(
					"com.weldevex.php.phpunit.project", ""); //$NON-NLS-1$ //$NON-NLS-2$
			config.setAttribute(
					"com.weldevex.php.phpunit.container", ""); //$NON-NLS-1$ //$NON-NLS-2$
		}
		try {
			ILaunchConfigurationDialog dialog = getLaunchConfigurationDialog();
			if (dialog != null) {
				// With a dialog, initialisation runs forked with a progress monitor.
				dialog.run(true, true, new IRunnableWithProgress() {
					public void run(IProgressMonitor monitor)
							throws InvocationTargetException,
							InterruptedException {
						monitor
								.beginTask(
										PHPUnitMessages.PHPUnitSearchEngine_Searching,
										IProgressMonitor.UNKNOWN);
						PHPUnitLaunchUtils.initConfigurationFromElement(element, config,
								new SubProgressMonitor(monitor,
										IProgressMonitor.UNKNOWN));
						monitor.done();
					}
				});
			}
			// Without a dialog, initialisation still runs synchronously with a null monitor. With
			// flag true, it runs a second time after the forked run.
			if (dialog == null || flag) {
				PHPUnitLaunchUtils.initConfigurationFromElement(element, config,
						new NullProgressMonitor());
			}
			if (element == null) {
				return;
			}
			PHPUnitLaunchUtils.setPhpUnitPathAttribute(element
					.getUnderlyingResource(), config);
		} catch (InvocationTargetException exc) {
			PHPUnitPlugin.logError(exc);
		} catch (InterruptedException exc2) {
			PHPUnitPlugin.logError(exc2);
		} catch (CoreException e) {
			PHPUnitPlugin.logError(e);
		}
	}

	private void setContainerControlsEnabled(boolean state) {
		containerSearchButton.setEnabled(state);
		containerText.setEnabled(state);
	}

	/**
	 * The test search button additionally needs a non-empty project name, matching the
	 * project-text listener.
	 */
	private void setProjectControlsEnabled(boolean state) {
		projectLabel.setEnabled(state);
		projectText.setEnabled(state);
		browseButton.setEnabled(state);
		classLabel.setEnabled(state);
		testSearchButton.setEnabled(state && projectText.getText().length() > 0);
		classSpacerLabel.setEnabled(state);
	}

	/**
	 * Called when either radio becomes selected. Drops stale caches, enables the controls of the
	 * active mode, and in container mode with an empty container field defaults the container to
	 * the selected project.
	 */
	final void onModeChanged() {
		if (lastProjectName != null && lastProjectName.length() > 0
				&& !lastProjectName.equals(projectText.getText())) {
			clearCachedTypes();
		}
		lastProjectName = projectText.getText();
		boolean flagB = testButton.getSelection();
		setProjectControlsEnabled(flagB);
		setContainerControlsEnabled(!flagB);
		if (!flagB && containerText.getText().length() == 0) {
			IScriptProject scriptProject = getSelectedScriptProject();
			if (scriptProject != null) {
				setContainer(scriptProject);
			}
		}
		validatePage();
		updateLaunchConfigurationDialog();
	}

	/**
	 * Each loader falls back to its default when reading the attribute throws; coverage and report
	 * default to off.
	 */
	private void loadCoverage(ILaunchConfiguration configuration) {
		boolean attr = false;
		try {
			attr = configuration
					.getAttribute(
							"com.weldevex.php.phpunit.code_coverage", //$NON-NLS-1$
							false);
		} catch (CoreException e) {
			// not configured - defaults to false.
		}
		coverageButton.setSelection(attr);
	}
	
	private void loadLogXml(ILaunchConfiguration configuration) {
		boolean attr = false;
		try {
			attr = configuration
					.getAttribute(
							"com.weldevex.php.phpunit.logXml", //$NON-NLS-1$
							false);
		} catch (CoreException e) {
			// not configured - defaults to false.
		}
		reportButton.setSelection(attr);
	}
	
	private void loadPhpunitPath(ILaunchConfiguration configuration) {
		String attr = "";
		try {
			attr = configuration
					.getAttribute(
							"com.weldevex.php.phpunit.phpunitPath", //$NON-NLS-1$
							"");
		} catch (CoreException e) {
			// not configured
		}
		phpunitPathText.setText(attr);
	}

	private void loadProject(ILaunchConfiguration configuration) {
		String attr = ""; //$NON-NLS-1$
		try {
			attr = configuration.getAttribute(
					"com.weldevex.php.phpunit.project", ""); //$NON-NLS-1$ //$NON-NLS-2$
		} catch (CoreException e) {
			// not configured
		}
		projectText.setText(attr);
	}

	/**
	 * Forces test mode, fills class and file from the configuration, and clears the container
	 * field. container itself is left as it was.
	 */
	private void loadTestSettings(ILaunchConfiguration configuration) {
		String classAttr = ""; //$NON-NLS-1$
		String fileAttr = ""; //$NON-NLS-1$
		try {
			classAttr = configuration.getAttribute(
					"com.weldevex.php.phpunit.class", ""); //$NON-NLS-1$ //$NON-NLS-2$
			fileAttr = configuration.getAttribute(
					"com.weldevex.php.phpunit.file", ""); //$NON-NLS-1$ //$NON-NLS-2$
		} catch (CoreException e) {
		}
		// Set state
		testButton.setSelection(true);
		setProjectControlsEnabled(true);
		setContainerControlsEnabled(false);
		runContainerButton.setSelection(false);
		classText.setText(classAttr);
		fileLabel.setText(fileAttr);
		containerText.setText(""); //$NON-NLS-1$
	}

	/**
	 * Rebuilds the container from the stored path, type tag and project name. For example,
	 * container "tests/unit", type SCRIPT_FOLDER and project "shop" yield the model element for
	 * folder tests/unit in shop. For SCRIPT_PROJECT, the stored path only has to be non-empty.
	 */
	private void loadContainerSettings(ILaunchConfiguration configuration) {
		String containerAttr = ""; //$NON-NLS-1$
		IModelElement container = null;
		try {
			containerAttr = configuration
					.getAttribute(
							"com.weldevex.php.phpunit.container", //$NON-NLS-1$
							""); //$NON-NLS-1$
			if (containerAttr.length() > 0) {
				String type = configuration.getAttribute(
						"ZEND_PHPUNIT_TESTS_CONTAINER_TYPE", ""); //$NON-NLS-1$ //$NON-NLS-2$
				String projectAttr = configuration
						.getAttribute(
								"com.weldevex.php.phpunit.project", //$NON-NLS-1$
								""); //$NON-NLS-1$
				IProject project = ResourcesPlugin.getWorkspace().getRoot()
						.getProject(projectAttr);
				if ("SCRIPT_SOURCE".equals(type)) { //$NON-NLS-1$
					// Resolution is by type tag; a null or unknown tag leaves container null and
					// the previous this.container is kept.
					IFile file = project.getFile(containerAttr);
					container = DLTKCore.create(file);
				}
				if ("SCRIPT_FOLDER".equals(type)) { //$NON-NLS-1$
					IFolder folder = project.getFolder(containerAttr);
					container = DLTKCore.create(folder);
				}
				if ("SCRIPT_PROJECT".equals(type)) { //$NON-NLS-1$
					container = DLTKCore.create(project);
				}
			}
		} catch (CoreException e) {
		}
		if (container != null) {
			this.container = container;
		}
		runContainerButton.setSelection(true);
		setProjectControlsEnabled(false);
		setContainerControlsEnabled(true);
		testButton.setSelection(false);
		// With a container, its path is shown and onModeChanged runs only when flag is true.
		// Without one, onModeChanged runs and may default the container to the selected project.
		if (this.container != null) {
			containerText.setText(getElementPath((Object) this.container));
			if (flag) {
				onModeChanged();
			}
		} else {
			onModeChanged();
		}
		classText.setText(""); //$NON-NLS-1$
		fileLabel.setText(""); //$NON-NLS-1$
	}

	/**
	 * Clears messages, then in test mode checks in order: name present, a legal project path,
	 * project exists, PHP nature, accessible, has tests, class named, class found in the project.
	 * It stops at the first failure, and every project-level failure drops the cached types.
	 */
	final void validatePage() {
		setErrorMessage(null);
		setMessage(null);
		// Container mode is never validated, so it is always valid once messages are cleared.
		if (!testButton.getSelection()) {
			return;
		}
		String string = projectText.getText().trim();
		if (string != null) {
			if (string.length() == 0) {
				clearCachedTypes();
				setErrorMessage(PHPUnitMessages.PHPUnitLaunchConfigurationTab_No_Project);
				return;
			}
			char c = '/';
			// The name is checked as a one-segment project path. For example, "my/proj" becomes
			// "/my/proj", which has two segments and fails.
			if (!ResourcesPlugin.getWorkspace().validatePath(c + string,
					IResource.PROJECT).isOK()) {
				clearCachedTypes();
				setErrorMessage(PHPUnitMessages
						.format(
								PHPUnitMessages.PHPUnitLaunchConfigurationTab_Bad_Project_Name,
								string));
				return;
			}
			IProject proj = PHPUnitPlugin.getWorkspaceRoot().getProject(string);
			if (!proj.exists()) {
				clearCachedTypes();
				setErrorMessage(PHPUnitMessages.PHPUnitLaunchConfigurationTab_Project_unavailable);
				return;
			}
			try {
				if (!proj.hasNature("org.eclipse.php.core.PHPNature")) { //$NON-NLS-1$
					setErrorMessage(PHPUnitMessages.PHPUnitLaunchConfigurationTab_Project_Not_PHP);
					clearCachedTypes();
					return;
				}
			} catch (Exception e) {
			}
			IScriptProject selected = getSelectedScriptProject();
			if (selected == null) {
				clearCachedTypes();
				setErrorMessage(PHPUnitMessages.PHPUnitLaunchConfigurationTab_Project_unavailable);
				return;
			}
			IProject project = selected.getProject();
			// May start a search when the caches are empty; on failure it has already set its own
			// error message.
			if (!loadTestsForProject(project)) {
				return;
			}
			string = classText.getText().trim();
			if (string.length() == 0) {
				setErrorMessage(PHPUnitMessages.PHPUnitLaunchConfigurationTab_No_Test);
				return;
			} 
			IScriptProject s_project = getSelectedScriptProject();
			IType[] elements = (IType[]) null;
			if (s_project != null) {
				IDLTKSearchScope scope = SearchEngine.createSearchScope(s_project);
				PhpModelAccess model = PhpModelAccess.getDefault();
				// Searches the project scope for a type whose name matches the class text exactly;
				// no match sets the not-in-project error.
				elements = model.findTypes(string, ISearchEngine.MatchRule.EXACT,
	                    0, 
	                    2057, scope, null);
				if (elements == null || elements.length < 1) {
					setErrorMessage(PHPUnitMessages.format(
							PHPUnitMessages.PHPUnitValidator_Not_In_Project,
							new String[] { string, projectText.getText().trim() }));
				} 
			} 
		}
	}

	/**
	 * Fills the caches for the project when both are empty, then reports whether any tests are
	 * known and enables or disables the test search button to match. A failed search is only
	 * logged, and the emptiness check then decides the result.
	 */
	private boolean loadTestsForProject(final IProject project) {
		try {
			final PHPUnitSearchEngine engine = new PHPUnitSearchEngine(DLTKCore.create(project));
			// When only one cache is set, nothing is searched and the check below uses whatever
			// allTypes holds.
			if (suiteTypes == null && classTypes == null) {
				getLaunchConfigurationDialog().run(true, false,
						new IRunnableWithProgress() {
							public void run(IProgressMonitor monitor)
									throws InvocationTargetException,
									InterruptedException {
								monitor
										.beginTask(
												PHPUnitMessages.PHPUnitSearchEngine_Searching,
												IProgressMonitor.UNKNOWN);
								if (classTypes == null) {
									IType[] types = engine.findTestClasses(
											DLTKCore.create(project), false,
											new SubProgressMonitor(monitor,
													IProgressMonitor.UNKNOWN));
									if (types != null) {
										setClassTypes(types);
									}
								}
								if (suiteTypes == null) {
									IType[] types = engine.findTestSuites(
											DLTKCore.create(project), false,
											new SubProgressMonitor(monitor,
													IProgressMonitor.UNKNOWN));
									if (types != null) {
										setSuiteTypes(types);
									}
								}
								monitor.done();
							}
						});
			}
		} catch (InterruptedException e) {
			PHPUnitPlugin.logError(e);
		} catch (InvocationTargetException e) {
			PHPUnitPlugin.logError(e);
		}
		if (allTypes == null || allTypes.length == 0) {
			setErrorMessage(PHPUnitMessages.PHPUnitLaunchConfigurationTab_Project_No_Tests);
			testSearchButton.setEnabled(false);
			updateLaunchConfigurationDialog();
			return false;
		}
		testSearchButton.setEnabled(true);
		return true;
	}

	/**
	 * Ignored when class types are already cached. Otherwise allTypes is rebuilt as any cached
	 * suites followed by these classes. The setters run class first, so classes [A, B] and then
	 * suites [S] give allTypes [A, B] and then [A, B, S].
	 */
	private void setClassTypes(IType[] newClassTypes) {
		if (classTypes == null) {
			classTypes = newClassTypes;
			List<IType> types = Arrays.asList(classTypes);
			List<IType> all = new ArrayList<IType>();
			if (suiteTypes != null) {
				all.addAll(Arrays.asList(suiteTypes));
			}
			all.addAll(types);
			this.allTypes = all.toArray(new IType[all.size()]);
		}
	}

	/**
	 * Mirror of setClassTypes: a no-op when suites are cached, otherwise allTypes becomes any
	 * cached classes followed by these suites.
	 */
	private void setSuiteTypes(IType[] newSuiteTypes) {
		if (suiteTypes == null) {
			suiteTypes = newSuiteTypes;
			List<IType> types = Arrays.asList(suiteTypes);
			List<IType> all = new ArrayList<IType>();
			if (classTypes != null) {
				all.addAll(Arrays.asList(classTypes));
			}
			all.addAll(types);
			this.allTypes = all.toArray(new IType[all.size()]);
		}
	}
	
	/**
	 * Resets only the per-project test caches, so the next search reruns; the container dialog's
	 * caches are kept.
	 */
	final void clearCachedTypes() {
		suiteTypes = null;
		classTypes = null;
		allTypes = null;
	}

	/**
	 * Labels elements in the container tree by element name, with icons taken from the PHP image
	 * registry when it is built.
	 */
	public static class PHPUnitTreeLabelProvider extends LabelProvider {

		private Image folderImage;
		private Image classImage;
		private Image projectImage;
		private Image fileImage;

		public PHPUnitTreeLabelProvider() {
			classImage = PHPPluginImages
					.get("org.eclipse.php.ui.phpclassdata.gif"); //$NON-NLS-1$
			folderImage = PHPPluginImages
					.get("org.eclipse.php.ui.folder_opened.gif"); //$NON-NLS-1$
			projectImage = PHPPluginImages
					.get("org.eclipse.php.ui.php_project_obj.gif"); //$NON-NLS-1$
			fileImage = PHPPluginImages
					.get("org.eclipse.php.ui.phpfile.gif"); //$NON-NLS-1$
		}

		/**
		 * Non-model elements and null get an empty label.
		 */
		public String getText(Object element) {
			if (element != null) {
				String text = ""; //$NON-NLS-1$
				if (element instanceof IModelElement) {
					text = ((IModelElement) element).getElementName();
				}
				return text;
			}
			return ""; //$NON-NLS-1$
		}

		/**
		 * The later checks override earlier ones, so a source module always gets the file icon and
		 * a type the class icon. Elements that match no branch get no image.
		 */
		public Image getImage(Object element) {
			Image image = null;
			if (element != null && element instanceof IModelElement) {
				if (element instanceof IScriptProject) {
					image = projectImage;
				} else if (element instanceof IScriptFolder
						|| element instanceof IProjectFragment) {
					image = folderImage;
				}

				if (element instanceof ISourceModule) {
					image = fileImage;
				}
				if (element instanceof IType) {
					image = classImage;
				}
			}
			return image;
		}
	}
}
