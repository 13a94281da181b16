/*
 * Copies template files from the core bundle's resources/updates/<platform cordova name> folder
 * into a project. applyChanges resets the variables and loads map.properties, which maps bundle
 * file names to project-relative targets. For each entry it cuts the target at ';', substitutes
 * variables into it, and copyFile creates missing folders and then writes or overwrites the file.
 * Text resources get variables replaced line by line and their line endings set from preferences,
 * while .jar, .dll and non-stream content are copied unchanged. readVariables must run before
 * resolveVariables, since variables stays null until then; subclasses can override it to supply
 * regex/replacement pairs.
 */
package com.weldevex.php.ccm.internal.core.cordova;

import com.weldevex.php.ccm.core.MobileCore;
import com.weldevex.php.ccm.core.platforms.SupportedPlatform;

import java.io.BufferedReader;
import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.URL;
import java.util.HashMap;
import java.util.Map;
import java.util.Properties;
import java.util.Set;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.eclipse.core.resources.IContainer;
import org.eclipse.core.resources.IFile;
import org.eclipse.core.resources.IFolder;
import org.eclipse.core.resources.IProject;
import org.eclipse.core.resources.ProjectScope;
import org.eclipse.core.runtime.CoreException;
import org.eclipse.core.runtime.FileLocator;
import org.eclipse.core.runtime.IPath;
import org.eclipse.core.runtime.IProgressMonitor;
import org.eclipse.core.runtime.NullProgressMonitor;
import org.eclipse.core.runtime.Path;
import org.eclipse.core.runtime.Platform;
import org.eclipse.core.runtime.preferences.IScopeContext;
import org.eclipse.core.runtime.preferences.InstanceScope;
import org.osgi.framework.Bundle;

@SuppressWarnings("restriction")
public class ProjectUpdateService {
	/**
	 * Properties file whose keys are source names under resourcePath and whose values are target
	 * paths in the project.
	 */
	protected static final String MAP = "map.properties"; //$NON-NLS-1$
	protected static final String RESOURCES_UPDATES = "resources/updates/"; //$NON-NLS-1$
	private Bundle bundle;
	protected IProject project;
	private String resourcePath;
	protected IProgressMonitor monitor;
	/**
	 * Keys are regular expressions; values are Matcher.replaceAll replacements, so '$' and '\' in
	 * them are interpreted.
	 */
	protected Map<String, String> variables;

	public ProjectUpdateService(IProject project, SupportedPlatform platform, IProgressMonitor monitor) {
		this.project = project;

		bundle = MobileCore.getDefault().getBundle();

		// For a cordova name n this gives "resources/updates/n", the bundle folder all reads are
		// relative to.
		resourcePath = new StringBuilder(RESOURCES_UPDATES).append(platform.getCordovaName()).toString();

		this.monitor = monitor;
	}

	public ProjectUpdateService(IProject project, SupportedPlatform platform) {
		this(project, platform, new NullProgressMonitor());
	}

	public void applyChanges() throws IOException, CoreException {
		readVariables();

		Properties map = readMap();

		Set<Object> keys = map.keySet();
		// Properties iterates in hash order, not file order, and each entry reports one unit of
		// work.
		for (Object key : keys) {
			String value = (String) map.get(key);
			// For example "www/a.html;x" becomes "www/a.html".
			value = stripParameters(value);
			String toFile = resolveVariables(value);
			copyFile((String) key, toFile);
			monitor.worked(1);
		}
	}

	protected String stripParameters(String value) {
		int idx = value.indexOf(';');
		if (idx >= 0) {
			return value.substring(0, idx);
		}
		return value;
	}

	protected void copyFile(String fromFile, String toFile) throws IOException, CoreException {
		InputStream stream = readFile(fromFile);

		IPath path = new Path(toFile);
		IContainer currentContainer = project;
		// For "a/b/c.txt" this creates folders a and a/b if missing, then writes c.txt into a/b.
		if (path.segmentCount() > 1) {
			String[] folders = path.segments();
			for (int i = 0; i < folders.length - 1; i++) {
				currentContainer = createFolder(folders[i], currentContainer);
			}
		}

		IFile file = currentContainer.getFile(new Path(path.lastSegment()));
		if (file.exists()) {
			// An existing file is overwritten with force and keep-history set.
			file.setContents(stream, true, true, monitor);
		} else {
			file.create(stream, true, monitor);
		}
		// The stream is closed only after a successful write.
		stream.close();
	}

