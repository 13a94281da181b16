/*
 * Keeps one JavaBridgeProjectModel per project and keeps each model's Java build path in step with
 * the Java bridge preferences. projectModelAdded creates a model, registers it as a parser client
 * and attaches four preference propagator listeners; projectModelRemoved undoes all three steps.
 * createBuildPath builds a JavaBuildPath from the project's stored include path entries and its
 * JRE, and collectIncludePaths sorts those entries into class folders, external jars and workspace
 * jar files. When the JRE, default-JRE flag or include path preferences change, the listeners
 * update the existing build path in place. The project-model and listener maps are static and
 * shared by every instance; the add and remove methods are synchronized on the instance.
 */
package com.weldevex.php.javabridge.core.manager;

import com.weldevex.php.javabridge.core.JavaBridgeCorePlugin;
import com.weldevex.php.javabridge.core.JavabridgeCoreMessages;
import com.weldevex.php.javabridge.core.manager.preferences.JREItem;
import com.weldevex.php.javabridge.core.manager.preferences.PHPJavabridgePreferenceKeys;
import com.weldevex.php.javabridge.core.model.JavaBuildPath;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.eclipse.core.resources.IFile;
import org.eclipse.core.resources.IProject;
import org.eclipse.core.resources.ProjectScope;
import org.eclipse.core.runtime.CoreException;
import org.eclipse.core.runtime.IPath;
import org.eclipse.jface.preference.IPreferenceStore;
import org.eclipse.php.core.documentModel.IWorkspaceModelListener;
import org.eclipse.php.internal.core.phpModel.parser.management.GlobalParsingManager;
import org.eclipse.php.internal.core.preferences.IPreferencesPropagatorListener;
import org.eclipse.php.internal.core.preferences.PreferencePropagatorFactory;
import org.eclipse.php.internal.core.preferences.PreferencesPropagator;
import org.eclipse.php.internal.core.preferences.PreferencesPropagatorEvent;
import org.eclipse.php.internal.core.project.IIncludePathEntry;
import org.eclipse.php.internal.core.project.options.PHPProjectOptions;
import org.eclipse.php.internal.core.project.options.includepath.IncludePathEntry;
import org.eclipse.ui.preferences.WorkingCopyManager;

/**
 * This is the facade for accessing java bridge workspace data
 * 
 */
public class JavaBridgeWorkspaceModel implements IWorkspaceModelListener {
    /**
     * Maps each IProject to its JavaBridgeProjectModel. An entry is put only by projectModelAdded
     * and taken out only by projectModelRemoved.
     */
    private static final Map projectModels = new HashMap();

    /**
     * Both registerPreferenceListeners and unregisterPreferenceListeners fetch the propagator with
     * this same key and store pair, so removal looks up the propagator the listeners were added
     * to.
     */
    private static final String preferenceKey = PHPJavabridgePreferenceKeys.pluginId;
    private static final IPreferenceStore preferenceStore = JavaBridgeCorePlugin
        .getDefault().getPreferenceStore();

    /**
     * Maps each project to a map from each listener registered for it to the preference key name
     * it was added under, so unregistering can remove every listener with its own key.
     */
    private static final Map propagatorListeners = new HashMap();

    /**
     * Create the java build path of the given project from its include path
     * entries and its JRE.
     * 
     * @param project
     * @return
     */
    public static JavaBuildPath createBuildPath(final IProject project) {
        // Reads the entries, sorts them into three lists, resolves the JRE, and then builds the
        // path. Any failure during construction is logged and replaced by a path that holds only
        // the project name, so this method never returns null.
        final List includePaths = getIncludePathEntries(project);
        final List classFolders = new ArrayList(5);
        final List jarFiles = new ArrayList(5);
        final List externalJars = new ArrayList(5);
        // collectIncludePaths takes external jars before workspace jars, while newBuildPath takes
        // workspace jars before external jars, so the argument order differs between the two
        // calls.
        collectIncludePaths(includePaths, project, classFolders, externalJars,
            jarFiles);
        final JREItem projectJre = findJreItem(project);
        // A project with no configured JRE passes a null JRE location to the build path.
        final File jre = projectJre != null ? projectJre.location : null;
        try {
            return newBuildPath(project, jre, classFolders, jarFiles,
                externalJars);
        } catch (final Exception e) {
            JavaBridgeCorePlugin.log(JavabridgeCoreMessages
                .getString("JavaBridgeWorkspaceModel.0"), //$NON-NLS-1$
                e);
            return new JavaBuildPath(project.getName());
        }
    }

