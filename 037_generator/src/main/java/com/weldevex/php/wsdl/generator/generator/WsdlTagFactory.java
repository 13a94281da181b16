package com.weldevex.php.wsdl.generator.generator;

import com.weldevex.php.wsdl.generator.generator.properties.ClassMetaData;
import com.weldevex.php.wsdl.generator.generator.properties.GeneratorConfiguration;
import com.weldevex.php.wsdl.generator.generator.properties.InputFileProperties;
import com.weldevex.php.wsdl.generator.generator.properties.UnknownTypeSchema;
import com.weldevex.php.wsdl.generator.xmlWriter.Tag;

import java.lang.reflect.Modifier;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.eclipse.php.internal.core.phpModel.parser.PHPWorkspaceModelManager;
import org.eclipse.php.internal.core.phpModel.phpElementData.PHPClassData;
import org.eclipse.php.internal.core.phpModel.phpElementData.PHPClassVarData;
import org.eclipse.php.internal.core.phpModel.phpElementData.PHPFileData;
import org.eclipse.php.internal.core.phpModel.phpElementData.PHPFunctionData;
import org.eclipse.php.internal.core.phpModel.phpElementData.PHPFunctionData.PHPFunctionParameter;
import org.eclipse.php.internal.core.phpModel.phpElementData.UserData;

/**
 * Translates the chosen classes (and the functions outside classes of the files that include them)
 * of PHP files into a WSDL 1.1 tag tree: each becomes a port type, a SOAP binding and a port of one
 * service, each of its public methods an operation, whose messages are typed from the PHPDoc @param
 * and @return tags. Classes of the input files used as types become complex types made of their
 * public fields (typed by @var), "T[]" an array of T; a type neither of XML Schema nor of the input
 * files is taken from the schema location the configuration gives for it. Missing and unknown types
 * are reported as errors.
 */
public class WsdlTagFactory {

	private static final String XSD_NS = "http://www.w3.org/2001/XMLSchema"; //$NON-NLS-1$
	private static final String ANY_TYPE = "xsd:anyType"; //$NON-NLS-1$
	private static final String[][] ALIASES = { { "int", "integer" }, { "bool", "boolean" } }; //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$ //$NON-NLS-4$

	/**
	 * Static, and replaced by each createWsdlTag, so it only ever holds the last run's list.
	 * getUnknownTypes leaves it unchanged.
	 */
	private static ArrayList errors = new ArrayList();

	private final boolean encoded;
	/** Whether only the XML Schema types count as known, as when the unknown types are looked for. */
	private final boolean scanning;
	/**
	 * Holds the classes of all input files by name, not only the chosen ones. A later file's class
	 * with the same name replaces the earlier one.
	 */
	private final Map<String, PHPClassData> classes = new LinkedHashMap<String, PHPClassData>();
	/**
	 * Names of the complex and array types already added to the schema, so that each is declared
	 * once.
	 */
	private final Set<String> declared = new HashSet<String>();
	/**
	 * Filled while the operations are built, and added to the definitions only at the end.
	 */
	private final WsdlBasicTag schema = tag("xsd:schema"); //$NON-NLS-1$
	private final List<UnknownTypeSchema> unknown = new ArrayList<UnknownTypeSchema>();
	private final ArrayList found = new ArrayList();

	private WsdlTagFactory(ArrayList inputFiles, boolean encoded, boolean scanning) {
		this.encoded = encoded;
		this.scanning = scanning;
		for (Iterator i = inputFiles.iterator(); i.hasNext();) {
			PHPFileData data = fileData((InputFileProperties) i.next());
			// A file that does not exist, or whose model is null, adds no classes.
			for (int c = 0; data != null && c < data.getClasses().length; c++) {
				classes.put(data.getClasses()[c].getName(), data.getClasses()[c]);
			}
		}
	}

	/** The errors and warnings of the last createWsdlTag. */
	public static ArrayList getErrors() {
		return errors;
	}

