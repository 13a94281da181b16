package org.weldevex.php.zendserver.deployment.core.descriptor;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.InputStream;

import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.transform.OutputKeys;
import javax.xml.transform.Transformer;
import javax.xml.transform.TransformerFactory;
import javax.xml.transform.dom.DOMSource;
import javax.xml.transform.stream.StreamResult;

import org.eclipse.core.resources.IFile;
import org.eclipse.core.runtime.ILog;
import org.eclipse.core.runtime.IStatus;
import org.eclipse.core.runtime.Status;
import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

/**
 * A deployment.xml held as a document: a package element whose child elements are the settings.
 */
class DescriptorContainer implements IDescriptorContainer, IDeploymentDescriptor {

	private static final String PLUGIN_ID = "org.weldevex.php.zendserver.deployment.core"; //$NON-NLS-1$
	private static final String PACKAGE = "package"; //$NON-NLS-1$
	private static final String SCRIPTSDIR = "scriptsdir"; //$NON-NLS-1$

	private final IFile file;
	private Document document;

	DescriptorContainer(IFile file) {
		this.file = file;
		DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();
		try {
			factory.setFeature("http://apache.org/xml/features/disallow-doctype-decl", true); //$NON-NLS-1$
			if (file.exists()) {
				try (InputStream in = file.getContents()) {
					document = factory.newDocumentBuilder().parse(in);
				}
			} else {
				document = factory.newDocumentBuilder().newDocument();
				document.appendChild(document.createElement(PACKAGE));
			}
		} catch (Exception e) {
			log(e);
			try {
				document = factory.newDocumentBuilder().newDocument();
				document.appendChild(document.createElement(PACKAGE));
			} catch (Exception notExpected) {
				throw new IllegalStateException(notExpected);
			}
		}
	}

	@Override
	public IDeploymentDescriptor getDescriptorModel() {
		return this;
	}

	@Override
	public void setScriptsRoot(String scriptsRoot) {
		Element root = document.getDocumentElement();
		NodeList existing = root.getElementsByTagName(SCRIPTSDIR);
		Element scriptsDir = existing.getLength() > 0 ? (Element) existing.item(0) : null;
		if (scriptsDir == null) {
			scriptsDir = document.createElement(SCRIPTSDIR);
			root.appendChild(scriptsDir);
		}
		scriptsDir.setTextContent(scriptsRoot);
	}

	@Override
	public void save() {
		try {
			Transformer transformer = TransformerFactory.newInstance().newTransformer();
			transformer.setOutputProperty(OutputKeys.INDENT, "yes"); //$NON-NLS-1$
			ByteArrayOutputStream out = new ByteArrayOutputStream();
			transformer.transform(new DOMSource(document), new StreamResult(out));
			InputStream content = new ByteArrayInputStream(out.toByteArray());
			if (file.exists()) {
				file.setContents(content, true, true, null);
			} else {
				file.create(content, true, null);
			}
		} catch (Exception e) {
			log(e);
		}
	}

	private static void log(Exception e) {
		ILog.of(DescriptorContainer.class).log(new Status(IStatus.ERROR, PLUGIN_ID,
				"The deployment descriptor cannot be read or written", e)); //$NON-NLS-1$
	}
}
