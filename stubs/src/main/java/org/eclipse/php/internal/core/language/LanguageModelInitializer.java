/*
 * Stand-in for the PHP Development Tools (PDT) core, which no registry serves: puts the PHP language
 * library (the functions and classes PHP itself declares) on a project's buildpath.
 */
package org.eclipse.php.internal.core.language;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.eclipse.core.runtime.Path;
import org.eclipse.dltk.core.DLTKCore;
import org.eclipse.dltk.core.IBuildpathEntry;
import org.eclipse.dltk.core.IScriptProject;
import org.eclipse.dltk.core.ModelException;

public class LanguageModelInitializer {

	public static final String CONTAINER_PATH = "org.eclipse.php.core.LANGUAGE"; //$NON-NLS-1$

	/**
	 * Adds the language library container to the buildpath unless it is there.
	 */
	public static void enableLanguageModelFor(IScriptProject project) throws ModelException {
		List<IBuildpathEntry> entries = new ArrayList<IBuildpathEntry>(Arrays.asList(project.getRawBuildpath()));
		for (IBuildpathEntry entry : entries) {
			if (entry.isContainerEntry() && CONTAINER_PATH.equals(entry.getPath().toString())) {
				return;
			}
		}
		entries.add(DLTKCore.newContainerEntry(new Path(CONTAINER_PATH)));
		project.setRawBuildpath(entries.toArray(new IBuildpathEntry[entries.size()]), null);
	}
}