	/**
	 * The WSDL definitions of the input files' chosen classes and included functions.
	 * 
	 * @param ns the name of the service; the target namespace is "urn:" and it
	 * @param namespaces the schema locations of unknown types; the i-th is the namespace "typens<i>"
	 * @param rpc RPC style, else document style
	 * @param encoded SOAP encoded messages, else literal ones
	 * @param defaultSchema the encoding style of encoded messages
	 */
	public static Tag createWsdlTag(ArrayList inputFiles, String ns, ArrayList namespaces, boolean rpc,
			boolean encoded, String defaultSchema) {
		WsdlTagFactory factory = new WsdlTagFactory(inputFiles, encoded, false);
		Tag tag = factory.definitions(inputFiles, ns, namespaces, rpc, defaultSchema);
		// Replaced only after the tree is built, so getErrors during a build still returns the
		// previous run's list.
		errors = factory.found;
		return tag;
	}

	/**
	 * The types that the input files' chosen classes and included functions use, and that are neither
	 * XML Schema types nor classes of the input files; each named with the element that uses it.
	 */
	public static List<UnknownTypeSchema> getUnknownTypes(ArrayList inputFiles) {
		// In scanning mode a type with a configured namespace is still listed as unknown. The tag
		// built here is discarded; only the unknown types are kept.
		WsdlTagFactory factory = new WsdlTagFactory(inputFiles, true, true);
		factory.definitions(inputFiles, "", new ArrayList(), true, GeneratorConfiguration.SOAP_ENCODING_URL); //$NON-NLS-1$
		return factory.unknown;
	}

