/*
 * Runs the Cordova command-line tool from a bundled Node.js to create, build, emulate and change
 * projects, and also inspects a project's folders. Each command method first calls
 * CordovaInitializer.initialize and does nothing if it returns false. Otherwise it builds a fresh
 * CommandExecutor, puts the Node.js folder on the PATH together with SDK, ant, Java or JGit
 * folders as needed, sets the working directory, runs one or more cordova commands and ends the
 * monitor task. IOExceptions from running commands are logged instead of thrown, so callers see
 * only CoreExceptions. getBin and getCordova work out where the tool lives for the current OS.
 */
package com.weldevex.php.ccm.core.cordova;

import com.weldevex.php.ccm.core.EnvironmentUtils;
import com.weldevex.php.ccm.core.MobileCore;
import com.weldevex.php.ccm.core.android.AndroidService;
import com.weldevex.php.ccm.core.cmd.CommandExecutor;
import com.weldevex.php.ccm.core.cmd.ILogDevice;
import com.weldevex.php.ccm.core.config.CorePlugin;
import com.weldevex.php.ccm.core.platforms.SupportedPlatform;
import com.weldevex.php.ccm.internal.core.Messages;
import com.weldevex.php.ccm.internal.core.cordova.CordovaInitializer;
import com.weldevex.php.ccm.internal.core.cordova.CordovaPlugin;
import com.weldevex.php.ccm.internal.core.cordova.ProjectUpdateService;

import java.io.File;
import java.io.FilenameFilter;
import java.io.IOException;
import java.net.URL;
import java.text.MessageFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.eclipse.core.resources.IContainer;
import org.eclipse.core.resources.IFolder;
import org.eclipse.core.resources.IProject;
import org.eclipse.core.resources.IResource;
import org.eclipse.core.resources.ResourcesPlugin;
import org.eclipse.core.runtime.CoreException;
import org.eclipse.core.runtime.FileLocator;
import org.eclipse.core.runtime.IPath;
import org.eclipse.core.runtime.IProgressMonitor;
import org.eclipse.core.runtime.Path;
import org.eclipse.core.runtime.Platform;
import org.osgi.framework.Bundle;
import org.weldevex.php.common.core.utils.BundleUtils;

@SuppressWarnings("restriction")
public class CordovaProject {

    /**
     * Marker folder whose presence makes isValidProject return true.
     */
    private static final String DOT_CORDOVA = ".cordova"; //$NON-NLS-1$
    /**
     * On Windows the Node.js files sit at the folder root; on other systems they sit under bin.
     */
    private static final String BIN_WINDOWS = "resources/nodejs"; //$NON-NLS-1$
    private static final String BIN_UNIX = "resources/nodejs/bin"; //$NON-NLS-1$
    private static final String BIN = "bin"; //$NON-NLS-1$
    private static final String CORDOVA_WINDOWS = "node_modules/.bin/cordova.cmd"; //$NON-NLS-1$
    private static final String CORDOVA_UNIX = "/node_modules/cordova/bin/cordova"; //$NON-NLS-1$
    private static final String ADD = "add"; //$NON-NLS-1$
    private static final String PLATFORMS = "platforms"; //$NON-NLS-1$
    private static final String PLUGIN = "plugin"; //$NON-NLS-1$
    private static final String BUILD = "build"; //$NON-NLS-1$
    private static final String EMULATE = "emulate"; //$NON-NLS-1$
    private static final String CREATE = "create"; //$NON-NLS-1$
    private static final String RM = "rm"; //$NON-NLS-1$
    private static final String VERBOSE = "--verbose"; //$NON-NLS-1$
    private static final String ANT = "ant"; //$NON-NLS-1$
    private static final String DEBUG = "debug"; //$NON-NLS-1$

    /**
     * Receives command output and messages; it is handed to the initializer and to every executor.
     */
    private ILogDevice log;
    /**
     * Consulted at the start of each command method; a false result skips the whole method.
     */
    private CordovaInitializer initializer;

    public CordovaProject(ILogDevice log) {
        this.log = log;
        initializer = new CordovaInitializer();
    }

