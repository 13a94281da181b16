package com.weldevex.php.wsdl.core.wsdlModel.wsdlReader;

import com.weldevex.php.wsdl.core.wsdlModel.WSDLWorkspaceModelManager;
import com.weldevex.php.wsdl.core.wsdlModel.phpElementData.PHPWSClassData;
import com.weldevex.php.wsdl.core.wsdlModel.phpElementData.WsdlDataTypeData;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.lang.reflect.Modifier;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;

import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;

import org.eclipse.core.resources.IFile;
import org.eclipse.core.resources.IResource;
import org.eclipse.core.resources.IWorkspaceRoot;
import org.eclipse.core.resources.ResourcesPlugin;
import org.eclipse.core.runtime.CoreException;
import org.eclipse.core.runtime.IPath;
import org.eclipse.core.runtime.ILog;
import org.eclipse.core.runtime.Path;
import org.eclipse.php.internal.core.phpModel.phpElementData.PHPClassVarData;
import org.eclipse.php.internal.core.phpModel.phpElementData.PHPDocBlock;
import org.eclipse.php.internal.core.phpModel.phpElementData.PHPFunctionData;
import org.eclipse.php.internal.core.phpModel.phpElementData.PHPFunctionData.PHPFunctionParameter;
import org.eclipse.php.internal.core.phpModel.phpElementData.UserData;
import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;
import org.xml.sax.SAXException;

/**
 * Reads the WSDL file of a SOAP client and makes the client's class: named after the WSDL file's
 * service, a method for each operation of its port types (the parts, or in document style the
 * elements, of its messages giving the parameters and the return type), and a data type for each
 * named complex type.
 */
public class SoapClientFactory {

	private static SoapClientFactory instance;

	/**
	 * Synchronized so that concurrent first calls share one instance.
	 */
	public static synchronized SoapClientFactory getInstance() {
		if (instance == null) {
			instance = new SoapClientFactory();
		}
		return instance;
	}

	/** Reads the client's WSDL file again, and keeps the client read in its place. */
	public PHPWSClassData refreshClient(PHPWSClassData client) {
		// The location is the URI as the PHP file wrote it, so a relative path resolves against
		// the same file as before.
		return generateClient(client.getLocation(), client.getUserData().getFileName());
	}

	/**
	 * Reads a WSDL file and keeps the client read as a client of the PHP file; null (logged) when the
	 * file cannot be read.
	 * 
	 * @param wsdlUri a URL, a path relative to the PHP file's folder, a workspace path, a path in the
	 *            PHP file's project, or a path of the local file system
	 * @param phpFilePath the full path of the PHP file
	 */
	public PHPWSClassData generateClient(String wsdlUri, String phpFilePath) {
		try (InputStream in = open(wsdlUri, phpFilePath)) {
			DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();
			// Required because children() and getElementsByTagNameNS match local names, and
			// without namespace awareness the parser gives nodes no local name.
			factory.setNamespaceAware(true);
			// External entities, external DTDs and XIncludes are turned off, so parsing never
			// reads files or URLs other than the WSDL itself.
			factory.setFeature("http://xml.org/sax/features/external-general-entities", false); //$NON-NLS-1$
			factory.setFeature("http://xml.org/sax/features/external-parameter-entities", false); //$NON-NLS-1$
			factory.setFeature("http://apache.org/xml/features/nonvalidating/load-external-dtd", false); //$NON-NLS-1$
			factory.setXIncludeAware(false);
			PHPWSClassData client = read(factory.newDocumentBuilder().parse(in), wsdlUri, phpFilePath);
			// A client is stored only after it has been read completely. When reading fails,
			// nothing is stored.
			WSDLWorkspaceModelManager.getInstance().setSoapClient(phpFilePath, client);
			return client;
		} catch (IOException | CoreException | SAXException | ParserConfigurationException e) {
			// Failures are logged rather than thrown, and callers get null.
			ILog.of(getClass()).error("The WSDL file " + wsdlUri + " could not be read: " + e); //$NON-NLS-1$ //$NON-NLS-2$
			return null;
		}
	}

