/*
 * Runs a zf tool line as an external process. It writes a temporary, randomly named .sh or .bat
 * script into the session's current directory and replaces the leading "zf" with the quoted path
 * of zf.sh or zf.bat. The script puts the default PHP executable's directory ahead of PATH before
 * the command runs. Standard output and then the error stream are forwarded to the session, after
 * which the script is deleted and a workspace refresh is scheduled. Subclasses hook in through
 * validate, getCommandLine and toFile.
 */
package org.weldevex.php.framework.ui.commands;

import com.weldevex.php.debug.core.DebuggerPlugin;

import java.io.BufferedReader;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.PrintStream;
import java.net.URI;
import java.util.ArrayList;
import java.util.Enumeration;
import java.util.List;
import java.util.Map;

import org.eclipse.core.resources.IProject;
import org.eclipse.core.resources.IResource;
import org.eclipse.core.resources.ResourcesPlugin;
import org.eclipse.core.runtime.CoreException;
import org.eclipse.core.runtime.IPath;
import org.eclipse.core.runtime.IProgressMonitor;
import org.eclipse.core.runtime.IStatus;
import org.eclipse.core.runtime.Path;
import org.eclipse.core.runtime.Platform;
import org.eclipse.core.runtime.Status;
import org.eclipse.core.runtime.jobs.Job;
import org.eclipse.dltk.core.DLTKCore;
import org.eclipse.dltk.core.IProjectFragment;
import org.eclipse.dltk.core.IScriptProject;
import org.eclipse.dltk.core.ModelException;
import org.eclipse.osgi.util.NLS;
import org.eclipse.php.internal.debug.core.launching.PHPLaunchUtilities;
import org.eclipse.php.internal.debug.core.preferences.PHPexeItem;
import org.eclipse.php.internal.debug.core.preferences.PHPexes;
import org.osgi.framework.Bundle;
import org.weldevex.php.framework.ZendFrameworkPlugin;
import org.weldevex.php.framework.internal.core.project.ZendProjectUtils;
import org.weldevex.php.framework.internal.model.FileUtils;
import org.weldevex.php.framework.session.Command;
import org.weldevex.php.framework.session.Session;

public class ZendToolCommand extends Command {

	/**
	 * CommandFactory routes any remaining "zf" line here, after testing the more specific create
	 * commands.
	 */
	public static final String ZF_KEYWORD = "zf"; //$NON-NLS-1$
	/**
	 * Relative location of the zf scripts, used both inside the resource bundle and under that
	 * bundle's state location.
	 */
	public static final String BIN_RESOURCE_PATH = "resources/ZendFramework-1/bin"; //$NON-NLS-1$

	/**
	 * Shared state flag; some branches are only taken while it is non-zero.
	 */
	public static int counter;

	public ZendToolCommand(String[] arguments) {
		super(arguments);
	}

	@Override
	protected String buildCommand(Session connection,
			IProgressMonitor monitor) {
		// Echo text, e.g. "executing zf show version".
		return "executing " + getCommandLine(); //$NON-NLS-1$
	}

	protected String getCommandLine() {
		// Only the first argument is the command line; runCommand reads a third element, if
		// present, as an override bin directory.
		return getArguments()[0];
	}

	protected String createScriptName(boolean isWindowsOS) {
		// Produces a hidden name such as ".4213.sh"; rounding a value in [0, 99999) gives a number
		// from 0 to 99999.
		return NLS.bind(isWindowsOS ? ".{0}.bat" : ".{0}.sh", //$NON-NLS-1$ //$NON-NLS-2$
				Math.round(Math.random() * 99999));
	}

	/**
	 * True as soon as any argument starts with the prefix; an empty array gives false.
	 */
	protected boolean hasArgumentWithPrefix(String[] arguments, String prefix) {
		for (String argument : arguments) {
			if (argument.startsWith(prefix)) {
				return true;
			}
		}
		return false;
	}

	/**
	 * Returns the text after the prefix of the first match, e.g. prefix "--name=" on "--name=Foo"
	 * gives "Foo"; returns null when nothing matches.
	 */
	protected String findArgumentValue(String[] arguments, String prefix) {
		for (String argument : arguments) {
			if (argument.startsWith(prefix)) {
				return argument.substring(prefix.length());
			}
		}
		return null;
	}

	/**
	 * Chooses the zf bin directory. With no library chosen in the "zend_framework_version"
	 * preference (null, empty or the default library label), it uses the bundled copy under the
	 * resource bundle's state location, extracting it first when doExtract is true. Otherwise it
	 * asks ZendProjectUtils for the named library's bin path, and runCommand treats a null result
	 * as missing.
	 */
	private static IPath resolveBinPath(boolean doExtract)
			throws IOException {
		IPath binPath;
		String libraryName = ZendFrameworkPlugin.getDefault()
				.getPreferenceStore().getString("zend_framework_version"); //$NON-NLS-1$
		if (libraryName == null || "Zend Framework Library".equals(libraryName)
				|| "".equals(libraryName)) {
			Bundle bundle = Platform
					.getBundle("org.weldevex.php.framework.resource"); //$NON-NLS-1$
			IPath stateLocation = Platform.getStateLocation(bundle);
			binPath = stateLocation.append(BIN_RESOURCE_PATH);
			if (doExtract) {
				extractResources(binPath);
			}
		} else {
			binPath = ZendProjectUtils.getLibraryBinPath(libraryName);
		}
		return binPath;
	}

