/*
 * Exposes the override/implement command as an object action: it passes the plugin id and bundle
 * version to the base delegate and fixes the command id.
 */
package com.weldevex.php.ui.actions.sourceActions;

import com.weldevex.php.ui.ZendPhpUiPlugin;
import com.weldevex.php.ui.actions.AbstractHandlerActionDelegate;

public class OverrideImplementObjectActionDelegate extends
		AbstractHandlerActionDelegate {
	public OverrideImplementObjectActionDelegate() {
		super(ZendPhpUiPlugin.getPluginId(), ZendPhpUiPlugin.getDefault()
				.getBundleVersion());
		setCommandId("com.weldevex.php.ui.OverrideImplement");//$NON-NLS-1$
	}

}
