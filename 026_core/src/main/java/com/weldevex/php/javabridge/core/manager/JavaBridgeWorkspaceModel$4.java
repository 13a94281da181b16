package com.weldevex.php.javabridge.core.manager;

import com.weldevex.php.javabridge.core.manager.preferences.JREItem;

import org.eclipse.core.resources.IProject;
import org.eclipse.php.internal.core.preferences.IPreferencesPropagatorListener;
import org.eclipse.php.internal.core.preferences.PreferencesPropagatorEvent;

/**
 * Listener for the project "use default JRE" flag.
 */
class JavaBridgeWorkspaceModel$4 implements IPreferencesPropagatorListener
{

    final JavaBridgeWorkspaceModel workspaceModel;
    private final IProject project;
    private final JavaBridgeProjectModel projectModel;

    JavaBridgeWorkspaceModel$4(JavaBridgeWorkspaceModel workspacemodel, IProject project, JavaBridgeProjectModel projectmodel)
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
        // Any value other than "true", ignoring case, parses as false and leaves the build path
        // untouched.
        boolean flag = Boolean.valueOf(event.getNewValue().toString()).booleanValue();
        if(flag)
        {
            // When the flag turns on, the JRE is looked up again for the project instead of being
            // taken from the event value.
            JREItem jreitem = JREItem.getProjectJREForProject(project);
            workspaceModel.applyJre(projectModel.getBuildPath(), jreitem);
        }
    }
}
