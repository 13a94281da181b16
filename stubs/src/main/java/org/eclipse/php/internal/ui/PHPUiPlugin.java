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
		// This stub returns a plain object made when the class loads, unlike PDT's plug-in, whose
		// getDefault gives the running plug-in instance.
		return DEFAULT;
	}

	/** The PHP UI preferences of the workspace. */
	public IPreferenceStore getPreferenceStore() {
		// This stub makes a new store on every call, unlike AbstractUIPlugin's getPreferenceStore,
		// which keeps one store per plug-in.
		return new ScopedPreferenceStore(InstanceScope.INSTANCE, "org.eclipse.php.ui"); //$NON-NLS-1$
	}

	/**
	 * The objects (their "class" attribute made) that other plug-ins contribute at an extension point
	 * of the PHP UI whose attribute has the value, or at all when the attribute is null; one that cannot
	 * be made is logged and left out.
	 */
	public static <T> java.util.List<T> getContributions(String point, String attribute, String value, Class<T> type) {
		java.util.List<T> contributions = new java.util.ArrayList<T>();
		for (org.eclipse.core.runtime.IConfigurationElement element : org.eclipse.core.runtime.Platform
				.getExtensionRegistry().getConfigurationElementsFor("org.eclipse.php.ui", point)) { //$NON-NLS-1$
			if (attribute == null || java.util.Objects.equals(value, element.getAttribute(attribute))) {
				try {
					contributions.add(type.cast(element.createExecutableExtension("class"))); //$NON-NLS-1$
				} catch (org.eclipse.core.runtime.CoreException | ClassCastException e) {
					Logger.logException(e);
				}
			}
		}
		return contributions;
	}

	private static org.eclipse.php.internal.ui.util.ImageDescriptorRegistry imageDescriptorRegistry;

	/** The images of the PHP UI, made from their descriptors on the display's thread. */
	public static synchronized org.eclipse.php.internal.ui.util.ImageDescriptorRegistry getImageDescriptorRegistry() {
		if (imageDescriptorRegistry == null) {
			imageDescriptorRegistry = new org.eclipse.php.internal.ui.util.ImageDescriptorRegistry();
		}
		return imageDescriptorRegistry;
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
