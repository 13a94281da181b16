/*
 * Draws overlay icons and pattern-based label text on workspace resources whose projects use the
 * remote file-system provider, and tells viewers to relabel when resources, projects or
 * preferences change. decorate resolves the input to a resource, filters by provider and adds
 * overlays from live preference switches. addDecorations then fills a binding map that
 * addTextDecoration expands into a prefix and suffix. Listener callbacks gather affected resources
 * into LabelProviderChangedEvents posted through Display.asyncExec. decorate writes formatMode
 * before getFormatText reads it, and several loops branch on the RemoteUiPlugin.suspended counter,
 * which the constructor raises when FileSystemOperation.state is nonzero.
 */
package com.weldevex.php.remote.ui;

import com.weldevex.php.remote.core.IResourceStateChangeListener;
import com.weldevex.php.remote.core.sychronize.FileSystemProvider;
import com.weldevex.php.remote.synchronize.subscriber.FileSystemSubscriber;
import com.weldevex.php.remote.utilities.LocalWorkspaceRoot;
import com.weldevex.php.remote.utilities.ResourceStateChangeListeners;
import com.weldevex.php.ui.synchronize.filesystem.FileSystemOperation;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.eclipse.core.resources.IProject;
import org.eclipse.core.resources.IResource;
import org.eclipse.core.resources.IResourceVisitor;
import org.eclipse.core.resources.mapping.ResourceMapping;
import org.eclipse.core.resources.mapping.ResourceMappingContext;
import org.eclipse.core.resources.mapping.ResourceTraversal;
import org.eclipse.core.runtime.CoreException;
import org.eclipse.core.runtime.IAdaptable;
import org.eclipse.core.runtime.IPath;
import org.eclipse.core.runtime.Platform;
import org.eclipse.core.runtime.Preferences;
import org.eclipse.jface.preference.IPreferenceStore;
import org.eclipse.jface.resource.ImageDescriptor;
import org.eclipse.jface.util.IPropertyChangeListener;
import org.eclipse.jface.util.PropertyChangeEvent;
import org.eclipse.jface.viewers.IDecoration;
import org.eclipse.jface.viewers.IDecorationContext;
import org.eclipse.jface.viewers.ILightweightLabelDecorator;
import org.eclipse.jface.viewers.LabelProvider;
import org.eclipse.jface.viewers.LabelProviderChangedEvent;
import org.eclipse.osgi.util.TextProcessor;
import org.eclipse.rse.core.model.IHost;
import org.eclipse.swt.widgets.Display;
import org.eclipse.team.core.RepositoryProvider;
import org.eclipse.team.internal.ui.TeamUIPlugin;
import org.eclipse.team.internal.ui.Utils;
import org.eclipse.team.ui.mapping.SynchronizationStateTester;
import org.osgi.framework.Bundle;

