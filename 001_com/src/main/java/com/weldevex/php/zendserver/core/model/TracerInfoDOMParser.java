/*
 * Parses a tracer XML stream into a TracerNodeInfo by reading the text of four elements found
 * anywhere under the root. A field is set only when its tag occurs exactly once, so an absent or
 * repeated tag leaves it null. The parser is set up to load no external entities, external DTDs or
 * XIncludes.
 */
package com.weldevex.php.zendserver.core.model;

import java.io.IOException;
import java.io.InputStream;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;
import org.xml.sax.SAXException;

public class TracerInfoDOMParser {

	/**
	 * Parse and parser-setup exceptions are passed to the caller; nothing is logged here.
	 */
	public TracerNodeInfo parse(InputStream stream) throws SAXException,
			IOException, ParserConfigurationException {
		boolean debugFlag = TracerNodeInfo.debugFlag;
		Document document = parseDocument(stream);

		TracerNodeInfo nodeInfo = new TracerNodeInfo();
		Element documentElement = document.getDocumentElement();

		NodeList elementsByTagName = documentElement
				.getElementsByTagName("fileName"); //$NON-NLS-1$
		// getElementsByTagName searches all descendants, so a nested fileName counts too, and two
		// matches leave the field unset.
		if (elementsByTagName.getLength() == 1) {
			Node item = elementsByTagName.item(0);
			String value = item.getTextContent();
			nodeInfo.setFileName(value);
		}
		elementsByTagName = documentElement.getElementsByTagName("lineNum"); //$NON-NLS-1$
		if (elementsByTagName.getLength() == 1) {
			Node item = elementsByTagName.item(0);
			String value = item.getTextContent();
			nodeInfo.setLineNum(value);
		}

		elementsByTagName = documentElement.getElementsByTagName("funcName"); //$NON-NLS-1$
		if (elementsByTagName.getLength() == 1) {
			Node item = elementsByTagName.item(0);
			String value = item.getTextContent();
			nodeInfo.setFuncName(value);
		}
		elementsByTagName = documentElement.getElementsByTagName("fileId"); //$NON-NLS-1$
		if (elementsByTagName.getLength() == 1) {
			Node item = elementsByTagName.item(0);
			String value = item.getTextContent();
			nodeInfo.setFileId(value);
		}

		// The shared ServerEvent counter is incremented only when TracerNodeInfo.debugFlag was set
		// at entry.
		if (debugFlag) {
			int debugCounter = ServerEvent.debugCounter;
			debugCounter = debugCounter + 1;
			ServerEvent.debugCounter = debugCounter;
		}
		return nodeInfo;
	}

	private Document parseDocument(InputStream stream) throws SAXException,
			IOException, ParserConfigurationException {
		// A new factory is made for each call, so these feature settings apply only to this parse.
		DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();
		// do not resolve external entities or DTDs
		factory.setFeature(
				"http://xml.org/sax/features/external-general-entities", false); //$NON-NLS-1$
		factory.setFeature(
				"http://xml.org/sax/features/external-parameter-entities", false); //$NON-NLS-1$
		// setFeature throws ParserConfigurationException if the underlying factory does not
		// support a feature name, and that exception is passed on from parse.
		factory.setFeature(
				"http://apache.org/xml/features/nonvalidating/load-external-dtd", false); //$NON-NLS-1$
		factory.setXIncludeAware(false);
		// Entity references stay as nodes rather than being replaced by their text.
		factory.setExpandEntityReferences(false);
		DocumentBuilder parser = factory.newDocumentBuilder();
		return parser.parse(stream);

	}
}
