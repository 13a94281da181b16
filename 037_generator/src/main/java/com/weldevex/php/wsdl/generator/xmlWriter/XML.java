package com.weldevex.php.wsdl.generator.xmlWriter;

import com.weldevex.php.wsdl.generator.generator.WsdlBasicTag;
import com.weldevex.php.wsdl.generator.generator.properties.GeneratorConfiguration;
import com.weldevex.php.wsdl.generator.generator.properties.InputFileProperties;
import com.weldevex.php.wsdl.generator.generator.properties.UnknownTypeSchema;
import com.weldevex.php.wsdl.generator.generator.properties.ClassMetaData;
import com.weldevex.php.wsdl.generator.xmlWriter.xmlTags.BooleanTag;
import com.weldevex.php.wsdl.generator.xmlWriter.xmlTags.StringTag;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.Iterator;

import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;
import javax.xml.transform.OutputKeys;
import javax.xml.transform.Transformer;
import javax.xml.transform.TransformerException;
import javax.xml.transform.TransformerFactory;
import javax.xml.transform.dom.DOMSource;
import javax.xml.transform.stream.StreamResult;

import org.eclipse.core.resources.IFile;
import org.eclipse.core.resources.ResourcesPlugin;
import org.eclipse.core.runtime.CoreException;
import org.eclipse.core.runtime.Path;
import org.eclipse.php.internal.core.phpModel.parser.PHPWorkspaceModelManager;
import org.eclipse.php.internal.core.phpModel.phpElementData.PHPClassData;
import org.eclipse.php.internal.core.phpModel.phpElementData.PHPFileData;
import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NamedNodeMap;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;
import org.xml.sax.SAXException;
import org.xml.sax.helpers.AttributesImpl;

/**
 * Writes tag trees as XML files, and the generator configurations as XML files of tags.
 */
public class XML {

	private static final String CONFIGURATION = "configuration"; //$NON-NLS-1$
	private static final String INPUT_FILE = "inputFile"; //$NON-NLS-1$
	private static final String CLASS = "class"; //$NON-NLS-1$
	private static final String ENTRY = "entry"; //$NON-NLS-1$

	/**
	 * Writes the tag and its items as an XML file, after the comment.
	 * 
	 * @param localPath whether the path is one of the local file system; else it is the full path
	 *            of a workspace file, which is created or replaced
	 */
	public static void write(String path, Tag tag, String comment, boolean localPath) throws IOException {
		try {
			Document document = DocumentBuilderFactory.newInstance().newDocumentBuilder().newDocument();
			// The spaces keep the comment's text apart from the markers that open and close it.
			document.appendChild(document.createComment(" " + comment + " ")); //$NON-NLS-1$ //$NON-NLS-2$
			document.appendChild(toElement(document, tag));
			Transformer transformer = TransformerFactory.newInstance().newTransformer();
			transformer.setOutputProperty(OutputKeys.INDENT, "yes"); //$NON-NLS-1$
			// Sets the indent to two spaces; the INDENT property alone does not set a width.
			transformer.setOutputProperty("{http://xml.apache.org/xslt}indent-amount", "2"); //$NON-NLS-1$ //$NON-NLS-2$
			// The whole document is transformed into memory first, so a failing transform leaves
			// an existing file as it was.
			ByteArrayOutputStream bytes = new ByteArrayOutputStream();
			transformer.transform(new DOMSource(document), new StreamResult(bytes));
			if (localPath) {
				try (OutputStream out = new FileOutputStream(path)) {
					bytes.writeTo(out);
				}
				return;
			}
			// Not a local path, so it is taken as the full path of a file in the workspace.
			IFile file = ResourcesPlugin.getWorkspace().getRoot().getFile(new Path(path));
			if (file.exists()) {
				// The flags force the write even when the file is out of sync, and keep the old
				// contents in the local history.
				file.setContents(new ByteArrayInputStream(bytes.toByteArray()), true, true, null);
			} else {
				file.create(new ByteArrayInputStream(bytes.toByteArray()), true, null);
			}
		} catch (ParserConfigurationException | TransformerException | CoreException e) {
			// Parser, transformer and workspace failures all reach the caller as an IOException,
			// with the first failure as its cause.
			throw new IOException(e.getMessage(), e);
		}
	}

