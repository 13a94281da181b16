package com.weldevex.php.wsdl.ui;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.weldevex.php.testing.PhpProjects;
import com.weldevex.php.testing.RunningPlatform;
import com.weldevex.php.wsdl.core.wsdlModel.WSDLWorkspaceModelManager;
import com.weldevex.php.wsdl.core.wsdlModel.phpElementData.PHPWSClassData;
import com.weldevex.php.wsdl.core.wsdlModel.wsdlReader.SoapClientFactory;
import com.weldevex.php.wsdl.generator.generator.WsdlGeneratorTest;
import com.weldevex.php.wsdl.ui.contentAssist.WSDLContentAssistProcessor;
import com.weldevex.php.wsdl.ui.hyperLink.PHPWSDLCodeHyperlinkDetector;
import com.weldevex.php.wsdl.ui.hyperLink.WSDLCodeDataResolver;
import com.weldevex.php.wsdl.ui.treeContent.WSDLContentComparer;
import com.weldevex.php.wsdl.ui.treeContent.WSDLProjectOutlineContentProvider;
import com.weldevex.php.wsdl.ui.treeContent.WSDLTreeContentProvider;

import java.util.ArrayList;
import java.util.List;

import org.eclipse.core.filebuffers.FileBuffers;
import org.eclipse.core.filebuffers.LocationKind;
import org.eclipse.core.resources.IFile;
import org.eclipse.core.resources.IProject;
import org.eclipse.core.resources.ResourcesPlugin;
import org.eclipse.core.runtime.Adapters;
import org.eclipse.jface.text.IDocument;
import org.eclipse.jface.text.Region;
import org.eclipse.jface.text.TextViewer;
import org.eclipse.jface.text.contentassist.ICompletionProposal;
import org.eclipse.jface.text.hyperlink.IHyperlink;
import org.eclipse.php.internal.core.phpModel.phpElementData.CodeData;
import org.eclipse.php.internal.core.phpModel.phpElementData.PHPFunctionData;
import org.eclipse.php.internal.ui.PHPUiPlugin;
import org.eclipse.php.internal.ui.treecontent.PHPTreeNode;
import org.eclipse.php.ui.treecontent.IPHPTreeContentProvider;
import org.eclipse.swt.SWT;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.ui.IActionFilter;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

/**
 * The SOAP clients of a PHP file, generated from the WSDL file its "new SoapClient" names:
 * in the PHP trees, behind the go-to-WSDL action's filter, and in the PHP editor's content assist and
 * hyperlinks, as their hosts call them.
 */
public class WsdlUiTest {

	/**
	 * The %s inside portType lets a test add operations. It is filled with nothing at first.
	 */
	static final String WSDL = "<definitions name='stock' targetNamespace='urn:stock' xmlns:typens='urn:stock'"
			+ " xmlns:xsd='http://www.w3.org/2001/XMLSchema' xmlns='http://schemas.xmlsoap.org/wsdl/'>\n"
			+ "<types><xsd:schema targetNamespace='urn:stock'><xsd:complexType name='Quote'><xsd:all>"
			+ "<xsd:element name='price' type='xsd:float'/><xsd:element name='symbol' type='xsd:string'/>"
			+ "</xsd:all></xsd:complexType></xsd:schema></types>\n"
			+ "<message name='getQuote'><part name='symbol' type='xsd:string'/></message>\n"
			+ "<message name='getQuoteResponse'><part name='return' type='typens:Quote'/></message>\n"
			+ "<portType name='StockPortType'><operation name='getQuote'><documentation>The last quote.</documentation>"
			+ "<input message='typens:getQuote'/><output message='typens:getQuoteResponse'/></operation>%s</portType>\n"
			+ "<service name='StockService'/></definitions>";
	/**
	 * The WSDL path is relative to the PHP file, which is at the project root.
	 */
	static final String CLIENT = "<?php\n$stock = new SoapClient(\"wsdl/stock.wsdl\");\n";

	static IProject project;
	static IFile client;

	@BeforeAll
	static void client() throws Exception {
		RunningPlatform.start();
		project = PhpProjects.create("wsdlClient");
		WsdlGeneratorTest.write(project, "wsdl/stock.wsdl", String.format(WSDL, ""));
		client = WsdlGeneratorTest.write(project, "client.php", CLIENT);
		// The generated client is kept in the file's model, where stock() takes the first one.
		SoapClientFactory.getInstance().generateClient("wsdl/stock.wsdl", "/wsdlClient/client.php");
	}

