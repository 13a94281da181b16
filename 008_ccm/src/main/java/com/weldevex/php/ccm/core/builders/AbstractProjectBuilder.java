/*
 * Copies template files from a bundle folder into a workspace project and then configures that
 * project. createContent reads a properties map whose keys are template paths and whose values are
 * destination paths, optionally suffixed with ";DERIVED". Text templates get placeholder
 * substitution from the variables map and line-separator normalization; binary ones are copied
 * raw. Unless override is set, it then records the mobile project in preferences and registers a
 * builder. Finally, it resolves features from the config model of mobileProject. Subclasses supply
 * the platform, the builder id and the variables.
 */
package com.weldevex.php.ccm.core.builders;

import com.weldevex.php.ccm.core.MobileCore;
import com.weldevex.php.ccm.core.config.ConfigFeature;
import com.weldevex.php.ccm.core.config.ConfigManager;
import com.weldevex.php.ccm.core.config.CorePlugin;
import com.weldevex.php.ccm.core.config.FeaturesResolver;
import com.weldevex.php.ccm.core.config.IConfigContainer;
import com.weldevex.php.ccm.core.config.model.IPhonegapFeature;
import com.weldevex.php.ccm.core.config.model.IWidget;
import com.weldevex.php.ccm.core.platforms.SupportedPlatform;

import java.io.BufferedReader;
import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.URL;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Properties;
import java.util.Set;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.eclipse.core.resources.ICommand;
import org.eclipse.core.resources.IContainer;
import org.eclipse.core.resources.IFile;
import org.eclipse.core.resources.IFolder;
import org.eclipse.core.resources.IProject;
import org.eclipse.core.resources.IProjectDescription;
import org.eclipse.core.resources.IResource;
import org.eclipse.core.resources.ProjectScope;
import org.eclipse.core.resources.ResourcesPlugin;
import org.eclipse.core.runtime.CoreException;
import org.eclipse.core.runtime.FileLocator;
import org.eclipse.core.runtime.IPath;
import org.eclipse.core.runtime.IProgressMonitor;
import org.eclipse.core.runtime.Path;
import org.eclipse.core.runtime.Platform;
import org.eclipse.core.runtime.preferences.IEclipsePreferences;
import org.eclipse.core.runtime.preferences.IScopeContext;
import org.eclipse.core.runtime.preferences.InstanceScope;
import org.osgi.framework.Bundle;
import org.osgi.service.prefs.BackingStoreException;

public abstract class AbstractProjectBuilder {
	private static final String MAP = "map.properties"; //$NON-NLS-1$

	protected static final String PROJECT_NAME = "%PROJECT_NAME%"; //$NON-NLS-1$
	protected static final String VERSION_CODE = "%VERSION_CODE%"; //$NON-NLS-1$
	protected static final String VERSION = "%VERSION%"; //$NON-NLS-1$

	/**
	 * Bundle-relative folder that readFile resolves template paths against, and that getURL
	 * appends to the core plugin URL.
	 */
	private String templateFolder;
	private Bundle bundle;
	/**
	 * When true, createContent only copies files and resolves features, leaving preferences and
	 * the build spec alone.
	 */
	private boolean override;

	protected IProgressMonitor monitor;
	protected IProject project;
	protected IProject mobileProject;
	/**
	 * Keys are regular expressions compiled by resolveVariables, and values are their
	 * replacements. It stays null until readVariables runs.
	 */
	protected Map<String, String> variables;

	private IWidget widget;

	public AbstractProjectBuilder(String templateFolder, IProject project, IProject mobileProject,
			IProgressMonitor monitor, Bundle bundle) {
		super();
		this.project = project;
		this.monitor = monitor;
		this.templateFolder = templateFolder;
		this.bundle = bundle;
		this.mobileProject = mobileProject;
	}

	public void setOverride(boolean override) {
		this.override = override;
	}

	public boolean isOverride() {
		return override;
	}

	/**
	 * readVariables must come first, because copyFile reaches resolveVariables through readFile
	 * and would find variables null. Example: the entry "a/b.js=www/b.js;DERIVED" gives
	 * derived=true and destination "www/b.js", and the file is then marked derived. Each map entry
	 * reports one unit of work.
	 */
	public void createContent(String templateId) throws IOException, CoreException {
		readVariables();
		Properties paths = readMap(templateId);
		Set<Object> keys = paths.keySet();
		for (Object key : keys) {
			String value = (String) paths.get(key);
			boolean derived = isDerived(value);
			value = stripParameters(value);
			value = resolveVariables(value);
			copyFile((String) key, value, derived);
			monitor.worked(1);
		}
		if (!isOverride()) {
			// For WEB_MOBILE the target and mobile project are the same, so no preference link is
			// stored.
			if (getPlatform() != SupportedPlatform.WEB_MOBILE) {
				setMobileProjectName();
			}
			addBuilder(getBuilderId());
		}
		resolveFeatures();
	}

	/**
	 * Drops everything from the first ';' onward, so "www/x.js;DERIVED" becomes "www/x.js". A
	 * value without ';' is returned unchanged.
	 */
	private String stripParameters(String value) {
		int idx = value.indexOf(';');
		if (idx >= 0) {
			return value.substring(0, idx);
		}
		return value;
	}

