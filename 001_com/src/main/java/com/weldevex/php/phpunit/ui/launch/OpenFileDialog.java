package com.weldevex.php.phpunit.ui.launch;

import com.weldevex.php.phpunit.model.elements.PHPUnitElement;

import org.eclipse.core.resources.IContainer;
import org.eclipse.core.resources.IFile;
import org.eclipse.core.resources.IFolder;
import org.eclipse.core.resources.IResource;
import org.eclipse.core.runtime.IPath;
import org.eclipse.core.runtime.IStatus;
import org.eclipse.core.runtime.Path;
import org.eclipse.core.runtime.Status;
import org.eclipse.jface.viewers.ILabelProvider;
import org.eclipse.jface.viewers.ITreeContentProvider;
import org.eclipse.jface.viewers.Viewer;
import org.eclipse.jface.viewers.ViewerFilter;
import org.eclipse.jface.window.Window;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.ui.dialogs.ElementTreeSelectionDialog;
import org.eclipse.ui.dialogs.ISelectionStatusValidator;
import org.eclipse.ui.model.WorkbenchContentProvider;
import org.eclipse.ui.model.WorkbenchLabelProvider;
import org.eclipse.ui.views.navigator.ResourceComparator;

/**
 * Opens a user dialog to select workspace resources, using an
 * org.eclipse.ui.dialogs.ElementTreeSelectionDialog component.
 */
public class OpenFileDialog {
	/**
	 * Open a resource tree dialog
	 * 
	 * @param parentShell
	 * @param context
	 *            - root of the file system
	 * @param title
	 * @param message
	 * @param initialFile
	 *            - initial project relative file to focus on
	 * @return
	 */
	public static String openFile(Shell parentShell, IContainer context,
			String title, String message, String initialFile) {
		// Each static helper builds a one-shot dialog and opens it immediately.
		return new OpenFileDialog(parentShell, context, title, message,
				initialFile).getFile();
	}

	/**
	 * Open a resource tree dialog
	 * 
	 * @param parentShell
	 * @param context
	 *            - root of the file system
	 * @param title
	 * @param message
	 * @param initialFile
	 *            - initial project relative file to focus on
	 * @return
	 */
	public static String openFolder(Shell parentShell, IContainer context,
			String title, String message, String initialFile) {
		return new OpenFileDialog(parentShell, context, title, message,
				initialFile).getFolder();
	}

	/**
	 * Open a resource tree dialog
	 * 
	 * @param parentShell
	 * @param context
	 *            - root of the file system
	 * @param title
	 * @param message
	 * @param initialFile
	 *            - initial project relative file to focus on
	 * @return
	 */
	public static String openResource(Shell parentShell, IContainer context,
			String title, String message, String initialFile) {
		return new OpenFileDialog(parentShell, context, title, message,
				initialFile).getResource();
	}
	
	public static String[] openResources(Shell parentShell, IContainer context,
			String title, String message, String initialFile) {
		return new OpenFileDialog(parentShell, context, title, message,
				initialFile).getResources();
	}
	
	/**
	 * Unlike openResources, this variant adds a text field for typing a path, labelled with label.
	 */
	public static String[] openResourcesAt(Shell parentShell, IContainer context,
			String title, String message, String label, String initialFile) {
		return new OpenFileDialog(parentShell, context, title, message, label,
				initialFile).getResources();
	}


	/**
	 * The validator below always returns this status, so OK stays enabled for any selection,
	 * including an empty one.
	 */
	protected static final IStatus okStatus = new Status(IStatus.OK,
			"com.weldevex.php.phpunit", "");

	private ElementTreeSelectionDialog dialog;

	/**
	 * Create a resource tree dialog that also accepts a typed path.
	 * 
	 * @param parentShell
	 * @param context
	 *            - root of the file system
	 * @param title
	 * @param message
	 * @param label
	 *            - label of the path text field
	 * @param initialFile
	 *            - initial project relative file to focus on
	 */
	public OpenFileDialog(Shell parentShell, IContainer context, String title, String message,
			String label, String initialFile) {
		// Uses AnyResourceTreeSelectionDialog so that a typed path can be returned in place of a
		// tree selection.
		boolean f = PHPUnitLaunchConfigurationTab.flag;
		ILabelProvider labelProvider = new WorkbenchLabelProvider();
		
		ITreeContentProvider contentProvider = new WorkbenchContentProvider();
		dialog = new AnyResourceTreeSelectionDialog(parentShell,
				labelProvider, contentProvider);

		IResource initialSelection = null;
		// initialFile is resolved relative to context. A null name, or a resource that is missing
		// or does not exist, gives no initial selection.
		if (initialFile != null) {
			initialSelection = context.findMember(new Path(initialFile));
			if (initialSelection == null || !initialSelection.exists()) {
				initialSelection = null;
			}
		}

		dialog.setTitle(title);
		dialog.setMessage(message);
		((AnyResourceTreeSelectionDialog)dialog).setLabel(label);
		dialog.setInput(context);
		dialog.setValidator(new ISelectionStatusValidator() {
			public IStatus validate(Object[] selection) {
				return okStatus;
			}
		});
		dialog.setInitialSelection(initialSelection);
		dialog.setComparator(new ResourceComparator(ResourceComparator.NAME));

		dialog.setHelpAvailable(false);

		if (PHPUnitElement.toggled) {
			PHPUnitLaunchConfigurationTab.flag = !f;
		}
	}

