/*
 * Reads RSE profile data stored as property files in another workspace's metadata, rebuilds each
 * profile as an RSEDOM tree, and either lists the host names in it or restores its hosts and
 * filter pools into the default private system profile. getProfilesFolder finds the profiles
 * folder, and a PFFileSystemAnchor lists one directory per profile. loadProfileDom sizes the
 * progress monitor, then loadNode and buildNode build the tree recursively from each location's
 * properties. importDomNodes restores hosts first under names not yet taken, then filter pools,
 * binding a pool to a restored host when its name encodes one.
 */
package com.weldevex.php.imports.wizards.rse;

import com.weldevex.php.ui.ZendPhpUiPlugin;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Properties;
import java.util.Set;
import java.util.TreeSet;
import java.util.regex.Pattern;

import org.eclipse.core.runtime.CoreException;
import org.eclipse.core.runtime.IPath;
import org.eclipse.core.runtime.IProgressMonitor;
import org.eclipse.core.runtime.IStatus;
import org.eclipse.core.runtime.Path;
import org.eclipse.core.runtime.Status;
import org.eclipse.rse.core.RSECorePlugin;
import org.eclipse.rse.core.filters.ISystemFilterPool;
import org.eclipse.rse.core.model.IHost;
import org.eclipse.rse.core.model.ISystemProfile;
import org.eclipse.rse.core.model.ISystemRegistry;
import org.eclipse.rse.core.subsystems.ISubSystemConfiguration;
import org.eclipse.rse.internal.core.filters.HostOwnedFilterPoolPattern;
import org.eclipse.rse.internal.core.model.ISystemProfileOperation;
import org.eclipse.rse.internal.core.model.SystemProfileManager;
import org.eclipse.rse.internal.persistence.dom.RSEDOMImporter;
import org.eclipse.rse.persistence.dom.RSEDOM;
import org.eclipse.rse.persistence.dom.RSEDOMNode;

public class ProfileImporter {
	/**
	 * Attribute value that stands for <code>null</code>.
	 */
	private static final String nullMarker = "null"; //$NON-NLS-1$
	/**
	 * Folder under the RSE core plugin metadata directory that holds one directory per profile.
	 */
	private static final String profilesFolderName = "profiles"; //$NON-NLS-1$
	/**
	 * Matches a literal dot; splitKey uses it with a limit so that any later dots stay in the last
	 * part.
	 */
	private Pattern dotPattern = Pattern.compile("\\."); //$NON-NLS-1$

	public ProfileImporter() {

	}

	/**
	 * Imports the RSE profiles of the given workspace into the default private
	 * system profile.
	 *
	 * @param workspacePath
	 *            path of the workspace to import from
	 */
	public IStatus importProfiles(final String workspacePath, final IProgressMonitor monitor) {
		IStatus status = Status.OK_STATUS;
		// The whole import runs as one SystemProfileManager operation, and its status is returned;
		// a CoreException, such as a missing profiles folder, becomes that status instead of being
		// thrown.
		return SystemProfileManager.run(new ISystemProfileOperation() {
			public IStatus run() {
				IStatus status = Status.OK_STATUS;
				try {
					File profilesFolder = getProfilesFolder(workspacePath);
					PFFileSystemAnchor fsAnchor = new PFFileSystemAnchor(profilesFolder);
					String[] names = fsAnchor.listPrefixedDirectories();
					// Every profile found in the workspace is merged into this single profile,
					// whatever its name was in the source workspace.
					ISystemProfile currentProfile = RSECorePlugin.getTheSystemRegistry().getSystemProfileManager().getDefaultPrivateSystemProfile();
					for (String name : names) {
						// A null tree from a missing or cancelled profile passes through
						// importDomNodes without restoring anything.
						RSEDOM domRoot = loadProfileDom(fsAnchor, name, monitor);
						importDomNodes(currentProfile, domRoot);
					}
				} catch (CoreException e) {
					status = e.getStatus();
				}
				return status;
			}
		});
	}

	/**
	 * Collects the names of top-level Host nodes from all profiles, with no deduplication across
	 * profiles; when the profiles folder is missing, the exception is printed and an empty list is
	 * returned.
	 */
	public List<String> listHostNames(String workspacePath, IProgressMonitor monitor) {
		List<String> hostNames = new ArrayList<String>();
		try {
			File profilesFolder = getProfilesFolder(workspacePath);
			PFFileSystemAnchor fsAnchor = new PFFileSystemAnchor(profilesFolder);
			String[] names = fsAnchor.listPrefixedDirectories();
			for (String name : names) {
				RSEDOM domRoot = loadProfileDom(fsAnchor, name, monitor);
				// domRoot is null when the profile location does not exist or has no node
				// properties, or loading was cancelled; such profiles are skipped.
				if (domRoot == null) {
					continue;
				}
				for (RSEDOMNode node : domRoot.getChildren()) {
					if (node.getType().equals("Host")) { //$NON-NLS-1$
						hostNames.add(node.getName());
					}
				}
			}
		} catch (CoreException e) {
			e.printStackTrace();
		}
		return hostNames;
	}

