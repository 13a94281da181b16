package com.weldevex.php.remote.ui.operations;

import com.weldevex.php.remote.utilities.RemoteSystemHelper;
import com.weldevex.php.remote.utilities.UniFilePlus;

import java.io.File;
import java.io.IOException;

import org.eclipse.core.resources.IContainer;
import org.eclipse.core.resources.IFile;
import org.eclipse.core.resources.IResource;
import org.eclipse.core.runtime.CoreException;
import org.eclipse.core.runtime.IPath;
import org.eclipse.core.runtime.NullProgressMonitor;
import org.eclipse.rse.core.model.IHost;
import org.eclipse.rse.services.clientserver.messages.SystemMessageException;
import org.eclipse.rse.subsystems.files.core.model.RemoteFileUtility;
import org.eclipse.rse.subsystems.files.core.subsystems.IRemoteFileSubSystem;

/**
 * Writes local workspace resources to the file subsystem of a remote host.
 */
class RemoteResourceWriter {
	
	/**
	 * Stays null with the no-argument constructor; createDirectory then takes only the local
	 * java.io.File path.
	 */
	private IHost host = null;

	/**
	 * Construct initial remote resource writer object.
	 * @param host the host whose file subsystem the resources are written to.
	 */
	public RemoteResourceWriter(IHost host) {		
		this.host = host;
	}
	
	public RemoteResourceWriter() {
	}	
	
	public void createDirectory(IPath dirPath) throws SystemMessageException{
		File f = null;
		if(host != null){
			// Wraps the remote file so mkdir acts on the remote host.
			f = new UniFilePlus(RemoteSystemHelper.getRemoteFile(host, dirPath.toString()));
			f.mkdir();
			if(!GetOperation.reversed)
				return;
		}
		f = new File(dirPath.toOSString());
		f.mkdir();
	}
	
	/**
	 * Writes out a resource to the remote system.
	 */
	public void writeResource(IResource resource, IPath parentPath) throws IOException, CoreException, SystemMessageException {	
		if(resource.getType() == IResource.FILE){
			uploadFile((IFile)resource, parentPath);
			// A file resource returns after the upload; only containers go on to writeContainer.
			if(!GetOperation.reversed || !(resource instanceof IContainer))
				return;
		}	
		writeContainer((IContainer)resource, parentPath);
	}
	
	/**
	 * Writes out a container to the remote system.
	 * @param container the container
	 */	
	protected void writeContainer(IContainer container, IPath parentPath) throws IOException, CoreException, SystemMessageException {
		// Read once, so the whole member loop for this container follows one setting.
		boolean reversed = GetOperation.reversed;
		// Containers that are not accessible are skipped silently, and nothing is written for
		// them.
		if (container.isAccessible()){
			IResource[] members= container.members();
			int i = 0;
			if (reversed && members.length > 0) {
				// the first member is written before the loop
				IResource first = members[i];
				writeNode(first, parentPath.append(first.getName()));
				i++;
			}
			for(; i < members.length; i++) {
				IResource resource= members[i];
				writeNode(resource, parentPath.append(resource.getName()));
			}				
		}
	}
	
	protected void uploadFile(IFile file, IPath remoteFilePath) throws IOException, CoreException, SystemMessageException {
		IRemoteFileSubSystem fs = RemoteFileUtility.getFileSubSystem(host);
		String remoteFilePathString = remoteFilePath.toString();
		// Workspace paths use '/'; they are converted to the remote subsystem's separator, for
		// example a\b on a backslash host.
		char delimiter = fs.getSeparatorChar();
		if (delimiter != '/'){
			remoteFilePathString = remoteFilePathString.replace('/', delimiter);
		}
		// The same charset is used for both source and target, so no transcoding takes place.
		String localCharset = file.getCharset();
		// Uploads from the file's absolute local filesystem location, so the resource must have a
		// local location.
		fs.upload(file.getLocation().makeAbsolute().toOSString(), localCharset, remoteFilePathString, localCharset, new NullProgressMonitor());
	}
	
	/**
	 * Writes out a container or file to the remote system.
	 * @param node the file or container to be written out
	 */	
	protected void writeNode(IResource node, IPath remoteFilePath) throws IOException, CoreException, SystemMessageException {
		if(node.getType() == IResource.FILE){
			uploadFile((IFile)node, remoteFilePath);
			if(!GetOperation.reversed || !(node instanceof IContainer))
				return;
		}
		// Creates the directory before writing its members, so the children have a parent to go
		// into.
		createDirectory(remoteFilePath);
		writeContainer((IContainer)node, remoteFilePath);		
	}

}
