package com.weldevex.php.zendserver.utils;

import java.io.BufferedReader;
import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.StringTokenizer;
import java.util.regex.Pattern;

import javax.xml.parsers.DocumentBuilderFactory;

import org.eclipse.php.internal.core.Logger;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

public class XMLPreferencesReader {

	public static final char SEPARATOR = '\u0005';
	// Patterns to handle XML escapes:
	protected static final Pattern LT_PATTERN = Pattern.compile("&lt;"); //$NON-NLS-1$

	protected static final Pattern GT_PATTERN = Pattern.compile("&gt;"); //$NON-NLS-1$
	protected static final Pattern QUOT_PATTERN = Pattern.compile("&quot;"); //$NON-NLS-1$
	protected static final Pattern APOS_PATTERN = Pattern.compile("&apos;"); //$NON-NLS-1$
	protected static final Pattern AMP_PATTERN = Pattern.compile("&amp;"); //$NON-NLS-1$
	public static final String EMPTY = ""; //$NON-NLS-1$

	public static String unescapeXml(String string) {
		String escaped = LT_PATTERN.matcher(string).replaceAll("<"); //$NON-NLS-1$
		escaped = GT_PATTERN.matcher(escaped).replaceAll(">"); //$NON-NLS-1$
		escaped = QUOT_PATTERN.matcher(escaped).replaceAll("\""); //$NON-NLS-1$
		escaped = APOS_PATTERN.matcher(escaped).replaceAll("'"); //$NON-NLS-1$
		escaped = AMP_PATTERN.matcher(escaped).replaceAll("&"); //$NON-NLS-1$
		
		return escaped;
	}

	private static HashMap nodesToMap(NodeList nodeList) {
		HashMap hash = new HashMap(nodeList.getLength());
		for (int i = 0; i < nodeList.getLength(); i++) {
			Node node = nodeList.item(i);
			if (node.hasChildNodes()) {
				if (node.getFirstChild().getNodeType() == Node.TEXT_NODE) {
					hash.put(node.getNodeName(), unescapeXml(node
							.getFirstChild().getNodeValue()));
				} else
					hash.put(node.getNodeName(), nodesToMap(node
							.getChildNodes()));

			}

		}

		return hash;
	}

	private static HashMap parseXmlToMap(String source) {
		try {
			DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();
			factory.setFeature(
					"http://xml.org/sax/features/external-general-entities", //$NON-NLS-1$
					false);
			factory.setFeature(
					"http://xml.org/sax/features/external-parameter-entities", //$NON-NLS-1$
					false);
			factory.setFeature(
					"http://apache.org/xml/features/nonvalidating/load-external-dtd", //$NON-NLS-1$
					false);
			factory.setXIncludeAware(false);
			factory.setExpandEntityReferences(false);
			return nodesToMap(factory
					.newDocumentBuilder()
					.parse(new ByteArrayInputStream(source.getBytes()))
					.getChildNodes());
		} catch (Exception e) {
			Logger.logException(e);
		}

		return null;

	}

	/**
	 * Reads String value out of an input stream and parse it.
	 * 
	 * @param input
	 *            <code>InputStream</code> to read data from.
	 * @return the maps parsed from the records of the stream.
	 * @throws IOException
	 *             if reading from the stream fails
	 */
	public static HashMap[] readPreferences(InputStream input)
			throws IOException {
		StringBuffer buffer = new StringBuffer();
		BufferedReader readBuffer = new BufferedReader(new InputStreamReader(
				input));
		String line;
		while ((line = readBuffer.readLine()) != null)
			buffer.append(line);

		return splitRecords(buffer.toString());
	}

	private static HashMap[] splitRecords(String entry) {
		ArrayList entries = new ArrayList();
		StringTokenizer stringTokenizer = new StringTokenizer(entry,
				new String(new char[] { SEPARATOR }));
		while (stringTokenizer.hasMoreTokens()) {
			String currentEntry = stringTokenizer.nextToken();
			entries.add(parseXmlToMap(currentEntry));
		}

		return (HashMap[]) entries.toArray(new HashMap[entries.size()]);
	}
}
