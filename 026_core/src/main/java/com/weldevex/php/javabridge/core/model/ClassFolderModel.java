package com.weldevex.php.javabridge.core.model;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import org.eclipse.core.resources.IFile;
import org.eclipse.core.resources.IFolder;
import org.eclipse.core.resources.IResource;
import org.eclipse.core.runtime.CoreException;

/**
 * A composite whose sub-models each hold the jar files found directly in one folder; class files
 * lying loose in the folder are not modeled.
 */
public class ClassFolderModel extends CompositeJavaModel {

	/**
	 * Constructs a <code>ClassFolderModel</code> containing the model of each
	 * directory.
	 * 
	 */
	public ClassFolderModel(String name, File[] dirs) throws IOException {
		super(name, createModelsFromDirectories(dirs));
	}

	/**
	 * Constructs a <code>ClassFolderModel</code> containing the model of each
	 * class folder.
	 * 
	 */
	public ClassFolderModel(String name, IFile[] models) throws IOException, CoreException {
		super(name, createModelsFromJarFiles(models));
	}

	private static IJavaModel[] createModelsFromDirectories(File[] dirs) throws IOException {
		// A null array is treated as empty, giving a composite with no sub-models.
		int len = (dirs == null ? 0 : dirs.length);
		for (int i = 0; i < len; ++i) {
			// Checked only when assertions are enabled; otherwise a non-directory reaches
			// findJarFiles unchecked.
			assert dirs[i].isDirectory();
		}
		
		IJavaModel[] toCreatefrom = new IJavaModel[len];
		for (int i = 0; i < len; ++i)
		{
			File[] jarFiles = JREModel.findJarFiles(dirs[i]);
			toCreatefrom[i] = JavaModelFactory.createCompositeFromFiles(null, jarFiles);
		}

		return toCreatefrom;
	}

	private static IJavaModel[] createModelsFromJarFiles(IFile[] models) throws IOException, CoreException {

		int len = (models == null ? 0 : models.length);
		for (int i = 0; i < len; ++i) {
			// Despite the IFile type, each element is expected to name a folder; the folder
			// at the same workspace path is used below.
			assert models[i].getWorkspace().getRoot().getFolder(models[i].getFullPath()).exists();
		}

		IJavaModel[] toCreatefrom = new IJavaModel[len];
		for (int i = 0; i < len; ++i) {

			IFolder folder = models[i].getWorkspace().getRoot().getFolder(models[i].getFullPath());
			File[] jarFiles = listJarFiles(folder);
			toCreatefrom[i] = JavaModelFactory.createCompositeFromFiles(null, jarFiles);
		}

		return toCreatefrom;
	}

	/**
	 * Returns a list of all of the files with the <code>.jar</code> extension
	 * in the given folder. If there are no <code>.jar</code> files found in
	 * this folder, an empty array is returned.
	 * 
	 * 
	 */
	private static File[] listJarFiles(IFolder file) throws CoreException {
		
		List files = new ArrayList();
		IResource[] resources = file.members();
		
		for (int i = 0; i < resources.length; ++i)
		{
			IResource resource = resources[i];
			if (resource.getType() == IResource.FILE)
			{
				IFile contained = (IFile)resource;
				// Files with no local file system location are skipped, as are non-jar files;
				// subfolders are not searched.
				if (contained.exists() && "jar".equals(contained.getFileExtension())
						&& contained.getLocation() != null)
					files.add(contained.getLocation().toFile());
			}
		}

		// Returns a fresh empty array rather than null, so callers can iterate without a check.
		if (files.size() == 0)
			return new File[0];

		// Translate from a list of files to an array.
		File[] result = (File[]) files.toArray(new File[files.size()]);

		return result;
	}

}