	/**
	 * Builds the tag's element and, recursively, those of its child tags. A null set of
	 * properties, attributes or items adds nothing.
	 */
	private static Element toElement(Document document, Tag tag) {
		Element element = document.createElement(tag.getName());
		XMLProperties properties = tag.toProperties();
		if (properties == null) {
			return element;
		}
		// The local name is the attribute's name; properties() puts an attribute's name in that
		// same slot when reading.
		for (int i = 0; properties.getAttributes() != null && i < properties.getAttributes().getLength(); i++) {
			element.setAttribute(properties.getAttributes().getLocalName(i), properties.getAttributes().getValue(i));
		}
		for (Iterator i = properties.getItems() == null ? new ArrayList().iterator() : properties.getItems().iterator(); i.hasNext();) {
			Object item = i.next();
			if (item instanceof Tag) {
				element.appendChild(toElement(document, (Tag) item));
			} else {
				// Any item that is not a Tag must be an XMLProperty, or this cast fails. A null
				// value is written as the text "null".
				XMLProperty property = (XMLProperty) item;
				element.appendChild(document.createElement(property.getName())).setTextContent(
						String.valueOf(property.getValue()));
			}
		}
		return element;
	}

	/**
	 * Writes the configuration: its settings as value tags, its input files with their chosen classes,
	 * and its schema locations of unknown types.
	 */
	public static void writeConfiguration(String path, GeneratorConfiguration configuration, boolean localPath)
			throws IOException {
		XMLProperties root = new XMLProperties();
		String outputFile = configuration.getOutputFile() == null ? null
				: configuration.getOutputFile().getFullPath().toString();
		// These values must stay in the order of settingTags(). A null value leaves its tag out,
		// so reading keeps that setting's default.
		Object[] values = { configuration.getName(), outputFile, configuration.getNamespace(),
				configuration.getDefaultSchema(), Boolean.valueOf(configuration.getRpc()),
				Boolean.valueOf(configuration.getEncoded()) };
		Tag[] settings = settingTags();
		for (int i = 0; i < settings.length; i++) {
			// The two Boolean values are never null, so rpc and encoded are always written.
			if (values[i] != null) {
				settings[i].setValue(values[i]);
				root.addTag(settings[i]);
			}
		}
		for (Iterator i = configuration.getInputFiles().iterator(); i.hasNext();) {
			InputFileProperties input = (InputFileProperties) i.next();
			WsdlBasicTag inputTag = new WsdlBasicTag(INPUT_FILE);
			XMLProperties inputProperties = new XMLProperties();
			inputProperties.addAttribute2("path", input.getPath()); //$NON-NLS-1$
			// Written as "true" or "false" and read back with Boolean.valueOf, so any other text
			// reads as false.
			inputProperties.addAttribute2("included", String.valueOf(input.getIncluded())); //$NON-NLS-1$
			inputProperties.addAttribute2("label", input.getLabel()); //$NON-NLS-1$
			for (Iterator c = input.getClasses().iterator(); c.hasNext();) {
				ClassMetaData classMetaData = (ClassMetaData) c.next();
				inputProperties.addTag(new WsdlBasicTag(CLASS, "name", classMetaData.getName(), //$NON-NLS-1$
						"namespace", classMetaData.getNamespace())); //$NON-NLS-1$
			}
			inputTag.attachProperties(inputProperties);
			root.addTag(inputTag);
		}
		for (Iterator i = configuration.getEntries().iterator(); i.hasNext();) {
			UnknownTypeSchema entry = (UnknownTypeSchema) i.next();
			// A null schema location is written as an empty attribute, so it reads back as that
			// empty value.
			root.addTag(new WsdlBasicTag(ENTRY, "name", entry.getName(), "type", entry.getType(), //$NON-NLS-1$ //$NON-NLS-2$
					"schemaLocation", entry.getSchemaLocation() == null ? "" : entry.getSchemaLocation())); //$NON-NLS-1$ //$NON-NLS-2$
		}
		WsdlBasicTag tag = new WsdlBasicTag(CONFIGURATION);
		tag.attachProperties(root);
		write(path, tag, "WSDL generator configuration", localPath); //$NON-NLS-1$
	}

	/** The tags of a configuration's settings, in the order writeConfiguration gives their values. */
	private static Tag[] settingTags() {
		// New tags on every call, because writeConfiguration changes their values with setValue.
		return new Tag[] { new StringTag("name"), new StringTag("outputFile"), new StringTag("namespace"), //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$
				new StringTag("defaultSchema"), new BooleanTag("rpc"), new BooleanTag("encoded") }; //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$
	}