	private Tag definitions(ArrayList inputFiles, String ns, ArrayList namespaces, boolean rpc, String defaultSchema) {
		String tns = "urn:" + ns; //$NON-NLS-1$
		WsdlBasicTag definitions = tag("definitions", "name", ns, "targetNamespace", tns, "xmlns:typens", tns, //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$ //$NON-NLS-4$
				"xmlns:xsd", XSD_NS, "xmlns:soap", "http://schemas.xmlsoap.org/wsdl/soap/", "xmlns:soapenc", //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$ //$NON-NLS-4$
				GeneratorConfiguration.SOAP_ENCODING_URL, "xmlns:wsdl", "http://schemas.xmlsoap.org/wsdl/", "xmlns", //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$
				"http://schemas.xmlsoap.org/wsdl/"); //$NON-NLS-1$
		schema.toProperties().addAttribute2("targetNamespace", tns); //$NON-NLS-1$
		// The i-th location is bound to the prefix "typens<i>" and imported with the location as
		// both namespace and schemaLocation. For example, ["a.xsd"] gives xmlns:typens0="a.xsd".
		for (int i = 0; i < namespaces.size(); i++) {
			definitions.toProperties().addAttribute2("xmlns:typens" + i, (String) namespaces.get(i)); //$NON-NLS-1$
			add(schema, tag("xsd:import", "namespace", (String) namespaces.get(i), "schemaLocation", //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$
					(String) namespaces.get(i)));
		}
		// Messages, port types and bindings are collected separately and written after the types
		// in that order, as WSDL 1.1 lays them out, with the service last.
		List<Tag> messages = new ArrayList<Tag>();
		List<Tag> portTypes = new ArrayList<Tag>();
		List<Tag> bindings = new ArrayList<Tag>();
		WsdlBasicTag service = tag("service", "name", ns + "Service"); //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$
		for (Iterator i = inputFiles.iterator(); i.hasNext();) {
			InputFileProperties input = (InputFileProperties) i.next();
			List<Object[]> ports = new ArrayList<Object[]>();
			for (Iterator c = input.getClasses().iterator(); c.hasNext();) {
				ClassMetaData chosen = (ClassMetaData) c.next();
				// Each port is {name, functions, body namespace}. An empty namespace falls back to
				// the target namespace.
				ports.add(new Object[] { chosen.getName(), chosen.getFunctions(), chosen.getNamespace() });
			}
			// The file's own functions form a port only when the file is included and has
			// functions.
			PHPFunctionData[] fileFunctions = input.getIncluded() ? input.getFunctions() : null;
			if (fileFunctions != null && fileFunctions.length > 0) {
				String name = input.getFile().getName();
				// The port is named by the file name up to its first dot, so "lib.inc.php" gives
				// "lib".
				ports.add(new Object[] { name.substring(0, name.indexOf('.') < 0 ? name.length() : name.indexOf('.')),
						fileFunctions, "" }); //$NON-NLS-1$
			}
			for (Object[] port : ports) {
				String name = (String) port[0];
				String bodyNamespace = ((String) port[2]).length() > 0 ? (String) port[2] : tns;
				WsdlBasicTag portType = tag("portType", "name", name + "PortType"); //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$
				WsdlBasicTag binding = tag("binding", "name", name + "Binding", "type", "typens:" + name + "PortType"); //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$ //$NON-NLS-4$ //$NON-NLS-5$ //$NON-NLS-6$
				add(binding, tag("soap:binding", "style", rpc ? "rpc" : "document", "transport", //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$ //$NON-NLS-4$ //$NON-NLS-5$
						"http://schemas.xmlsoap.org/soap/http")); //$NON-NLS-1$
				PHPFunctionData[] functions = (PHPFunctionData[]) port[1];
				for (int f = 0; f < functions.length; f++) {
					PHPFunctionData function = functions[f];
					// Skips functions that are not public, and names starting with "__" such as
					// PHP's magic methods.
					if ((function.getModifiers() & Modifier.PUBLIC) == 0 || function.getName().startsWith("__")) { //$NON-NLS-1$
						continue;
					}
					// Used to place errors, e.g. "Shop::buy()", with " $param" appended for a
					// parameter.
					String where = name + "::" + function.getName() + "()"; //$NON-NLS-1$ //$NON-NLS-2$
					String message = name + "_" + function.getName(); //$NON-NLS-1$
					operation(function, where, message, rpc, messages);
					WsdlBasicTag operation = tag("operation", "name", function.getName()); //$NON-NLS-1$ //$NON-NLS-2$
					if (function.getDocBlock() != null && function.getDocBlock().getShortDescription().length() > 0) {
						operation.toProperties().addProperty("documentation", function.getDocBlock().getShortDescription()); //$NON-NLS-1$
					}
					add(operation, tag("input", "message", "typens:" + message)); //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$
					add(operation, tag("output", "message", "typens:" + message + "Response")); //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$ //$NON-NLS-4$
					add(portType, operation);
					WsdlBasicTag bound = tag("operation", "name", function.getName()); //$NON-NLS-1$ //$NON-NLS-2$
					// For example, "urn:Svc#Shop#buy" for the operation buy of port Shop in
					// service Svc.
					add(bound, tag("soap:operation", "soapAction", tns + "#" + name + "#" + function.getName())); //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$ //$NON-NLS-4$
					for (String direction : new String[] { "input", "output" }) { //$NON-NLS-1$ //$NON-NLS-2$
						WsdlBasicTag body = encoded
								? tag("soap:body", "use", "encoded", "namespace", bodyNamespace, "encodingStyle", defaultSchema) //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$ //$NON-NLS-4$ //$NON-NLS-5$
								: tag("soap:body", "use", "literal"); //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$
						// A literal RPC body gets the namespace; a document literal body has none.
						if (!encoded && rpc) {
							body.toProperties().addAttribute2("namespace", bodyNamespace); //$NON-NLS-1$
						}
						add(bound, add(tag(direction), body));
					}
					add(binding, bound);
				}
				portTypes.add(portType);
				bindings.add(binding);
				// The address is always on localhost, built from the file's project-relative path.
				String location = "http://localhost/" + input.getFile().getProjectRelativePath(); //$NON-NLS-1$
				add(service, add(tag("port", "name", name + "Port", "binding", "typens:" + name + "Binding"), //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$ //$NON-NLS-4$ //$NON-NLS-5$ //$NON-NLS-6$
						tag("soap:address", "location", location))); //$NON-NLS-1$ //$NON-NLS-2$
			}
		}
		add(definitions, add(tag("types"), schema)); //$NON-NLS-1$
		for (List<Tag> tags : List.of(messages, portTypes, bindings)) {
			for (Tag tag : tags) {
				add(definitions, tag);
			}
		}
		return add(definitions, service);
	}

