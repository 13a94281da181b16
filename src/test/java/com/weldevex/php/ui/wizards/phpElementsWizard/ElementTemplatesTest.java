package com.weldevex.php.ui.wizards.phpElementsWizard;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;

import org.eclipse.core.resources.IFile;
import org.eclipse.core.resources.IProject;
import org.eclipse.dltk.core.DLTKCore;
import org.eclipse.dltk.core.Flags;
import org.eclipse.dltk.core.IMethod;
import org.eclipse.dltk.core.ISourceModule;
import org.eclipse.dltk.core.IType;
import org.eclipse.dltk.internal.core.SourceModule;
import org.eclipse.php.internal.core.PHPVersion;
import org.eclipse.jface.viewers.StructuredSelection;
import org.eclipse.jface.wizard.WizardDialog;
import org.eclipse.php.internal.core.typeinference.PHPModelUtils;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.swt.widgets.Text;
import org.junit.jupiter.api.Test;

import com.weldevex.php.testing.Dialogs;
import com.weldevex.php.testing.PhpProjects;
import com.weldevex.php.testing.RunningPlatform;

import com.weldevex.php.ui.wizards.phpElementsWizard.templates.PHPClassTemplate;
import com.weldevex.php.ui.wizards.phpElementsWizard.templates.PHPElementTemplate;
import com.weldevex.php.ui.wizards.phpElementsWizard.templates.PHPInterfaceTemplate;

/** The file texts of the New PHP Class and New PHP Interface wizards' templates. */
class ElementTemplatesTest {

	private static final String SRC = "<?php\nclass Base {\n}\ninterface Countable {\n}\n";

	private static IType[] types() {
		SourceModule module = new SourceModule(null, "lib.php", null, SRC);
		return new IType[] { module.addType("Base", 0, SRC.indexOf("class Base")),
				module.addType("Countable", Flags.AccInterface, SRC.indexOf("interface Countable")) };
	}

	@Test
	void classWithSuperclassInterfaceAndConstructor() throws IOException {
		IType[] t = types();
		NewPHPElementData data = new NewPHPElementData();
		data.phpVersion = PHPVersion.PHP5_3;
		data.className = "Foo";
		data.superClass = t[0];
		data.interfaces = new IType[] { t[1] };
		data.generateConstructor = true;
		PHPElementTemplate template = new PHPClassTemplate();
		template.prepare();

		assertEquals("<?php\n\nclass Foo extends Base implements Countable {\n\n\tfunction __construct() {\n\t}\n}\n",
				template.generateContent(data));
	}

	@Test
	void abstractClassInANamespaceUsesItsSupertypes() throws IOException {
		IType[] t = types();
		NewPHPElementData data = new NewPHPElementData();
		data.phpVersion = PHPVersion.PHP5_3;
		data.className = "Foo";
		data.isAbstract = true;
		data.namespace = "App";
		data.superClass = t[0];
		data.interfaces = new IType[] { t[1] };
		data.unimplementedNames = new String[] { "Base" };
		PHPElementTemplate template = new PHPClassTemplate();
		template.prepare();

		assertEquals("<?php\n\nnamespace App;\n\nuse Base;\n\nabstract class Foo extends Base implements \\Countable {\n}\n",
				template.generateContent(data));
	}

