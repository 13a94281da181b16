package com.weldevex.php.ui.preferences;

import org.eclipse.jface.bindings.Scheme;
import org.eclipse.jface.util.IPropertyChangeListener;
import org.eclipse.jface.util.PropertyChangeEvent;
import org.eclipse.swt.widgets.Display;
import org.eclipse.ui.IWorkbenchPreferenceConstants;
import org.eclipse.ui.PlatformUI;
import org.eclipse.ui.keys.IBindingService;

import com.weldevex.php.ui.ZendPhpUiPlugin;

/**
 * Keeps the IDE's key scheme active when it is the chosen key configuration.
 */
public class ZendStudioKeyMapListener implements IPropertyChangeListener {

	private static final String SCHEME_ID = "org.eclipse.php.ui.zendStudioAcceleratorConfiguration"; //$NON-NLS-1$

	@Override
	public void propertyChange(PropertyChangeEvent event) {
		// Only a switch of the key configuration to this scheme reacts; changes to other schemes
		// are left to the workbench.
		if (IWorkbenchPreferenceConstants.KEY_CONFIGURATION_ID.equals(event.getProperty())
				&& SCHEME_ID.equals(event.getNewValue())) {
			applyKeyMap();
		}
	}

	/**
	 * Makes the IDE's key scheme the active one.
	 */
	public static void applyKeyMap() {
		// asyncExec runs the change later on the UI thread, so propertyChange returns at once
		// whichever thread calls it.
		Display.getDefault().asyncExec(() -> {
			IBindingService bindings = PlatformUI.getWorkbench().getService(IBindingService.class);
			Scheme scheme = bindings.getScheme(SCHEME_ID);
			// Nothing is written when the scheme is undefined or already active. Saving with the
			// current bindings changes only the active scheme.
			if (scheme.isDefined() && !scheme.equals(bindings.getActiveScheme())) {
				try {
					bindings.savePreferences(scheme, bindings.getBindings());
				} catch (java.io.IOException e) {
					ZendPhpUiPlugin.logError(e);
				}
			}
		});
	}
}