	/**
	 * Matches ";DERIVED" anywhere in the value, not only at the end.
	 */
	private boolean isDerived(String value) {
		return value.contains(";DERIVED"); //$NON-NLS-1$
	}

	/**
	 * A null id makes readMap fall back to map.properties.
	 */
	public void createContent() throws IOException, CoreException {
		createContent(null);
	}

	protected abstract SupportedPlatform getPlatform();

	protected abstract String getBuilderId();

	/**
	 * Subclasses call super first to get a fresh map and then add their placeholders.
	 */
	protected void readVariables() {
		variables = new HashMap<String, String>();
	}

	/**
	 * Feature names that CorePlugin.byName does not recognise yield null and are skipped, and a
	 * null child list is ignored.
	 */
	protected void resolveFeatures() {
		IWidget widget = getModel();
		List<Object> features = widget.getChildren(ConfigFeature.FEATURE);
		if (features != null) {
			for (Object object : features) {
				IPhonegapFeature feature = (IPhonegapFeature) object;
				CorePlugin f = CorePlugin.byName(feature.getName());
				if (f != null) {
					FeaturesResolver.resolve(f, getPlatform(), project);
				}
			}
		}
	}

	/**
	 * Loaded lazily from mobileProject's config container on first call and cached for later
	 * calls.
	 */
	protected IWidget getModel() {
		if (widget == null) {
			IConfigContainer container = ConfigManager.getService().openConfigContainer(mobileProject);
			widget = container.getConfigModel();
		}
		return widget;
	}

	/**
	 * Every path segment except the last becomes a folder, so "www/js/app.js" creates www and
	 * www/js before writing app.js. An existing file's contents are replaced rather than
	 * recreated.
	 */
	protected void copyFile(String fromFile, String toFile, boolean derived) throws IOException, CoreException {
		InputStream stream = readFile(fromFile);
		IPath path = new Path(toFile);
		IContainer project = (IContainer) this.project;
		if (path.segmentCount() > 1) {
			String[] folders = path.segments();
			for (int i = 0; i < folders.length - 1; i++) {
				project = createFolder(folders[i], project);
			}
		}
		IFile file = project.getFile(new Path(path.lastSegment()));
		if (file.exists()) {
			file.setContents(stream, true, true, monitor);
		} else {
			file.create(stream, true, monitor);
		}
		if (derived) {
			file.setDerived(derived, monitor);
		}
		stream.close();
	}

	/**
	 * Content that is not an InputStream, or a .jar or .dll, is streamed raw from the bundle with
	 * no substitution. Everything else is read line by line with the default charset, substituted,
	 * joined with "\n" and separator-converted.
	 */
	protected InputStream readFile(String filePath) throws IOException {
		URL url = FileLocator.find(bundle,
				new Path(templateFolder + '/' + filePath), null);
		url = FileLocator.resolve(url);
		Object content = url.getContent();
		if (!(content instanceof InputStream) || url.getFile().endsWith(".jar") //$NON-NLS-1$
				|| url.getFile().endsWith(".dll")) { //$NON-NLS-1$
			return FileLocator.openStream(bundle,
					new Path(templateFolder + '/' + filePath), false);
		}
		BufferedReader reader = new BufferedReader(new InputStreamReader((InputStream) content));
		StringBuffer buffer = new StringBuffer();
		String line = null;
		while ((line = reader.readLine()) != null) {
			line = resolveVariables(line);
			buffer.append(line);
			buffer.append("\n"); //$NON-NLS-1$
		}
		// Removes the "\n" appended after the last line, so "a\nb\n" comes out as "a\nb".
		if (buffer.length() > 0) {
			buffer.setLength(buffer.length() - 1);
		}
		String result = buffer.toString();
		result = adoptDelimeter(result);
		return new ByteArrayInputStream(result.getBytes());
	}

	protected Properties readMap(String templateId) throws IOException {
		// A template id "web" loads "web.properties" from the core plugin's template folder.
		String path = templateId == null ? MAP : templateId + ".properties"; //$NON-NLS-1$
		URL url = new URL(getURL(path));
		InputStream inputStream = url.openConnection().getInputStream();
		Properties props = new Properties();
		props.load(inputStream);
		return props;
	}

	/**
	 * An existing folder is returned as is, so repeated calls for the same path are harmless.
	 */
	protected IFolder createFolder(String name, IContainer container) throws CoreException {
		IFolder folder = container.getFolder(new Path(name));
		if (!folder.exists()) {
			folder.create(true, true, monitor);
		}
		return folder;
	}

