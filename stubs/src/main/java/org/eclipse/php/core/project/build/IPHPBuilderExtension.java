/*
 * Stand-in for PDT core (org.eclipse.php.core), which no registry serves: only the members this
 * project calls.
 */
package org.eclipse.php.core.project.build;

import java.util.Map;

import org.eclipse.core.resources.IProject;
import org.eclipse.core.resources.IResourceDelta;
import org.eclipse.core.resources.IncrementalProjectBuilder;
import org.eclipse.core.runtime.CoreException;
import org.eclipse.core.runtime.IProgressMonitor;

/**
 * A step of the PHP builder, registered at org.eclipse.php.core.phpBuilderExtensions; the builder runs
 * each enabled one after it has brought the project's PHP model up to date.
 */
public interface IPHPBuilderExtension {

	IProject[] build(IProject project, IResourceDelta delta, int kind, Map arguments, IProgressMonitor monitor)
			throws CoreException;

	void clean(IProject project, IProgressMonitor monitor) throws CoreException;

	boolean isEnabled();

	void startupOnInitialize(IncrementalProjectBuilder builder);
}