	/** Adds the request and response messages of the function (and, in document style, their elements). */
	private void operation(PHPFunctionData function, String where, String message, boolean rpc, List<Tag> messages) {
		UserData at = function.getUserData();
		WsdlBasicTag request = tag("message", "name", message); //$NON-NLS-1$ //$NON-NLS-2$
		WsdlBasicTag response = tag("message", "name", message + "Response"); //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$
		WsdlBasicTag requestElement = tag("xsd:sequence"); //$NON-NLS-1$
		WsdlBasicTag responseElement = tag("xsd:sequence"); //$NON-NLS-1$
		PHPFunctionParameter[] parameters = function.getParameters();
		for (int p = 0; p < parameters.length; p++) {
			// A missing parameter type is reported with severity 2, and a missing return type with
			// 3.
			String type = type(parameters[p].getClassType(), where + " $" + parameters[p].getName(), at, 2); //$NON-NLS-1$
			add(rpc ? request : requestElement, tag(rpc ? "part" : "xsd:element", "name", parameters[p].getName(), "type", type)); //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$ //$NON-NLS-4$
		}
		String returnType = type(function.getReturnType(), where, at, 3);
		// A void return gives a response with no part in RPC style, or an empty sequence in
		// document style.
		if (returnType != null) {
			add(rpc ? response : responseElement, tag(rpc ? "part" : "xsd:element", "name", "return", "type", returnType)); //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$ //$NON-NLS-4$ //$NON-NLS-5$
		}
		// In document style each message has one part, "parameters", that refers to a wrapper
		// element named after the message.
		if (!rpc) {
			add(schema, add(tag("xsd:element", "name", message), add(tag("xsd:complexType"), requestElement))); //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$
			add(schema, add(tag("xsd:element", "name", message + "Response"), add(tag("xsd:complexType"), responseElement))); //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$ //$NON-NLS-4$
			add(request, tag("part", "name", "parameters", "element", "typens:" + message)); //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$ //$NON-NLS-4$ //$NON-NLS-5$
			add(response, tag("part", "name", "parameters", "element", "typens:" + message + "Response")); //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$ //$NON-NLS-4$ //$NON-NLS-5$ //$NON-NLS-6$
		}
		messages.add(request);
		messages.add(response);
	}

	/**
	 * The qualified XML type of a PHPDoc type, declaring the complex types it needs; null for void. A
	 * missing type is reported with the given severity, an unknown one as an unknown class.
	 */
	private String type(String phpType, String where, UserData at, int missingSeverity) {
		// A missing type is reported and becomes anyType.
		if (phpType == null || phpType.trim().length() == 0) {
			error(missingSeverity, at, where);
			return ANY_TYPE;
		}
		// Only the first alternative of a union counts, with any leading "?" and backslashes
		// stripped, so "?\Foo|null" gives "Foo".
		String name = phpType.split("\\|")[0].replaceFirst("^[?\\\\]+", ""); //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$
		if (name.endsWith("[]")) { //$NON-NLS-1$
			// Arrays recurse on the item type. If Foo is an input class, "Foo[]" gives
			// typens:ArrayOfFoo and "Foo[][]" gives typens:ArrayOfArrayOfFoo.
			return arrayType(type(name.substring(0, name.length() - 2), where, at, missingSeverity));
		}
		// Aliases and scalar names are matched case-insensitively. The class lookup below uses the
		// name as written.
		String scalar = name.toLowerCase();
		for (String[] alias : ALIASES) {
			scalar = scalar.equals(alias[0]) ? alias[1] : scalar;
		}
		if (scalar.equals("void") || scalar.equals("null")) { //$NON-NLS-1$ //$NON-NLS-2$
			return null;
		}
		if (scalar.equals("mixed") || scalar.equals("object") || scalar.equals("array")) { //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$
			// "array" maps to soapenc:Array only for encoded messages; otherwise it is anyType
			// like mixed and object.
			return scalar.equals("array") && encoded ? "soapenc:Array" : ANY_TYPE; //$NON-NLS-1$ //$NON-NLS-2$
		}
		String namespace = NameSpacesWarehouse.getInstance().getNamespace(scalar);
		if (namespace.equals("xsd")) { //$NON-NLS-1$
			return namespace + ":" + scalar; //$NON-NLS-1$
		}
		// Declaring the complex type here means only the classes actually used get one.
		if (classes.containsKey(name)) {
			complexType(classes.get(name));
			return "typens:" + name; //$NON-NLS-1$
		}
		namespace = NameSpacesWarehouse.getInstance().getNamespace(name);
		// In scanning mode this lookup is skipped, so configured types are still listed.
		if (namespace.length() > 0 && !scanning) {
			return namespace + ":" + name; //$NON-NLS-1$
		}
		// An entry is added only when no equal entry exists, probed with the name alone. The entry
		// kept names the first use.
		if (!unknown.contains(new UnknownTypeSchema(name, null, null))) {
			unknown.add(new UnknownTypeSchema(name, where, "")); //$NON-NLS-1$
		}
		// Reached when the type is not resolved, or always while scanning. The type falls back to
		// anyType.
		error(0, at, name + " in " + where); //$NON-NLS-1$
		return ANY_TYPE;
	}

