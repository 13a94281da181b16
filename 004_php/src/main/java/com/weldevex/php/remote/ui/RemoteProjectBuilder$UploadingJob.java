package com.weldevex.php.remote.ui;

import com.weldevex.php.remote.core.sychronize.FileSystemProvider;
import com.weldevex.php.remote.synchronize.subscriber.FileSystemSubscriber;

import org.eclipse.core.resources.IResource;
import org.eclipse.core.runtime.CoreException;
import org.eclipse.core.runtime.IProgressMonitor;
import org.eclipse.core.runtime.IStatus;
import org.eclipse.core.runtime.OperationCanceledException;
import org.eclipse.core.runtime.Status;
import org.eclipse.core.runtime.jobs.Job;

/**
 * Uploads one resource with infinite depth, then refreshes the subscriber's view of it.
 */
final class RemoteProjectBuilder$UploadingJob extends Job {
    private final IResource resource;

    private RemoteProjectBuilder$UploadingJob(String name, IResource resource) {
        super(name);
        this.resource = resource;
    }

    protected IStatus run(IProgressMonitor monitor) {
        // Lock on the class object, shared by all instances; it guards only the cancel check.
        synchronized (getClass()) {
            if (monitor.isCanceled()) {
                return Status.CANCEL_STATUS;
            }
        }
        try {
            // The refresh runs only after the upload succeeds. A CoreException skips it and
            // returns the exception's status.
            FileSystemProvider.getDefault().upload(new IResource[]{resource}, IResource.DEPTH_INFINITE, true, monitor);
            FileSystemSubscriber.getInstance().refresh(new IResource[]{resource}, IResource.DEPTH_INFINITE, null);
        } catch (CoreException coreException) {
            return coreException.getStatus();
        } catch (OperationCanceledException operationCanceledException) {
            return Status.CANCEL_STATUS;
        } finally {
            // done() runs on every path, including cancel and error.
            monitor.done();
        }
        return Status.OK_STATUS;
    }

    /**
     * Matches by identity only, against the shared buildFamily token.
     */
    public boolean belongsTo(Object family) {
        if (RemoteProjectBuilder.buildFamily == family) {
            return true;
        }
        return false;
    }

    /**
     * The third argument is ignored; this constructor forwards to the private one.
     */
    RemoteProjectBuilder$UploadingJob(String name, IResource resource, RemoteProjectBuilder$UploadingJob job) {
        this(name, resource);
    }
}
