/*
 * Stand-in for RCPML (user interfaces described in XML), which no registry serves: only the members
 * this project calls. The engine that builds widgets from RCPML is not rebuilt.
 */
package org.rcpml.core;

import org.w3c.dom.Document;

/**
 * The RCPML engine's entry.
 */
public class RCPML {

	/** A constructor of the document; this stand-in builds no widgets from it. */
	public static IRCPMLConstructor createConstructor(final Document document) {
		return new IRCPMLConstructor() {
			public String toString() {
				return document.getDocumentElement().getNodeName();
			}
		};
	}
}
