/*
 * Stand-in for the Xored web tools library, which no registry serves: only the members this project
 * calls.
 */
package com.xored.core.util;

import org.eclipse.core.resources.IResource;

/**
 * Writes paths relative to a base where there is one, and reads relative and absolute paths.
 */
public class AbsoluteRelativePathHandler implements IRelativePathHandler {

	private final IRelativePathHandler relative;
	private final IRelativePathHandler absolute;

	public AbsoluteRelativePathHandler(IRelativePathHandler relative, IRelativePathHandler absolute) {
		this.relative = relative;
		this.absolute = absolute;
	}

	public String absoluteToRelative(IResource target) {
		String path = relative.absoluteToRelative(target);
		return path != null ? path : absolute.absoluteToRelative(target);
	}

	public IResource relativeToAbsolute(String path) {
		IResource resource = path.startsWith("/") ? null : relative.relativeToAbsolute(path); //$NON-NLS-1$
		return resource != null ? resource : absolute.relativeToAbsolute(path);
	}
}
