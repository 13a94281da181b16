package com.weldevex.php.wsdl.generator.generator;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.weldevex.php.testing.PhpProjects;
import com.weldevex.php.testing.RunningPlatform;
import com.weldevex.php.wsdl.generator.GenerateWsdlAction;
import com.weldevex.php.wsdl.generator.GeneratorPlugin;
import com.weldevex.php.wsdl.generator.console.WsdlGeneratorConsoleFactory;
import com.weldevex.php.wsdl.generator.generator.properties.ClassMetaData;
import com.weldevex.php.wsdl.generator.generator.properties.GeneratorConfiguration;
import com.weldevex.php.wsdl.generator.generator.properties.InputFileProperties;
import com.weldevex.php.wsdl.generator.generator.properties.UnknownTypeSchema;
import com.weldevex.php.wsdl.generator.generator.ui.WsdlWizard;
import com.weldevex.php.wsdl.generator.xmlWriter.XML;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;

import javax.xml.parsers.DocumentBuilderFactory;

import org.eclipse.core.resources.IFile;
import org.eclipse.core.resources.IFolder;
import org.eclipse.core.resources.IProject;
import org.eclipse.core.resources.IResource;
import org.eclipse.core.resources.IncrementalProjectBuilder;
import org.eclipse.core.runtime.IConfigurationElement;
import org.eclipse.core.runtime.Platform;
import org.eclipse.php.internal.core.phpModel.parser.PHPWorkspaceModelManager;
import org.eclipse.php.internal.core.phpModel.phpElementData.PHPClassData;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;
import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

/** The WSDL export wizard and action as registered, and the WSDL written from PHP classes. */
public class WsdlGeneratorTest {

	public static final String SHOP = "<?php\n/** An item. */\nclass Item {\n\t/** @var int */\n\tpublic $id;\n"
			+ "\t/** @var string */\n\tpublic $title;\n\tprivate $secret;\n}\n\nclass ShopService {\n"
			+ "\t/**\n\t * Finds an item.\n\t * @param int $id\n\t * @return Item\n\t */\n\tpublic function find($id) {\n\t}\n\n"
			+ "\t/**\n\t * @param Customer $customer\n\t * @return string[]\n\t */\n"
			+ "\tpublic function order($customer, $quantity) {\n\t}\n\n\tprivate function log($text) {\n\t}\n}\n\n"
			+ "/** @return bool */\nfunction isOpen() {\n}\n";

	/**
	 * These are shared by every test of the class and created once in shop().
	 */
	static IProject project;
	static IFile shop;

	@BeforeAll
	static void shop() throws Exception {
		RunningPlatform.start();
		project = PhpProjects.create("wsdlShop");
		shop = write(project, "shop.php", SHOP);
	}

	/** Writes the file and builds its project, as saving it does. */
	public static IFile write(IProject project, String path, String text) throws Exception {
		IFile file = project.getFile(path);
		// Only the direct parent folder is made, so a path more than one folder deep needs its
		// upper folders to exist already.
		if (file.getParent() instanceof IFolder && !file.getParent().exists()) {
			((IFolder) file.getParent()).create(true, true, null);
		}
		ByteArrayInputStream in = new ByteArrayInputStream(text.getBytes(StandardCharsets.UTF_8));
		// Setting the contents lets a test rewrite a file it wrote before, for example to change
		// the classes it declares. Creating a file that already exists fails.
		if (file.exists()) {
			file.setContents(in, IResource.FORCE, null);
		} else {
			file.create(in, true, null);
		}
		// The build updates the PHP model that classOf, the generator and the wizard read. Without
		// it they could still see the old text.
		project.build(IncrementalProjectBuilder.INCREMENTAL_BUILD, null);
		return file;
	}

	/**
	 * Returns null when the file's model has no class of that name.
	 */
	static PHPClassData classOf(IFile file, String name) {
		for (PHPClassData classData : PHPWorkspaceModelManager.getInstance().getModelForFile(file, true).getClasses()) {
			if (classData.getName().equals(name)) {
				return classData;
			}
		}
		return null;
	}

	static GeneratorConfiguration configuration(String output, boolean rpc, boolean encoded, String location) {
		// The file is included, and ShopService is its only chosen class.
		InputFileProperties input = new InputFileProperties(shop, true, "", new ArrayList());
		input.addClass(classOf(shop, "ShopService"), "");
		ArrayList inputs = new ArrayList(List.of(input));
		// Customer, used by order(), is given a schema location. With an empty location, as
		// documentStyleAndUnknownTypes passes, Customer is an unknown type.
		ArrayList entries = new ArrayList(List.of(new UnknownTypeSchema("Customer", "order", location)));
		// The constructor's arguments are positional: encoded comes before the encoding URL, and
		// rpc comes last.
		return new GeneratorConfiguration("Shop", inputs, project.getFile(output), "", entries, encoded,
				GeneratorConfiguration.SOAP_ENCODING_URL, rpc);
	}

