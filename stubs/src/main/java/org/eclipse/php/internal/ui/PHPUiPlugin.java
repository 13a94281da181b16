/*
 * Stand-in for the PHP Development Tools (PDT) UI, which no registry serves: only the members this
 * project calls.
 */
package org.eclipse.php.internal.ui;

import org.eclipse.core.runtime.preferences.InstanceScope;
import org.eclipse.jface.preference.IPreferenceStore;
import org.eclipse.jface.text.IDocument;
import org.eclipse.jface.text.IRegion;
import org.eclipse.jface.text.formatter.IContentFormatter;
import org.eclipse.jface.text.formatter.IFormattingStrategy;
import org.eclipse.ui.preferences.ScopedPreferenceStore;

/** The PHP UI plug-in. The PHP formatter is a host that is not rebuilt: its formatter leaves the text as it is. */
public class PHPUiPlugin {
	private static final PHPUiPlugin DEFAULT = new PHPUiPlugin();

	public static PHPUiPlugin getDefault() {
		return DEFAULT;
	}

	/** The PHP UI preferences of the workspace. */
	public IPreferenceStore getPreferenceStore() {
		return new ScopedPreferenceStore(InstanceScope.INSTANCE, "org.eclipse.php.ui"); //$NON-NLS-1$
	}

	public IContentFormatter getActiveFormatter() {
		return new IContentFormatter() {
			public void format(IDocument document, IRegion region) {
				// the text is kept as written
			}

			public IFormattingStrategy getFormattingStrategy(String contentType) {
				return null;
			}
		};
	}
}
