/*
 * Registers the framework library container for script projects and keeps an unpacked copy of the
 * library in the resource bundle's state location. Before registering, initialize calls
 * getLibraryPath(true), which reads the quoted VERSION value from Zend/Version.php in both the
 * installed copy and the bundle. If no copy exists or the two values differ, it reinstalls through
 * InitializeFramework under a user-visible progress job. addContainerEntry appends a container
 * entry to a project's raw buildpath at most once and then sets the project's include path to the
 * project plus that entry.
 */
package org.weldevex.php.framework.internal.model;

import java.io.BufferedReader;
import java.io.File;
import java.io.IOException;
import java.io.InputStreamReader;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.eclipse.core.resources.IProject;
import org.eclipse.core.runtime.CoreException;
import org.eclipse.core.runtime.IPath;
import org.eclipse.core.runtime.IProgressMonitor;
import org.eclipse.core.runtime.Path;
import org.eclipse.core.runtime.Platform;
import org.eclipse.dltk.core.BuildpathContainerInitializer;
import org.eclipse.dltk.core.DLTKCore;
import org.eclipse.dltk.core.IBuildpathContainer;
import org.eclipse.dltk.core.IBuildpathEntry;
import org.eclipse.dltk.core.IScriptProject;
import org.eclipse.dltk.core.ModelException;
import org.eclipse.php.internal.core.includepath.IncludePath;
import org.eclipse.php.internal.core.includepath.IncludePathManager;
import org.osgi.framework.Bundle;
import org.weldevex.php.framework.ZendFrameworkPlugin;

