/*
 * Stand-in for RCPML (user interfaces described in XML), which no registry serves: only the members
 * this project calls. The engine that builds widgets from RCPML is not rebuilt.
 */
package org.rcpml.core.xml;

import java.io.IOException;
import java.io.InputStream;

import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;

import org.w3c.dom.Document;
import org.xml.sax.InputSource;
import org.xml.sax.SAXException;

/**
 * Reads RCPML documents.
 */
public class XML {

	public static Document loadDocument(InputStream in, String uri) throws IOException, SAXException {
		InputSource source = new InputSource(in);
		source.setSystemId(uri);
		try {
			DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();
			factory.setNamespaceAware(true);
			return factory.newDocumentBuilder().parse(source);
		} catch (ParserConfigurationException e) {
			throw new IOException(e);
		}
	}
}
