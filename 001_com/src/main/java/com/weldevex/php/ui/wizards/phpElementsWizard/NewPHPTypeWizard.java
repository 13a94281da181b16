package com.weldevex.php.ui.wizards.phpElementsWizard;

import java.io.ByteArrayInputStream;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.eclipse.core.resources.IFile;
import org.eclipse.core.resources.IResource;
import org.eclipse.core.resources.ResourcesPlugin;
import org.eclipse.core.runtime.CoreException;
import org.eclipse.core.runtime.Path;
import org.eclipse.dltk.core.IType;
import org.eclipse.dltk.core.ModelException;
import org.eclipse.dltk.internal.core.SourceModule;
import org.eclipse.dltk.core.ISourceModule;
import org.eclipse.jface.viewers.IStructuredSelection;
import org.eclipse.jface.viewers.StructuredSelection;
import org.eclipse.jface.wizard.Wizard;
import org.eclipse.ui.INewWizard;
import org.eclipse.ui.IWorkbench;
import org.eclipse.ui.PartInitException;
import org.eclipse.ui.PlatformUI;
import org.eclipse.ui.ide.IDE;

import com.weldevex.php.ui.ZendPhpUiPlugin;

/**
 * The base of the New PHP Class and New PHP Interface wizards: writes the generated content to a
 * new file, or into the existing file the page names, and opens it.
 */
public abstract class NewPHPTypeWizard extends Wizard implements INewWizard {

	protected NewPHPTypePage page;
	/** The existing module the type goes into; null for a new file. */
	protected ISourceModule sourceModule;
	/** The generated text. */
	protected String content;
	private IStructuredSelection selection = StructuredSelection.EMPTY;

	public void init(IWorkbench workbench, IStructuredSelection selection) {
		this.selection = selection == null ? StructuredSelection.EMPTY : selection;
	}

	public IStructuredSelection getSelection() {
		return selection;
	}

	/** The file name with .php added when it has no extension. */
	static String phpFileName(String fileName) {
		return fileName.indexOf('.') < 0 ? fileName + ".php" : fileName; //$NON-NLS-1$
	}

	/**
	 * Creates (or replaces) the file in the workspace folder with the given content; null, with the
	 * reason shown on the page, when it cannot be written.
	 */
	protected IFile createFile(String folder, String fileName, String text) {
		IFile file = ResourcesPlugin.getWorkspace().getRoot()
				.getFile(new Path(folder).append(phpFileName(fileName)));
		try {
			ByteArrayInputStream in = new ByteArrayInputStream(text.getBytes(StandardCharsets.UTF_8));
			if (file.exists()) {
				file.setContents(in, true, true, null);
			} else {
				file.create(in, true, null);
			}
		} catch (CoreException e) {
			ZendPhpUiPlugin.logError(e);
			page.setErrorMessage(e.getStatus().getMessage());
			return null;
		}
		return file;
	}

	/**
	 * Writes the content into the existing module's file: after its text when the page says to add
	 * to the file, else in its place.
	 */
	protected void openFile() {
		if (!(sourceModule instanceof SourceModule) || ((SourceModule) sourceModule).getFile() == null) {
			return;
		}
		IFile file = ((SourceModule) sourceModule).getFile();
		try {
			String text = content;
			if (page.isOverwrite()) {
				String old = sourceModule.getSource();
				String trimmed = old.replaceAll("\\s*\\?>\\s*$", ""); //$NON-NLS-1$ //$NON-NLS-2$
				text = trimmed + (trimmed.endsWith("\n") ? "\n" : "\n\n") + content; //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$
			}
			file.setContents(new ByteArrayInputStream(text.getBytes(StandardCharsets.UTF_8)), true, true, null);
			((SourceModule) sourceModule).setSource(text);
		} catch (CoreException e) {
			ZendPhpUiPlugin.logError(e);
		}
	}

	/** Opens the file in the active page's editor for it. */
	protected void openEditor(IFile file) {
		if (file == null || !file.exists() || !PlatformUI.isWorkbenchRunning()) {
			return;
		}
		try {
			IDE.openEditor(PlatformUI.getWorkbench().getActiveWorkbenchWindow().getActivePage(), file, true);
		} catch (PartInitException e) {
			ZendPhpUiPlugin.logError(e);
		}
	}

	/** The names of the types the existing file already declares; empty for a new file. */
	protected List getTypeNames() {
		List<String> names = new ArrayList<String>();
		if (sourceModule != null) {
			try {
				for (IType t : sourceModule.getTypes()) {
					names.add(t.getElementName());
				}
			} catch (ModelException e) {
				ZendPhpUiPlugin.logError(e);
			}
		}
		return names;
	}

	/**
	 * Adds the name of a type the new one refers to, to the names it must use: only when the new type
	 * is in a namespace, and the type is neither declared in the file nor already listed.
	 */
	protected void collectNames(List list, IType type, List names) {
		String ns = page.getNamespace();
		String name = type.getElementName();
		if (ns != null && !ns.isEmpty() && !names.contains(name) && !list.contains(name)) {
			list.add(name);
		}
	}

	/** The names the existing file already imports with use statements; empty for a new file. */
	protected String[] getImportNames() {
		List<String> names = new ArrayList<String>();
		if (sourceModule != null) {
			try {
				Matcher m = Pattern.compile("(?m)^\\s*use\\s+([\\w\\\\]+)").matcher(sourceModule.getSource()); //$NON-NLS-1$
				while (m.find()) {
					names.add(m.group(1));
				}
			} catch (ModelException e) {
				ZendPhpUiPlugin.logError(e);
			}
		}
		return names.toArray(new String[names.size()]);
	}

	/** Checks that a chosen supertype can still be read from the model; logs it when not. */
	protected void processType(IType type) {
		try {
			type.getFlags();
		} catch (ModelException e) {
			ZendPhpUiPlugin.logError(e);
		}
	}

	/** The resource the wizard works in, from the selection. */
	IResource getSelectedResource() {
		Object first = selection.getFirstElement();
		return first instanceof IResource ? (IResource) first
				: first instanceof org.eclipse.core.runtime.IAdaptable
						? ((org.eclipse.core.runtime.IAdaptable) first).getAdapter(IResource.class) : null;
	}

	/**
	 * Decides, when the wizard finishes, which file holds the new type, so that it is opened in an
	 * editor afterwards.
	 */
	public class PostFinishValidator {
		/** Names gathered while checking the chosen types. */
		protected ArrayList names = new ArrayList();
		private IFile createdFile;

		public PostFinishValidator() {
		}

		/** For a validator made outside the wizard's own code; the wizard is this one. */
		public PostFinishValidator(NewPHPTypeWizard wizard) {
		}

		/** Finds the file of the new type: the existing file, or the one to create in the folder. */
		public void validate() {
			createdFile = page.isCreateNewModule() ? page.getSourceModule()
					: ResourcesPlugin.getWorkspace().getRoot()
							.getFile(new Path(page.getFolderName()).append(phpFileName(page.getFileName())));
		}

		public boolean shouldOpenEditor() {
			return createdFile != null;
		}

		public IFile getCreatedFile() {
			return createdFile;
		}
	}
}
