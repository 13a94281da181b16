package com.weldevex.php.javabridge.core.model;

import com.weldevex.php.javabridge.core.loader.IPackageDescriptor;
import com.weldevex.php.javabridge.core.loader.JarClassLoader;

import java.io.File;
import java.io.IOException;
import java.net.URL;
import java.net.URLClassLoader;

import org.eclipse.core.resources.IFile;

/**
 * A <code>JarFileModel</code> represents a Java model backed by a jar file.
 * Contents of the jar file specified at construction time are exposed via this
 * class's package descriptor and classes are loaded via its
 * <code>JarClassLoader</code>.
 * 
 * 
 */
public class JarFileModel implements IJavaModel {

	/*
	 * The JarClassLoader which backs this <code>IJavaModel</code>.
	 */
	private final JarClassLoader classLoader;

	/* The name of this JAR file model. */
	private final String name;

	/**
	 * The jar is opened eagerly, so an unreadable file fails here with IOException instead of at
	 * class loading.
	 */
	public JarFileModel(String name, File jar) throws IOException {
		this.classLoader = new JarClassLoader(jar);
		this.name = name;
	}

	public JarFileModel(File jar) throws IOException {
		this(null, jar);
	}

	public JarFileModel(String name, IFile jar) throws IOException {
		this.classLoader = new JarClassLoader(jar);
		this.name = name;
	}

	public JarFileModel(IFile jar) throws IOException {
		this(null, jar);
	}

	public String getName2() {
		return name;
	}

	public final IPackageDescriptor getPackageDescriptor() {
		return classLoader.getPackageDescriptor();
	}

	public Class[] loadClasses(String[] names) throws ClassNotFoundException {
		assert names != null;

		IPackageDescriptor descriptor = getPackageDescriptor();

		// Loads through a loader with no URLs of its own, delegating to the jar loader
		ClassLoader loader = new URLClassLoader(new URL[0], classLoader);

		Class[] result = new Class[names.length];

		for (int i = 0, len = names.length; i < len; ++i) {
			// Names the descriptor does not list fail before any loading is attempted, so the
			// whole call throws on the first missing class.
			if (!descriptor.containsClass(names[i]))
				throw new ClassNotFoundException();
			result[i] = loader.loadClass(names[i]);
		}

		return result;
	}

}
