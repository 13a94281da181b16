package com.weldevex.php.javabridge.core.loader;

import java.io.File;
import java.io.IOException;
import java.net.URL;
import java.net.URLClassLoader;
import java.util.Enumeration;
import java.util.jar.JarEntry;
import java.util.jar.JarFile;

import org.eclipse.core.resources.IFile;

/**
 * Loads the classes of one jar, after the Java platform's own; its package descriptor lists the jar's
 * top-level classes.
 */
public class JarClassLoader extends URLClassLoader {

	private final PackageDescriptor descriptor = new PackageDescriptor(""); //$NON-NLS-1$

	/**
	 * Each jar gets its own loader whose parent is the platform class loader, so neither this
	 * program's classes nor another jar's are visible through it.
	 */
	public JarClassLoader(File jar) throws IOException {
		super(new URL[] { jar.toURI().toURL() }, ClassLoader.getPlatformClassLoader());
		try (JarFile file = new JarFile(jar)) {
			for (Enumeration<JarEntry> entries = file.entries(); entries.hasMoreElements();) {
				addClassFile(descriptor, entries.nextElement().getName());
			}
		}
	}

	public JarClassLoader(IFile jar) throws IOException {
		this(location(jar));
	}

	private static File location(IFile jar) throws IOException {
		if (jar.getLocation() == null) {
			// A workspace file with no local location has no path to open; the failure names its
			// workspace path instead.
			throw new IOException(jar.getFullPath().toString());
		}
		return jar.getLocation().toFile();
	}

	/**
	 * Adds the class of a class file's path ("java/util/List.class") to the descriptor; inner classes
	 * and the module and package descriptions are left out.
	 */
	static void addClassFile(PackageDescriptor descriptor, String path) {
		if (path.endsWith(".class") && path.indexOf('$') < 0 && !path.endsWith("-info.class")) { //$NON-NLS-1$ //$NON-NLS-2$
			// "java/util/List.class" becomes "java.util.List", 6 being the length of ".class".
			descriptor.addClass(path.substring(0, path.length() - 6).replace('/', '.'));
		}
	}

	public IPackageDescriptor getPackageDescriptor() {
		return descriptor;
	}
}
