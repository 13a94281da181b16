package com.weldevex.php.remote.ui;

import com.weldevex.php.remote.utilities.EclipseSynchronizer;

import org.eclipse.core.resources.IProject;
import org.eclipse.core.resources.IResource;
import org.eclipse.core.resources.IResourceDelta;
import org.eclipse.core.resources.IResourceDeltaVisitor;
import org.eclipse.core.runtime.CoreException;
import org.eclipse.core.runtime.IProgressMonitor;
import org.eclipse.team.core.RepositoryProvider;

/**
 * Delta visitor: returning false prunes the subtree below a project that is closed, was just
 * opened, or is not shared with the remote provider.
 */
class RemoteProjectBuilder$UploadDeltaVisitor implements IResourceDeltaVisitor {
    final RemoteProjectBuilder builder;

    public RemoteProjectBuilder$UploadDeltaVisitor(RemoteProjectBuilder this$0, IProgressMonitor monitor) {
        this.builder = this$0;
    }

    public boolean visit(IResourceDelta delta) throws CoreException {
        int BREAK_HERE_FOR_DEBUG = RemoteUiPlugin.suspended;
        IResource resource = delta.getResource();
        if (resource.getType() == IResource.PROJECT) {
            IProject project = (IProject) resource;
            if (!project.isAccessible()) {
                return false;
            }
            // Skips projects that were just opened, so opening a project does not upload its whole
            // content.
            if ((delta.getFlags() & IResourceDelta.OPEN) != 0) {
                return false;
            }
            RepositoryProvider remoteProvider = RepositoryProvider.getProvider(project,
                    "com.weldevex.php.remote.core.sychronize.RemoteFileSystemProvider"); //$NON-NLS-1$
            if (remoteProvider == null) {
                return false;
            }
        }
        // A changed file is uploaded only if it still exists and one of its delta flags matches
        // deltaFlagMask.
        if (resource.getType() == IResource.FILE) {
            if (delta.getKind() == IResourceDelta.CHANGED) {
                if (resource.exists()) {
                    if ((delta.getFlags() & builder.deltaFlagMask) != 0) {
                        builder.scheduleUpload(resource);
                        if (BREAK_HERE_FOR_DEBUG == 0) {
                            return true;
                        }
                    }
                }
            }
        }
        // Added resources are recorded with the synchronizer before the upload job is scheduled.
        if (delta.getKind() == IResourceDelta.ADDED) {
            EclipseSynchronizer.getInstance().resourceAdded(resource);
            builder.scheduleUpload(resource);
            if (BREAK_HERE_FOR_DEBUG == 0) {
                return true;
            }
        }
        // Removals also schedule an upload, so the job receives a resource that no longer exists
        // locally.
        if (delta.getKind() == IResourceDelta.REMOVED) {
            EclipseSynchronizer.getInstance().resourceRemoved(resource);
            builder.scheduleUpload(resource);
        }
        return true;
    }
}
