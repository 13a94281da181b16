package com.weldevex.php.javabridge.core.manager;

import com.weldevex.php.javabridge.core.manager.preferences.JREItem;

import org.eclipse.core.resources.IProject;
import org.eclipse.php.internal.core.preferences.IPreferencesPropagatorListener;
import org.eclipse.php.internal.core.preferences.PreferencesPropagatorEvent;

/**
 * Listener for the project scoped JRE key. It applies the newly chosen JRE to the project's build
 * path.
 */
class JavaBridgeWorkspaceModel$1 implements IPreferencesPropagatorListener {
    final JavaBridgeWorkspaceModel workspaceModel;
    private final IProject project;
    private final JavaBridgeProjectModel projectModel;

    JavaBridgeWorkspaceModel$1(JavaBridgeWorkspaceModel workspacemodel, IProject project, JavaBridgeProjectModel projectmodel)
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
        // A null new value, such as a removed preference, leaves the current JRE unchanged.
        if(event.getNewValue() == null)
        {
            return;
        } else
        {
            JREItem jreitem = JREItem.fromEntry(event.getNewValue().toString());
            // A failed JRE change surfaces as an IllegalArgumentException thrown out of the
            // listener.
            workspaceModel.applyJre(projectModel.getBuildPath(), jreitem);
            return;
        }
    }
}
