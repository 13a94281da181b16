package com.weldevex.php.ccm.internal.core.config;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;

import javax.xml.transform.stream.StreamResult;

import org.eclipse.core.resources.IFile;
import org.eclipse.core.runtime.CoreException;
import org.eclipse.core.runtime.NullProgressMonitor;

/**
 * Writes the serialized config into a workspace file.
 */
public class FileStore implements DocumentStore {

	private IFile file;
	private ByteArrayOutputStream bytes;

	public FileStore(IFile file) {
		this.file = file;
	}

	@Override
	public StreamResult getOutput() {
		// Each call starts a new buffer; write sends the last one, so getOutput must come first.
		bytes = new ByteArrayOutputStream();
		return new StreamResult(bytes);
	}

	@Override
	public void write() throws CoreException {
		ByteArrayInputStream content = new ByteArrayInputStream(bytes.toByteArray());
		if (file.exists()) {
			// The true flags force the write when the workspace is out of sync with the disk;
			// setContents also keeps local history.
			file.setContents(content, true, true, new NullProgressMonitor());
		} else {
			file.create(content, true, new NullProgressMonitor());
		}
	}
}