	/** Declares the complex type of a class: its public fields. */
	private void complexType(PHPClassData classData) {
		// The name is marked as declared before the fields are typed, so a class whose field uses
		// the class itself ends the recursion.
		if (!declared.add(classData.getName())) {
			return;
		}
		WsdlBasicTag all = tag("xsd:all"); //$NON-NLS-1$
		PHPClassVarData[] vars = classData.getVars();
		for (int v = 0; v < vars.length; v++) {
			// Only public, non-static fields become elements.
			if ((vars[v].getModifiers() & Modifier.PUBLIC) != 0 && (vars[v].getModifiers() & Modifier.STATIC) == 0) {
				String type = type(vars[v].getClassType(), classData.getName() + "::$" + vars[v].getName(), //$NON-NLS-1$
						vars[v].getUserData(), 1);
				// A field typed void or null becomes anyType.
				add(all, tag("xsd:element", "name", vars[v].getName(), "type", type == null ? ANY_TYPE : type)); //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$
			}
		}
		// Added after its fields' types, so those appear earlier in the schema.
		add(schema, add(tag("xsd:complexType", "name", classData.getName()), all)); //$NON-NLS-1$ //$NON-NLS-2$
	}

	/** Declares the array type of items of the given type (an anyType when null), and names it. */
	private String arrayType(String itemType) {
		String item = itemType == null ? ANY_TYPE : itemType;
		// The name is taken after the prefix with the first letter raised: "typens:foo" gives
		// "ArrayOfFoo".
		String name = "ArrayOf" + Character.toUpperCase(item.charAt(item.indexOf(':') + 1)) //$NON-NLS-1$
				+ item.substring(item.indexOf(':') + 2);
		if (declared.add(name)) {
			// Encoded arrays restrict soapenc:Array. Literal ones are a sequence of optional,
			// unbounded "item" elements.
			WsdlBasicTag content = encoded
					? add(tag("xsd:complexContent"), add(tag("xsd:restriction", "base", "soapenc:Array"), //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$ //$NON-NLS-4$
							tag("xsd:attribute", "ref", "soapenc:arrayType", "wsdl:arrayType", item + "[]"))) //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$ //$NON-NLS-4$ //$NON-NLS-5$
					: add(tag("xsd:sequence"), tag("xsd:element", "name", "item", "type", item, "minOccurs", "0", //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$ //$NON-NLS-4$ //$NON-NLS-5$ //$NON-NLS-6$ //$NON-NLS-7$
							"maxOccurs", "unbounded")); //$NON-NLS-1$ //$NON-NLS-2$
			add(schema, add(tag("xsd:complexType", "name", name), content)); //$NON-NLS-1$ //$NON-NLS-2$
		}
		return "typens:" + name; //$NON-NLS-1$
	}

	private void error(int severity, UserData at, String message) {
		// Without user data the error has no file and no line.
		found.add(new WsdlError(severity, at == null ? "" : at.getFileName(), at == null ? WsdlError.NO_LINE //$NON-NLS-1$
				: at.getStopLine(), message));
	}

	private static PHPFileData fileData(InputFileProperties input) {
		// A file missing from the workspace gives no model.
		return input.getFile().exists() ? PHPWorkspaceModelManager.getInstance().getModelForFile(input.getFile(), true)
				: null;
	}

	private static WsdlBasicTag tag(String name, String... attributes) {
		return new WsdlBasicTag(name, attributes);
	}

	private static WsdlBasicTag add(WsdlBasicTag parent, Tag child) {
		parent.toProperties().addTag(child);
		return parent;
	}
}
