/*
 * Stand-in for PDT UI's block of a preference page (org.eclipse.php.ui), which no registry serves.
 */
package org.eclipse.php.internal.ui.preferences;

import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;

public interface IPreferenceConfigurationBlock {

	Control createControl(Composite parent);

	/** Shows the stored values. */
	void initialize();

	void performOk();

	void performDefaults();

	void dispose();
}
