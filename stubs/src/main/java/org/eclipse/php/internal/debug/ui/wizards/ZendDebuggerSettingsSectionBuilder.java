/*
 * Stand-in for PDT debug UI's builder of its debugger's settings sections (org.eclipse.php.debug.ui),
 * which no registry serves; a builder is registered at
 * org.eclipse.php.debug.ui.debuggerSettingsSectionBuilders (<builder id="..." debuggerId="..."
 * class="..."/>). PDT's own sections are not rebuilt: this one builds a section with no settings.
 */
package org.eclipse.php.internal.debug.ui.wizards;

import org.eclipse.php.internal.debug.core.debugger.IDebuggerSettingsWorkingCopy;
import org.eclipse.php.internal.ui.wizards.CompositeFragment;
import org.eclipse.swt.widgets.Composite;

public class ZendDebuggerSettingsSectionBuilder {

	public IDebuggerSettingsSection build(CompositeFragment compositeFragment, Composite debuggerSettingsComposite,
			IDebuggerSettingsWorkingCopy settingsWorkingCopy) {
		return new IDebuggerSettingsSection() {
			public boolean performOK() {
				return true;
			}

			public boolean performCancel() {
				return true;
			}

			public void validate() {
			}

			public boolean canTest() {
				return false;
			}

			public void performTest() {
			}
		};
	}
}
