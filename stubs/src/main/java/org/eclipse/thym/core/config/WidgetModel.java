/*
 * Stand-in for the hybrid mobile tools (Thym), which no registry serves: the config.xml of a hybrid
 * project, read into a DOM that the widget edits and save writes back.
 */
package org.eclipse.thym.core.config;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.InputStream;

import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.transform.OutputKeys;
import javax.xml.transform.TransformerFactory;
import javax.xml.transform.dom.DOMSource;
import javax.xml.transform.stream.StreamResult;

import org.eclipse.core.resources.IFile;
import org.eclipse.core.runtime.CoreException;
import org.eclipse.core.runtime.Status;
import org.eclipse.thym.core.HybridProject;
import org.w3c.dom.Document;

public class WidgetModel {

	static final String NS = "http://www.w3.org/ns/widgets"; //$NON-NLS-1$

	private final IFile file;
	private Document document;

	private WidgetModel(IFile file) {
		this.file = file;
	}

	public static WidgetModel getModel(HybridProject project) {
		return new WidgetModel(project.getConfigFile());
	}

	/** The widget of the file; null when the file is missing or is no XML. */
	public Widget getWidgetForEdit() throws CoreException {
		if (document == null && file.exists()) {
			try (InputStream in = file.getContents()) {
				DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();
				factory.setNamespaceAware(true);
				document = factory.newDocumentBuilder().parse(in);
			} catch (Exception e) {
				return null;
			}
		}
		return document != null ? new Widget(document.getDocumentElement()) : null;
	}

	public Engine createEngine(Widget widget) {
		return new Engine(document.createElementNS(NS, "engine")); //$NON-NLS-1$
	}

	public void save() throws CoreException {
		try {
			ByteArrayOutputStream out = new ByteArrayOutputStream();
			javax.xml.transform.Transformer transformer = TransformerFactory.newInstance().newTransformer();
			transformer.setOutputProperty(OutputKeys.ENCODING, "UTF-8"); //$NON-NLS-1$
			transformer.transform(new DOMSource(document), new StreamResult(out));
			file.setContents(new ByteArrayInputStream(out.toByteArray()), true, true, null);
		} catch (Exception e) {
			if (e instanceof CoreException) {
				throw (CoreException) e;
			}
			throw new CoreException(Status.error(e.getMessage(), e));
		}
	}
}