	protected InputStream readFile(String filePath) throws IOException {
		URL url = FileLocator.find(bundle, new Path(resourcePath + '/' + filePath), null);
		url = FileLocator.resolve(url);

		Object content = url.getContent();
		// Binary or non-stream entries are reopened and returned raw, because the line-based text
		// path below would alter their bytes.
		if (!(content instanceof InputStream) || url.getFile().endsWith(".jar") || url.getFile().endsWith(".dll")) { //$NON-NLS-1$ //$NON-NLS-2$
			return FileLocator.openStream(bundle, new Path(resourcePath + '/' + filePath), false);
		}

		BufferedReader reader = new BufferedReader(new InputStreamReader((InputStream) content));
		StringBuffer buffer = new StringBuffer();
		String line;
		// Each line is substituted on its own, so a pattern can never match across a line break.
		while ((line = reader.readLine()) != null) {
			line = resolveVariables(line);
			buffer.append(line);
			buffer.append("\n"); //$NON-NLS-1$
		}

		// Drops the newline appended after the last line, so lines "a","b" give "a\nb"; a trailing
		// newline in the source is therefore lost.
		if (buffer.length() > 0) {
			buffer.setLength(buffer.length() - 1);
		}

		String result = buffer.toString();
		result = adoptDelimeter(result);

		// getBytes uses the platform default charset, like the InputStreamReader above.
		return new ByteArrayInputStream(result.getBytes());
	}

	protected Properties readMap() throws IOException {
		// Read through a platform:/plugin URL for the core bundle rather than through the bundle
		// field.
		URL url = new URL(getURL(MAP));
		InputStream inputStream = url.openConnection().getInputStream();
		Properties props = new Properties();
		props.load(inputStream);
		return props;
	}

	protected IFolder createFolder(String name, IContainer container) throws CoreException {
		IFolder folder = container.getFolder(new Path(name));
		if (!folder.exists())
			folder.create(true, true, monitor);
		return folder;
	}

	protected String adoptDelimeter(String content) {
		// The separator is looked up in project scope first, then instance scope, then the JVM's
		// line.separator.
		String lineSeparator = Platform.getPreferencesService().getString(Platform.PI_RUNTIME, Platform.PREF_LINE_SEPARATOR,
				null, new IScopeContext[] { new ProjectScope(project) });

		if (lineSeparator == null) {
			lineSeparator = Platform.getPreferencesService().getString(Platform.PI_RUNTIME, Platform.PREF_LINE_SEPARATOR,
					null, new IScopeContext[] { InstanceScope.INSTANCE });
		}

		if (lineSeparator == null) {
			lineSeparator = System.getProperty("line.separator"); //$NON-NLS-1$
		}

		if (content != null) {
			// Each of \n, \n\r, \r\n and \r counts as one break; with separator "\n", "a\r\nb"
			// becomes "a\nb".
			content = content.replaceAll("(\n\r?|\r\n?)", lineSeparator); //$NON-NLS-1$
		}

		if (content == null) {
			content = ""; //$NON-NLS-1$
		}

		return content;
	}

	protected String resolveVariables(String value) {
		Set<String> keys = variables.keySet();
		if (keys == null) {
			return value;
		}
		for (String key : keys) {
			// Patterns are recompiled on every call; find is only a precheck before replacing all
			// matches.
			Pattern pattern = Pattern.compile(key);
			Matcher matcher = pattern.matcher(value);
			if (matcher.find()) {
				value = matcher.replaceAll(variables.get(key));
			}
		}
		return value;
	}

	protected String getURL(String path) {
		return new StringBuilder("platform:/plugin/com.weldevex.php.ccm.core/").append(resourcePath) //$NON-NLS-1$
				.append('/').append(path).toString();
	}

	/**
	 * Base version leaves the map empty, so resolveVariables returns its input unchanged.
	 */
	protected void readVariables() {
		variables = new HashMap<String, String>();
	}
}