	static Document read(IFile file) throws Exception {
		DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();
		// The file is parsed from its place on disk, so it must already have been written there.
		return factory.newDocumentBuilder().parse(file.getLocation().toFile());
	}

	/**
	 * Returns the first element with this tag and name, or null. The test of ShopService_log
	 * relies on the null.
	 */
	static Element named(Document document, String tag, String name) {
		NodeList all = document.getElementsByTagName(tag);
		for (int i = 0; i < all.getLength(); i++) {
			if (name.equals(((Element) all.item(i)).getAttribute("name"))) {
				return (Element) all.item(i);
			}
		}
		return null;
	}

	/** The export wizard and the menu action are registered, and the wizard is made as the workbench makes it. */
	@Test
	void wizardAndActionAreRegistered() throws Exception {
		assertEquals("com.weldevex.php.wsdl.generator", GeneratorPlugin.getInstance().getPluginId());
		List<String> classes = new ArrayList<String>();
		for (IConfigurationElement element : Platform.getExtensionRegistry().getConfigurationElementsFor("org.eclipse.ui.exportWizards")) {
			// Only the wizard with this id is instantiated. The actions are only checked by their
			// class attribute.
			if ("com.weldevex.php.wsdl.generator.wsdlWizard".equals(element.getAttribute("id"))) {
				classes.add(element.createExecutableExtension("class").getClass().getName());
			}
		}
		for (IConfigurationElement set : Platform.getExtensionRegistry().getConfigurationElementsFor("org.eclipse.ui.actionSets")) {
			for (IConfigurationElement action : set.getChildren("action")) {
				classes.add(action.getAttribute("class"));
			}
		}
		assertTrue(classes.contains(WsdlWizard.class.getName()), classes.toString());
		assertTrue(classes.contains(GenerateWsdlAction.class.getName()), classes.toString());
	}

	/**
	 * Generating writes (in a folder it makes) the WSDL of the chosen class's public methods and
	 * of the file's functions, typed from their PHPDoc, the classes they use as complex types, and
	 * tells a parameter without a type, at its line, in the console.
	 */
	@Test
	void generatesTheWsdlOfTheChosenClass() throws Exception {
		GeneratorConfiguration configuration = configuration("out/shop.wsdl", true, true, "http://example.com/customer.xsd");
		WSDLGenerator.generate(configuration);

		Document wsdl = read(project.getFile("out/shop.wsdl"));
		Element definitions = wsdl.getDocumentElement();
		// The namespace comes from the configuration name "Shop", lowercased after "urn:".
		assertEquals("urn:shop", definitions.getAttribute("targetNamespace"));
		// The entry's schema location is bound to the prefix typens0, which types Customer below.
		assertEquals("http://example.com/customer.xsd", definitions.getAttribute("xmlns:typens0"));
		assertEquals("xsd:integer", ((Element) named(wsdl, "message", "ShopService_find").getElementsByTagName("part").item(0)).getAttribute("type"));
		assertEquals("typens:Item", ((Element) named(wsdl, "message", "ShopService_findResponse").getElementsByTagName("part").item(0)).getAttribute("type"));
		NodeList orderParts = named(wsdl, "message", "ShopService_order").getElementsByTagName("part");
		assertEquals("typens0:Customer", ((Element) orderParts.item(0)).getAttribute("type"));
		// $quantity has no @param, so it becomes xsd:anyType and causes the console warning below.
		assertEquals("xsd:anyType", ((Element) orderParts.item(1)).getAttribute("type"));
		// string[] becomes the array type ArrayOfString.
		assertEquals("typens:ArrayOfString", ((Element) named(wsdl, "message", "ShopService_orderResponse").getElementsByTagName("part").item(0)).getAttribute("type"));
		// The private method log() gets no message.
		assertNull(named(wsdl, "message", "ShopService_log"));
		// The file's function isOpen() is named after the file, giving "shop_isOpen".
		assertEquals("xsd:boolean", ((Element) named(wsdl, "message", "shop_isOpenResponse").getElementsByTagName("part").item(0)).getAttribute("type"));
		NodeList itemFields = named(wsdl, "xsd:complexType", "Item").getElementsByTagName("xsd:element");
		// The private $secret is left out, so only id and title remain, and title is the string.
		assertEquals(2, itemFields.getLength());
		assertEquals("xsd:string", ((Element) itemFields.item(1)).getAttribute("type"));
		assertEquals("Finds an item.", named(wsdl, "operation", "find").getElementsByTagName("documentation").item(0).getTextContent());
		assertEquals("rpc", ((Element) wsdl.getElementsByTagName("soap:binding").item(0)).getAttribute("style"));
		assertEquals("encoded", ((Element) wsdl.getElementsByTagName("soap:body").item(0)).getAttribute("use"));

		String console = WsdlGeneratorConsoleFactory.getInstance().getOrCreateConsole().getDocument().get();
		assertTrue(console.contains("Warning: Unknown type of parameter - ShopService::order() $quantity (/wsdlShop/shop.php:24)"), console);
		assertTrue(console.endsWith("WSDL generation ended.\n"), console);
		// With Customer given a location, one entry alone remains in the errors.
		assertEquals(1, WsdlTagFactory.getErrors().size());
	}