    /**
     * Sorts entries by kind and by what exists on disk. A variable entry is first resolved to a
     * path; a library entry uses its own path. For example, a library entry whose path is an
     * existing file becomes an external jar, and an existing directory becomes a class folder. A
     * library path that exists as neither is resolved as a workspace file and is not checked for
     * existence. An unresolved variable, or a variable that points at nothing, is logged and
     * skipped.
     */
    static void collectIncludePaths(final List includePaths,
        final IProject project, final List classFolders,
        final List externalJars, final List jarFiles) {
  
		Iterator iterator;

        for (iterator = includePaths.iterator(); iterator.hasNext();) {
            // Collect all include path entries.
            final IIncludePathEntry entry = (IIncludePathEntry) iterator.next();
            final int entryType = entry.getEntryKind();
            switch (entryType) {
                case IIncludePathEntry.IPE_VARIABLE:
                    final IPath ip = PHPProjectOptions
                        .getIncludePathVariable(entry.getPath().toString());
                    if (ip == null) {
                        reportInvalidEntry(entry);
                        continue;
                    }
                    final File file = ip.toFile();

                    if (file.isFile()) {
                        externalJars.add(file);
                        continue;
                    }

                    if (file.isDirectory()) {
                        classFolders.add(file);
                        continue;
                    }
                    reportInvalidEntry(entry);
                    break;

                case IIncludePathEntry.IPE_LIBRARY:
                    final File f = entry.getPath().toFile();
                    if (f.isFile()) {
                        externalJars.add(f);
                        continue;
                    }
                    if (f.isDirectory()) {
                        classFolders.add(f);
                    } else {
                        jarFiles.add(project.getWorkspace().getRoot().getFile(
                            entry.getPath()));
                    }
                    break;

                default:
                    // Any other entry kind fails the assertion when assertions are enabled;
                    // otherwise it is silently ignored.
                    assert false;
                    break;
            }
        }
    }

    /**
     * Reads the project-scoped JRE setting through a fresh working copy manager. The result may be
     * null, and createBuildPath handles that case.
     */
    private static JREItem findJreItem(final IProject project) {
        return JREItem.getProjectJRE(new ProjectScope(project),
            new WorkingCopyManager());
    }

    /**
     * Reads the Java bridge include path entries stored under javabridgeEntriesKey in the
     * project's scope.
     */
    private static List getIncludePathEntries(final IProject project) {
        return IncludePathEntry.getIncludePathEntriesFromPreferences(
            PHPJavabridgePreferenceKeys.javabridgeEntriesKey, project,
            new ProjectScope(project), new WorkingCopyManager());
    }

    /**
     * Logs a fixed message and carries the detail text as an IllegalArgumentException, so the path
     * or reason appears in the logged exception.
     */
    static void logIncludePathError(final String message) {
        JavaBridgeCorePlugin.log(JavabridgeCoreMessages
            .getString("JavaBridgeWorkspaceModel.1"), //$NON-NLS-1$
            new IllegalArgumentException(message));
    }

    private static void reportInvalidEntry(final IIncludePathEntry entry) {
        logIncludePathError(entry.getPath().toString());
    }

    /**
     * Each listener is added under one key name and recorded with that same name. Because
     * projectModelAdded returns early for a known project, this runs once per project until it is
     * removed. A second call would overwrite the recorded map and leave the earlier listeners
     * unrecorded.
     */
    private void registerPreferenceListeners(final IProject project,
        final JavaBridgeProjectModel projectModel) {

        final PreferencesPropagator propagator = PreferencePropagatorFactory
            .getPreferencePropagator(preferenceKey, preferenceStore);
        /* should always exist */
        assert propagator != null;
        final Map currentListeners = new HashMap();
        /* project scoped jre value changes */
        IPreferencesPropagatorListener projectJreListener;
        propagator.addPropagatorListener(projectJreListener = new ProjectJreListener(this, project, projectModel),
            PHPJavabridgePreferenceKeys.projectJreKey.getName());
        currentListeners.put(projectJreListener, PHPJavabridgePreferenceKeys.projectJreKey.getName());

        /* workspace scoped jre value changes */
        IPreferencesPropagatorListener workspaceJreListener;
        propagator.addPropagatorListener(workspaceJreListener = new WorkspaceJreListener(this, project, projectModel),
            PHPJavabridgePreferenceKeys.workspaceDefaultJreKey.getName());
        currentListeners.put(workspaceJreListener, PHPJavabridgePreferenceKeys.workspaceDefaultJreKey.getName());

        /* include path changes */
        IPreferencesPropagatorListener includePathListener;
        propagator.addPropagatorListener(includePathListener = new IncludePathListener(this, project, projectModel),
            PHPJavabridgePreferenceKeys.javabridgeEntriesKey.getName());
        currentListeners.put(includePathListener, PHPJavabridgePreferenceKeys.javabridgeEntriesKey.getName());

        /* project default jre flag changes */
        IPreferencesPropagatorListener defaultJreFlagListener;
        propagator.addPropagatorListener(defaultJreFlagListener = new DefaultJreFlagListener(this, project, projectModel),
            PHPJavabridgePreferenceKeys.projectIsDefaultJreKey.getName());
        currentListeners.put(defaultJreFlagListener, PHPJavabridgePreferenceKeys.projectIsDefaultJreKey.getName());
        propagatorListeners.put(project, currentListeners);
    }

