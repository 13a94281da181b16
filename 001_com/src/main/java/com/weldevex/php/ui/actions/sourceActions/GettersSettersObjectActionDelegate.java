/*
 * Ties an object-contribution action to the getter and setter generation command: the constructor
 * passes the plugin id and bundle version to the base delegate and records the command id.
 */
package com.weldevex.php.ui.actions.sourceActions;

import com.weldevex.php.ui.ZendPhpUiPlugin;
import com.weldevex.php.ui.actions.AbstractHandlerActionDelegate;

public class GettersSettersObjectActionDelegate extends AbstractHandlerActionDelegate {

	public GettersSettersObjectActionDelegate() {
		super(ZendPhpUiPlugin.getPluginId(), ZendPhpUiPlugin.getDefault().getBundleVersion());
		setCommandId("com.weldevex.php.ui.GenerateGetSet"); //$NON-NLS-1$
	}

}
