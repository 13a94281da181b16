/*
 * Holds the Gateful model that a GatewayModification works on. GatewayModifier builds one per run,
 * from either the open editor or the parsed XML file.
 */
package com.weldevex.php.gateful.ui.codegen;

import com.weldevex.php.gateful.ui.model.gateful.Gateful;

public class GatewayModificationContext {

	private Gateful model;

	public GatewayModificationContext(Gateful model) {
		this.model = model;
	}

	public Gateful getModel() {
		return model;
	}
	
}