    /**
     * Runs "cordova create" with the target directory set to the workspace root joined with name;
     * for example, name "demo" gives <workspace root>/demo. Then it creates and opens a workspace
     * project of that name at its default location, which is that same directory. If the command
     * throws an IOException, the error is logged and no workspace project is made.
     */
    public void create(String id, String name, IProgressMonitor monitor) throws CoreException {
        if (initializer.initialize(log, monitor)) {
            monitor.beginTask(Messages.CordovaProject_CreateWebMobile, IProgressMonitor.UNKNOWN);

            File bin = getBin();
            CommandExecutor cmd = new CommandExecutor(log);
            // Create needs no SDK, so only the Node.js folder is added to the PATH.
            cmd.addToPath(bin.getAbsolutePath());
            cmd.setCommand(getCordova(bin), VERBOSE, CREATE, new File(ResourcesPlugin.getWorkspace().getRoot()
                    .getLocation().toFile(), name).toString(), id, name);

            try {
                cmd.run();
                IProject project = ResourcesPlugin.getWorkspace().getRoot().getProject(name);
                project.create(monitor);
                project.open(monitor);
            } catch (IOException e) {
                MobileCore.logError(e);
            }

            monitor.done();
        }
    }

    /**
     * The command becomes cordova --verbose emulate <platform cordova name>, followed by any extra
     * arguments in the order given. It runs from the project's location, with the SDK path on the
     * PATH.
     */
    public void emulate(IProject project, SupportedPlatform platform, String sdkPath, IProgressMonitor monitor,
            String... extra) throws CoreException {
        if (initializer.initialize(log, monitor)) {
            monitor.beginTask(MessageFormat.format(Messages.CordovaProject_StartEmulator, platform.getName()),
                    IProgressMonitor.UNKNOWN);

            File bin = getBin();

            CommandExecutor cmd = new CommandExecutor(log);
            cmd.addToPath(bin.getAbsolutePath(), sdkPath);
            cmd.setWorkingDirectory(project.getLocation().toString());
            List<String> command = new ArrayList<String>(Arrays.asList(getCordova(bin), VERBOSE, EMULATE,
                    platform.getCordovaName()));
            command.addAll(Arrays.asList(extra));
            cmd.setCommand(command.toArray(new String[command.size()]));

            try {
                cmd.run();
            } catch (IOException e) {
                MobileCore.logError(e);
            }

            monitor.done();
        }
    }

    /**
     * Sets JAVA_HOME, and sets ANT_HOME to the parent of the ant folder; for example, /opt/ant/bin
     * gives ANT_HOME=/opt/ant. It then runs either cordova build or ant directly, depending on the
     * project path and the platform.
     */
    public void build(IProject project, SupportedPlatform platform, String sdkPath, IProgressMonitor monitor)
            throws CoreException {
        if (initializer.initialize(log, monitor)) {
            monitor.beginTask(MessageFormat.format(Messages.CordovaProject_BuildNative, platform.getName()),
                    IProgressMonitor.UNKNOWN);

            File bin = getBin();
            String antPath = AndroidService.getAnt();
            CommandExecutor cmd = new CommandExecutor(log);
            String javaHome = AndroidService.getJavaHome();
            String javaBin = new File(javaHome, BIN).getAbsolutePath();
            cmd.addToPath(bin.getAbsolutePath(), sdkPath, antPath, javaBin);
            cmd.setEnvironmentVar("JAVA_HOME", javaHome);
            cmd.setEnvironmentVar("ANT_HOME", new File(antPath).getParent());

            // Android projects located in a path containing whitespace are built by running ant directly
            Pattern pattern = Pattern.compile("\\s");
            // \s matches any whitespace character, and find() succeeds if there is at least one
            // anywhere in the project location.
            Matcher matcher = pattern.matcher(project.getLocation().toString());

            // Both conditions must hold. Other platforms are always built through cordova, even
            // when the path contains spaces.
            if (matcher.find() && SupportedPlatform.ANDROID.equals(platform)) {
                // Ant runs inside platforms/<cordova name> with the "debug" target, instead of
                // going through cordova.
                IPath nativeFolder = new Path(PLATFORMS).append(platform.getCordovaName());
                IFolder nativeProject = project.getFolder(nativeFolder);
                cmd.setWorkingDirectory(nativeProject.getLocation().toString());
                IPath antCommand = new Path(antPath).append(EnvironmentUtils.getScript(ANT));
                cmd.setCommand(antCommand.toFile().getPath(), DEBUG);
            } else {
                cmd.setWorkingDirectory(project.getLocation().toString());
                cmd.setCommand(getCordova(bin), VERBOSE, BUILD, platform.getCordovaName());
            }
            try {
                cmd.run();
            } catch (IOException e) {
                MobileCore.logError(e);
            }

            monitor.done();
        }
    }

