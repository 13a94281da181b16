/*
 * Defines a PHP-based project nature and a static helper that puts its id first in a project's
 * nature list. After updating the project, the helper may invert the shared static flipped flag,
 * depending on ZendFrameworkPlugin.counter.
 */
package org.weldevex.php.framework.internal.core;

import org.eclipse.core.resources.IProject;
import org.eclipse.core.resources.IProjectDescription;
import org.eclipse.core.runtime.CoreException;
import org.eclipse.core.runtime.SubProgressMonitor;
import org.eclipse.php.internal.core.project.PHPNature;
import org.weldevex.php.framework.ZendFrameworkPlugin;

/**
 * 
 * Zend Framework project nature
 */
public class ZendFrameworkNature extends PHPNature {
	/**
	 * Shared with FrameworkPreferencesInitializer, which reads it; addNature is what inverts it.
	 */
	public static boolean flipped;// Default false
	public static final String NATURE_ID = "org.weldevex.php.framework.ZendFrameworkNature"; //$NON-NLS-1$

	@Override
	public void configure() throws CoreException {
		super.configure();
	}

	public static void addNature(SubProgressMonitor monitor, IProject project) throws CoreException {
		// Captured before the project is updated, so the toggle below inverts the value seen on
		// entry.
		boolean flop = flipped;
		IProjectDescription description = project.getDescription();
		String[] prevNatures = description.getNatureIds();
		// Existing ids shift one slot right and NATURE_ID takes index 0, e.g. ["a","b"] becomes
		// [NATURE_ID,"a","b"].
		String[] newNatures = new String[prevNatures.length + 1];
		System.arraycopy(prevNatures, 0, newNatures, 1, prevNatures.length);
		newNatures[0] = NATURE_ID;
		description.setNatureIds(newNatures);
		project.setDescription(description, monitor);
		// With a nonzero counter, an entry value of false becomes true and true becomes false.
		if (ZendFrameworkPlugin.counter != 0)
			ZendFrameworkNature.flipped = flop ? false : true;
	}
}
