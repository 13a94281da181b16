package com.weldevex.php.javabridge.core.manager;

import com.weldevex.php.javabridge.core.JavabridgeCoreMessages;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import org.eclipse.core.resources.IFile;
import org.eclipse.core.resources.IProject;
import org.eclipse.php.internal.core.preferences.IPreferencesPropagatorListener;
import org.eclipse.php.internal.core.preferences.PreferencesPropagatorEvent;
import org.eclipse.php.internal.core.project.options.includepath.IncludePathEntry;

/**
 * Listener for the javabridge include path entries key. It rebuilds the three path lists from the
 * new value and pushes each into the existing build path.
 */
class JavaBridgeWorkspaceModel$3 implements IPreferencesPropagatorListener
{

    final JavaBridgeWorkspaceModel workspaceModel;
    private final IProject project;
    private final JavaBridgeProjectModel projectModel;

    JavaBridgeWorkspaceModel$3(JavaBridgeWorkspaceModel workspacemodel, IProject project, JavaBridgeProjectModel projectmodel)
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
        // The new value is parsed as a serialized entry list, not read through a preference scope
        // as in createBuildPath.
        List list = IncludePathEntry.getIncludePathEntriesFromPreferences(event.getNewValue().toString(), project);
        List collection = new ArrayList(5);
        List collection1 = new ArrayList(5);
        List list1 = new ArrayList(5);
        // The lists are passed as classFolders, externalJars, jarFiles, so collection is the class
        // folders, list1 the external jars and collection1 the workspace jar files.
        JavaBridgeWorkspaceModel.collectIncludePaths(list, project, collection, list1, collection1);
        // Each setter has its own try, so a failure in one is logged and the other two are still
        // applied. The build path can then mix new and old values.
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
