package com.weldevex.php.wsdl.generator.generator.ui;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.weldevex.php.testing.PhpProjects;
import com.weldevex.php.testing.RunningPlatform;
import com.weldevex.php.wsdl.generator.generator.WsdlGeneratorTest;
import com.weldevex.php.wsdl.generator.generator.properties.GeneratorConfiguration;
import com.weldevex.php.wsdl.generator.generator.properties.InputFileProperties;
import com.weldevex.php.wsdl.generator.generator.properties.UnknownTypeSchema;

import java.util.ArrayList;
import java.util.List;

import org.eclipse.core.resources.IFile;
import org.eclipse.core.resources.IProject;
import org.eclipse.php.internal.core.phpModel.parser.PHPWorkspaceModelManager;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.swt.widgets.Text;
import org.junit.jupiter.api.Test;

/**
 * The wizard's pages as the wizard adds them: the unknown types page is needed only while the
 * chosen classes use types that neither XML Schema nor the files declare, and the summary tells what is
 * exported.
 */
public class WsdlWizardPagesTest {

	@Test
	void unknownTypesPageAndSummary() throws Exception {
		RunningPlatform.start();
		IProject project = PhpProjects.create("wsdlPages");
		IFile shop = WsdlGeneratorTest.write(project, "shop.php", WsdlGeneratorTest.SHOP);
		InputFileProperties input = new InputFileProperties(shop, false, "", new ArrayList());
		// Index 1 is ShopService because Item is declared before it in SHOP.
		input.addClass(PHPWorkspaceModelManager.getInstance().getModelForFile(shop, true).getClasses()[1], "");
		ArrayList entries = new ArrayList(List.of(new UnknownTypeSchema("Customer", "old", "http://c.xsd"),
				new UnknownTypeSchema("Gone", "old", "http://g.xsd")));
		GeneratorConfiguration configuration = new GeneratorConfiguration("Pages", new ArrayList(List.of(input)),
				project.getFile("pages.wsdl"), "", entries, true, GeneratorConfiguration.SOAP_ENCODING_URL, true);

		WsdlWizard wizard = new WsdlWizard();
		wizard.addPages();
		// Selecting the configuration changes the entries list in place: Gone, which no chosen
		// class uses, is dropped. Customer keeps its location, and its type becomes the member
		// that uses it.
		wizard.onConfigurationSelected(configuration);
		WsdlWizardSecondPage second = (WsdlWizardSecondPage) wizard.getPage(WsdlWizard.SECOND_PAGE_NAME);
		WsdlWizardThridPage third = (WsdlWizardThridPage) wizard.getPage(WsdlWizard.THIRD_PAGE_NAME);

		assertTrue(second.isRequired(true));
		assertEquals(1, entries.size());
		UnknownTypeSchema customer = (UnknownTypeSchema) entries.get(0);
		assertEquals("Customer", customer.getName());
		assertEquals("ShopService::order() $customer", customer.getType());
		assertEquals("http://c.xsd", customer.getSchemaLocation());
		// While the unknown types page is required, the summary page goes back to it.
		assertSame(second, third.getPreviousPage());

		// Once Customer is declared, no type is unknown, so the page is no longer required and the
		// summary page goes back to the first page.
		WsdlGeneratorTest.write(project, "shop.php", WsdlGeneratorTest.SHOP + "class Customer {\n}\n");
		assertFalse(second.isRequired(true));
		assertSame(wizard.getPage(WsdlWizard.FIRST_PAGE_NAME), third.getPreviousPage());

		Shell shell = new Shell(Display.getDefault());
		try {
			third.createControl(shell);
			third.setVisible(true);
			// The summary Text is the first child of the page control's first child. A change to
			// the page layout breaks these casts.
			Text summary = (Text) ((org.eclipse.swt.widgets.Composite) ((org.eclipse.swt.widgets.Composite) third
					.getControl()).getChildren()[0]).getChildren()[0];
			assertEquals("The WSDL file is generated from the following file:\n/wsdlPages/shop.php:\n  exported class:\n"
					+ "    ShopService\n\nWSDL file:\n/wsdlPages/pages.wsdl\n", summary.getText());
			assertTrue(third.isExportChecked());
		} finally {
			shell.dispose();
		}
	}
}