    /**
     * Removes exactly the listener and key pairs that were recorded at registration. A project
     * with no recorded listeners returns at once.
     */
    private void unregisterPreferenceListeners(final IProject project) {
        final PreferencesPropagator propagator = PreferencePropagatorFactory
            .getPreferencePropagator(preferenceKey, preferenceStore);
        assert propagator != null;
        final Map listeners = (Map) propagatorListeners.get(project);
        if (listeners == null) {
            return;
        }
        for (final Iterator iter = listeners.keySet().iterator(); iter.hasNext();) {
            final IPreferencesPropagatorListener l = (IPreferencesPropagatorListener) iter.next();
            propagator.removePropagatorListener(l, (String) listeners.get(l));
        }
        propagatorListeners.remove(project);
    }

    /**
     * Expects a non-null JREItem because its location is read directly. An IOException from the
     * build path is rethrown as an IllegalArgumentException whose message is the JRE location.
     */
    void applyJre(final JavaBuildPath path, final JREItem newJRE)
        throws IllegalArgumentException {
        try {
            path.setJRE(newJRE.location);
        } catch (final IOException e) {
            throw new IllegalArgumentException(newJRE.location.toString());
        }
    }

    /**
     * Turns the lists into typed arrays in the order class folders, external jars, workspace jar
     * files, which is the order the JavaBuildPath constructor takes them.
     */
    private static JavaBuildPath newBuildPath(final IProject project,
        final File jre, final List classFolders, final List jarFiles,
        final List externalJars) throws IOException, CoreException {
        return new JavaBuildPath(project.getName(), jre, 
            (File[]) classFolders.toArray(new File[classFolders.size()]),
            (File[]) externalJars.toArray(new File[externalJars.size()]),
            (IFile[]) jarFiles.toArray(new IFile[jarFiles.size()]));
    }

    /**
     * A project that already has a model only triggers projectModelChanged, which prevents
     * duplicate parser clients and listeners. For a new project, the model is stored first, then
     * registered with the parsing manager, then given its preference listeners.
     */
    public synchronized void projectModelAdded(final IProject project) {
        assert project != null;
        if (projectModels.get(project) != null) {
            projectModelChanged(project);
            return;
        }
        JavaBridgeProjectModel model;
        projectModels.put(project, model = new JavaBridgeProjectModel(project));
        GlobalParsingManager.getInstance().addParserClient(model, project);
        registerPreferenceListeners(project, model);
    }

    public synchronized void projectModelRemoved(final IProject project) {
        assert project != null;
        // Removing the map entry, the parser client and the listeners mirrors the three steps in
        // projectModelAdded.
        final JavaBridgeProjectModel model = (JavaBridgeProjectModel) projectModels.remove(project);
        GlobalParsingManager.getInstance().removeParserClient(model, project);
        unregisterPreferenceListeners(project);
    }

    /**
     * Does nothing, so a repeated add has no effect. Build path updates arrive only through the
     * preference listeners.
     */
    public synchronized void projectModelChanged(final IProject project) {
    }

    /**
     * Returns null for a project that was never added or has already been removed.
     */
    public static final JavaBridgeProjectModel getProjectModel(final IProject id) {
        assert id != null;
        return (JavaBridgeProjectModel) projectModels.get(id);
    }

    /**
     * Listens for changes to the project-scoped JRE key and applies the parsed JRE to the model's
     * existing build path.
     */
    static class ProjectJreListener implements IPreferencesPropagatorListener {
        final JavaBridgeWorkspaceModel workspaceModel;
        private final IProject project;
        private final JavaBridgeProjectModel projectModel;

        ProjectJreListener(JavaBridgeWorkspaceModel workspacemodel, IProject project, JavaBridgeProjectModel projectmodel)
        {
            workspaceModel = workspacemodel;
            this.project = project;
            projectModel = projectmodel;
        }

        public IProject getProject()
        {
            return project;
        }

        public void preferencesEventOccured(PreferencesPropagatorEvent event)
        {
            // A null new value, such as a removed key, is ignored, and the build path keeps its
            // previous JRE.
            if(event.getNewValue() == null)
            {
                return;
            } else
            {
                JREItem jreitem = JREItem.fromEntry(event.getNewValue().toString());
                workspaceModel.applyJre(projectModel.getBuildPath(), jreitem);
                return;
            }
        }
    }