	/** The inherited abstract methods, as the wizard collects them from a workspace file's model, with their parameters. */
	@Test
	void inheritedAbstractMethodsAreWrittenWithTheirParameters() throws Exception {
		RunningPlatform.start();
		IFile file = PhpProjects.create("newClassAbstract").getFile("lib.php");
		file.create(new ByteArrayInputStream(("<?php\nabstract class Item {\n\tabstract public function weight($unit);\n"
				+ "\tfunction describe($verbose = false) {\n\t}\n}\ninterface Priced {\n"
				+ "\tfunction setDiscount($percent, $reason = \"sale\");\n}\n").getBytes(StandardCharsets.UTF_8)), true, null);
		ISourceModule module = DLTKCore.createSourceModuleFrom(file);
		NewPHPElementData data = new NewPHPElementData();
		data.phpVersion = PHPVersion.PHP5_3;
		data.className = "Book";
		data.superClass = module.getType("Item");
		data.interfaces = new IType[] { module.getType("Priced") };
		List<IMethod> methods = new ArrayList<>(List.of(PHPModelUtils.getUnimplementedMethods(data.interfaces[0], null)));
		methods.addAll(List.of(PHPModelUtils.getUnimplementedMethods(data.superClass, null)));
		data.unimplementedMethods = methods.toArray(new IMethod[0]);
		PHPElementTemplate template = new PHPClassTemplate();
		template.prepare();

		String text = template.generateContent(data);
		assertTrue(text.contains("public function setDiscount($percent,$reason = \"sale\")")
				&& text.contains("public function weight($unit)") && !text.contains("describe"), text);
	}

	/** The constructor passes its parameters on to the superclass's, not their default values. */
	@Test
	void theParentConstructorGetsTheArgumentsPassed() throws Exception {
		RunningPlatform.start();
		IFile file = PhpProjects.create("newClassParentCall").getFile("shape.php");
		file.create(new ByteArrayInputStream("<?php\nclass Shape {\n\tfunction __construct($size = 10) {\n\t}\n}\n"
				.getBytes(StandardCharsets.UTF_8)), true, null);
		NewPHPElementData data = new NewPHPElementData();
		data.phpVersion = PHPVersion.PHP5_3;
		data.className = "Square";
		data.superClass = DLTKCore.createSourceModuleFrom(file).getType("Shape");
		data.generateConstructor = true;
		PHPElementTemplate template = new PHPClassTemplate();
		template.prepare();

		String text = template.generateContent(data);
		assertTrue(text.contains("function __construct($size = 10)") && text.contains("parent::__construct($size);"), text);
	}

	/** The New PHP Class wizard stays open, with the reason, when the file cannot be written. */
	@Test
	void aFileThatCannotBeWrittenKeepsTheWizardOpen() throws Exception {
		RunningPlatform.start();
		IProject project = PhpProjects.create("newClassNoFolder");
		NewPHPClassWizard wizard = new NewPHPClassWizard();
		wizard.init(null, new StructuredSelection(project));
		WizardDialog dialog = new WizardDialog(new Shell(Display.getDefault()), wizard);
		dialog.create();
		try {
			field(dialog.getShell(), "Source folder:").setText("newClassNoFolder/missing");
			field(dialog.getShell(), "Class name:").setText("Calc");
			assertFalse(wizard.performFinish());
			assertNotNull(wizard.page.getErrorMessage());
			assertFalse(project.getFile("missing/Calc.php").exists());
		} finally {
			dialog.close();
		}
	}

	/** The text field after the label. */
	private static Text field(Shell shell, String label) {
		Control l = Dialogs.find(shell, c -> c instanceof Label && label.equals(((Label) c).getText()));
		Control[] siblings = l.getParent().getChildren();
		return (Text) siblings[List.of(siblings).indexOf(l) + 1];
	}

	/** The interface gets its own name (it used to get the comment). */
	@Test
	void interfaceExtendingAnotherIsNamedAfterTheType() throws IOException {
		NewPHPElementData data = new NewPHPElementData();
		data.className = "Sized";
		data.comment = "not a name";
		data.interfaces = new IType[] { types()[1] };
		PHPElementTemplate template = new PHPInterfaceTemplate();
		template.prepare();

		assertEquals("<?php\n\ninterface Sized extends Countable {\n}\n", template.generateContent(data));
	}

	@Test
	void aMissingTemplateFileIsAnIOException() {
		PHPElementTemplate template = new PHPClassTemplate() {
			@Override
			public String getTemplatePath() {
				return "resources/templates/None.tpl.php";
			}
		};
		assertThrows(IOException.class, template::prepare);
	}
}