	/**
	 * Copies the bundled bin files into binPath unless the directory already exists and is newer
	 * than the bundle, so extraction repeats only after the bundle changes. Missing bundle entries
	 * are logged, but the copy is still attempted.
	 */
	private static void extractResources(IPath binPath) throws IOException {
		File binDir = binPath.toFile();
		Bundle zfResourceBundle = Platform
				.getBundle("org.weldevex.php.framework.resource"); //$NON-NLS-1$
		if (binDir.exists()) {
			if (binDir.lastModified() > zfResourceBundle.getLastModified()) {
				return;
			}
		}
		Enumeration entries = Platform.getBundle(
				"org.weldevex.php.framework.resource").findEntries( //$NON-NLS-1$
				BIN_RESOURCE_PATH, "*", true); //$NON-NLS-1$
		if (entries == null || !entries.hasMoreElements()) {
			ZendFrameworkPlugin
					.logError(new RuntimeException(
							"ZendFramework files not found in org.weldevex.php.framework.resource/resources/ZendFramework-1/bin")); //$NON-NLS-1$
		}
		FileUtils.copyBundleEntries(entries, "resources/ZendFramework-1/bin", binPath, null); //$NON-NLS-1$
	}

	/*
	 * Executes the 'zf' command and logs its output to the console
	 */
	protected IStatus runCommand(Session session, IProgressMonitor monitor) {
		int counter = ZendToolCommand.counter;
		DebuggerPlugin.getDefault();
		// Subclass checks run before any file is written; a non-OK status is returned without
		// being reported to the session.
		IStatus status = this.validate(session, monitor);
		if (!status.isOK()) {
			return status;
		}
		URI uri = session.getUri();
		boolean isWindows = Platform.getOS().equals("win32"); //$NON-NLS-1$
		String shellFilename = this.createScriptName(isWindows);
		// The session context becomes the process's working directory; new File(URI) accepts only
		// a hierarchical file-scheme URI.
		File wd = this.toFile(uri);
		File shellFile = new File(wd, shellFilename);
		try {
			Path binOverridePath = null;
			// A third argument, when present, takes the place of the resolved bin directory.
			if (getArguments().length > 2) {
				binOverridePath = new Path(getArguments()[2]);
			}
			IPath path = binOverridePath != null ? binOverridePath : ZendToolCommand.resolveBinPath(true);
			if (path == null) {
				status = new Status(4, "org.weldevex.php.framework",
						"Cannot found Zend Framework executable");
				return status;
			}
			String binOverride = path.toOSString();
			shellFile.createNewFile();
			PrintStream ps = new PrintStream(shellFile);
			String command = this.getCommandLine();
			if (!isWindows) {
				// zf.sh has to be executable because the generated script calls it directly.
				PHPexes.changePermissions(new File(String.valueOf(binOverride) + "/" + "zf.sh"));
				ps.println("#!/bin/sh");
				// Quoting keeps bin paths with spaces intact; "zf create project app" becomes the
				// quoted zf.sh path followed by " create project app".
				String quotedOverride = "\"" + binOverride + "/" + "zf.sh\"";
				command = this.replaceZfPrefix(command, quotedOverride);
			}
			if (isWindows || counter != 0) {
				command = this.replaceZfPrefix(command, "\"" + binOverride + "/" + "zf.bat\"");
			}
			PHPexes.changePermissions(shellFile);
			// The process runs only the generated script, in the session directory.
			ProcessBuilder processBuilder = new ProcessBuilder(new String[0]);
			List<String> args = new ArrayList<String>();
			args.add(shellFile.getAbsolutePath());
			processBuilder.command(args);
			processBuilder.directory(wd);
			StringBuffer newPath = new StringBuffer();
			PHPexeItem[] allItems = PHPexes.getInstance().getAllItems();
			File libDirectory = null;
			int count = allItems.length;
			int index = 0;
			// Collects the directory of each default PHP executable that exists on disk, quoted
			// and preceded by the path separator, so it is placed before the system PATH. The last
			// such directory also supplies the library search path.
			while (index < count) {
				PHPexeItem item = allItems[index];
				if (item.isDefault()) {
					File exec = item.getExecutable();
					if (exec != null && exec.exists() && exec.isFile()) {
						String parentPath = exec.getParent();
						libDirectory = new File(parentPath);
						newPath.append(File.pathSeparator).append('\"').append(parentPath).append('\"');
					}
				}
				++index;
			}
			String libraryPathEnv = null;
			// PHPLaunchUtilities builds a library search path entry for that directory, which is
			// merged into the process environment below.
			if (libDirectory != null && libDirectory.isDirectory() && libDirectory.canRead()) {
				libraryPathEnv = PHPLaunchUtilities.getLibrarySearchPathEnv(libDirectory, true);
			}
			Map map = null;
			if (libraryPathEnv != null) {
				map = PHPLaunchUtilities.asAttributesMap(new String[]{libraryPathEnv});
			}
			String systemPath = System.getenv("PATH");
			if (systemPath != null) {
				if (isWindows) {
					newPath.append(";");
					if (counter != 0) {
						newPath.append(":");
					}
				} else {
					newPath.append(":");
				}
				// The inherited PATH comes after the PHP directories, so the default PHP is found
				// before any other on PATH.
				newPath.append(systemPath);
			}
			Map processEnv = processBuilder.environment();
			if (map != null && !map.isEmpty()) {
				processEnv.putAll(map);
			}
			if (isWindows) {
				// On Windows the bin directory is also added to PATH, after the system PATH,
				// inside the script itself.
				newPath.append(File.pathSeparator).append('\"').append(binOverride).append('\"');
				ps.println("set PATH=" + newPath.toString());
			}
			if (!isWindows || counter != 0) {
				ps.println("export PATH=" + newPath.toString());
				ps.println("export " + libraryPathEnv);
			}
			// The rewritten zf line is the script's last line, and the stream must be closed
			// before the process starts so the script is complete on disk.
			ps.println(command);
			ps.close();
			Process process = processBuilder.start();
			InputStream is = process.getInputStream();
			InputStreamReader isr = new InputStreamReader(is);
			BufferedReader br = new BufferedReader(isr);
			String line;
			// Standard output is read to its end before the error stream is opened; each line is
			// echoed to System.out and reported to the session as OK output.
			while ((line = br.readLine()) != null) {
				System.out.println(line);
				this.reportOutput(session, Status.OK_STATUS, line);
			}
			is = process.getErrorStream();
			isr = new InputStreamReader(is);
			br = new BufferedReader(isr);
			boolean readNext = counter == 0;
			while (!readNext || (line = br.readLine()) != null) {
				System.out.println(line);
				this.reportStatus(session, ZendFrameworkPlugin.createStatus(line), line);
				readNext = true;
			}
			shellFile.delete();
			this.scheduleRefresh(monitor, uri);
			// Returns the status left by validate, so error-stream lines do not change the result.
			return status;
		}
		catch (IOException e) {
			status = ZendFrameworkPlugin.createStatus(e.getMessage());
			this.reportStatus(session, status, e.getMessage());
			return status;
		}
		catch (CoreException e) {
			status = ZendFrameworkPlugin.createStatus(e.getMessage());
			this.reportStatus(session, status, e.getMessage());
			return status;
		}
		finally {
			// deleteOnExit covers the exception paths that skip the delete above.
			if (shellFile != null) {
				shellFile.deleteOnExit();
			}
		}
	}

