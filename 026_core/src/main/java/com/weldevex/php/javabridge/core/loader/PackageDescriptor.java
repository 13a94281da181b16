package com.weldevex.php.javabridge.core.loader;

import java.util.Collection;
import java.util.Collections;
import java.util.Set;
import java.util.TreeMap;
import java.util.TreeSet;

/**
 * A package and its sub-packages, built from the fully qualified names of the classes added to the
 * root.
 */
public class PackageDescriptor implements IPackageDescriptor {

	private final String name;
	private final TreeMap<String, PackageDescriptor> subPackages = new TreeMap<String, PackageDescriptor>();
	private final Set<String> classNames = new TreeSet<String>();

	public PackageDescriptor(String name) {
		this.name = name;
	}

	/** Adds the class of the given fully qualified name below this package. */
	public void addClass(String className) {
		// Each dot descends one package: "java.util.List" puts "java" here, "util" below it, and
		// "List" in the class names of "util".
		int dot = className.indexOf('.');
		if (dot < 0) {
			classNames.add(className);
			return;
		}
		String sub = className.substring(0, dot);
		PackageDescriptor descriptor = subPackages.get(sub);
		if (descriptor == null) {
			// A sub-package exists only once a class has been added in it or below it.
			subPackages.put(sub, descriptor = new PackageDescriptor(sub));
		}
		descriptor.addClass(className.substring(dot + 1));
	}

	public String getName() {
		return name;
	}

	public IPackageDescriptor getPackage(String name) {
		IPackageDescriptor descriptor = this;
		// Without this test, "".split would give [""], which matches no sub-package, so the root
		// would answer null for its own name.
		for (String part : name.length() == 0 ? new String[0] : name.split("\\.")) { //$NON-NLS-1$
			// The cast holds because only PackageDescriptor instances are ever put in subPackages.
			descriptor = ((PackageDescriptor) descriptor).subPackages.get(part);
			if (descriptor == null) {
				return null;
			}
		}
		return descriptor;
	}

	public Collection<IPackageDescriptor> getSubPackages() {
		// These are live views, so classes added later show through them.
		return Collections.<IPackageDescriptor> unmodifiableCollection(subPackages.values());
	}

	public Set<String> getClassNames() {
		return Collections.unmodifiableSet(classNames);
	}

	public boolean containsClass(String className) {
		// A name with no dot is looked up in this package, since substring(0) with dot at -1 keeps
		// the whole name.
		int dot = className.lastIndexOf('.');
		IPackageDescriptor descriptor = dot < 0 ? this : getPackage(className.substring(0, dot));
		return descriptor != null && descriptor.getClassNames().contains(className.substring(dot + 1));
	}
}
