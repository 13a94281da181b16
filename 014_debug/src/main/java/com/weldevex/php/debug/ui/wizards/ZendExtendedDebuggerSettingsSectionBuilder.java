/*
 * Chooses which settings section UI to build for a debugger settings working copy. PHP server
 * settings get the extended Zend section from this package, and every other kind falls back to the
 * inherited Zend builder.
 */
package com.weldevex.php.debug.ui.wizards;

import org.eclipse.php.internal.debug.core.debugger.IDebuggerSettingsWorkingCopy;
import org.eclipse.php.internal.debug.ui.wizards.IDebuggerSettingsSection;
import org.eclipse.php.internal.debug.ui.wizards.ZendDebuggerSettingsSectionBuilder;
import org.eclipse.php.internal.ui.wizards.CompositeFragment;
import org.eclipse.swt.widgets.Composite;

public class ZendExtendedDebuggerSettingsSectionBuilder extends
		ZendDebuggerSettingsSectionBuilder {

	@Override
	public IDebuggerSettingsSection build(CompositeFragment compositeFragment,
			Composite debuggerSettingsComposite,
			IDebuggerSettingsWorkingCopy settingsWorkingCopy) {

		// Dispatch depends only on the working copy's kind; both branches receive the same
		// fragment, parent composite and working copy.
		switch (settingsWorkingCopy.getKind()) {
		case PHP_SERVER:
			return new ZendExtendedDebuggerServerSettingsSection(
					compositeFragment, debuggerSettingsComposite,
					settingsWorkingCopy);
		// Non-server kinds keep the base builder's behavior unchanged.
		default:
			return super.build(compositeFragment, debuggerSettingsComposite,
					settingsWorkingCopy);
		}
	}
}