	private static InputStream open(String wsdlUri, String phpFilePath) throws IOException, CoreException {
		// A scheme needs at least two characters before the colon, so a drive letter such as "C:"
		// never counts as one.
		if (wsdlUri.matches("[a-zA-Z][\\w+.-]+:.*") && !new File(wsdlUri).isAbsolute()) { //$NON-NLS-1$
			return new URL(wsdlUri).openStream();
		}
		IWorkspaceRoot root = ResourcesPlugin.getWorkspace().getRoot();
		IFile phpFile = root.getFile(new Path(phpFilePath));
		IPath path = new Path(wsdlUri);
		// The URI is tried in this order: relative to the PHP file's folder, as a workspace path,
		// then inside the PHP file's project. The first existing file wins.
		IResource[] candidates = { root.findMember(phpFile.getParent().getFullPath().append(path)),
				root.findMember(path), phpFile.getProject().findMember(path) };
		for (IResource candidate : candidates) {
			if (candidate instanceof IFile && candidate.exists()) {
				// Passing true reads the file even when the workspace is out of sync with the
				// disk.
				return ((IFile) candidate).getContents(true);
			}
		}
		// When no workspace file matches, the URI is read from the local file system. A missing
		// file throws FileNotFoundException, which generateClient logs.
		return new FileInputStream(wsdlUri);
	}

	private static PHPWSClassData read(Document wsdl, String wsdlUri, String phpFilePath) {
		UserData where = place(wsdlUri, phpFilePath);
		Element definitions = wsdl.getDocumentElement();
		Element service = first(definitions, "service"); //$NON-NLS-1$
		// getAttribute gives "" for a missing attribute, so a missing name falls through to the
		// check below.
		String name = service != null ? service.getAttribute("name") : definitions.getAttribute("name"); //$NON-NLS-1$ //$NON-NLS-2$
		if (name.isEmpty()) {
			// For example, "lib/weather.wsdl" gives "weather".
			name = new Path(wsdlUri).removeFileExtension().lastSegment();
		}
		List<PHPFunctionData> functions = new ArrayList<PHPFunctionData>();
		// Only port types directly under definitions are read, and only their direct operations.
		for (Element portType : children(definitions, "portType")) { //$NON-NLS-1$
			for (Element operation : children(portType, "operation")) { //$NON-NLS-1$
				List<PHPFunctionParameter> parameters = new ArrayList<PHPFunctionParameter>();
				for (String[] part : parts(definitions, first(operation, "input"))) { //$NON-NLS-1$
					parameters.add(new PHPFunctionParameter(part[0], where, part[1]));
				}
				List<String[]> output = parts(definitions, first(operation, "output")); //$NON-NLS-1$
				Element documentation = first(operation, "documentation"); //$NON-NLS-1$
				functions.add(new PHPFunctionData(operation.getAttribute("name"), Modifier.PUBLIC, //$NON-NLS-1$
						documentation == null ? null : new PHPDocBlock(documentation.getTextContent().trim()), where,
						parameters.toArray(new PHPFunctionParameter[parameters.size()]),
						output.isEmpty() ? null : output.get(0)[1]));
			}
		}
		List<WsdlDataTypeData> dataTypes = new ArrayList<WsdlDataTypeData>();
		// This finds complex types at any depth and in any namespace, including anonymous ones
		// nested inside elements. Those without a name are skipped.
		NodeList complexTypes = definitions.getElementsByTagNameNS("*", "complexType"); //$NON-NLS-1$ //$NON-NLS-2$
		for (int i = 0; i < complexTypes.getLength(); i++) {
			Element complexType = (Element) complexTypes.item(i);
			if (!complexType.getAttribute("name").isEmpty()) { //$NON-NLS-1$
				List<PHPClassVarData> fields = new ArrayList<PHPClassVarData>();
				// elements() collects descendants at any depth, so elements of nested anonymous
				// types become fields as well.
				for (String[] element : elements(complexType)) {
					fields.add(new PHPClassVarData(element[0], Modifier.PUBLIC, element[1], null, where));
				}
				dataTypes.add(new WsdlDataTypeData(complexType.getAttribute("name"), where, //$NON-NLS-1$
						fields.toArray(new PHPClassVarData[fields.size()])));
			}
		}
		return new PHPWSClassData(name, wsdlUri, null, where, functions.toArray(new PHPFunctionData[functions.size()]),
				dataTypes.toArray(new WsdlDataTypeData[dataTypes.size()]));
	}

