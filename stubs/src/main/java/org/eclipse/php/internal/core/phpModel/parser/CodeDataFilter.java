/*
 * Stand-in for the older PDT PHP model (org.eclipse.php.core), which no registry serves: only the
 * members this project calls.
 */
package org.eclipse.php.internal.core.phpModel.parser;

import org.eclipse.php.internal.core.phpModel.phpElementData.CodeData;

/** Chooses model elements. */
public interface CodeDataFilter {

	boolean accept(CodeData data);
}
