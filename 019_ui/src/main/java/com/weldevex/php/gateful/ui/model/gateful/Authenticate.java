/*
 * Instruction that holds the list of adapters used for authentication.
 */
package com.weldevex.php.gateful.ui.model.gateful;

import org.eclipse.emf.common.util.EList;

public interface Authenticate extends Instruction {
	EList<Adapter> getAdapters();
}