	/**
	 * The names and PHP types of the parts of an operation's input or output message; a part of an
	 * element (document style) gives that element's own elements.
	 */
	private static List<String[]> parts(Element definitions, Element io) {
		List<String[]> parts = new ArrayList<String[]>();
		// The message is matched by local name only. A missing input, output or message gives no
		// parts.
		Element message = io == null ? null : named(children(definitions, "message"), io.getAttribute("message")); //$NON-NLS-1$ //$NON-NLS-2$
		for (Element part : message == null ? new ArrayList<Element>() : children(message, "part")) { //$NON-NLS-1$
			if (part.hasAttribute("element")) { //$NON-NLS-1$
				// Document style: all element declarations at any depth are candidates, and the
				// first with the part's local name wins.
				NodeList elements = definitions.getElementsByTagNameNS("*", "element"); //$NON-NLS-1$ //$NON-NLS-2$
				List<Element> all = new ArrayList<Element>();
				for (int i = 0; i < elements.getLength(); i++) {
					all.add((Element) elements.item(i));
				}
				Element element = named(all, part.getAttribute("element")); //$NON-NLS-1$
				// An element that cannot be found adds no parameters.
				parts.addAll(element == null ? new ArrayList<String[]>() : elements(element));
			} else {
				parts.add(new String[] { part.getAttribute("name"), phpType(part.getAttribute("type")) }); //$NON-NLS-1$ //$NON-NLS-2$
			}
		}
		return parts;
	}

	/** The names and PHP types of the elements declared in a complex type or element. */
	private static List<String[]> elements(Element parent) {
		List<String[]> elements = new ArrayList<String[]>();
		// Descendants at any depth are included. An element without a name or type, such as one
		// with a ref, gives "" as its name and null as its type.
		NodeList all = parent.getElementsByTagNameNS("*", "element"); //$NON-NLS-1$ //$NON-NLS-2$
		for (int i = 0; i < all.getLength(); i++) {
			Element element = (Element) all.item(i);
			elements.add(new String[] { element.getAttribute("name"), phpType(element.getAttribute("type")) }); //$NON-NLS-1$ //$NON-NLS-2$
		}
		return elements;
	}

	/** The PHP type of an XML type: the scalar of an XML Schema type, else the type's local name. */
	private static String phpType(String xmlType) {
		// The prefix is dropped, e.g. "xsd:int" gives "int". Without a colon, indexOf returns -1,
		// so the whole string is kept.
		String local = xmlType.substring(xmlType.indexOf(':') + 1);
		switch (local) {
		case "int": case "integer": case "long": case "short": case "byte": //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$ //$NON-NLS-4$ //$NON-NLS-5$
			return "int"; //$NON-NLS-1$
		case "boolean": //$NON-NLS-1$
			return "bool"; //$NON-NLS-1$
		case "float": case "double": case "decimal": //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$
			return "float"; //$NON-NLS-1$
		default:
			// Types not listed here, such as "string" or a complex type's name, pass through
			// unchanged.
			return local.isEmpty() ? null : local;
		}
	}

	/** Where the PHP file makes a SoapClient of the WSDL file; its start when it makes none. */
	private static UserData place(String wsdlUri, String phpFilePath) {
		IFile phpFile = ResourcesPlugin.getWorkspace().getRoot().getFile(new Path(phpFilePath));
		try (InputStream in = phpFile.getContents(true)) {
			// The text is decoded in the file's charset, so match offsets count characters, not
			// bytes.
			String text = new String(in.readAllBytes(), phpFile.getCharset());
			Matcher m = WSDLWorkspaceModelManager.SOAP_CLIENT.matcher(text);
			while (m.find()) {
				// The match must be exact. The first SoapClient of this URI places the client.
				if (m.group(3).equals(wsdlUri)) {
					// The last value counts the newlines before the match's end; a match ending on
					// the third line gives 2.
					return new UserData(phpFilePath, m.start(), m.end(),
							(int) text.substring(0, m.end()).chars().filter(c -> c == '\n').count());
				}
			}
		} catch (IOException | CoreException e) {
			// the client is placed at the file's start
		}
		return new UserData(phpFilePath, 0, 0, 0);
	}

	private static List<Element> children(Element parent, String localName) {
		List<Element> children = new ArrayList<Element>();
		for (Node child = parent.getFirstChild(); child != null; child = child.getNextSibling()) {
			// getLocalName may be null, so it is passed to equals rather than called on.
			if (child instanceof Element && localName.equals(child.getLocalName())) {
				children.add((Element) child);
			}
		}
		return children;
	}

	private static Element first(Element parent, String localName) {
		List<Element> children = children(parent, localName);
		return children.isEmpty() ? null : children.get(0);
	}

	/** The element whose name is the local part of the qualified name, or null. */
	private static Element named(List<Element> elements, String qualifiedName) {
		// For example, "tns:GetQuote" gives "GetQuote". Namespaces are ignored, so with the same
		// local name in two namespaces the first one is returned.
		String local = qualifiedName.substring(qualifiedName.indexOf(':') + 1);
		for (Element element : elements) {
			if (local.equals(element.getAttribute("name"))) { //$NON-NLS-1$
				return element;
			}
		}
		return null;
	}
}
