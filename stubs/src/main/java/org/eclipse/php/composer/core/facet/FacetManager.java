/*
 * Stand-in for the PHP Development Tools (PDT) Composer plug-ins, which no registry serves: only the
 * members this project calls. Composer itself is Debian's composer, run as "composer" from the PATH.
 */
package org.eclipse.php.composer.core.facet;

import java.io.ByteArrayInputStream;
import java.nio.charset.StandardCharsets;

import org.eclipse.core.resources.IFile;
import org.eclipse.core.resources.IFolder;
import org.eclipse.core.resources.IProject;
import org.eclipse.core.runtime.CoreException;
import org.eclipse.core.runtime.IProgressMonitor;
import org.eclipse.php.internal.core.PHPVersion;

/** The project facets (PHP, Composer) of a Composer project. */
@SuppressWarnings("restriction")
public class FacetManager {

	static final String FACETS_FILE = ".settings/org.eclipse.wst.common.project.facet.core.xml"; //$NON-NLS-1$

	/**
	 * Records the PHP facet of the version (PHP5_3 is "5.3") and the Composer facet in the project's
	 * facet settings, as the facet framework keeps them.
	 */
	public static void installFacets(IProject project, PHPVersion version, IProgressMonitor monitor)
			throws CoreException {
		String php = version.name().substring(3).replace('_', '.');
		if (php.length() == 1) {
			php += ".0"; //$NON-NLS-1$
		}
		String xml = "<?xml version=\"1.0\" encoding=\"UTF-8\"?>\n<faceted-project>\n" //$NON-NLS-1$
				+ "  <installed facet=\"php.core.component\" version=\"1\"/>\n" //$NON-NLS-1$
				+ "  <installed facet=\"php.component\" version=\"" + php + "\"/>\n" //$NON-NLS-1$ //$NON-NLS-2$
				+ "  <installed facet=\"php.composer.component\" version=\"1\"/>\n</faceted-project>\n"; //$NON-NLS-1$
		IFolder settings = project.getFolder(".settings"); //$NON-NLS-1$
		if (!settings.exists()) {
			settings.create(true, true, monitor);
		}
		IFile file = project.getFile(FACETS_FILE);
		ByteArrayInputStream content = new ByteArrayInputStream(xml.getBytes(StandardCharsets.UTF_8));
		// The whole file is replaced, so any other facets it listed are dropped, whereas
		// installing through the facet framework keeps them.
		if (file.exists()) {
			file.setContents(content, true, false, monitor);
		} else {
			file.create(content, true, monitor);
		}
	}
}
