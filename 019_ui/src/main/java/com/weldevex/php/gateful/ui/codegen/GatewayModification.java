/*
 * One edit applied to the Gateful diagram model that GatewayModifier passes in through the
 * context.
 */
package com.weldevex.php.gateful.ui.codegen;

import org.eclipse.dltk.core.ModelException;

public interface GatewayModification {

	public void run(GatewayModificationContext context) throws ModelException;
	
}
