/*
 * Property tester that checks whether the project behind the receiver has a bower.json file at its
 * root and compares the result with the expected value. Projects, any resource and script projects
 * are reduced to their project; any other receiver counts as having no bower.json.
 */
package com.weldevex.php.ccm.internal.ui.commands;

import org.eclipse.core.expressions.PropertyTester;
import org.eclipse.core.resources.IFile;
import org.eclipse.core.resources.IProject;
import org.eclipse.core.resources.IResource;
import org.eclipse.dltk.core.IScriptProject;

public class BowerTester extends PropertyTester {

	public boolean test(Object receiver, String property, Object[] args,
			Object expectedValue) {
		boolean value = false;	
		IProject project = null;		
		if (receiver instanceof IProject) {
			project = (IProject) receiver;
		} else if (receiver instanceof IResource) {
			IResource resource = (IResource) receiver;
			project = resource.getProject();
		} else if (receiver instanceof IScriptProject) {
			project = ((IScriptProject) receiver).getProject();
		}
		
		if (project != null) {
			// Only the project's top-level bower.json counts; one in a subfolder is ignored.
			IFile bowerJson = project.getFile("bower.json"); //$NON-NLS-1$
			value = bowerJson.exists();
		}
		
		// Unknown receivers give false, so a test that expects false also passes for them.
		if (value == (Boolean) expectedValue) {
			return true;
		}
		return false;
	}

}
