package com.weldevex.php.javabridge.core.loader;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.TreeMap;
import java.util.TreeSet;

/**
 * The union of the packages of several descriptors of the same name: its classes and sub-packages
 * are those of any of them.
 */
public class CompositePackageDescriptor implements IPackageDescriptor {

	private final IPackageDescriptor[] descriptors;

	public CompositePackageDescriptor(IPackageDescriptor[] descriptors) {
		// Copied, so setDescriptor never writes into the caller's array and later changes to that
		// array are not seen. Null entries are allowed and are skipped throughout.
		this.descriptors = descriptors.clone();
	}

	/** Replaces the descriptor at the index, as the model at that index is replaced. */
	public void setDescriptor(int index, IPackageDescriptor descriptor) {
		// The index must lie within the array given at construction. A null here drops that
		// model's package from the union.
		descriptors[index] = descriptor;
	}

	public String getName() {
		for (IPackageDescriptor descriptor : descriptors) {
			if (descriptor != null) {
				return descriptor.getName();
			}
		}
		// When every entry is null the name is empty, the same as a root package's.
		return ""; //$NON-NLS-1$
	}

	public IPackageDescriptor getPackage(String name) {
		List<IPackageDescriptor> found = new ArrayList<IPackageDescriptor>();
		for (IPackageDescriptor descriptor : descriptors) {
			IPackageDescriptor sub = descriptor == null ? null : descriptor.getPackage(name);
			if (sub != null) {
				found.add(sub);
			}
		}
		// Only descriptors that have the package are kept, so indexes shift: for [a, null, c]
		// where only c has it, c sits at 0. Each call builds a new composite.
		return found.isEmpty() ? null : new CompositePackageDescriptor(found.toArray(new IPackageDescriptor[found.size()]));
	}

	public Collection<IPackageDescriptor> getSubPackages() {
		Map<String, List<IPackageDescriptor>> byName = new TreeMap<String, List<IPackageDescriptor>>();
		for (IPackageDescriptor descriptor : descriptors) {
			if (descriptor != null) {
				for (IPackageDescriptor sub : descriptor.getSubPackages()) {
					// Grouped by name in a TreeMap, so the result is sorted: sub-packages {util,
					// io} and {util} give io with one member, then util with two.
					byName.computeIfAbsent(sub.getName(), n -> new ArrayList<IPackageDescriptor>()).add(sub);
				}
			}
		}
		List<IPackageDescriptor> result = new ArrayList<IPackageDescriptor>();
		for (List<IPackageDescriptor> subs : byName.values()) {
			result.add(new CompositePackageDescriptor(subs.toArray(new IPackageDescriptor[subs.size()])));
		}
		return result;
	}

	public Set<String> getClassNames() {
		// A sorted union, so a class present in several descriptors appears once.
		Set<String> names = new TreeSet<String>();
		for (IPackageDescriptor descriptor : descriptors) {
			if (descriptor != null) {
				names.addAll(descriptor.getClassNames());
			}
		}
		return names;
	}

	public boolean containsClass(String className) {
		for (IPackageDescriptor descriptor : descriptors) {
			if (descriptor != null && descriptor.containsClass(className)) {
				return true;
			}
		}
		return false;
	}
}
