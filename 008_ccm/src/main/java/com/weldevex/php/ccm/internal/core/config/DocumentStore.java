/*
 * Destination for serialized config XML: ConfigContainer chooses a file or document implementation
 * and calls write after serializing.
 */
package com.weldevex.php.ccm.internal.core.config;

import java.io.IOException;

import javax.xml.transform.stream.StreamResult;

import org.eclipse.core.runtime.CoreException;

public interface DocumentStore {
	void write() throws CoreException;
	StreamResult getOutput() throws IOException;
}