	/**
	 * In document style the messages are elements of the schema, literal; a type that is neither of
	 * XML Schema nor of the files, and has no schema location, is an error.
	 */
	@Test
	void documentStyleAndUnknownTypes() throws Exception {
		WSDLGenerator.generate(configuration("doc.wsdl", false, false, ""));

		Document wsdl = read(project.getFile("doc.wsdl"));
		// In document style a part refers to an element of the schema instead of a type.
		assertEquals("typens:ShopService_find", ((Element) named(wsdl, "message", "ShopService_find").getElementsByTagName("part").item(0)).getAttribute("element"));
		Element request = named(wsdl, "xsd:element", "ShopService_find");
		assertEquals("id", ((Element) request.getElementsByTagName("xsd:element").item(0)).getAttribute("name"));
		assertEquals("literal", ((Element) wsdl.getElementsByTagName("soap:body").item(0)).getAttribute("use"));
		assertTrue(named(wsdl, "xsd:complexType", "ArrayOfString").getElementsByTagName("xsd:sequence").getLength() == 1);
		List<String> errors = new ArrayList<String>();
		WsdlTagFactory.getErrors().forEach(e -> errors.add(e.toString()));
		// Without a schema location, Customer is an error that names the member using it and that
		// member's line.
		assertTrue(errors.contains("Error: Unknown class - Customer in ShopService::order() $customer (/wsdlShop/shop.php:24)"), errors.toString());

		// Customer is the only unknown type. Item is declared in the file, and int, string and
		// bool are XML Schema types.
		List<UnknownTypeSchema> unknown = WsdlTagFactory.getUnknownTypes(configuration("doc.wsdl", false, false, "").getInputFiles());
		assertEquals(1, unknown.size());
		assertEquals("Customer", unknown.get(0).getName());
	}

	/**
	 * A configuration is written and read back; its chosen class is found again in the file's model,
	 * and dropped once the file no longer has it.
	 */
	@Test
	void configurationsAreKept() throws Exception {
		File saved = File.createTempFile("config", ".xml");
		XML.writeConfiguration(saved.getPath(), configuration("out/shop.wsdl", false, true, "http://c.xsd"), true);

		GeneratorConfiguration read = XML.readConfiguration(saved.getPath());
		assertEquals("Shop", read.getName());
		// The output file is read back as a workspace path.
		assertEquals("/wsdlShop/out/shop.wsdl", read.getOutputFile().getFullPath().toString());
		assertFalse(read.getRpc());
		assertTrue(read.getEncoded());
		InputFileProperties input = (InputFileProperties) read.getInputFiles().get(0);
		assertTrue(input.getIncluded());
		assertEquals("ShopService", ((ClassMetaData) input.getClasses().get(0)).getName());
		assertEquals("http://c.xsd", ((UnknownTypeSchema) read.getEntries().get(0)).getSchemaLocation());

		// A separate project keeps wsdlShop's shop.php unchanged for the other tests.
		IProject other = PhpProjects.create("wsdlShopGone");
		IFile gone = write(other, "shop.php", SHOP);
		InputFileProperties goneInput = new InputFileProperties(gone, false, "", new ArrayList());
		goneInput.addClass(classOf(gone, "ShopService"), "ns");
		XML.writeConfiguration(saved.getPath(), new GeneratorConfiguration("Gone", new ArrayList(List.of(goneInput)), null,
				"", new ArrayList(), true, "", true), true);
		// The rewritten file no longer declares ShopService, so reading the configuration drops
		// that class.
		write(other, "shop.php", "<?php\nclass Other {\n}\n");
		assertTrue(((InputFileProperties) XML.readConfiguration(saved.getPath()).getInputFiles().get(0)).getClasses().isEmpty());
		saved.delete();
	}
}