	protected String adoptDelimeter(String content) {
		// The separator is looked up in the project preference first, then the workspace instance
		// preference, then the JVM's line.separator.
		String lineSeparator = Platform.getPreferencesService().getString(Platform.PI_RUNTIME,
				Platform.PREF_LINE_SEPARATOR, null, new IScopeContext[] { new ProjectScope(project) });
		if (lineSeparator == null) {
			// extract global default if there's no project preference
			lineSeparator = Platform.getPreferencesService().getString(Platform.PI_RUNTIME,
					Platform.PREF_LINE_SEPARATOR, null, new IScopeContext[] { InstanceScope.INSTANCE });
		}
		if (lineSeparator == null) {
			// using platform default
			lineSeparator = System.getProperty("line.separator"); //$NON-NLS-1$
		}
		if (content != null) {
			// Every "\n", "\r", "\r\n" or "\n\r" is replaced by one separator.
			content = content.replaceAll("(\n\r?|\r\n?)", lineSeparator); //$NON-NLS-1$
		}
		if (content == null) {
			content = ""; //$NON-NLS-1$
		}
		return content;
	}

	/**
	 * Keys are applied in the map's iteration order, and each one is compiled as a regex, so a
	 * key's special characters are not treated literally.
	 */
	protected String resolveVariables(String value) {
		Set<String> keys = variables.keySet();
		if (keys == null) {
			return value;
		}
		for (String key : keys) {
			Pattern pattern = Pattern.compile(key);
			Matcher matcher = pattern.matcher(value);
			if (matcher.find()) {
				value = matcher.replaceAll(variables.get(key));
			}
		}
		return value;
	}

	/**
	 * Mirrors resource trees into the parent of wwwFolder, skipping dot-prefixed names, config.xml
	 * and debugdata.json. Subfolders are flattened into recursive calls with the same wwwFolder.
	 */
	protected void copyFiles(IResource[] members, IFolder wwwFolder, boolean isDerived) throws CoreException,
			IOException {
		for (IResource member : members) {
			if (member.getName().startsWith(".") || member.getName().equals("config.xml")) { //$NON-NLS-1$ //$NON-NLS-2$
				continue;
			}
			if (member instanceof IContainer) {
				copyFiles(((IContainer) member).members(), wwwFolder, isDerived);
			} else {
				IPath relativePath = member.getProjectRelativePath();
				// special case for cordova js
				if (member.getName().matches("cordova-\\d\\.\\d\\.\\d\\.js")) { //$NON-NLS-1$
					String dest = wwwFolder.getProjectRelativePath().removeLastSegments(1) + "/" + relativePath.toString(); //$NON-NLS-1$
					copyFile(member.getName(), dest, false);
					IFile file = project.getFile(dest);
					if (file != null && file.exists()) {
						file.setDerived(isDerived, monitor);
					}
				} else if (!member.getName().equals("debugdata.json")) { //$NON-NLS-1$
					// For wwwFolder /P/www and member path "www/js/a.js", dest is
					// "/P/www/js/a.js".
					String dest = wwwFolder.getFullPath().removeLastSegments(1) + "/" + relativePath.toString(); //$NON-NLS-1$
					IPath destination = new Path(dest);
					IContainer project = (IContainer) this.project;
					if (destination.segmentCount() > 1) {
						String[] folders = destination.segments();
						// Starts at index 1 because segment 0 is the project name, which already
						// exists.
						for (int i = 1; i < folders.length - 1; i++) {
							project = createFolder(folders[i], project);
						}
					}
					IFile file = ResourcesPlugin.getWorkspace().getRoot().getFile(destination);
					// Existing destination files are left untouched, and only a freshly copied
					// file gets the derived flag.
					if (file == null || !file.exists()) {
						member.copy(destination, true, monitor);
						if (file != null && file.exists()) {
							file.setDerived(isDerived, monitor);
						}
					}
				}
			}
		}
	}

	private String getURL(String path) {
		return "platform:/plugin/com.weldevex.php.ccm.core/" + templateFolder //$NON-NLS-1$
				+ '/' + path;
	}

	/**
	 * Stores mobileProject's name in this project's preferences; a flush failure is logged rather
	 * than thrown.
	 */
	private void setMobileProjectName() {
		IEclipsePreferences prefs = new ProjectScope(project).getNode("com.weldevex.php.ccm.core"); //$NON-NLS-1$
		prefs.put("mobileProject", mobileProject.getName()); //$NON-NLS-1$
		try {
			prefs.flush();
		} catch (BackingStoreException e) {
			MobileCore.logError(e);
		}
	}

	/**
	 * Searches the build spec for the id. If it is already there, the description is never saved,
	 * so the spec stays as it was. Otherwise a new command is inserted at position 0, so it runs
	 * before the other builders, and the description is saved.
	 */
	private void addBuilder(String id) throws CoreException {
		if (id == null) {
			return;
		}
		IProjectDescription description = project.getDescription();
		List<ICommand> commands = new ArrayList<ICommand>(Arrays.asList(description.getBuildSpec()));
		boolean found = false;
		for (int i = commands.size() - 1; i >= 0; i--) {
			if (commands.get(i).getBuilderName().equals(id)) {
				commands.remove(i);
				found = true;
				break;
			}
		}
		if (!found) {
			ICommand command = description.newCommand();
			command.setBuilderName(id);
			commands.add(0, command);
			description.setBuildSpec(commands.toArray(new ICommand[commands.size()]));
			project.setDescription(description, monitor);
		}
	}
}