	// import DOM nodes to current profile
	public void importDomNodes(ISystemProfile currentProfile, RSEDOM domRoot) throws CoreException {
		List<RSEDOMNode> hostNodes = new ArrayList<RSEDOMNode>(10);
		List<RSEDOMNode> filterPoolNodes = new ArrayList<RSEDOMNode>(10);
		@SuppressWarnings("unused")
		List<RSEDOMNode> propertySetNodes = new ArrayList<RSEDOMNode>(10);
		Map<String, IHost> hostMap = new HashMap<String, IHost>(10);
		if (domRoot != null) {
			for (RSEDOMNode rseDomNode : domRoot.getChildren()) {
				String type = rseDomNode.getType();
				if (type.equals("Host")) { //$NON-NLS-1$
					hostNodes.add(rseDomNode);
				} else if (type.equals("FilterPool")) { //$NON-NLS-1$
					filterPoolNodes.add(rseDomNode);
				} else if (type.equals("PropertySet")) { //$NON-NLS-1$
					propertySetNodes.add(rseDomNode);
				} else {
					throw new IllegalArgumentException("invalid dom node type");
				}
			}
		}

		// import hosts nodes:
		for (RSEDOMNode rseDomNode : hostNodes) {
			String fileName = rseDomNode.getName();
			IHost restoredHost = restoreUniqueHost(currentProfile, rseDomNode);
			hostMap.put(fileName, restoredHost);
		}

		// import filter pools nodes:
		for (RSEDOMNode rseDomNode : filterPoolNodes) {
			String poolName = rseDomNode.getName();
			String poolId = rseDomNode.getAttribute("id").getValue(); //$NON-NLS-1$
			HostOwnedFilterPoolPattern p = new HostOwnedFilterPoolPattern(poolId);
			// The pattern built from the pool's id extracts the host name encoded in the pool
			// name, or null. A pool bound to a host that is not among the imported hosts falls
			// back to a standalone pool with a unique name.
			String boundHostName = p.extract(poolName);
			if (boundHostName != null) {
				IHost boundHost = hostMap.get(boundHostName);
				if (boundHost != null) {
					bindFilterPoolToHost(currentProfile, boundHost, rseDomNode);
				} else {
					restoreUniqueFilterPool(currentProfile, rseDomNode);
				}
			} else {
				restoreUniqueFilterPool(currentProfile, rseDomNode);
			}
		}
	}

	/**
	 * When the name is taken, tries suffixes -1, -2 and so on until the registry has no such host;
	 * with "web" and "web-1" present, the host becomes "web-2". The DOM node is renamed so that
	 * RSEDOMImporter creates the host under the free name.
	 */
	private IHost restoreUniqueHost(ISystemProfile profile, RSEDOMNode hostNode) {
		IHost result = null;
		ISystemRegistry registry = RSECorePlugin.getTheSystemRegistry();
		int count = 0;
		String originalName = hostNode.getName();
		String name = originalName;
		if (registry.getHost(profile, name) != null) {
			do {
				count++;
				name = originalName + '-' + count;
				if (registry.getHost(profile, name) == null) {
					hostNode.setName(name);
					break;
				}
			} while (true);
		}
		result = RSEDOMImporter.getInstance().restoreHost(profile, hostNode);
		return result;
	}

	/**
	 * Rebuilds the pool name from the restored host's alias, which may carry a suffix, so the pool
	 * follows a renamed host; the host is then recorded as the pool's owning parent. No uniqueness
	 * check is made here.
	 */
	private void bindFilterPoolToHost(ISystemProfile profile, IHost host, RSEDOMNode filterPoolNode) {
		String poolId = filterPoolNode.getAttribute("id").getValue(); //$NON-NLS-1$
		HostOwnedFilterPoolPattern p = new HostOwnedFilterPoolPattern(poolId);
		String hostName = host.getAliasName();
		String poolName = p.make(hostName);
		filterPoolNode.setName(poolName);
		ISystemFilterPool filterPool = RSEDOMImporter.getInstance().restoreFilterPool(profile, filterPoolNode);
		filterPool.setOwningParentName(hostName);
	}

