/*
 * Stand-in for the Xored web tools library, which no registry serves: only the members this project
 * calls.
 */
package com.xored.core.util;

import org.eclipse.core.resources.IResource;

/**
 * Turns workspace resources into the paths that a document writes, and back.
 */
public interface IRelativePathHandler {

	String absoluteToRelative(IResource target);

	/** The resource of the path, or null. */
	IResource relativeToAbsolute(String path);
}