	/**
	 * Reads a configuration that writeConfiguration wrote (a local file). A chosen class is found again
	 * by name in its file's PHP model; one no longer there is dropped.
	 */
	public static GeneratorConfiguration readConfiguration(String path)
			throws IOException, ParserConfigurationException, SAXException {
		Element root = DocumentBuilderFactory.newInstance().newDocumentBuilder().parse(new File(path))
				.getDocumentElement();
		Tag[] settings = settingTags();
		// Defaults for any setting the file leaves out, in the order of settingTags(). A missing
		// outputFile means no output file.
		Object[] values = { "", null, "", GeneratorConfiguration.SOAP_ENCODING_URL, Boolean.TRUE, Boolean.TRUE }; //$NON-NLS-1$ //$NON-NLS-2$
		ArrayList inputFiles = new ArrayList();
		ArrayList entries = new ArrayList();
		NodeList children = root.getChildNodes();
		for (int i = 0; i < children.getLength(); i++) {
			// Skips the whitespace, text and comment nodes between elements.
			if (!(children.item(i) instanceof Element)) {
				continue;
			}
			Element child = (Element) children.item(i);
			// Holds only the element's attributes, not its child elements.
			XMLProperties properties = properties(child);
			for (int s = 0; s < settings.length; s++) {
				if (settings[s].getName().equals(child.getTagName())) {
					// If a setting appears twice, the last one wins.
					values[s] = settings[s] instanceof BooleanTag ? ((BooleanTag) settings[s]).fromProperties(properties)
							: ((StringTag) settings[s]).fromProperties(properties);
				}
			}
			if (INPUT_FILE.equals(child.getTagName())) {
				inputFiles.add(readInputFile(child, properties));
			} else if (ENTRY.equals(child.getTagName())) {
				entries.add(new UnknownTypeSchema(properties.getAttributeValue("name"), //$NON-NLS-1$
						properties.getAttributeValue("type"), properties.getAttributeValue("schemaLocation"))); //$NON-NLS-1$ //$NON-NLS-2$
			}
		}
		IFile outputFile = values[1] == null ? null
				: ResourcesPlugin.getWorkspace().getRoot().getFile(new Path((String) values[1]));
		// The constructor takes encoded (values[5]) before defaultSchema (values[3]) and rpc
		// (values[4]), not in the order of values.
		return new GeneratorConfiguration((String) values[0], inputFiles, outputFile, (String) values[2], entries,
				((Boolean) values[5]).booleanValue(), (String) values[3], ((Boolean) values[4]).booleanValue());
	}

	private static InputFileProperties readInputFile(Element element, XMLProperties properties) {
		// The path is a workspace path, and the file may no longer exist.
		IFile file = ResourcesPlugin.getWorkspace().getRoot().getFile(new Path(properties.getAttributeValue("path"))); //$NON-NLS-1$
		InputFileProperties input = new InputFileProperties(file,
				Boolean.valueOf(properties.getAttributeValue("included")).booleanValue(), //$NON-NLS-1$
				properties.getAttributeValue("label"), new ArrayList()); //$NON-NLS-1$
		// An input file that no longer exists keeps its entry, but none of its classes.
		PHPFileData fileData = file.exists() ? PHPWorkspaceModelManager.getInstance().getModelForFile(file, true) : null;
		// Finds class elements at any depth below the input file element.
		NodeList classes = element.getElementsByTagName(CLASS);
		for (int i = 0; fileData != null && i < classes.getLength(); i++) {
			XMLProperties classProperties = properties((Element) classes.item(i));
			PHPClassData[] fileClasses = fileData.getClasses();
			for (int c = 0; c < fileClasses.length; c++) {
				// Every class in the file with the stored name is added again, with the namespace
				// that was stored for it.
				if (fileClasses[c].getName().equals(classProperties.getAttributeValue("name"))) { //$NON-NLS-1$
					input.addClass(fileClasses[c], classProperties.getAttributeValue("namespace")); //$NON-NLS-1$
				}
			}
		}
		return input;
	}

	private static XMLProperties properties(Element element) {
		XMLProperties properties = new XMLProperties();
		AttributesImpl attributes = new AttributesImpl();
		NamedNodeMap map = element.getAttributes();
		for (int i = 0; i < map.getLength(); i++) {
			Node attribute = map.item(i);
			// The name goes in the local-name slot, which toElement reads with getLocalName.
			attributes.addAttribute("", attribute.getNodeName(), "", "", attribute.getNodeValue()); //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$
		}
		properties.setAttributes(attributes);
		return properties;
	}
}
