/*
 * RCPML constructor that builds widgets for a properties dialog, refreshes them all, and sets a
 * widget's style by id.
 */
package com.weldevex.php.wysiwyg.web.ui.dialogs;

import org.eclipse.swt.widgets.Composite;
import org.rcpml.core.IRCPMLConstructor;

public interface IElementBasedConstructor extends IRCPMLConstructor {
	Object createInstance(Composite parent, RCPMLElementPropertiesDialog setup);

	void updateAll();

	void setCoreStyle(String widgetId, String coreStyle);
}