    /**
     * The platforms and plugins folders are created first, then "cordova platforms add <name>"
     * runs with the SDK, ant and Java folders on the PATH.
     */
    public void addPlatform(IProject project, SupportedPlatform platform, String sdkPath, IProgressMonitor monitor)
            throws CoreException {
        if (initializer.initialize(log, monitor)) {
            monitor.beginTask(MessageFormat.format(Messages.CordovaProject_CreateNative, platform.getName()),
                    IProgressMonitor.UNKNOWN);

            createRequiredFolders(project, monitor);

            File bin = getBin();

            try {
                CommandExecutor cmd = new CommandExecutor(log);
                String javaHome = AndroidService.getJavaHome();
                String javaBin = new File(javaHome, BIN).getAbsolutePath();
                cmd.addToPath(bin.getAbsolutePath(), sdkPath, AndroidService.getAnt(), javaBin);
                cmd.setEnvironmentVar("JAVA_HOME", javaHome);
                cmd.setEnvironmentVar("ANT_HOME", new File(AndroidService.getAnt()).getParent());

                cmd.setWorkingDirectory(project.getLocation().toString());
                cmd.setCommand(getCordova(bin), VERBOSE, PLATFORMS, ADD, platform.getCordovaName());
                cmd.run();
            } catch (IOException e) {
                MobileCore.logError(e);
            }

            monitor.done();
        }
    }

    /**
     * Each requested plugin is mapped by label to a core plugin's full names; a label with no
     * match is passed to cordova unchanged. One "plugin add" command runs per name, reusing the
     * same executor. Because the catch sits outside the loop, an IOException stops all remaining
     * plugins.
     */
    public void addPlugin(IProject project, List<ICordovaPlugin> plugins, IProgressMonitor monitor)
            throws CoreException {
        if (initializer.initialize(log, monitor)) {
            monitor.beginTask(Messages.CordovaProject_AddPluginsTitle, IProgressMonitor.UNKNOWN);

            File bin = getBin();

            try {
                CommandExecutor cmd = new CommandExecutor(log);
                String javaHome = AndroidService.getJavaHome();
                String javaBin = new File(javaHome, BIN).getAbsolutePath();
                // Puts the folder of the JGit launcher script on the PATH, and JGIT_CLASSPATH
                // lists the jars that launcher needs.
                cmd.addToPath(bin.getAbsolutePath(), getJGit(), javaBin);
                cmd.setEnvironmentVar("JGIT_CLASSPATH", getJGitClasspath());

                cmd.setWorkingDirectory(project.getLocation().toString());
                for (ICordovaPlugin plugin : plugins) {
                    List<String> toAdd = new ArrayList<String>();
                    CorePlugin cordovaPlugin = CorePlugin.byLabel(plugin.getName());
                    if (cordovaPlugin != null) {
                        toAdd.addAll(cordovaPlugin.getFullNames());
                    } else {
                        toAdd.add(plugin.getName());
                    }
                    // Reachable only for a core plugin whose full name list is empty, because an
                    // unmatched label always adds one entry. Such plugins are logged and skipped.
                    if (toAdd.size() == 0) {
                        log.log(MessageFormat.format(Messages.CordovaProject_BuiltInPluginMessage, plugin.getName()));
                        continue;
                    }
                    for (String add : toAdd) {
                        cmd.setCommand(getCordova(bin), VERBOSE, PLUGIN, ADD, add);
                        cmd.run();
                    }
                }
            } catch (IOException e) {
                MobileCore.logError(e);
            }

            monitor.done();
        }
    }

