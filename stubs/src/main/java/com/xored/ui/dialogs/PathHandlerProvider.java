/*
 * Stand-in for the Xored web tools library, which no registry serves: only the members this project
 * calls.
 */
package com.xored.ui.dialogs;

import com.xored.core.util.IRelativePathHandler;

/**
 * Gives the path handler of a file dialog.
 */
public abstract class PathHandlerProvider {

	public abstract IRelativePathHandler getPathHandler();
}