    /**
     * Listens for changes to the workspace default JRE key. It applies the new JRE only to
     * projects that JREItem reports as using the default JRE.
     */
    static class WorkspaceJreListener implements IPreferencesPropagatorListener
    {

        final JavaBridgeWorkspaceModel workspaceModel;

        private final IProject project;
        private final JavaBridgeProjectModel projectModel;

        WorkspaceJreListener(JavaBridgeWorkspaceModel workspacemodel, IProject project, JavaBridgeProjectModel projectmodel)
        {
            workspaceModel = workspacemodel;
            this.project = project;
            projectModel = projectmodel;
        }

        public IProject getProject()
        {
            return project;
        }

        public void preferencesEventOccured(PreferencesPropagatorEvent event)
        {
            if(event.getNewValue() == null)
                return;
            // Projects with their own JRE keep it when the workspace default changes.
            if(!JREItem.isDefaultJREForProject(project))
            {
                return;
            } else
            {
                com.weldevex.php.javabridge.core.manager.preferences.JREItem jreitem = JREItem.fromEntry(event.getNewValue().toString());
                workspaceModel.applyJre(projectModel.getBuildPath(), jreitem);
                return;
            }
        }
    }

    /**
     * Listens for changes to the include path key and rebuilds the three path lists from the new
     * preference string.
     */
    static class IncludePathListener implements IPreferencesPropagatorListener
    {

        final JavaBridgeWorkspaceModel workspaceModel;
        private final IProject project;
        private final JavaBridgeProjectModel projectModel;

        IncludePathListener(JavaBridgeWorkspaceModel workspacemodel, IProject project, JavaBridgeProjectModel projectmodel)
        {
            workspaceModel = workspacemodel;
            this.project = project;
            projectModel = projectmodel;
        }

        public IProject getProject()
        {
            return project;
        }

        public void preferencesEventOccured(PreferencesPropagatorEvent event)
        {
            if(event.getNewValue() == null)
                return;
            List list = IncludePathEntry.getIncludePathEntriesFromPreferences(event.getNewValue().toString(), project);
            List collection = new ArrayList(5);
            List collection1 = new ArrayList(5);
            List list1 = new ArrayList(5);
            // Given the parameter order of collectIncludePaths, collection receives class folders,
            // list1 receives external jars and collection1 receives workspace jar files.
            JavaBridgeWorkspaceModel.collectIncludePaths(list, project, collection, list1, collection1);
            // Each setter runs in its own try block, so a failure in one list is logged with its
            // own message and does not stop the other two from being updated.
            try
            {
                projectModel.getBuildPath().setClassFolders((File[])collection.toArray(new File[collection.size()]));
            }
            catch(Exception exception)
            {
                JavaBridgeWorkspaceModel.logIncludePathError(JavabridgeCoreMessages.getString("JavaBridgeWorkspaceModel.2"));
            }
            try
            {
                projectModel.getBuildPath().setJarFiles((IFile[])collection1.toArray(new IFile[collection1.size()]));
            }
            catch(Exception exception1)
            {
                JavaBridgeWorkspaceModel.logIncludePathError(JavabridgeCoreMessages.getString("JavaBridgeWorkspaceModel.3"));
            }
            try
            {
                projectModel.getBuildPath().setExternalJars((File[])list1.toArray(new File[list1.size()]));
            }
            catch(Exception exception2)
            {
                JavaBridgeWorkspaceModel.logIncludePathError(JavabridgeCoreMessages.getString("JavaBridgeWorkspaceModel.4"));
            }
        }
    }

    /**
     * Listens for changes to the project's default-JRE flag and reapplies a JRE when the flag
     * becomes true.
     */
    static class DefaultJreFlagListener implements IPreferencesPropagatorListener
    {

        final JavaBridgeWorkspaceModel workspaceModel;
        private final IProject project;
        private final JavaBridgeProjectModel projectModel;

        DefaultJreFlagListener(JavaBridgeWorkspaceModel workspacemodel, IProject project, JavaBridgeProjectModel projectmodel)
        {
            workspaceModel = workspacemodel;
            this.project = project;
            projectModel = projectmodel;
        }

        public IProject getProject()
        {
            return project;
        }

        public void preferencesEventOccured(PreferencesPropagatorEvent event)
        {
            if(event.getNewValue() == null)
                return;
            // Boolean.valueOf returns true only for the text "true" in any letter case. Any other
            // value leaves the build path unchanged.
            boolean flag = Boolean.valueOf(event.getNewValue().toString()).booleanValue();
            if(flag)
            {
                // The JRE to apply comes from JREItem.getProjectJREForProject for this project,
                // not from the event value.
                JREItem jreitem = JREItem.getProjectJREForProject(project);
                workspaceModel.applyJre(projectModel.getBuildPath(), jreitem);
            }
        }
    }
}
