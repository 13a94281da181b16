/*
 * Supplies a list of semantic checks through one method.
 */
package com.weldevex.php.semanticanalysis.internal.core.checks;

import java.util.List;

public interface ISemanticChecksProvider {

	public List<ISemanticCheck> getChecks();

}
