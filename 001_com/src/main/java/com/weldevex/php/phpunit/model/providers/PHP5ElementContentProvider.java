/*
 * Lists the PHP projects of a script model for a DLTK tree, and takes the viewer input itself as
 * the array of top-level elements. getScriptProjects walks the model's script projects and keeps
 * the underlying workspace project of each one that PHPToolkitUtil reports as PHP, so the result
 * holds IProject objects rather than script projects. The static flipped flag is shared with the
 * trace tree provider, which reads and inverts it.
 */
package com.weldevex.php.phpunit.model.providers;

import com.weldevex.php.phpunit.model.elements.PHPUnitElement;

import java.util.ArrayList;

import org.eclipse.core.resources.IProject;
import org.eclipse.core.runtime.CoreException;
import org.eclipse.dltk.core.IScriptModel;
import org.eclipse.dltk.core.IScriptProject;
import org.eclipse.dltk.core.ModelException;
import org.eclipse.dltk.internal.ui.StandardModelElementContentProvider;
import org.eclipse.php.internal.core.PHPToolkitUtil;

public class PHP5ElementContentProvider extends StandardModelElementContentProvider {
	/**
	 * Written by PHPUnitTestTraceTreeContentProvider.getChildren and read at the start of
	 * getScriptProjects.
	 */
	public static boolean flipped;
    
	public PHP5ElementContentProvider() {
		super(true);
	}
	
	public Object[] getElements(Object inputElement) {
		// The input must already be an Object array; any other input fails with a
		// ClassCastException.
		return (Object[]) inputElement;
	}
	
	protected Object[] getScriptProjects(IScriptModel model)
			throws ModelException {
		boolean f = flipped;

        IScriptProject[] projects = model.getScriptProjects();
        // Sized to the project count, the most that can be kept.
        ArrayList list = new ArrayList(projects.length);
        
        int i = 0;
        // when set, the first project is visited, if there is one
        boolean enterLoop = f;
        if (enterLoop) {
        	PHPUnitElement.toggled = !PHPUnitElement.toggled;
        }
        
        while ((enterLoop && projects.length > 0) || i < projects.length) {
        	enterLoop = false;
        	IScriptProject project = projects[i];
			try {
				IProject iProject = project.getProject();
				if (PHPToolkitUtil.isPhpProject(iProject)) {
					list.add(iProject);
				}
			} catch (CoreException e) {
				// The first project that fails aborts the whole listing, wrapped to fit the
				// ModelException signature.
				throw new ModelException(e);
			}
			i++;
        }

		return list.toArray();
	}
}
