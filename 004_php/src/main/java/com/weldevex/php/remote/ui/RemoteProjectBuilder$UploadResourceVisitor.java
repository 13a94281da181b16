package com.weldevex.php.remote.ui;

import org.eclipse.core.resources.IResource;
import org.eclipse.core.resources.IResourceVisitor;
import org.eclipse.core.runtime.IProgressMonitor;

/**
 * Resource visitor that sends every visited resource to scheduleFileUpload, which keeps only
 * files, and always descends.
 */
class RemoteProjectBuilder$UploadResourceVisitor implements IResourceVisitor {
    private IProgressMonitor monitor;
    final RemoteProjectBuilder builder;

    public RemoteProjectBuilder$UploadResourceVisitor(RemoteProjectBuilder this$0, IProgressMonitor monitor) {
        this.builder = this$0;
        this.monitor = monitor;
    }

    public boolean visit(IResource resource) {
        builder.scheduleFileUpload(resource, monitor);
        return true;
    }
}