	/**
	 * Each round appends the counter to the current name. A pool "p" that exists becomes "p-1"; if
	 * that exists too, it becomes "p-1-2". The loop ends at the first name findFilterPool does not
	 * find.
	 */
	private ISystemFilterPool restoreUniqueFilterPool(ISystemProfile profile, RSEDOMNode filterPoolNode) {
		ISystemFilterPool filterPool = findFilterPool(profile, filterPoolNode);
		if (filterPool != null) {
			String name = filterPoolNode.getName();
			int count = 0;
			do {
				count++;
				name = name + '-' + count;
				filterPoolNode.setName(name);
				filterPool = findFilterPool(profile, filterPoolNode);
			} while (filterPool != null);
		}
		return RSEDOMImporter.getInstance().restoreFilterPool(profile, filterPoolNode);
	}

	/**
	 * The id attribute is used as a subsystem configuration id. When no such configuration is
	 * registered, the result is null, so the name counts as free.
	 */
	private ISystemFilterPool findFilterPool(ISystemProfile profile, RSEDOMNode filterPoolNode) {
		ISystemRegistry registry = RSECorePlugin.getTheSystemRegistry();
		String poolName = filterPoolNode.getName();
		String configId = filterPoolNode.getAttribute("id").getValue(); //$NON-NLS-1$
		ISubSystemConfiguration config = registry.getSubSystemConfiguration(configId);
		if (config != null) {
			return config.getFilterPoolManager(profile).getSystemFilterPool(poolName);
		}
		return null;
	}

	/**
	 * Sizes the monitor at one unit per location that has node properties. A missing location is
	 * logged, and the method returns null.
	 */
	private RSEDOM loadProfileDom(PFFileSystemAnchor fsAnchor, String name, IProgressMonitor monitor) {
		RSEDOM domRoot = null;
		PFFileSystemLocation location = fsAnchor.resolveLocation(name);
		if (location.exists2()) {
			monitor.beginTask("", countFiles(location)); //$NON-NLS-1$
			domRoot = (RSEDOM) loadNode(null, location, monitor);
			monitor.done();
		} else {
			ZendPhpUiPlugin.logMessage(location.toUri().toString() + " does not exist."); //$NON-NLS-1$
		}
		return domRoot;
	}

	/**
	 * Returns null without reading anything once the monitor is cancelled, or when the location
	 * has no properties. Each call that reads a location reports one unit of work.
	 */
	private RSEDOMNode loadNode(RSEDOMNode parent, PFFileSystemLocation location, IProgressMonitor monitor) {
		RSEDOMNode node = null;
		if (!monitor.isCanceled()) {
			Properties properties = loadProperties(location);
			if (properties != null) {
				node = buildNode(parent, location, properties, monitor);
			}
			monitor.worked(1);
		}
		return node;
	}

	/**
	 * Returns null when the location has no node properties. On an IOException the error is
	 * logged, and the Properties object, possibly partly filled, is still returned.
	 */
	private Properties loadProperties(PFFileSystemLocation location) {
		Properties properties = null;
		if (location.hasNodeProperties()) {
			properties = new Properties();
			InputStream propStream = location.openInputStream();
			try {
				properties.load(propStream);
				propStream.close();
			} catch (IOException e) {
				ZendPhpUiPlugin.logError(e);
			}
		}
		return properties;
	}

	/**
	 * Recursive count over all subdirectories: a profile directory with properties plus two host
	 * subdirectories with properties gives 3.
	 */
	private int countFiles(PFFileSystemLocation location) {
		int count = 0;
		if (location.hasNodeProperties()) {
			count++;
		}
		PFFileSystemLocation[] subDirectories = location.listDirectories();
		for (PFFileSystemLocation subDirectory : subDirectories) {
			count += countFiles(subDirectory);
		}
		return count;
	}

	/**
	 * Returns the RSE profiles folder inside the metadata of the given
	 * workspace.
	 *
	 * @param workspacePath
	 *            path of the workspace
	 * @return the RSE profiles folder
	 * @throws CoreException
	 *             if the folder does not exist
	 */
	private static File getProfilesFolder(String workspacePath) throws CoreException {
		// Path normalizes the forward slashes, and toOSString turns them into platform separators
		// for File.
		IPath workspaceMetadata = new Path(workspacePath + "/.metadata/.plugins/org.eclipse.rse.core"); //$NON-NLS-1$
		File file = new File(workspaceMetadata.toOSString());
		File profilesFolder = new File(file, profilesFolderName);
		if (!profilesFolder.exists()) {
			throw new CoreException(new Status(IStatus.ERROR, "com.weldevex.php.ui", Messages.ProfileImporter_1)); //$NON-NLS-1$
		}
		return profilesFolder;
	}

