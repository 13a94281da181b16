/*
 * Migrates an older project layout to a Cordova-style one. After the inherited update,
 * applyChanges moves config.xml into www and ensures it holds an access element with origin "*".
 * It then moves the versioned cordova script to www/cordova.js and rewrites index.html to point at
 * it. Finally it creates the platforms, merges and plugins folders and installs the plugins that
 * the config model lists as features. The order matters: updateConfig reads www/config.xml, so
 * moveConfig must run before it. readVariables fills the inherited variables map from the same
 * config model.
 */
package com.weldevex.php.ccm.core.cordova;

import com.weldevex.php.ccm.core.MobileProjectUtils;
import com.weldevex.php.ccm.core.cmd.ILogDevice;
import com.weldevex.php.ccm.core.config.ConfigFeature;
import com.weldevex.php.ccm.core.config.ConfigManager;
import com.weldevex.php.ccm.core.config.IConfigContainer;
import com.weldevex.php.ccm.core.config.model.IName;
import com.weldevex.php.ccm.core.config.model.IPhonegapFeature;
import com.weldevex.php.ccm.core.config.model.IWidget;
import com.weldevex.php.ccm.core.platforms.SupportedPlatform;
import com.weldevex.php.ccm.internal.core.cordova.ProjectUpdateService;

import java.io.BufferedReader;
import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.eclipse.core.resources.IFile;
import org.eclipse.core.resources.IFolder;
import org.eclipse.core.resources.IProject;
import org.eclipse.core.resources.IResource;
import org.eclipse.core.runtime.CoreException;
import org.eclipse.core.runtime.IProgressMonitor;
import org.eclipse.core.runtime.NullProgressMonitor;
import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NamedNodeMap;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

public class MigrationService extends ProjectUpdateService {
	private static final String CORDOVA_FILE = "cordova.js"; //$NON-NLS-1$
	private static final String PACKAGE_NAME = "%PACKAGE_NAME%"; //$NON-NLS-1$
	private static final String PROJECT_NAME = "%PROJECT_NAME%"; //$NON-NLS-1$
	private static final String ORIGIN_ATTIBUTE = "origin"; //$NON-NLS-1$
	private static final String ACCESS_NODE = "access"; //$NON-NLS-1$
	/**
	 * Top-level folders that applyChanges creates after migration; createFolder is inherited and
	 * takes the name and the project.
	 */
	private final String[] missingFolders = { "platforms", "merges", "plugins" }; //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$

	private ILogDevice log;

	public MigrationService(IProject project, ILogDevice log,
			IProgressMonitor monitor) {
		super(project, SupportedPlatform.WEB_MOBILE, monitor);
		this.log = log;
	}

	/**
	 * Delegates with a NullProgressMonitor, so no progress is reported; the superclass receives
	 * WEB_MOBILE, as in the other constructor.
	 */
	public MigrationService(IProject project, ILogDevice log,
			SupportedPlatform platform) {
		this(project, log, new NullProgressMonitor());
	}

	/**
	 * Any step that throws stops the remaining steps, so a failed step leaves the project partly
	 * migrated.
	 */
	@Override
	public void applyChanges() throws IOException, CoreException {
		super.applyChanges();
		moveConfig();
		updateConfig();
		moveCordovaJs();
		modifyIndex();
		createFolders();
		installPlugins();
		// Depth one is enough for the workspace to pick up the folders just created at the project
		// root.
		project.refreshLocal(IResource.DEPTH_ONE, monitor);
	}

	/**
	 * Reads the file line by line and joins the lines with "\n", so the last line ends without a
	 * newline. The file is written back only when a reference matched, so a file without a match
	 * keeps its original bytes.
	 */
	private void modifyIndex() throws CoreException, IOException {
		IFile indexFile = project.getFile("www/index.html"); //$NON-NLS-1$
		if (indexFile.exists()) {
			StringBuilder content = new StringBuilder();
			BufferedReader reader = new BufferedReader(new InputStreamReader(
					indexFile.getContents()));
			String line = null;
			while ((line = reader.readLine()) != null) {
				if (content.length() != 0) {
					content.append("\n"); //$NON-NLS-1$
				}
				content.append(line);
			}
			reader.close();
			// Each version part must be a single digit: "js/cordova-2.9.0.js" matches, but
			// "js/cordova-2.10.0.js" does not.
			Pattern p = Pattern.compile("js/cordova-\\d\\.\\d\\.\\d\\.js"); //$NON-NLS-1$
			Matcher m = p.matcher(content.toString());
			if (m.find()) {
				// replaceAll resets the matcher and replaces every occurrence, not only the one
				// found above, so "js/cordova-2.9.0.js" becomes "cordova.js" everywhere.
				String result = m.replaceAll("cordova.js"); //$NON-NLS-1$
				ByteArrayInputStream input = new ByteArrayInputStream(
						result.getBytes());
				indexFile.setContents(input, true, true, monitor);
				indexFile.refreshLocal(IResource.DEPTH_ONE, monitor);
			}
		}
	}

