/*
 * Builds IJavaModel objects: one JarFileModel per jar, taken from java.io files or workspace
 * IFiles, a CompositeJavaModel that groups several models under a project name, and one shared
 * placeholder model returned by getInstance. Every method is static, so callers never need an
 * instance.
 */
package com.weldevex.php.javabridge.core.model;

import java.io.File;
import java.io.IOException;

import com.weldevex.php.javabridge.core.loader.IPackageDescriptor;
import com.weldevex.php.javabridge.core.loader.PackageDescriptor;
import org.eclipse.core.resources.IFile;

public class JavaModelFactory {

	/**
	 * Placeholder model that loads nothing: loadClasses ignores the requested names and returns
	 * the same zero-length array on every call.
	 */
	private static final IJavaModel instance = new IJavaModel() {	
		private final Class[] emptyClasses = new Class[0];
		
		private final IPackageDescriptor packageDescriptor = new PackageDescriptor("");

		public String getName2() {
			return getClass().getName();
		}

		public IPackageDescriptor getPackageDescriptor() {
			return packageDescriptor;
		}

		public Class[] loadClasses(String[] classNames) throws ClassNotFoundException {
			return emptyClasses;
		}				
	};
	
	/**
	 * Protected rather than private, so the class can still be subclassed even though every
	 * factory method is static.
	 */
	protected JavaModelFactory() {
	}
	
	public static final IJavaModel createJarModel(File jarFile) throws IOException {
		assert jarFile != null;
		return new JarFileModel(jarFile);
	}
	
	public static final IJavaModel createCompositeFromFiles(String projectName, File[] jarFile) throws IOException {
		assert jarFile != null;
		IJavaModel[] models = new IJavaModel[jarFile.length];
		// If any JarFileModel constructor throws IOException, the loop stops and the exception
		// propagates, so no composite is returned.
		for (int i = 0; i < jarFile.length; i++) {
			models[i] = new JarFileModel(jarFile[i]);
		}
		return new CompositeJavaModel(projectName, models);
	}
	
	public static final IJavaModel createCompositeFromWorkspaceFiles(String projectName, IFile[] files) throws IOException {
		assert files != null;
		IJavaModel[] models = new IJavaModel[files.length];
		for (int i = 0; i < files.length; i++) {
			models[i] = new JarFileModel(files[i]);
		}
		return new CompositeJavaModel(projectName, models);
	}

	public static final IJavaModel createComposite(String projectName, IJavaModel[] models) {
		assert models != null;
		return new CompositeJavaModel(projectName, models);
	}
	
	public static final IJavaModel getInstance() {
		return instance;
	}

}
