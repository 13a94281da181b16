package com.weldevex.php.javabridge.core.model;

import com.weldevex.php.javabridge.core.loader.CompositePackageDescriptor;
import com.weldevex.php.javabridge.core.loader.IPackageDescriptor;
import com.weldevex.php.javabridge.core.loader.JarClassLoader;
import com.weldevex.php.javabridge.core.loader.PackageDescriptor;

import java.io.File;
import java.io.IOException;
import java.net.URI;
import java.nio.file.FileSystem;
import java.nio.file.FileSystemNotFoundException;
import java.nio.file.FileSystems;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.stream.Stream;

/**
 * The Java model of a JRE: the classes of the jars in its lib and lib/ext folders, and those of its
 * module image (lib/modules) when it has one. The image's classes are loaded as the running Java
 * platform's, whose classes a JRE's own cannot replace.
 */
public class JREModel implements IJavaModel {

	private final String name;
	private final List<JarClassLoader> loaders = new ArrayList<JarClassLoader>();
	private final PackageDescriptor imageClasses = new PackageDescriptor(""); //$NON-NLS-1$
	private final CompositePackageDescriptor descriptor;

	public JREModel(String name, File jreHome) throws IOException {
		this.name = name;
		File lib = new File(jreHome, "lib"); //$NON-NLS-1$
		List<File> jars = new ArrayList<File>();
		Collections.addAll(jars, findJarFiles(lib));
		Collections.addAll(jars, findJarFiles(new File(lib, "ext"))); //$NON-NLS-1$
		// There is one slot more than there are jars; the last always holds the image classes, and
		// stays empty when there is no image.
		IPackageDescriptor[] descriptors = new IPackageDescriptor[jars.size() + 1];
		for (int i = 0; i < jars.size(); i++) {
			JarClassLoader loader = new JarClassLoader(jars.get(i));
			loaders.add(loader);
			descriptors[i] = loader.getPackageDescriptor();
		}
		// The lib/modules file marks a modular runtime image.
		if (new File(lib, "modules").isFile()) { //$NON-NLS-1$
			indexImage(jreHome);
		}
		descriptors[jars.size()] = imageClasses;
		descriptor = new CompositePackageDescriptor(descriptors);
	}

	private void indexImage(File jreHome) throws IOException {
		URI jrt = URI.create("jrt:/"); //$NON-NLS-1$
		FileSystem image;
		// The running Java's image is read through the jrt file system that already exists; any
		// other JRE's needs its own, opened on its home and closed afterwards. Comparing canonical
		// files makes links and relative paths match.
		boolean own = !jreHome.getCanonicalFile().equals(new File(System.getProperty("java.home")).getCanonicalFile()); //$NON-NLS-1$
		try {
			image = own ? FileSystems.newFileSystem(jrt, Collections.singletonMap("java.home", jreHome.getPath())) //$NON-NLS-1$
					: FileSystems.getFileSystem(jrt);
		} catch (FileSystemNotFoundException e) {
			throw new IOException(e);
		}
		try (Stream<Path> modules = Files.list(image.getPath("/modules"))) { //$NON-NLS-1$
			for (Path module : (Iterable<Path>) modules::iterator) {
				try (Stream<Path> files = Files.walk(module)) {
					// Paths are taken relative to the module folder, so
					// "/modules/java.base/java/util/List.class" gives "java/util/List.class".
					files.forEach(file -> addImageClass(module.relativize(file).toString()));
				}
			}
		} finally {
			if (own) {
				image.close();
			}
		}
	}

	private void addImageClass(String path) {
		// This is the same filter as JarClassLoader.addClassFile, which drops inner classes and
		// the module and package descriptions.
		if (path.endsWith(".class") && path.indexOf('$') < 0 && !path.endsWith("-info.class")) { //$NON-NLS-1$ //$NON-NLS-2$
			imageClasses.addClass(path.substring(0, path.length() - 6).replace('/', '.'));
		}
	}

	/** The jar files directly in the folder; none when it is no folder. */
	public static File[] findJarFiles(File dir) {
		File[] jars = dir.listFiles((folder, file) -> file.endsWith(".jar")); //$NON-NLS-1$
		// listFiles gives null when dir is no folder or cannot be read.
		return jars == null ? new File[0] : jars;
	}

	public IPackageDescriptor getPackageDescriptor() {
		return descriptor;
	}

	public String getName2() {
		return name;
	}

	/**
	 * The first name that cannot be loaded ends the call with its exception, and nothing is
	 * returned for the names before it.
	 */
	public Class[] loadClasses(String[] names) throws ClassNotFoundException {
		Class[] result = new Class[names.length];
		for (int i = 0; i < names.length; i++) {
			result[i] = loadClass(names[i]);
		}
		return result;
	}

	private Class loadClass(String className) throws ClassNotFoundException {
		// The lib jars come before the lib/ext jars, the first jar listing the class loads it, and
		// classes are not initialized.
		for (JarClassLoader loader : loaders) {
			if (loader.getPackageDescriptor().containsClass(className)) {
				return Class.forName(className, false, loader);
			}
		}
		if (imageClasses.containsClass(className)) {
			// This fails with ClassNotFoundException when the running platform lacks a class the
			// other JRE's image lists.
			return Class.forName(className, false, ClassLoader.getPlatformClassLoader());
		}
		throw new ClassNotFoundException(className);
	}
}