	/**
	 * Does nothing when the project has no config container or the model has no feature children.
	 * Only children of type IPhonegapFeature become plugins, by name; others are skipped.
	 * addPlugin is still called when no child qualifies, with an empty list.
	 */
	private void installPlugins() throws CoreException {
		IConfigContainer container = ConfigManager.getService()
				.openConfigContainer(project);
		if (container != null) {
			IWidget model = container.getConfigModel();
			List<Object> pluginFeatures = model
					.getChildren(ConfigFeature.FEATURE);
			if (pluginFeatures != null) {
				List<ICordovaPlugin> plugins = new ArrayList<ICordovaPlugin>();
				for (Object obj : pluginFeatures) {
					if (obj instanceof IPhonegapFeature) {
						String name = ((IPhonegapFeature) obj).getName();
						plugins.add(ProjectUtils.createCordovaPlugin(name));
					}
				}
				CordovaProject cordova = new CordovaProject(log);
				cordova.addPlugin(project, plugins, monitor);
			}
		}
	}

	private void createFolders() throws CoreException {
		for (String missingFolder : missingFolders) {
			createFolder(missingFolder, project);
		}
	}

	protected void moveConfig() throws IOException, CoreException {
		IFile oldConfig = project.getFile("config.xml"); //$NON-NLS-1$
		if (oldConfig.exists()) {
			IFolder www = project.getFolder("www"); //$NON-NLS-1$
			IFile newConfig = www.getFile("config.xml"); //$NON-NLS-1$
			oldConfig.move(newConfig.getFullPath(), true, monitor);
			newConfig.refreshLocal(IResource.DEPTH_ONE, monitor);
		}
	}

	/**
	 * Moves only the first matching file in www/js and stops there. IContainer.members throws a
	 * CoreException when www/js does not exist.
	 */
	protected void moveCordovaJs() throws IOException, CoreException {
		IFolder www = project.getFolder("www"); //$NON-NLS-1$
		IFolder jsFolder = www.getFolder("js"); //$NON-NLS-1$
		for (IResource member : jsFolder.members()) {
			if (member.getName().matches("cordova-\\d\\.\\d\\.\\d\\.js")) { //$NON-NLS-1$
				IFile newCordova = www.getFile(CORDOVA_FILE);
				member.move(newCordova.getFullPath(), true, monitor);
				newCordova.refreshLocal(IResource.DEPTH_ONE, monitor);
				break;
			}
		}
	}

	/**
	 * Checks only the direct children of the root element. If any access element already has
	 * origin "*", it returns without writing. Otherwise it appends one new access element and
	 * saves the file.
	 */
	private void updateConfig() throws CoreException {
		IFolder www = project.getFolder("www"); //$NON-NLS-1$
		IFile config = www.getFile("config.xml"); //$NON-NLS-1$
		Document doc = MobileProjectUtils.readXML(config);
		Element root = doc.getDocumentElement();
		NodeList children = root.getChildNodes();
		int size = children.getLength();
		for (int i = 0; i < size; i++) {
			Node node = children.item(i);
			String nodeName = node.getNodeName();
			if (ACCESS_NODE.equals(nodeName)) {
				NamedNodeMap attributes = node.getAttributes();
				Node attribute = attributes.getNamedItem(ORIGIN_ATTIBUTE);
				if (attribute != null
						&& "*".equals(attribute.getNodeValue())) { //$NON-NLS-1$
					// already correct
					return;
				}
			}
		}
		Element accessOrigin = doc.createElement(ACCESS_NODE);
		accessOrigin.setAttribute(ORIGIN_ATTIBUTE, "*"); //$NON-NLS-1$
		root.appendChild(accessOrigin);
		// The file is written through its file-system path, not the workspace API, so the refresh
		// below is needed for the workspace to see the change.
		MobileProjectUtils.writeXML(config.getLocation().toOSString(), doc);
		config.refreshLocal(IResource.DEPTH_ONE, new NullProgressMonitor());
	}

	protected IWidget getModel() {
		IConfigContainer container = ConfigManager.getService()
				.openConfigContainer(project);
		return container.getConfigModel();
	}

	/**
	 * Replaces any earlier map. PROJECT_NAME comes from the config name value and falls back to
	 * the Eclipse project name when that value is null. PACKAGE_NAME is the widget id and is
	 * stored even when it is null.
	 */
	@Override
	protected void readVariables() {
		variables = new HashMap<String, String>();
		IWidget model = getModel();
		IName nameNode = (IName) model.getChild(ConfigFeature.NAME);
		String name = nameNode.get(ConfigFeature.NAME_VALUE);
		variables.put(PROJECT_NAME, name != null ? name : project.getName());
		String id = model.get(ConfigFeature.ID);
		variables.put(PACKAGE_NAME, id);
	}
}