	static PHPWSClassData stock() {
		return WSDLWorkspaceModelManager.getInstance().getFileModel("/wsdlClient/client.php").getSoapClients()[0];
	}

	/**
	 * The client read from the WSDL file (relative to the PHP file) has the service's name, its
	 * operations as methods and its complex types as data types; refreshing reads the file again in
	 * place of the old client; a WSDL file that cannot be read makes no client.
	 */
	@Test
	void clientsAreReadFromTheirWsdlFiles() throws Exception {
		PHPWSClassData stock = stock();
		assertEquals("StockService", stock.getName());
		assertEquals(1, stock.getUserData().getStopLine());
		PHPFunctionData getQuote = stock.getFunctions()[0];
		assertEquals("getQuote", getQuote.getName());
		// XML Schema types appear by their PHP names: xsd:string is string, and xsd:float is
		// float.
		assertEquals("string", getQuote.getParameters()[0].getClassType());
		assertEquals("Quote", getQuote.getReturnType());
		assertEquals("The last quote.", getQuote.getDocBlock().getShortDescription());
		assertEquals("Quote", stock.getDataTypes()[0].getName());
		assertEquals("float", stock.getDataTypes()[0].getVars()[0].getClassType());

		// The added operation "close" has no messages, so its method has no return type.
		WsdlGeneratorTest.write(project, "wsdl/stock.wsdl", String.format(WSDL, "<operation name='close'/>"));
		SoapClientFactory.getInstance().refreshClient(stock);
		// Refreshing replaces the old client instead of adding a second one.
		assertEquals(1, WSDLWorkspaceModelManager.getInstance().getFileModel("/wsdlClient/client.php").getSoapClients().length);
		assertEquals(2, stock().getFunctions().length);
		assertNull(stock().getFunctions()[1].getReturnType());

		// A WSDL file that cannot be read gives null and leaves the existing client in place.
		assertNull(SoapClientFactory.getInstance().generateClient("wsdl/none.wsdl", "/wsdlClient/client.php"));
		assertEquals(1, WSDLWorkspaceModelManager.getInstance().getFileModel("/wsdlClient/client.php").getSoapClients().length);
	}

	/**
	 * The licensed plug-in's tree contribution shows a file's clients and their data types
	 * (a project's clients in the project outline), and the go-to-WSDL action shows on the clients'
	 * members only.
	 */
	@Test
	void treesAndGoToWsdlFilter() throws Exception {
		assertTrue(WSDLUiPlugin.getInstance().isEnabled());
		List<IPHPTreeContentProvider> providers = PHPUiPlugin.getContributions("phpTreeContentProviders", "target",
				"explorer", IPHPTreeContentProvider.class);
		// The WSDL provider must come first among the explorer's contributions.
		assertEquals(WSDLTreeContentProvider.class, providers.get(0).getClass());
		WSDLTreeContentProvider tree = (WSDLTreeContentProvider) providers.get(0);
		PHPTreeNode clients = (PHPTreeNode) tree.getChildren(client)[0];
		assertEquals("Soap Clients", tree.getText(clients));
		PHPWSClassData stock = (PHPWSClassData) tree.getChildren(clients)[0];
		PHPTreeNode dataTypes = (PHPTreeNode) tree.getChildren(stock)[0];
		assertEquals("Data Types", dataTypes.getText());
		assertEquals("Quote", ((CodeData) tree.getChildren(dataTypes)[0]).getName());
		WSDLContentComparer comparer = PHPUiPlugin.getContributions("phpTreeElementComparers", null, null,
				WSDLContentComparer.class).get(0);
		// The comparer matches the "Soap Clients" node of two separate calls and tells nodes of
		// different kinds apart.
		assertTrue(comparer.equals(clients, tree.getChildren(client)[0]) && !comparer.equals(clients, dataTypes));
		PHPTreeNode projectClients = (PHPTreeNode) new WSDLProjectOutlineContentProvider().getChildren(project)[0];
		assertEquals(stock.getName(), ((CodeData) new WSDLProjectOutlineContentProvider().getChildren(projectClients)[0]).getName());

		// The project is created only when missing, so a rerun in the same workspace works. It has
		// no PHP setup, and the tree gives null, not an empty array, for its files.
		IProject plain = ResourcesPlugin.getWorkspace().getRoot().getProject("wsdlPlain");
		if (!plain.exists()) {
			plain.create(null);
		}
		plain.open(null);
		assertNull(tree.getChildren(plain.getFile("a.php")));

		String filter = "com.weldevex.php.wsdl.ui.goToWSDLFile";
		PHPFunctionData getQuote = stock.getFunctions()[0];
		// The go-to-WSDL filter holds for a client's method and for a field of its data type, but
		// not for a plain PHP function.
		assertTrue(Adapters.adapt(getQuote, IActionFilter.class).testAttribute(getQuote, filter, "true"));
		Object price = stock.getDataTypes()[0].getVars()[0];
		assertTrue(Adapters.adapt(price, IActionFilter.class).testAttribute(price, filter, "true"));
		WsdlGeneratorTest.write(project, "lib.php", "<?php\nfunction helper() {\n}\n");
		Object helper = WSDLWorkspaceModelManager.getInstance().getFileModel("/wsdlClient/lib.php").getFunctions()[0];
		assertFalse(Adapters.adapt(helper, IActionFilter.class).testAttribute(helper, filter, "true"));
	}