public class ZendFrameworkContainerInitializer extends
	BuildpathContainerInitializer {

    /**
     * Used as the container description and as the wizard page title.
     */
    public static final String LIBRARY_NAME = "Zend Framework Library";

    public static final String CONTAINER_ID = "org.weldevex.php.framework.CONTAINER";
    public static final String RESOURCE_ROOT = "resources/ZendFramework-1";
    /**
     * A bundle-relative path, for example "resources/ZendFramework-1/library". The same relative
     * path is appended to the bundle's state location to form the installed copy's path.
     */
    public static final String LIBRARY_RESOURCE_PATH = RESOURCE_ROOT + "/library";
    /**
     * A single-segment path equal to CONTAINER_ID, so it passes the segment(0) test in initialize.
     */
    public static final IPath CONTAINER_PATH = new Path(CONTAINER_ID);
    public static final IBuildpathEntry CONTAINER_ENTRY = DLTKCore
	    .newContainerEntry(CONTAINER_PATH);

    @Override
    public void initialize(IPath containerPath, IScriptProject project)
	    throws CoreException {
	// We are only interested in our containers.
	if (containerPath.segmentCount() > 0
		&& containerPath.segment(0).equals(CONTAINER_ID)) {
	    try {
		// Installs or refreshes the library before registration, so the container's later path
		// lookup finds files on disk. The returned path is not needed here.
		getLibraryPath(true);
		// Registers the container for this one project only, with no progress monitor.
		DLTKCore.setBuildpathContainer(containerPath,
			new IScriptProject[] { project },
			new IBuildpathContainer[] { new ZendFrameworkContainer(
				this, containerPath, project) }, null);
	    } catch (Exception e) {
		// Any failure is logged and not rethrown, so the container stays unset for this path.
		ZendFrameworkPlugin.logError(e);
	    }
	}
    }

    /**
     * For state location S, the result is S/resources/ZendFramework-1/library. With install true,
     * the parent S/resources/ZendFramework-1 is passed to installLibrary.
     */
    public static IPath getLibraryPath(boolean install) {
	Bundle bundle = Platform
		.getBundle("org.weldevex.php.framework.resource");
	IPath result = Platform.getStateLocation(bundle).append(
		LIBRARY_RESOURCE_PATH);
	if (install) {
	    installLibrary(result.removeLastSegments(1));
	}
	return result;
    }

    /**
     * Resolves Zend/Version.php relative to url, so url must end in "/". Otherwise the last
     * segment would be replaced instead of extended. Returns the first captured VERSION value, or
     * null on a bad URL, a read error or no matching line.
     */
    private static String readVersion(URL url) {
	URL target = null;
	try {
	    target = new URL(url, "Zend/Version.php");
	} catch (MalformedURLException e) {
	    ZendFrameworkPlugin.logError(e);
	    return null;
	}

	BufferedReader br = null;
	try {
	    br = new BufferedReader(new InputStreamReader(target.openStream()));
	} catch (IOException e) {
	    ZendFrameworkPlugin.logError(e);
	    return null;
	}

	// Needs at least one space or tab before VERSION, then "=" and a value in single or double
	// quotes. For example, the line "    const VERSION = 'x.y';" yields group 1 "x.y".
	Pattern p = Pattern
		.compile(".*[ \t]+VERSION[ \t]*=[ \t]*['\"]([^'\"]+)['\"].*");

	try {
	    while (true) {
		String line = br.readLine();
		if (line == null) {
		    break;
		}
		Matcher matcher = p.matcher(line);
		if (matcher.matches()) {
		    return matcher.group(1);
		}
	    }
	} catch (IOException e) {
	    ZendFrameworkPlugin.logError(e);
	    return null;
	} finally {
	    try {
		// The reader is closed on every exit from the loop. A close error is ignored because the
		// result is already decided.
		br.close();
	    } catch (IOException e) {
		// ignore
	    }
	}
	return null;
    }

    /**
     * The class-level lock makes concurrent initializations run this check and install one at a
     * time.
     */
    private synchronized static void installLibrary(IPath containerPath) {
	File file = containerPath.toFile();
	Bundle bundle = Platform
		.getBundle("org.weldevex.php.framework.resource");
	// An existing copy is kept only when both version strings are read and equal. A null bundle
	// version, an unreadable local one or any mismatch leads to reinstalling.
	if (file.exists()) {
	    String actualVersion = null;
	    try {
		// For an existing directory, File.toURI ends with "/", which is what readVersion's
		// relative resolution needs.
		actualVersion = readVersion(new File(file, "library")
			.toURI().toURL());
	    } catch (MalformedURLException e) {
		ZendFrameworkPlugin.logError(e);
	    }
	    String bundleVersion = readVersion(bundle
		    .getEntry(LIBRARY_RESOURCE_PATH + "/"));
	    if (bundleVersion != null && bundleVersion.equals(actualVersion)) {
		return;
	    }
	}
	// install is called on the current thread with the job's monitor. The job is scheduled before
	// install and terminated after install returns.
	InitializeFramework worker = new InitializeFramework(
		containerPath);
	ProgressMonitoringJob job = new ProgressMonitoringJob();
	IProgressMonitor monitor = job.getMonitor();
	job.setUser(true);
	job.schedule();
	worker.install(monitor);
	job.terminate();
    }

    /**
     * A match needs both a container entry and an equal path. When a match is found, neither the
     * buildpath nor the include path is touched. For example, three raw entries without it become
     * four, with toAdd last.
     */
    public static void addContainerEntry(final IScriptProject project,
	    IBuildpathEntry toAdd) throws ModelException {

	boolean found = false;
	IBuildpathEntry[] buildpathEntries = project.getRawBuildpath();
	for (IBuildpathEntry entry : buildpathEntries) {
	    if (entry.isContainerEntry()
		    && entry.getPath().equals(toAdd.getPath())) {
		found = true;
		break;
	    }
	}

	if (!found) {
	    int newSize = buildpathEntries.length + 1;
	    List<IBuildpathEntry> newEntries = new ArrayList<IBuildpathEntry>(
		    newSize);
	    newEntries.addAll(Arrays.asList(buildpathEntries));
	    newEntries.add(toAdd);
	    buildpathEntries = newEntries
		    .toArray(new IBuildpathEntry[newSize]);

	    // The buildpath is written first; the include path is set only afterwards.
	    project.setRawBuildpath(buildpathEntries, null);
	    updateIncludePath(project, toAdd);
	}

    }

    /**
     * Passes the two entries from createIncludePaths to setIncludePath for the underlying project.
     */
    private static void updateIncludePath(final IScriptProject project,
	    IBuildpathEntry toAdd) {
	IncludePathManager includePathManager = IncludePathManager
		.getInstance();
	includePathManager.setIncludePath(project.getProject(),
		createIncludePaths(project.getProject(), toAdd));
	includePathManager.getIncludePaths(project.getProject());
    }

    /**
     * Returns exactly two entries: the project itself first, then toAdd, each owned by project.
     */
    private static IncludePath[] createIncludePaths(IProject project,
	    IBuildpathEntry toAdd) {

	// Always add current project :
	IncludePath[] orig = new IncludePath[] { new IncludePath(project,
		project) };

	if (orig.length == 0) {
	    throw new IllegalStateException(
		    "Internal Error: empty include path");
	}

	return new IncludePath[] {
		orig[0],
		new IncludePath(toAdd, project) };
    }

}
