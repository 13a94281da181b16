/*
 * Stand-in for the WST XML core, which no registry serves: the type of a node of a structured (markup)
 * document.
 */
package org.eclipse.wst.xml.core.internal.document;

/** A node of a structured document: each node of a DOMModelImpl is one. */
public interface NodeImpl {
}