	/**
	 * Create a resource tree dialog.
	 * 
	 * @param parentShell
	 * @param context
	 *            - root of the file system
	 * @param title
	 * @param message
	 * @param initialFile
	 *            - initial project relative file to focus on
	 */
	public OpenFileDialog(Shell parentShell, IContainer context, String title,
			String message, String initialFile) {
		// A plain tree dialog with no typed-path field.
		ILabelProvider labelProvider = new WorkbenchLabelProvider();
		ITreeContentProvider contentProvider = new WorkbenchContentProvider();
		dialog = new ElementTreeSelectionDialog(parentShell, labelProvider,
				contentProvider);

		IResource initialSelection = null;
		if (initialFile != null) {
			initialSelection = context.findMember(new Path(initialFile));
			if (initialSelection == null || !initialSelection.exists()) {
				initialSelection = null;
			}
		}

		dialog.setTitle(title);
		dialog.setMessage(message);
		dialog.setInput(context);
		dialog.setValidator(new ISelectionStatusValidator() {
			public IStatus validate(Object[] selection) {
				return okStatus;
			}
		});
		dialog.setInitialSelection(initialSelection);
		dialog.setComparator(new ResourceComparator(ResourceComparator.NAME));

		dialog.setHelpAvailable(false);
	}

	/**
	 * Unless the user hits cancel, returns the path of the first selected
	 * resource, or null.
	 * 
	 * @return
	 */
	public String getFile() {
		// The tree shows every resource kind, so the returned path may be that of a folder.
		String[] files = selectResources(false, new Class[] { IResource.class },
				IFile.class);
		return files == null ? null : files[0];
	}

	/**
	 * Unless the user hits cancel, returns the path of the first selected
	 * container, or null.
	 * 
	 * @return
	 */
	public String getFolder() {
		// Only containers are shown, which includes projects as well as folders.
		String[] folders = selectResources(false, new Class[] { IContainer.class },
				IFolder.class);
		return folders == null ? null : folders[0];
	}

	/**
	 * Unless the user hits cancel, returns the path of the first selected
	 * resource, or null.
	 * 
	 * @return
	 */
	public String getResource() {
		String[] resources = selectResources(false, new Class[] { IResource.class },
				IResource.class);
		return resources == null ? null : resources[0];
	}
	
	/**
	 * Unless the user hits cancel, returns the paths of all selected
	 * resources, or null.
	 * 
	 * @return
	 */
	public String[] getResources() {
		// Only this getter allows multiple selection.
		return selectResources(true, new Class[] { IResource.class },
				IResource.class);
	}

	/**
	 * Shows only elements of the given classes and opens the dialog. Returns
	 * the full paths of the selected resources, or the typed paths, or null
	 * if the dialog was cancelled or nothing was selected.
	 */
	private String[] selectResources(boolean multiple, final Class[] classes,
			Class swtFilter) {
		final boolean f = PHPUnitLaunchConfigurationTab.flag;
		
		// Keeps elements whose class is assignable to any of the given classes. The filter is
		// added on every call, so repeated calls on one instance accumulate filters.
		ViewerFilter classFilter = new ViewerFilter() {
			@Override
			public boolean select(Viewer viewer, Object parentElement,
					Object element) {
				for (int i = 0; i < classes.length; i++) {
					if (classes[i].isAssignableFrom(element.getClass())) {
						return true;
					}
				}

				return false;
			}
		};
		dialog.addFilter(classFilter);
		dialog.setAllowMultiple(multiple);
		if (dialog.open() == Window.OK) {
			Object[] resources = dialog.getResult();
			// An OK with nothing selected returns null, the same as cancel.
			if (resources.length == 0) {
				return null;
			}

			String[] results = new String[resources.length];
			for (int i = 0; i < resources.length; i++) {
				// Resources give full workspace paths including the project, e.g.
				// "/proj/tests/FooTest.php". Typed paths stay relative to the context container,
				// e.g. "tests/FooTest.php". An element of any other type leaves a null entry.
				if (resources[i] instanceof IResource) {
					results[i] = ((IResource) resources[i]).getFullPath()
							.toString();
					if (!f) {
						continue;
					}
				}
				if (resources[i] instanceof IPath) {
					results[i] = ((IPath) resources[i]).toPortableString();
				}
			}

			return results;
		}

		return null;
	}
}
