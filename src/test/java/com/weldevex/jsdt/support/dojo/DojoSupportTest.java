package com.weldevex.jsdt.support.dojo;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import javax.xml.parsers.DocumentBuilderFactory;

import org.eclipse.core.runtime.IConfigurationElement;
import org.eclipse.core.runtime.Platform;
import org.eclipse.jface.text.ITextViewer;
import org.eclipse.wst.jsdt.core.IIncludePathEntry;
import org.eclipse.wst.jsdt.core.JsGlobalScopeContainerInitializer;
import org.eclipse.wst.jsdt.core.infer.InferEngine;
import org.eclipse.wst.jsdt.core.infer.InferredMethod;
import org.eclipse.wst.jsdt.core.infer.InferredType;
import org.eclipse.wst.jsdt.core.infer.InferrenceProvider;
import org.eclipse.wst.jsdt.internal.compiler.ast.ArrayInitializer;
import org.eclipse.wst.jsdt.internal.compiler.ast.CompilationUnitDeclaration;
import org.eclipse.wst.jsdt.internal.compiler.ast.Expression;
import org.eclipse.wst.jsdt.internal.compiler.ast.FieldReference;
import org.eclipse.wst.jsdt.internal.compiler.ast.FunctionExpression;
import org.eclipse.wst.jsdt.internal.compiler.ast.MessageSend;
import org.eclipse.wst.jsdt.internal.compiler.ast.MethodDeclaration;
import org.eclipse.wst.jsdt.internal.compiler.ast.ObjectLiteral;
import org.eclipse.wst.jsdt.internal.compiler.ast.ObjectLiteralField;
import org.eclipse.wst.jsdt.internal.compiler.ast.SingleNameReference;
import org.eclipse.wst.jsdt.internal.compiler.ast.StringLiteral;
import org.eclipse.wst.xml.core.internal.contentmodel.CMAttributeDeclaration;
import org.eclipse.wst.xml.core.internal.contentmodel.CMNode;
import org.eclipse.wst.xml.core.internal.contentmodel.modelquery.extension.ModelQueryExtension;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;
import org.w3c.dom.Document;
import org.w3c.dom.Element;

import com.weldevex.jsdt.support.dojo.model.DojoAttributes;
import com.weldevex.php.testing.Editors;
import com.weldevex.php.testing.PhpProjects;
import com.weldevex.php.testing.RunningPlatform;

/** The Dojo support as the JavaScript tools call it, through the extensions it registers. */
@SuppressWarnings("restriction")
class DojoSupportTest {

	@BeforeAll
	static void startPlatform() throws Exception {
		RunningPlatform.start();
	}

	/**
	 * Instantiates the "class" of the extension with this id at the point, and fails the test when
	 * it is not registered.
	 */
	private static Object create(String point, String id) throws Exception {
		for (IConfigurationElement element : Platform.getExtensionRegistry().getConfigurationElementsFor(point)) {
			if (id.equals(element.getAttribute("id"))) {
				return element.createExecutableExtension("class");
			}
		}
		throw new AssertionError(id + " is not registered at " + point);
	}

	/** The Dojo library container gives one library: the folder of the unpacked library zip. */
	@Test
	void libraryIsTheUnpackedZip() throws Exception {
		JsGlobalScopeContainerInitializer initializer = (JsGlobalScopeContainerInitializer) create(
				"org.eclipse.wst.jsdt.core.JsGlobalScopeContainerInitializer", "com.weldevex.jsdt.support.dojo.LIBRARY");
		IIncludePathEntry[] entries = initializer.getIncludepathEntries();
		assertEquals(1, entries.length);
		assertEquals(IIncludePathEntry.CPE_LIBRARY, entries[0].getEntryKind());
		// The library entry must be a folder that holds dojo/dojo.js.
		assertTrue(new File(entries[0].getPath().toFile(), "dojo/dojo.js").isFile());
		assertEquals("Dojo Library", initializer.getDescription());
	}

	private static SingleNameReference name(String name) {
		// Only the name matters; the positions just span its characters.
		return new SingleNameReference(name.toCharArray(), 0, name.length());
	}

	/**
	 * For example, "a.b.c" becomes FieldReference(FieldReference(a, b), c).
	 */
	private static Expression dotted(String name) {
		String[] parts = name.split("\\.");
		Expression e = name(parts[0]);
		for (int i = 1; i < parts.length; i++) {
			e = new FieldReference(e, parts[i].toCharArray(), 0);
		}
		return e;
	}

	private static ObjectLiteralField field(String name, Expression value) {
		return new ObjectLiteralField(name(name), value);
	}

