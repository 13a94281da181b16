/*
 * Coverage view sorter that only inherits ModelElementSorter ordering.
 */
package com.weldevex.php.debug.ui.views.codeCoverage;

import org.eclipse.dltk.ui.ModelElementSorter;

public class CodeCoverageSorter extends ModelElementSorter {

}
