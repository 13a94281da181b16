/*
 * Stand-in for the Xored web tools library, which no registry serves: only the members this project
 * calls.
 */
package com.xored.swt.composer.dom;

import org.w3c.dom.Element;

/**
 * An element of the visual HTML editor's browser DOM.
 */
public interface NSHTMLElement extends Element {

	String getInnerHTML();
}
