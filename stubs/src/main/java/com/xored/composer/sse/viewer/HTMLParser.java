/*
 * Stand-in for the Xored web tools library, which no registry serves: only the members this project
 * calls.
 */
package com.xored.composer.sse.viewer;

import java.io.StringReader;
import java.io.StringWriter;
import java.util.ArrayList;
import java.util.List;

import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.transform.OutputKeys;
import javax.xml.transform.Transformer;
import javax.xml.transform.TransformerFactory;
import javax.xml.transform.dom.DOMSource;
import javax.xml.transform.stream.StreamResult;

import org.w3c.dom.Document;
import org.w3c.dom.Node;
import org.xml.sax.InputSource;

/**
 * Markup fragments to DOM nodes and back; a fragment is read as well-formed markup.
 */
public class HTMLParser {

	/** The top nodes of the fragment, in a document of their own. */
	public static List parse(String source) {
		List result = new ArrayList();
		try {
			Document document = DocumentBuilderFactory.newInstance().newDocumentBuilder()
					.parse(new InputSource(new StringReader("<fragment>" + source + "</fragment>"))); //$NON-NLS-1$ //$NON-NLS-2$
			for (Node n = document.getDocumentElement().getFirstChild(); n != null; n = n.getNextSibling()) {
				result.add(n);
			}
		} catch (Exception e) {
			throw new IllegalArgumentException(e);
		}
		return result;
	}

	/** The top nodes of the fragment, made in the given document. */
	public static List parse(String source, Document document) {
		List result = new ArrayList();
		for (Object node : parse(source)) {
			result.add(document.importNode((Node) node, true));
		}
		return result;
	}

	/** The markup of the node. */
	public static String generateSource(Node node) {
		try {
			Transformer transformer = TransformerFactory.newInstance().newTransformer();
			transformer.setOutputProperty(OutputKeys.OMIT_XML_DECLARATION, "yes"); //$NON-NLS-1$
			StringWriter out = new StringWriter();
			transformer.transform(new DOMSource(node), new StreamResult(out));
			return out.toString();
		} catch (Exception e) {
			throw new IllegalArgumentException(e);
		}
	}
}