    /**
     * Mirror of addPlugin, using "plugin rm" for each name. The same early stop on the first
     * IOException applies.
     */
    public void removePlugin(IProject project, List<ICordovaPlugin> plugins, IProgressMonitor monitor)
            throws CoreException {
        if (initializer.initialize(log, monitor)) {
            monitor.beginTask(Messages.CordovaProject_RemovePluginsTitle, IProgressMonitor.UNKNOWN);

            File bin = getBin();

            try {
                CommandExecutor cmd = new CommandExecutor(log);
                String javaHome = AndroidService.getJavaHome();
                String javaBin = new File(javaHome, BIN).getAbsolutePath();
                cmd.addToPath(bin.getAbsolutePath(), getJGit(), javaBin);
                cmd.setEnvironmentVar("JGIT_CLASSPATH", getJGitClasspath());

                cmd.setWorkingDirectory(project.getLocation().toString());
                for (ICordovaPlugin plugin : plugins) {
                    List<String> toRemove = new ArrayList<String>();
                    CorePlugin cordovaPlugin = CorePlugin.byLabel(plugin.getName());
                    if (cordovaPlugin != null) {
                        toRemove.addAll(cordovaPlugin.getFullNames());
                    } else {
                        toRemove.add(plugin.getName());
                    }
                    if (toRemove.size() == 0) {
                        log.log(MessageFormat.format(Messages.CordovaProject_BuiltInRemoveMessage, plugin.getName()));
                        continue;
                    }
                    for (String rm : toRemove) {
                        cmd.setCommand(getCordova(bin), VERBOSE, PLUGIN, RM, rm);
                        cmd.run();
                    }
                }
            } catch (IOException e) {
                MobileCore.logError(e);
            }

            monitor.done();
        }
    }

    /**
     * Android projects are patched only when the host is not Windows. Both Windows Phone variants
     * get their project and solution files renamed, and any other platform is left as it is.
     * Errors are logged and never reach the caller.
     */
    public void applyPatches(IProject project, SupportedPlatform platform, IFolder nativeProject,
            IProgressMonitor monitor) {
        try {
            switch (platform) {
            case ANDROID:
                if (!EnvironmentUtils.isWindows()) {
                    ProjectUpdateService patcher = new ProjectUpdateService(project, platform, monitor);
                    patcher.applyChanges();
                }
                break;
            case WINDOWS_PHONE:
                fixWPfiles(project, platform, nativeProject);
                break;
            case WINDOWS_PHONE_8:
                fixWPfiles(project, platform, nativeProject);
                break;
            default:
                break;
            }
        } catch (IOException e) {
            MobileCore.logError(e);
        } catch (CoreException e) {
            MobileCore.logError(e);
        }
    }

    /**
     * Lists the folder names under plugins. Core plugin folders are collapsed into one entry per
     * core plugin label, and every other folder becomes its own entry. If the plugins folder is
     * missing, the list is empty. On a CoreException the error is logged and whatever was
     * collected so far is returned.
     */
    public static List<ICordovaPlugin> getInstalledPlugins(IProject project) {
        List<ICordovaPlugin> result = new ArrayList<ICordovaPlugin>();

        IFolder plugins = project.getFolder("plugins"); //$NON-NLS-1$
        if (plugins.exists()) {
            try {
                IResource[] members = plugins.members();
                List<String> names = new ArrayList<String>();
                for (IResource member : members) {
                    // Plain files are ignored; only folders count as plugins.
                    if (member instanceof IContainer) {
                        names.add(member.getName());
                    }
                }

                for (String name : names) {
                    if (CorePlugin.isCorePlugin(name)) {
                        // All folder names are passed in, so the lookup can see which sibling
                        // folders exist. The contains check relies on CordovaPlugin equality to
                        // avoid repeats when several folders map to the same core plugin.
                        CorePlugin corePlugin = CorePlugin.getByPlugins(name, names);
                        if (corePlugin != null) {
                            ICordovaPlugin plugin = new CordovaPlugin(corePlugin.getLabel());
                            if (!result.contains(plugin)) {
                                result.add(plugin);
                            }
                        }
                    } else {
                        result.add(new CordovaPlugin(name));
                    }
                }
                return result;
            } catch (CoreException e) {
                MobileCore.logError(e);
            }
        }

        return result;
    }

    /**
     * Renames each .csproj or .sln file in the native folder whose base name differs from the
     * project name. For example, in project "demo", App.csproj becomes demo.csproj and App.sln
     * becomes demo.sln. Files that already carry the project name are rejected by the filter and
     * left alone.
     */
    private void fixWPfiles(final IProject project, SupportedPlatform platform, IFolder nativeProject) {
        File dir = nativeProject.getLocation().toFile();
        // Group 1 is the base name and group 2 the extension. Because (.*) is greedy, "a.b.csproj"
        // gives "a.b" and "csproj".
        final Pattern p = Pattern.compile("(.*)\\.(csproj|sln)"); //$NON-NLS-1$
        File[] files = dir.listFiles(new FilenameFilter() {

            public boolean accept(File dir, String filename) {
                Matcher m = p.matcher(filename);
                if (m.matches()) {
                    return !m.group(1).equals(project.getName());
                } else
                    return false;
            }
        });
        for (File file : files) {
            String filename = file.getName();
            Matcher m = p.matcher(filename);
            // The filter accepted only names that match, so this re-match always succeeds; it is
            // done to recover the extension group.
            if (m.matches()) {
                File correctCsproj = nativeProject.getLocation()
                        .append(project.getName() + "." + m.group(2)).toFile();
                file.renameTo(correctCsproj);
            }
        }
    }

