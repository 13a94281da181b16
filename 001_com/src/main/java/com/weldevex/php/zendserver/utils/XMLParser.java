/*
 * Parses XML replies from the server. parseEvent checks the stream against the XSD at
 * schemaSource, wraps the document in a ServerEvent, and throws XMLParseException on any reported
 * problem. readToken parses without validation and throws ServerSecurityExcepton when the first
 * status element holds "0". Otherwise it returns the first token element's text. lastError is
 * instance state, so concurrent parseEvent calls on one instance overwrite each other's error.
 */
package com.weldevex.php.zendserver.utils;

import com.weldevex.php.zendserver.core.model.ServerEvent;
import com.weldevex.php.zendserver.exception.XMLParseException;

import java.io.IOException;
import java.io.InputStream;
import java.io.StringReader;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;

import org.w3c.dom.Document;
import org.w3c.dom.NodeList;
import org.xml.sax.EntityResolver;
import org.xml.sax.ErrorHandler;
import org.xml.sax.InputSource;
import org.xml.sax.SAXException;
import org.xml.sax.SAXParseException;

/**
 * Class for XML parsing
 * 
 * 
 */
public class XMLParser {

	/**
	 * Set by the error handler or a catch block during parseEvent, and thrown once parsing ends.
	 */
	XMLParseException lastError = null;

	/**
	 * Parse event
	 * 
	 * @param xmlSource
	 *            an input stream to XML source
	 * @param schemaSource
	 *            path to xsd schema file
	 * @return Server Event object
	 * @throws XMLParseException
	 */
	public ServerEvent parseEvent(InputStream xmlSource, String schemaSource)
			throws XMLParseException {
		// Cleared first so that an error left from an earlier call cannot fail this one.
		lastError = null;
		DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();
		Document doc = null;

		try {

			// Validation plus the schemaLanguage and schemaSource attributes make the parser check
			// the document against the XSD schema; external entities, XInclude and
			// entity-reference expansion are switched off.
			factory.setValidating(true);
			factory.setFeature(
					"http://xml.org/sax/features/external-general-entities", //$NON-NLS-1$
					false);
			factory.setFeature(
					"http://xml.org/sax/features/external-parameter-entities", //$NON-NLS-1$
					false);
			factory.setXIncludeAware(false);
			factory.setExpandEntityReferences(false);
			factory.setAttribute(
					"http://java.sun.com/xml/jaxp/properties/schemaLanguage", //$NON-NLS-1$
					"http://www.w3.org/2001/XMLSchema"); //$NON-NLS-1$
			factory.setAttribute(
					"http://java.sun.com/xml/jaxp/properties/schemaSource", //$NON-NLS-1$
					schemaSource);

			DocumentBuilder builder = factory.newDocumentBuilder();

			// Each callback, warnings included, stores the exception instead of throwing, so
			// parsing continues and only the last report is kept. Any stored report then makes
			// parseEvent throw.
			builder.setErrorHandler(new ErrorHandler() {
				public void error(SAXParseException e) throws SAXException {
					lastError = new XMLParseException(e);
				}

				public void fatalError(SAXParseException e) throws SAXException {
					lastError = new XMLParseException(e);
				}

				public void warning(SAXParseException e) throws SAXException {
					lastError = new XMLParseException(e);
				}
			});

			doc = builder.parse(xmlSource);
		} catch (ParserConfigurationException e) {
			lastError = new XMLParseException(e);
		} catch (SAXException e) {
			lastError = new XMLParseException(e);
		} catch (IOException e) {
			lastError = new XMLParseException(e);
		}

		// doc is null only when a caught exception ended parsing, and each of those sets
		// lastError, so ServerEvent always receives a parsed document.
		if (lastError != null)
			throw lastError;

		return new ServerEvent(doc);
	}

	/**
	 * Read token from server response
	 * 
	 * @param response
	 *            an input stream to be read
	 * @return token
	 * @throws ServerSecurityExcepton
	 *             if response with message
	 */
	public String readToken(InputStream response) throws ServerSecurityExcepton {
		DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();
		Document doc = null;
		String value = "";
		try {
			DocumentBuilder builder = factory.newDocumentBuilder();
			// external entities of the response are never loaded
			builder.setEntityResolver(new EntityResolver() {
				public InputSource resolveEntity(String publicId, String systemId) {
					return new InputSource(new StringReader("")); //$NON-NLS-1$
				}
			});
			doc = builder.parse(response);

		} catch (ParserConfigurationException e) {
		} catch (SAXException e) {
		} catch (IOException e) {
		}

		// The catch blocks ignore failures, so an unparsable response leaves doc null and the
		// empty string is returned.
		if (doc != null) {
			NodeList statusList = doc.getElementsByTagName("status"); //$NON-NLS-1$
			String status = null;
			if (statusList.getLength() > 0) {
				status = statusList.item(0).getTextContent();
			}
			// Only the first status element counts: exactly "0" throws with the first message
			// text, or with a null message if there is none. Any other status, or no status, moves
			// on to the token lookup.
			if ("0".equals(status)) { //$NON-NLS-1$
				String message = null;
				NodeList list = doc.getElementsByTagName("message"); //$NON-NLS-1$
				if (list.getLength() > 0) {
					message = list.item(0).getTextContent();
				}
				throw new ServerSecurityExcepton(message);
			}

			NodeList list = doc.getElementsByTagName("token"); //$NON-NLS-1$
			if (list.getLength() > 0) {
				value = list.item(0).getTextContent();
			}
		}
		return value;
	}
}