	/**
	 * Builds a node from the properties map representing its attributes and
	 * type. Pass parent as <code>null</code> to create DOM root.
	 */
	private RSEDOMNode buildNode(RSEDOMNode parent, PFFileSystemLocation fsLocation, Properties properties, IProgressMonitor monitor) {
		RSEDOMNode domNode = null;

		// Type and name each come from the first alternative key present. For the root only the
		// name is used, because RSEDOM takes no type.
		String type = getFirstProperty(properties, PFConstants.TYPE_KEYS);
		String name = getFirstProperty(properties, PFConstants.NAME_KEYS);

		if (parent == null) {
			domNode = new RSEDOM(name);
		} else {
			domNode = new RSEDOMNode(parent, type, name);
		}
		// The node is populated while flagged as restoring, and the flag is cleared just before
		// return.
		domNode.setRestoring(true);

		Set<?> keys = properties.keySet();
		Map<String, String> nodeAttributes = new HashMap<String, String>();
		Map<String, String> nodeAttributeTypes = new HashMap<String, String>();
		Map<String, Properties> childProperties = new HashMap<String, Properties>();
		Set<String> childTypes = new TreeSet<String>();
		Set<String> refProperties = new TreeSet<String>();

		for (Object object : keys) {
			String key = (String) object;
			// Keys are split at their first dot into a prefix and the rest; for example, an
			// attribute key "<attr prefix>.port" yields attribute "port". Child keys are split
			// again into "<group>.<rest>", and each group's rest-keys form the Properties from
			// which one embedded child is built.
			String[] keyparts = splitKey(key, 2);
			String propPrefix = keyparts[0];
			if (containsString(propPrefix, PFConstants.ATTR_KEYS)) {
				String value = properties.getProperty(key);
				nodeAttributes.put(keyparts[1], value);
			} else if (containsString(propPrefix, PFConstants.ATTR_TYPE_KEYS)) {
				String value = properties.getProperty(key);
				nodeAttributeTypes.put(keyparts[1], value);
			} else if (containsString(propPrefix, PFConstants.REF_KEYS)) {
				refProperties.add(key);
			} else if (containsString(propPrefix, PFConstants.CHILD_KEYS)) {
				String value = properties.getProperty(key);
				keyparts = splitKey(keyparts[1], 2);
				String childType = keyparts[0];
				childTypes.add(childType);
				String childProperty = keyparts[1];
				Properties childProps = getOrCreateProperties(childProperties, childType);
				childProps.put(childProperty, value);
			} else {
				// ignore unknown properties
			}
		}

		for (String key : nodeAttributes.keySet()) {
			String value = nodeAttributes.get(key);
			// The value equal to nullMarker is stored as a real null. The attribute type is null
			// when no matching type key exists.
			if (value.equals(nullMarker)) {
				value = null;
			}
			domNode.addAttribute(key, value, nodeAttributeTypes.get(key));
		}

		// childTypes and refProperties are TreeSets, so embedded children are built in sorted
		// group order, then referenced children load in sorted key order. Children attach through
		// the parent constructor argument, so the return values are not needed.
		for (String type2 : childTypes) {
			Properties props = getOrCreateProperties(childProperties, type2);
			buildNode(domNode, fsLocation, props, monitor);
		}

		// Each reference value names a child location relative to this node's location. Embedded
		// children receive the same fsLocation, so their references resolve relative to it too.
		for (String key : refProperties) {
			String value = properties.getProperty(key);
			PFFileSystemLocation child = fsLocation.child(value);
			loadNode(domNode, child, monitor);
		}

		domNode.setRestoring(false);
		return domNode;
	}

	private Properties getOrCreateProperties(Map<String, Properties> map, String key) {
		Properties properties = map.get(key);
		if (properties == null) {
			properties = new Properties();
			map.put(key, properties);
		}
		return properties;
	}

	/**
	 * Splits a property key at its dots into at most <code>max</code> parts.
	 */
	private String[] splitKey(String key, int max) {
		// With max 2, "a.b.c" gives ["a", "b.c"].
		return dotPattern.split(key, max);
	}

	/**
	 * Tells whether the array contains the given string.
	 */
	private boolean containsString(String string, String[] array) {
		for (String element : array) {
			if (element.equals(string)) {
				return true;
			}
		}
		return false;
	}

	private String getFirstProperty(Properties properties, String[] keys) {
		String property = null;
		// Stops at the first key with a non-null value; returns null when none of the keys is
		// present.
		for (int i = 0; (i < keys.length) && (property == null); i++) {
			property = properties.getProperty(keys[i]);
		}
		return property;
	}
}
