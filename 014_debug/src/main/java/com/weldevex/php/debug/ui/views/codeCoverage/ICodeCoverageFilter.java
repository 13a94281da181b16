/*
 * Single-method contract deciding, for each VirtualPath, whether isFiltered holds.
 */
package com.weldevex.php.debug.ui.views.codeCoverage;

import org.eclipse.php.internal.debug.core.pathmapper.VirtualPath;

public interface ICodeCoverageFilter {

	public boolean isFiltered(VirtualPath path);

}
