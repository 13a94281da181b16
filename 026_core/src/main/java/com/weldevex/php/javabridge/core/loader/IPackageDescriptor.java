package com.weldevex.php.javabridge.core.loader;

import java.util.Collection;
import java.util.Set;

/**
 * A Java package of a model: its simple name, the simple names of its classes and its sub-packages.
 * The root package of a model has the empty name.
 */
public interface IPackageDescriptor {

	/**
	 * The simple name. CompositePackageDescriptor merges sub-packages whose names are equal.
	 */
	String getName();

	/**
	 * The package with the given dotted name below this one ("util" or "util.concurrent" below
	 * "java"), this package for the empty name, or null.
	 */
	IPackageDescriptor getPackage(String name);

	Collection<IPackageDescriptor> getSubPackages();

	/**
	 * Simple names only. CompositePackageDescriptor copies them into a set of its own.
	 */
	Set<String> getClassNames();

	/** Whether the class of the given fully qualified name (from the root) is in the model. */
	boolean containsClass(String className);
}