	protected String replaceZfPrefix(String command, String quotedOverride) {
		// Expects the line to start with "zf" (the asserts fire only when assertions are enabled)
		// and replaces those two characters, so "zf show version" with prefix X gives "X show
		// version".
		assert (command.charAt(0) == 'z');
		assert (command.charAt(1) == 'f');
		return quotedOverride + command.substring(2);
	}

	protected File toFile(URI uri) {
		return new File(uri);
	}

	/**
	 * Hook for subclasses; the base accepts every command.
	 */
	protected IStatus validate(Session connection, IProgressMonitor monitor) {
		return Status.OK_STATUS;
	}

	/**
	 * The refresh job joins the caller's monitor group with zero work and is scheduled without
	 * being awaited. Model or resource errors are logged, and the job still returns OK.
	 */
	protected void scheduleRefresh(IProgressMonitor monitor, final URI cwd)
			throws CoreException {
		Job refreshJob = new Job("") {

			@Override
			protected IStatus run(IProgressMonitor monitor) {
				try {
					// refresh the source fragments of all open script projects
					for (IProject project : ResourcesPlugin.getWorkspace()
							.getRoot().getProjects()) {
						IScriptProject scriptProject = DLTKCore
								.create(project);
						// Projects without an open script model are skipped.
						if (scriptProject == null || !scriptProject.isOpen()) {
							continue;
						}
						for (IProjectFragment fragment : scriptProject
								.getProjectFragments()) {
							if (fragment.getKind() == IProjectFragment.K_SOURCE) {
								IResource resource = fragment.getResource();
								if (resource != null) {
									resource.refreshLocal(IResource.DEPTH_INFINITE,
											monitor);
								}
							}
						}
					}
				} catch (ModelException e) {
					ZendFrameworkPlugin.logError(e);
				} catch (CoreException e) {
					ZendFrameworkPlugin.logError(e);
				}
				return Status.OK_STATUS;
			}
		};
		refreshJob.setProgressGroup(monitor, 0);
		refreshJob.schedule();
	}
}
