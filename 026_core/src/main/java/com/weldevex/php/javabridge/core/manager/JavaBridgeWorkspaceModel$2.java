package com.weldevex.php.javabridge.core.manager;

import com.weldevex.php.javabridge.core.manager.preferences.JREItem;

import org.eclipse.core.resources.IProject;
import org.eclipse.php.internal.core.preferences.IPreferencesPropagatorListener;
import org.eclipse.php.internal.core.preferences.PreferencesPropagatorEvent;

/**
 * Listener for the workspace default JRE key. It affects only projects set to use the default JRE.
 */
class JavaBridgeWorkspaceModel$2 implements IPreferencesPropagatorListener
{

    final JavaBridgeWorkspaceModel workspaceModel;
    
    private final IProject project;
    private final JavaBridgeProjectModel projectModel;

    JavaBridgeWorkspaceModel$2(JavaBridgeWorkspaceModel workspacemodel, IProject project, JavaBridgeProjectModel projectmodel)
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
        // A project with its own JRE ignores changes to the workspace default.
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