    public static boolean isValidProject(IProject project) {
        IFolder dotCordova = project.getFolder(DOT_CORDOVA);
        return dotCordova.exists();
    }

    /**
     * Picks the platform fragment holding Node.js, e.g. "com.weldevex.php.ccm.core.linux.x86_64" on
     * 64-bit Linux; other Linux architectures use the plain .linux fragment. Returns null if the
     * folder URL can't be resolved.
     */
    public static File getBin() {
        String bundleName = "com.weldevex.php.ccm.core"; //$NON-NLS-1$
        if (EnvironmentUtils.isWindows()) {
            bundleName += ".win32"; //$NON-NLS-1$
        } else if (EnvironmentUtils.isMacOSX()) {
            bundleName += ".macosx"; //$NON-NLS-1$
        } else if (EnvironmentUtils.isLinux()) {
            bundleName += ".linux"; //$NON-NLS-1$

            String arch = Platform.getOSArch();
            if ("x86_64".equals(arch)) { //$NON-NLS-1$
                bundleName += ".x86_64"; //$NON-NLS-1$
            }
        }

        Bundle bundle = Platform.getBundle(bundleName);
        URL fileURL = null;
        // The folder used inside the fragment is resources/nodejs on Windows and
        // resources/nodejs/bin elsewhere.
        if (EnvironmentUtils.isWindows()) {
            fileURL = bundle.getEntry(BIN_WINDOWS);
        } else {
            fileURL = bundle.getEntry(BIN_UNIX);
        }

        try {
            // FileLocator.resolve turns the bundle entry URL into a URL that can be read as a file
            // path.
            return new File(FileLocator.resolve(fileURL).getFile());
        } catch (IOException e) {
            MobileCore.logError(e);
        }

        return null;
    }

    /**
     * Builds the script path from the bin folder: on Windows <bin>\node_modules\.bin\cordova.cmd,
     * elsewhere <bin>/node_modules/cordova/bin/cordova.
     */
    public static String getCordova(File bin) {
        if (EnvironmentUtils.isWindows()) {
            return new File(bin, CORDOVA_WINDOWS).getAbsolutePath();
        } else {
            return new File(bin, CORDOVA_UNIX).getAbsolutePath();
        }
    }

    /**
     * Returns the folder that contains the git launcher script from the org.eclipse.jgit.pgm
     * bundle. It returns null when that bundle is absent, the script is not found, or resolving
     * the URL fails.
     */
    private String getJGit() {
        Bundle bundle = Platform.getBundle("org.eclipse.jgit.pgm"); //$NON-NLS-1$
        URL jgitExecURL = bundle != null ? FileLocator.find(bundle, new Path(EnvironmentUtils.getScript("git")), null) : null; //$NON-NLS-1$
        if (jgitExecURL == null) {
            return null;
        }
        try {
            URL resolvedURL = FileLocator.resolve(jgitExecURL);
            File jgitExecFile = new File(resolvedURL.getFile());

            return jgitExecFile.getParent();
        } catch (IOException e) {
            MobileCore.logError(e);
        }

        return null;
    }

    /**
     * Joins the jars of five bundles into one classpath string for JGIT_CLASSPATH. An IOException
     * here propagates to the caller's catch and is logged there.
     */
    private String getJGitClasspath() throws IOException {
        return BundleUtils.createClasspath(new String[] { "org.eclipse.jgit.pgm", "org.eclipse.jgit",
                "org.eclipse.jgit.ui", "org.kohsuke.args4j", "com.jcraft.jsch" });
    }

    /**
     * Ensures that both platforms and plugins exist before a platform is added; folders that
     * already exist are left as they are.
     */
    private void createRequiredFolders(IProject project, IProgressMonitor monitor) throws CoreException {
        IFolder folder = project.getFolder(PLATFORMS);
        if (!folder.exists()) {
            folder.create(true, true, monitor);
        }
        folder = project.getFolder("plugins"); //$NON-NLS-1$
        if (!folder.exists()) {
            folder.create(true, true, monitor);
        }
    }
}