	/**
	 * After "->" on a client variable its methods are proposed, after a method's call the
	 * fields of its return type, by the typed prefix; a client member links to its declaration, a name
	 * in a string does not.
	 */
	@Test
	void contentAssistAndHyperlinks() throws Exception {
		// Connecting gives the file a document for the viewer. The disconnect in finally balances
		// it.
		FileBuffers.getTextFileBufferManager().connect(client.getFullPath(), LocationKind.IFILE, null);
		Shell shell = new Shell(Display.getDefault());
		try {
			IDocument document = FileBuffers.getTextFileBufferManager()
					.getTextFileBuffer(client.getFullPath(), LocationKind.IFILE).getDocument();
			TextViewer viewer = new TextViewer(shell, SWT.NONE);
			viewer.setDocument(document);
			// close() is proposed only because clientsAreReadFromTheirWsdlFiles refreshed the
			// client from the WSDL with that operation.
			assertEquals(List.of("getQuote()", "close()"), proposals(viewer, CLIENT + "$stock->"));
			// getQuote() returns Quote, and the prefix "p" keeps price and leaves out symbol.
			assertEquals(List.of("price"), proposals(viewer, CLIENT + "$stock->getQuote('X')->p"));
			assertEquals(List.of(), proposals(viewer, CLIENT + "$other->"));

			document.set(CLIENT + "$q = $stock->getQuote('X');\necho '$stock->getQuote';\n");
			int call = document.get().indexOf("getQuote");
			// An offset inside the name is enough, and the link covers the whole name.
			IHyperlink[] links = new PHPWSDLCodeHyperlinkDetector().detectHyperlinks(viewer, new Region(call + 2, 0), false);
			assertEquals(new Region(call, "getQuote".length()), links[0].getHyperlinkRegion());
			CodeData target = WSDLCodeDataResolver.getInstance().resolve(viewer, call + "getQuote".length());
			assertTrue(target.getClass() == PHPFunctionData.class && ((PHPFunctionData) target).getContainer() == stock());
			// The second getQuote is inside a single-quoted string, so no link is found there.
			assertNull(new PHPWSDLCodeHyperlinkDetector().detectHyperlinks(viewer,
					new Region(document.get().lastIndexOf("getQuote") + 2, 0), false));
		} finally {
			shell.dispose();
			FileBuffers.getTextFileBufferManager().disconnect(client.getFullPath(), LocationKind.IFILE, null);
		}
	}

	/**
	 * The caret is placed at the end of the text, where proposals are computed.
	 */
	private static List<String> proposals(TextViewer viewer, String text) {
		viewer.getDocument().set(text);
		viewer.setSelectedRange(text.length(), 0);
		List<String> proposals = new ArrayList<String>();
		for (ICompletionProposal proposal : new WSDLContentAssistProcessor().computeCompletionProposals(viewer, text.length())) {
			proposals.add(proposal.getDisplayString());
		}
		return proposals;
	}
}
