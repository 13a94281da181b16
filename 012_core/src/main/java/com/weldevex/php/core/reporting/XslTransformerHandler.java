package com.weldevex.php.core.reporting;

import java.io.File;

import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.transform.Transformer;
import javax.xml.transform.TransformerConfigurationException;
import javax.xml.transform.TransformerException;
import javax.xml.transform.TransformerFactory;
import javax.xml.transform.stream.StreamResult;
import javax.xml.transform.stream.StreamSource;

import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

/**
 * Turns an XML file into a report with one XSL stylesheet. The report's file extension follows the
 * stylesheet's xsl:output method: html, xml or txt (text).
 */
public class XslTransformerHandler {

	private static final String XSL_NS = "http://www.w3.org/1999/XSL/Transform"; //$NON-NLS-1$

	private final File xslFile;

	private final Transformer transformer;

	private final String outputExtension;

	/**
	 * Compiles the stylesheet at the given path; a missing or broken stylesheet throws
	 * TransformerConfigurationException.
	 */
	public XslTransformerHandler(String xslPath) throws TransformerConfigurationException {
		xslFile = new File(xslPath);
		// Checked first so a missing file gives this message rather than the factory's.
		if (!xslFile.isFile()) {
			throw new TransformerConfigurationException("No stylesheet at " + xslPath); //$NON-NLS-1$
		}
		TransformerFactory factory = TransformerFactory.newInstance();
		// Compiled once. The one Transformer is reused by every transform, so calls must not
		// overlap.
		transformer = factory.newTransformer(new StreamSource(xslFile));
		// The stylesheet is parsed a second time, as plain XML, only to read its xsl:output.
		outputExtension = readOutputExtension(xslFile);
	}

	/** The extension of the report: html, xml or txt; null when the stylesheet names no method. */
	public String getOutputExtension() {
		return outputExtension;
	}

	/** Writes the report of the XML file at xmlPath to outPath. */
	public void transform(String xmlPath, String outPath) throws TransformerException {
		File in = new File(xmlPath);
		if (!in.isFile()) {
			throw new TransformerException("No XML file at " + xmlPath); //$NON-NLS-1$
		}
		File out = new File(outPath);
		File dir = out.getAbsoluteFile().getParentFile();
		// Missing parent folders of the report are created.
		if (dir != null && !dir.isDirectory() && !dir.mkdirs()) {
			throw new TransformerException("Cannot create the folder " + dir); //$NON-NLS-1$
		}
		// Resetting returns the transformer to its state when it was created, so nothing set
		// during an earlier run carries over.
		transformer.reset();
		transformer.transform(new StreamSource(in), new StreamResult(out));
	}

	private static String readOutputExtension(File xsl) {
		try {
			DocumentBuilderFactory dbf = DocumentBuilderFactory.newInstance();
			dbf.setNamespaceAware(true);
			// Namespace-aware, so only output elements in the XSL namespace match.
			NodeList outputs = dbf.newDocumentBuilder().parse(xsl).getElementsByTagNameNS(XSL_NS, "output"); //$NON-NLS-1$
			if (outputs.getLength() == 0) {
				return null;
			}
			// Only the first xsl:output counts. Any method other than "text" is returned as
			// written.
			String method = ((Element) outputs.item(0)).getAttribute("method"); //$NON-NLS-1$
			if (method == null || method.length() == 0) {
				return null;
			}
			return "text".equals(method) ? "txt" : method; //$NON-NLS-1$ //$NON-NLS-2$
		} catch (Exception e) {
			return null;
		}
	}
}