public class RemoteSharedProjectDecorator extends LabelProvider implements
		ILightweightLabelDecorator, IResourceStateListener,
		IResourceStateChangeListener, IPropertyChangeListener {

	/**
	 * Shared default tester, used by decorate whenever the decoration context supplies no
	 * SynchronizationStateTester of its own.
	 */
	private static final SynchronizationStateTester syncStateTester = new SynchronizationStateTester();

	/**
	 * Id handed to the workbench decorator manager by refreshDecorators to request a full relabel.
	 */
	private static final String decoratorId = "com.weldevex.php.remote.ui.decorator"; //$NON-NLS-1$
	/**
	 * addTextDecoration deletes these separators when one ends the output just before a binding
	 * that has no value.
	 */
	private final static char separatorColon = ':';
	private final static char separatorAt = '@';

	/**
	 * Overlay descriptors are fetched once per instance; the first two come from the Team UI
	 * plugin, the third from this plugin's icon folder.
	 */
	private ImageDescriptor dirtyOverlay = TeamUIPlugin
			.getImageDescriptor("ovr/dirty_ov.png"); //$NON-NLS-1$
	private ImageDescriptor versionControlledOverlay = TeamUIPlugin
			.getImageDescriptor("ovr/version_controlled.png"); //$NON-NLS-1$
	private ImageDescriptor newResourceOverlay = RemoteUiPlugin
			.imageDescriptorFromPlugin("com.weldevex.php.remote.ui", //$NON-NLS-1$
					"/icons/full/ovr16/question_ov.gif"); //$NON-NLS-1$
	/**
	 * Type of the resource most recently passed to decorate, starting as FILE; getFormatText picks
	 * the file, folder or project pattern from it, so decorate must set it before addDecorations
	 * runs.
	 */
	private int formatMode = IResource.FILE;
	private String fileTextFormat;
	private String folderTextFormat;
	private String projectTextFormat;
	/**
	 * Filled by the constructor; the flag labels read in addDecorations come from this copy and
	 * are not refreshed when the plugin preference store changes later.
	 */
	private Preferences preferences;

	private IHost host;
	/**
	 * Filled on first use by getCachedProvider and kept afterwards.
	 */
	private FileSystemProvider cachedProvider;

	/**
	 * Registers with three listener sources. dispose removes all three listeners.
	 */
	public RemoteSharedProjectDecorator() {
		super();
		RemoteUiPlugin.getInstance().addResourceStateListener(this);
		ResourceStateChangeListeners.getInstance().addListener(this);
		RemoteUiPlugin.getInstance().addPropertyChangeListener(this);
		// Copies the decoration switches and flag labels from the plugin store into a standalone
		// Preferences object; the three text patterns are kept as plain strings instead.
		Preferences root = new Preferences();
		IPreferenceStore local = getPluginPreferenceStore();
		root.setValue("com.weldevex.php.remote.ui.decoration.PREF_SHOW_DIRTY_DECORATION", //$NON-NLS-1$
				local.getBoolean("com.weldevex.php.remote.ui.decoration.PREF_SHOW_DIRTY_DECORATION")); //$NON-NLS-1$
		root.setValue("com.weldevex.php.remote.ui.decoration.PREF_SHOW_HASREMOTE_DECORATION", //$NON-NLS-1$
				local.getBoolean("com.weldevex.php.remote.ui.decoration.PREF_SHOW_HASREMOTE_DECORATION")); //$NON-NLS-1$
		root.setValue("com.weldevex.php.remote.ui.decoration.PREF_SHOW_NEWRESOURCE_DECORATION", //$NON-NLS-1$
				local.getBoolean("com.weldevex.php.remote.ui.decoration.PREF_SHOW_NEWRESOURCE_DECORATION")); //$NON-NLS-1$
		root.setValue("com.weldevex.php.remote.ui.decoration.PREF_CALCULATE_DIRTY", //$NON-NLS-1$
				local.getBoolean("com.weldevex.php.remote.ui.decoration.PREF_CALCULATE_DIRTY")); //$NON-NLS-1$
		root.setValue("com.weldevex.php.remote.ui.decoration.PREF_DIRTY_FLAG", //$NON-NLS-1$
				local.getString("com.weldevex.php.remote.ui.decoration.PREF_DIRTY_FLAG")); //$NON-NLS-1$
		root.setValue("com.weldevex.php.remote.ui.decoration.pref_added_flag", //$NON-NLS-1$
				local.getString("com.weldevex.php.remote.ui.decoration.pref_added_flag")); //$NON-NLS-1$
		setPreferences(
				root,
				local.getString("com.weldevex.php.remote.ui.decoration.pref_filetext_decoration"), //$NON-NLS-1$
				local.getString("com.weldevex.php.remote.ui.decoration.pref_foldertext_decoration"), //$NON-NLS-1$
				local.getString("com.weldevex.php.remote.ui.decoration.pref_projecttext_decoration")); //$NON-NLS-1$

		// Loops below that compare RemoteUiPlugin.suspended with zero may take a different path
		// while the counter is nonzero.
		if (FileSystemOperation.state != 0)
			RemoteUiPlugin.suspended++;
	}

	private void setPreferences(Preferences preferences,
			String fileTextFormat, String folderTextFormat,
			String projectTextFormat) {
		this.preferences = preferences;
		this.fileTextFormat = fileTextFormat;
		this.folderTextFormat = folderTextFormat;
		this.projectTextFormat = projectTextFormat;
	}

	private IPreferenceStore getPluginPreferenceStore() {
		return RemoteUiPlugin.getInstance().getPreferenceStore();
	}

	/**
	 * Looks up the provider registered under the remote provider id for the resource's project and
	 * casts it; the workspace root has no project, so it yields null.
	 */
	private FileSystemProvider getProvider(IResource resource) {
		IProject project = resource.getProject();
		if (project != null)
			return ((FileSystemProvider) RepositoryProvider.getProvider(project,
					"com.weldevex.php.remote.core.sychronize.RemoteFileSystemProvider")); //$NON-NLS-1$
		else
			return null;
	}

	/**
	 * Accepts a resource directly or through IAdaptable adaptation; anything else, or an adaptable
	 * without a resource adapter, gives null.
	 */
	private static IResource toResource(Object input) {
		if (input instanceof IResource)
			return (IResource) input;
		if (input instanceof IAdaptable)
			return (IResource) ((IAdaptable) input).getAdapter(IResource.class);
		return null;
	}

	/**
	 * Fires the given label provider change events asynchronously.
	 */
	private void fireEventsAsync(final LabelProviderChangedEvent[] events) {
		// Null or empty arrays post nothing.
		if (events == null || events.length <= 0)
			return;
		Display display = Display.getDefault();
		display.asyncExec(new Runnable() {
			public void run() {
				boolean b = RemoteUiPlugin.suspended == 0;
				int i = 0;
				// The flag alternates between a bounds check and a firing step, so whatever value
				// the counter has, each event is fired once, in array order, on the UI thread; the
				// guard above ensures there is at least one event.
				while (true) {
					if (b) {
						if (i >= events.length)
							break;
						b = false;
					} else {
						fireLabelProviderChanged(events[i]);
						i++;
						b = true;
					}
				}
			}
		});
	}

	public void dispose() {
		RemoteUiPlugin.getInstance().removeResourceStateListener(this);
		ResourceStateChangeListeners.getInstance().removeListener(this);
		RemoteUiPlugin.removePropertyChangeListener(this);
		super.dispose();
	}

	/**
	 * Builds one LabelProviderChangedEvent per changed resource, without adding ancestors, and
	 * posts them together; an empty array posts nothing.
	 */
	public void resourcesChanged(IResource[] changedResources) {
		boolean b = RemoteUiPlugin.suspended == 0;
		if (changedResources.length > 0) {
			LabelProviderChangedEvent[] events = new LabelProviderChangedEvent[changedResources.length];
			int i = 0;
			// Same alternating pattern as in fireEventsAsync: events[i] is filled exactly once for
			// each index before the loop leaves.
			while (true) {
				if (b) {
					if (i >= changedResources.length)
						break;
					b = false;
				} else {
					events[i] = new LabelProviderChangedEvent(this,
							changedResources[i]);
					i++;
					b = true;
				}
			}
			fireEventsAsync(events);
		}
	}

	public void decorate(Object input, IDecoration decoration) {
		IResource resource = toResource(input);
		// The workspace root and inputs that don't resolve to a resource get no decoration.
		if (resource == null || resource.getType() != IResource.ROOT) {

       if (resource == null)
         return;

			// Recorded here so that getFormatText, reached through addDecorations below, picks the
			// pattern for this resource's type.
			setFormatMode(resource.getType());

			// processes only remote project
			ResourceMapping resourceMapping = Utils.getResourceMapping(input);
			if (resourceMapping == null)
				return;

			// Only inputs whose projects are mapped to the remote provider, with no other provider
			// among them, go further.
			if (!hasRemoteProject(resourceMapping))
				return;

			// test if decoration is enabled
			IDecorationContext decorationContext = decoration
					.getDecorationContext();
			// A tester placed in the decoration context by the viewer takes precedence over the
			// shared default.
			SynchronizationStateTester tester = syncStateTester;
			Object testerValue = decorationContext
					.getProperty(SynchronizationStateTester.PROP_TESTER);
			if (testerValue instanceof SynchronizationStateTester) {
				tester = (SynchronizationStateTester) testerValue;
			}
			try {
				if (tester.isDecorationEnabled(input)) {
					if (resource == null)
						return;
					FileSystemProvider p = getProvider(resource);
					if (p == null)
						return;

					// Unlike the flag labels, these switches are read from the live store on every
					// call, so a change takes effect at the next decorate.
					IPreferenceStore preferenceStore = RemoteUiPlugin
							.getInstance().getPreferenceStore();
					boolean calculateDirty = preferenceStore
							.getBoolean("com.weldevex.php.remote.ui.decoration.PREF_CALCULATE_DIRTY"); //$NON-NLS-1$

					int type = resource.getType();

					boolean isShowDirtyDecorations = preferenceStore
							.getBoolean("com.weldevex.php.remote.ui.decoration.PREF_SHOW_DIRTY_DECORATION"); //$NON-NLS-1$
					// Files always go through the dirty check, but folders and projects only when
					// PREF_CALCULATE_DIRTY is set; the overlay also needs the resource to be in
					// the remote copy and the dirty overlay to be switched on.
					if (type == IResource.FILE || calculateDirty) {
						try {
							if (isDirty(resource)
									&& isInRemote(resource)
									&& isShowDirtyDecorations)
								decoration.addOverlay(dirtyOverlay);
						} catch (CoreException e) {
							// nothing
						}
					}

					// The remote and new overlays test opposite results of isInRemote; a
					// CoreException from the lookup just leaves that overlay off.
					boolean isShowHasRemoteDecoration = preferenceStore
							.getBoolean("com.weldevex.php.remote.ui.decoration.PREF_SHOW_HASREMOTE_DECORATION"); //$NON-NLS-1$
					if (isShowHasRemoteDecoration) {
						try {
							if (isInRemote(resource))
								decoration.addOverlay(versionControlledOverlay);
						} catch (CoreException e) {
							// nothing
						}
					}

					boolean isShowNewResourceDecoration = preferenceStore
							.getBoolean("com.weldevex.php.remote.ui.decoration.PREF_SHOW_NEWRESOURCE_DECORATION"); //$NON-NLS-1$
					if (isShowNewResourceDecoration) {
						try {
							if (!isInRemote(resource))
								decoration.addOverlay(newResourceOverlay);
						} catch (CoreException e) {
							// nothing
						}
					}

					// Text decoration is only added to resources reported as being in the remote
					// copy.
					try {
						if (isInRemote(resource))
							addDecorations(resource, decoration);
					} catch (CoreException e) {
						// nothing
					}
				}
			} catch (IllegalStateException e) {
				// An IllegalStateException is passed on only while the plugin bundle is ACTIVE; in
				// any other bundle state it is dropped and the element stays undecorated.
				Bundle bundle = Platform.getBundle("com.weldevex.php.remote.ui"); //$NON-NLS-1$
				int state = bundle.getState();
				if (state == Bundle.ACTIVE)
					throw e;
			}
		}
	}

	/**
	 * Bindings it can set are outgoing_change_flag and added_flag, plus host, user, method, root
	 * and repository for folders and projects; the pattern for the current formatMode is then
	 * expanded with them.
	 */
	private void addDecorations(IResource resource, IDecoration decoration)
			throws CoreException {
		// determines the special case for projects that are not under version
		// control
		if (isLocalOnly(resource))
			return;

		// Keys left out of this map stay unbound, and addTextDecoration then drops a trailing
		// colon or at sign in front of them.
		Map bindings = new HashMap();

		if (isDirty(resource)) {
			String label = preferences
					.getString("com.weldevex.php.remote.ui.decoration.PREF_DIRTY_FLAG"); //$NON-NLS-1$
			bindings.put("outgoing_change_flag", label); //$NON-NLS-1$
		}

		if (!isInRemote(resource)) {
			String label = preferences
					.getString("com.weldevex.php.remote.ui.decoration.pref_added_flag"); //$NON-NLS-1$
			bindings.put("added_flag", label); //$NON-NLS-1$
		}

		// formats binding
		FileSystemProvider provider = getProvider(resource);
		// Connection details are bound only for folders and projects; file patterns get just the
		// flags.
		if ((formatMode == IResource.FOLDER || formatMode == IResource.PROJECT)
				&& provider != null) {
			bindings.put("host", provider.getHostName()); //$NON-NLS-1$
			bindings.put("user", provider.getUserName()); //$NON-NLS-1$
			IHost host = provider.getHost();
			if (host != null) {
				bindings.put("method", //$NON-NLS-1$
						host.getSystemType().getLabel());
			}
			// The remote path is split into parent and last segment, e.g. /var/www/site gives root
			// /var/www and repository site; a null or empty path binds neither.
			IPath path = provider.getRemotePath();
			if (path != null && path.segmentCount() > 0) {
				bindings.put("root", path //$NON-NLS-1$
						.removeLastSegments(1).toString());
				bindings.put("repository", path //$NON-NLS-1$
						.segment(path.segmentCount() - 1));
			}
		}

		addTextDecoration(decoration, getFormatText(), bindings);
	}

	/**
	 * Returns the provider of the first resource it was called with on every later call, whichever
	 * resource is passed.
	 */
	private FileSystemProvider getCachedProvider(IResource resource) {
		if (cachedProvider == null)
			cachedProvider = getProvider(resource);
		return cachedProvider;
	}

	/**
	 * A project the provider reports as a team project is not local-only; any other resource
	 * defers to LocalWorkspaceRoot.getRoot(resource).
	 */
	private boolean isLocalOnly(IResource resource) throws CoreException {
		FileSystemProvider p = getProvider(resource);
		if (resource instanceof IProject && p.isTeamProject(resource))
			return false;

		LocalWorkspaceRoot root = LocalWorkspaceRoot.getRoot(resource);
		return root.isLocalOnly();
	}

	private void setFormatMode(int resourceType) {
		this.formatMode = resourceType;
	}

	/**
	 * Types other than folder, file and project fall back to a fixed placeholder string.
	 */
	private String getFormatText() {
		switch (formatMode) {
		case IResource.FOLDER:
			return folderTextFormat;
		case IResource.FILE:
			return fileTextFormat;
		case IResource.PROJECT:
			return projectTextFormat;
		default:
			return "no format specified"; //$NON-NLS-1$
		}
	}

	/**
	 * Expands literal text and {key} placeholders: text before {name} goes to the prefix, text
	 * after it to the suffix, and while the counter is zero {name} inserts nothing. With host=srv
	 * and no root, "{name} [{host}:{root}]" adds no prefix and the suffix " [srv]".
	 */
	public void addTextDecoration(IDecoration decoration,
			String textDecorationPattern, Map bindings) {

		boolean b = RemoteUiPlugin.suspended != 0;

		StringBuffer prefixBuffer = new StringBuffer();
		StringBuffer suffixBuffer = new StringBuffer();
		StringBuffer output = prefixBuffer;

		// previousBracket holds the index of the last closing brace, so previousBracket + 1 is
		// where the next literal run starts; -1 makes the first run begin at index 0, and indexOf
		// treats that negative start as 0.
		int token, previousBracket = -1, length = textDecorationPattern.length();
		while (true) {
			if ((token = textDecorationPattern.indexOf('{', previousBracket)) > -1) {

				output.append(textDecorationPattern.substring(
						previousBracket + 1, token));

				previousBracket = textDecorationPattern.indexOf('}', token);

				// insert the bound value now if any.
				if (previousBracket > -1) {
					String key = textDecorationPattern.substring(token + 1,
							previousBracket);
					String value;
					if (key.equals("name")) { //$NON-NLS-1$
						// text after the name goes to the suffix
						output = suffixBuffer;
						value = null;
						if (b)
							value = (String) bindings.get(key);
					} else
						value = (String) bindings.get(key);

					if (value != null) {
						output.append(value);

						if (!b)
							continue;
					}

					// Reached when the value is missing: a colon or at sign ending the output is
					// removed, so "{user}@{host}" with only user bound loses its "@".
					int size = output.length();
					if (size <= 0)
						continue;
					char c = output.charAt(size - 1);
					if (c != separatorColon && c != separatorAt)
						continue;
					// drops the separator left by a missing binding
					output.deleteCharAt(size - 1);

					if (!b)
						continue;
				}
				// An opening brace with no closing brace is copied literally with the rest of the
				// pattern, and parsing stops.
				output.append(textDecorationPattern.substring(token, length));
				if (!b)
					break;
			}

			// Literal text after the last placeholder goes to whichever buffer is current.
			output.append(textDecorationPattern.substring(
					previousBracket + 1, length));
			break;
		}

		// Whitespace is trimmed only at the outer edges, leading on the prefix and trailing on the
		// suffix, so spacing next to the name survives; a part that is empty or all blank is not
		// added.
		String prefix = trimLeading(prefixBuffer.toString());
		if (prefix != null) {
			// TextProcessor treats the listed characters as delimiters so the text keeps its
			// layout in bidirectional locales.
			decoration.addPrefix(TextProcessor.process(prefix, "()[].")); //$NON-NLS-1$
		}

		String suffix = trimTrailing(suffixBuffer.toString());
		if (suffix != null) {
			decoration.addSuffix(TextProcessor.process(suffix, "()[].")); //$NON-NLS-1$
		}
	}

	/**
	 * With the counter at zero, returns the text from its first non-whitespace character, or null
	 * for empty or all-whitespace text; e.g. "  >" gives ">".
	 */
	private static String trimLeading(String text) {
		boolean b = RemoteUiPlugin.suspended == 0;
		int i = 0, length = text.length();
		while (true) {
			if (b) {
				if (i < length && Character.isWhitespace(text.charAt(i)))
					b = false;
				else
					return i == length ? null : text.substring(i);
			} else {
				i++;
				b = true;
			}
		}
	}

	/**
	 * Mirror of trimLeading working from the end: with the counter at zero, "srv] " gives "srv]"
	 * and "   " gives null.
	 */
	private static String trimTrailing(String text) {
		boolean b = RemoteUiPlugin.suspended == 0;
		int i = text.length() - 1;
		while (true) {
			if (b) {
				if (i > -1 && Character.isWhitespace(text.charAt(i)))
					b = false;
				else
					return i == -1 ? null : text.substring(0, i + 1);
			} else {
				i--;
				b = true;
			}
		}
	}

	/**
	 * A project reported as a team project counts as remote at once; other resources ask
	 * LocalWorkspaceRoot for their state.
	 */
	private boolean isInRemote(IResource resource) throws CoreException {
		FileSystemProvider provider = getProvider(resource);

		// a team project is remote
		if (resource instanceof IProject && provider.isTeamProject(resource)) {
			return true;
		}

		LocalWorkspaceRoot root = LocalWorkspaceRoot.getRoot(resource);
		return root.isInRemote();
	}

	/**
	 * Any CoreException from the subscriber is reported as dirty rather than clean.
	 */
	public static boolean isDirty(IResource resource) {
		try {
			return getSubscriber().isDirty(resource, null);
		} catch (CoreException e) {
			return true;
		}
	}

	/**
	 * With the counter at zero, returns true as soon as any collected resource is supervised by
	 * the subscriber, and false when none is or the collection is empty.
	 */
	private static boolean hasSupervisedResource(Object input)
			throws CoreException {
		boolean b = RemoteUiPlugin.suspended != 0;
		IResource[] resources = collectResources(input);
		for (int i = 0; b || i < resources.length; b = false, i++) {
			IResource r = resources[i];
			if (getSubscriber().isSupervised(r))
				return true;
		}
		return false;
	}

	/**
	 * With the counter at zero, merges the resources listed by every traversal the mapping returns
	 * for the local context into a set, so duplicates collapse and order is lost; traversal depth
	 * is not expanded, and no mapping gives an empty array.
	 */
	private static IResource[] collectResources(Object input)
			throws CoreException {
		boolean skipCheck = RemoteUiPlugin.suspended != 0;
		HashSet set = new HashSet();
		ResourceMapping mapping = Utils.getResourceMapping(input);
		if (mapping != null) {
			ResourceTraversal[] traversals = mapping.getTraversals(
					ResourceMappingContext.LOCAL_CONTEXT, null);
			int j = 0;
			boolean b = !skipCheck;
			while (true) {
				if (b) {
					if (j >= traversals.length)
						break;
					b = false;
				} else {
					ResourceTraversal r = traversals[j];
					IResource[] resources = r.getResources();
					boolean first = skipCheck;
					for (int i = 0; first || i < resources.length; i++, first = false) {
						set.add(resources[i]);
					}

					j++;
					b = true;
				}
			}
		}
		return (IResource[]) set.toArray(new IResource[set.size()]);
	}

	private static FileSystemSubscriber getSubscriber() {
		return FileSystemSubscriber.getInstance();
	}

	/**
	 * With the counter at zero, true only when at least one project is mapped to a
	 * FileSystemProvider and no project has another provider; projects with no provider are
	 * ignored, and an empty project list gives false.
	 */
	private boolean hasRemoteProject(ResourceMapping resourceMapping) {
		boolean b = RemoteUiPlugin.suspended != 0;
		boolean hasRemote = false;
		IProject[] projects = resourceMapping.getProjects();
		boolean first = b;
		for (int j = 0; first || j < projects.length; j++, first = false) {
			IProject p = projects[j];
			if (p != null) {
				RepositoryProvider provider = RepositoryProvider
						.getProvider(p);
				if (provider instanceof FileSystemProvider) {
					hasRemote = true;
					if (!b)
						continue;
				}
				if (provider != null) {
					return false;
				}
			}
		}
		return hasRemote;
	}

	public void resourcesAdded(IResource[] changedResources) {
		notifyResources(changedResources);
	}

	public void resourcesRemoved(IResource[] changedResources) {
		notifyResources(changedResources);
	}

	public void resourcesChanged2(IResource[] changedResources) {
		notifyResources(changedResources);
	}

	/*
	 * Collect the given resources and their ancestors
	 */
	public void notifyResources(IResource[] resources) {
		// With the counter at zero, each resource and its ancestors below the workspace root go
		// into one set, so a shared parent is relabelled once; e.g. /p/src/a.php adds a.php, src
		// and p, all posted as a single event.
		boolean b = RemoteUiPlugin.suspended != 0;
		Set allResources = new HashSet();
		boolean asLabelEvents = true;
		boolean first = b;
		for (int i = 0; first || i < resources.length; first = false, i++) {
			IResource resource = resources[i];
			if (asLabelEvents) {
				collectAncestors(resource, allResources);
				if (b) {
					allResources.add(resource);
				}
			} else {
				allResources.add(resource);
			}
		}
		fireEventAsync(new LabelProviderChangedEvent(this, allResources
				.toArray()));
	}

	/**
	 * Walks up through getParent, adding each resource and stopping before the workspace root;
	 * with the counter at zero, passing the root itself adds nothing.
	 */
	private void collectAncestors(IResource resource, Set allResources) {
		boolean b = RemoteUiPlugin.suspended != 0;
		IResource current = resource;
		while (b || current.getType() != IResource.ROOT) {
			allResources.add(current);
			current = current.getParent();
			b = false;
		}

	}

	/**
	 * Asks the workbench decorator manager to relabel every element this decorator marks, not a
	 * chosen set of resources.
	 */
	public static void refreshDecorators() {
		RemoteUiPlugin
				.getInstance()
				.getWorkbench()
				.getDecoratorManager()
				.update(RemoteSharedProjectDecorator.decoratorId);
	}

	/**
	 * Collects the project and every member below it, then posts them in one event; if the walk
	 * throws a CoreException, nothing is posted.
	 */
	public void refreshProject(IProject project) {
		final List list = new ArrayList();
		try {
			// Returning true makes the visitor descend into each container.
			project.accept(new IResourceVisitor() {
				public boolean visit(IResource resource) {
					list.add(resource);
					return true;
				}
			});
			fireEventAsync(new LabelProviderChangedEvent(this, list.toArray()));
		} catch (CoreException e) {
			// nothing
		}
	}

	public void onProjectAdded(IProject project) {
		refreshProject(project);
	}

	public void onProjectDeleted(IProject project) {
		refreshProject(project);
	}

	/**
	 * Single-event counterpart of fireEventsAsync; listeners are notified later on the UI thread,
	 * not inside the caller.
	 */
	private void fireEventAsync(final LabelProviderChangedEvent event) {
		Display display = Display.getDefault();
		display.asyncExec(new Runnable() {
			public void run() {
				fireLabelProviderChanged(event);
			}
		});
	}

	public void propertyChange(PropertyChangeEvent event) {
		if (isDecoratorChangeEvent(event)) {
			refreshDecorators();
		}
	}

	/**
	 * Team UI changes to global ignores or file types, and this plugin's decorator-change
	 * property, trigger a full refresh; other properties are ignored.
	 */
	private boolean isDecoratorChangeEvent(PropertyChangeEvent event) {
		String property = event.getProperty();
		if (property.equals("org.eclipse.team.uiglobal_ignores_changed")) { //$NON-NLS-1$
			return true;
		}
		if (property.equals("org.eclipse.team.uiglobal_file_types_changed")) { //$NON-NLS-1$
			return true;
		}
		if (property.equals("com.weldevex.php.remote.ui.P_DECORATORS_CHANGED")) { //$NON-NLS-1$
			return true;
		}
		return false;
	}

}
