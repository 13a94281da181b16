/*
 * Stand-in for the application server deployment plug-ins, which are not to be had: only the members
 * this project calls. The descriptor is a plain deployment.xml in the project, read and written with
 * the JDK DOM.
 */
package org.weldevex.php.zendserver.deployment.core.descriptor;

import java.io.ByteArrayInputStream;
import java.io.InputStream;
import java.io.StringWriter;

import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.transform.OutputKeys;
import javax.xml.transform.TransformerFactory;
import javax.xml.transform.dom.DOMSource;
import javax.xml.transform.stream.StreamResult;

import org.eclipse.core.resources.IFile;
import org.eclipse.core.resources.IProject;
import org.eclipse.core.runtime.ILog;
import org.eclipse.core.runtime.Status;
import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.weldevex.php.zendserver.deployment.core.internal.descriptor.Feature;

/** Opens the deployment.xml of a project; a missing file starts as an empty package element. */
public class DescriptorContainerManager {
	private static final DescriptorContainerManager SERVICE = new DescriptorContainerManager();

	public static DescriptorContainerManager getService() {
		return SERVICE;
	}

	public IDescriptorContainer openDescriptorContainer(IProject project) {
		final IFile file = project.getFile("deployment.xml");
		final Document doc;
		try {
			DocumentBuilderFactory dbf = DocumentBuilderFactory.newInstance();
			dbf.setFeature("http://apache.org/xml/features/disallow-doctype-decl", true);
			if (file.exists()) {
				try (InputStream in = file.getContents(true)) {
					doc = dbf.newDocumentBuilder().parse(in);
				}
			} else {
				doc = dbf.newDocumentBuilder().newDocument();
				doc.appendChild(doc.createElement("package"));
			}
		} catch (Exception e) {
			throw new IllegalStateException(e);
		}
		final IDeploymentDescriptor descriptor = new IDeploymentDescriptor() {
			public void setScriptsRoot(String scriptsRoot) {
				child(doc.getDocumentElement(), "scriptsdir", false).setTextContent(scriptsRoot);
			}

			public void add(Feature feature, Object element) {
				Element parent = doc.getDocumentElement();
				String[] names = feature.path.split("/");
				for (int i = 0; i < names.length - 1; i++)
					parent = child(parent, names[i], false);
				Element e = child(parent, names[names.length - 1], true);
				if (element instanceof IZendFramework2Dependency)
					child(e, "min", false).setTextContent(((IZendFramework2Dependency) element).getMin());
			}
		};
		return new IDescriptorContainer() {
			public IDeploymentDescriptor getDescriptorModel() {
				return descriptor;
			}

			public void save() {
				try {
					StringWriter w = new StringWriter();
					javax.xml.transform.Transformer t = TransformerFactory.newInstance().newTransformer();
					t.setOutputProperty(OutputKeys.INDENT, "yes");
					t.transform(new DOMSource(doc), new StreamResult(w));
					InputStream in = new ByteArrayInputStream(w.toString().getBytes("UTF-8"));
					if (file.exists())
						file.setContents(in, true, true, null);
					else
						file.create(in, true, null);
				} catch (Exception e) {
					ILog.get().log(Status.error("Cannot save " + file.getFullPath(), e));
				}
			}
		};
	}

	private static Element child(Element parent, String name, boolean always) {
		for (Node n = parent.getFirstChild(); n != null && !always; n = n.getNextSibling()) {
			if (n instanceof Element && n.getNodeName().equals(name))
				return (Element) n;
		}
		return (Element) parent.appendChild(parent.getOwnerDocument().createElement(name));
	}
}
