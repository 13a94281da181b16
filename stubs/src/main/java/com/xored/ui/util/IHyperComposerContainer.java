/*
 * Stand-in for the Xored web tools library, which no registry serves: only the members this project
 * calls.
 */
package com.xored.ui.util;

import org.eclipse.core.resources.IFile;
import org.w3c.dom.Document;

/**
 * An editor that shows an HTML document: its file and its DOM.
 */
public interface IHyperComposerContainer {

	IFile getFile();

	Document getDOMDocument();
}