	/**
	 * dojo.declare("my.Button", [dijit._Widget], {label, _state, onClick(), constructor()}) and
	 * dojo.extend(my.Button, {size}) give a class with its superclass, methods and constructor; its
	 * hierarchy and fields go to the cache, from which HTML content assist offers them.
	 */
	@Test
	void declaredClassIsInferredAndOfferedInHtml() throws Exception {
		InferrenceProvider provider = (InferrenceProvider) create("org.eclipse.wst.jsdt.core.inferrenceSupport",
				"com.weldevex.jsdt.dojo.core.inference.DojoInferenceProvider");
		// The leading underscore of _state marks it as private; the test expects it not to be
		// offered in HTML.
		ObjectLiteral body = new ObjectLiteral(field("label", new StringLiteral("OK".toCharArray(), 0, 4)),
				field("_state", new StringLiteral(new char[0], 0, 2)),
				field("onClick", new FunctionExpression(new MethodDeclaration())),
				field("constructor", new FunctionExpression(new MethodDeclaration())));
		MessageSend declare = new MessageSend(name("dojo"), "declare".toCharArray(),
				new StringLiteral("my.Button".toCharArray(), 10, 20), new ArrayInitializer(dotted("dijit._Widget")), body);
		// dojo.extend adds size to the class that was already declared.
		MessageSend extend = new MessageSend(name("dojo"), "extend".toCharArray(), dotted("my.Button"),
				new ObjectLiteral(field("size", new StringLiteral("1".toCharArray(), 0, 3))));
		CompilationUnitDeclaration unit = new CompilationUnitDeclaration(declare, extend);
		InferEngine engine = provider.getInferEngine();
		engine.setCompilationUnit(unit);
		engine.doInfer();

		InferredType button = unit.findInferredType("my.Button".toCharArray());
		assertEquals("dijit._Widget", new String(button.superClass.name));
		assertEquals(11, button.sourceStart);
		List<String> constructors = new ArrayList<>();
		for (InferredMethod method : button.methods) {
			if (method.isConstructor) {
				constructors.add(new String(method.name));
			}
			// Every method's declaration must point back to the inferred type.
			assertEquals(button, method.getFunctionDeclaration().getInferredType());
		}
		// Only the method named constructor counts as a constructor; onClick does not.
		assertEquals(List.of("constructor"), constructors);

		// This takes the first registered model query extension and expects it to be the Dojo one.
		ModelQueryExtension extension = (ModelQueryExtension) Platform.getExtensionRegistry()
				.getConfigurationElementsFor("org.eclipse.wst.xml.core.modelQueryExtensions")[0]
				.createExecutableExtension("class");
		Document html = DocumentBuilderFactory.newInstance().newDocumentBuilder().newDocument();
		Element div = html.createElement("div");
		div.setAttribute("dojoType", "my.Button");
		List<String> offered = new ArrayList<>();
		for (CMNode node : extension.getAvailableElementContent(div, null, 1)) {
			offered.add(node.getNodeName());
		}
		// Offered on the div are the Dojo attributes, the declared field label and the extended
		// field size.
		assertTrue(offered.containsAll(List.of("dojoType", "dojoAttachPoint", "label", "size")), offered.toString());
		assertFalse(offered.contains("_state") || offered.contains("djConfig"), offered.toString());
		// The inferred class is also added to the values that dojoType accepts.
		assertTrue(Arrays.asList(((CMAttributeDeclaration) DojoAttributes.DOJO_TYPE).getAttrType().getEnumeratedValues())
				.contains("my.Button"));
		Element script = html.createElement("script");
		// djConfig is offered on script elements only.
		assertTrue(Arrays.asList(extension.getAvailableElementContent(script, null, 1)).contains(DojoAttributes.DJ_CONFIG));
		// The order of the type values is asserted as well.
		assertEquals(List.of("dojo/method", "dojo/callback"), List.of(extension.getAttributeValues(script, null, "type")));
	}

	/** D3: in an HTML page, content assist in a dojoType value proposes the widgets of the Dojo library. */
	@Test
	void dojoTypeValuesAreProposedInAPage() throws Exception {
		String page = "<html><body><div dojoType=\"\">x</div></body></html>";
		RunningPlatform.inWorkbench(window -> {
			ITextViewer viewer = Editors.open(window, PhpProjects.create("dojopage"), "page.html", page);
			// The offset falls between the empty quotes of the dojoType value.
			assertTrue(Editors.proposals(viewer, page.indexOf("\"\"") + 1).contains("dijit._Widget"));
			// Text content outside an attribute gets no proposals.
			assertEquals(List.of(), Editors.proposals(viewer, page.indexOf("x<")));
		});
	}
}
