/*
 * Eclipse UI plugin activator that keeps one shared instance, sets the decoration preference
 * defaults and holds two listener registries. start records the instance and creates the
 * resource-state list, so that list exists only once start has run. Property-change listeners
 * instead live in a static list shared by all instances, and firePropertyChange notifies them
 * synchronously. stop clears the instance before saving dialog settings.
 */
package com.weldevex.php.remote.ui;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.eclipse.core.resources.IResource;
import org.eclipse.jface.preference.IPreferenceStore;
import org.eclipse.jface.util.IPropertyChangeListener;
import org.eclipse.jface.util.PropertyChangeEvent;
import org.eclipse.ui.plugin.AbstractUIPlugin;
import org.osgi.framework.BundleContext;

/**
 * The main plugin class to be used in the desktop.
 */
public class RemoteUiPlugin extends AbstractUIPlugin {

	// When nonzero, firePropertyChange still notifies every registered
	// listener.
	public static int suspended;

	public static final String PLUGIN_ID = "com.weldevex.php.remote.ui";

	public static final String DECORATORS_CHANGED_PROPERTY = PLUGIN_ID
			+ ".P_DECORATORS_CHANGED";

	// The shared instance.
	private static RemoteUiPlugin instance;

	/**
	 * Created in start, so adding or removing a listener before start throws a
	 * NullPointerException.
	 */
	private List<IResourceStateListener> resourceStateListeners;

	/**
	 * Static, and adding does not check for duplicates: a listener added twice is notified twice,
	 * and each remove drops only one occurrence.
	 */
	private static List propertyChangeListeners = new ArrayList(5);

	/**
	 * The constructor.
	 */
	public RemoteUiPlugin() {
		super();
	}

	public void start(BundleContext context) throws Exception {
		super.start(context);
		instance = this;
		resourceStateListeners = new ArrayList(1);
	}

	public void stop(BundleContext context) throws Exception {
		instance = null;
		saveDialogSettings();
		super.stop(context);
	}

	/**
	 * Null before start has run and again once stop has begun.
	 */
	public static RemoteUiPlugin getInstance() {
		return instance;
	}

	public void addResourceStateListener(IResourceStateListener listener) {
		// prevent double adding
		if (resourceStateListeners.contains(listener)) {
			return;
		}
		resourceStateListeners.add(listener);
	}

	public void removeResourceStateListener(IResourceStateListener listener) {
		resourceStateListeners.remove(listener);
	}

	public static boolean isResourceLinked(IResource resource) {
		// CHECK_ANCESTORS makes this true when the resource itself or any parent folder is linked.
		return resource.isLinked(IResource.CHECK_ANCESTORS);
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see org.eclipse.core.runtime.Plugin#initializeDefaultPluginPreferences()
	 */
	protected void initializeDefaultPluginPreferences() {
		// setDefault only writes the default layer, so values the user has stored still take
		// precedence.
		IPreferenceStore store = getPreferenceStore();
		store.setDefault("com.weldevex.php.remote.ui.decoration.PREF_CALCULATE_DIRTY", true);
		store.setDefault("com.weldevex.php.remote.ui.decoration.pref_added_flag", Messages.RemoteUiPlugin_0);
		store.setDefault("com.weldevex.php.remote.ui.decoration.PREF_DIRTY_FLAG", Messages.RemoteUiPlugin_1);
		store.setDefault("com.weldevex.php.remote.ui.decoration.PREF_SHOW_DIRTY_DECORATION", true);
		store.setDefault("com.weldevex.php.remote.ui.decoration.PREF_SHOW_HASREMOTE_DECORATION", true);
		store.setDefault("com.weldevex.php.remote.ui.decoration.PREF_SHOW_NEWRESOURCE_DECORATION", true);
		store.setDefault("com.weldevex.php.remote.ui.decoration.pref_filetext_decoration",
				Messages.RemoteUiPlugin_2);
		store.setDefault("com.weldevex.php.remote.ui.decoration.pref_foldertext_decoration",
				Messages.RemoteUiPlugin_3);
		store.setDefault("com.weldevex.php.remote.ui.decoration.pref_projecttext_decoration",
				Messages.RemoteUiPlugin_4);
	}

	public static void firePropertyChange(PropertyChangeEvent event) {
		boolean dispatch = suspended == 0;
		// Listeners run in registration order on the caller's thread. A listener that adds or
		// removes a listener during dispatch makes the iterator throw
		// ConcurrentModificationException.
		Iterator i = propertyChangeListeners.iterator();
		while (i.hasNext()) {
			((IPropertyChangeListener) i.next()).propertyChange(event);
			dispatch = true;
		}
	}

	public static void addPropertyChangeListener(IPropertyChangeListener listener) {
		propertyChangeListeners.add(listener);
	}

	public static void removePropertyChangeListener(IPropertyChangeListener listener) {
		propertyChangeListeners.remove(listener);
	}

}
