package com.weldevex.php.ui.actions.sourceActions;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.ByteArrayInputStream;
import java.nio.charset.StandardCharsets;

import org.eclipse.core.resources.IFile;
import org.eclipse.dltk.core.DLTKCore;
import org.eclipse.dltk.core.Flags;
import org.eclipse.dltk.core.IField;
import org.eclipse.dltk.core.IMethod;
import org.eclipse.dltk.core.ISourceModule;
import org.eclipse.dltk.core.IType;
import org.eclipse.dltk.internal.core.SourceModule;
import org.eclipse.dltk.internal.core.SourceType;
import org.eclipse.jface.text.Document;
import org.eclipse.php.core.compiler.PHPFlags;
import org.eclipse.php.internal.core.ast.nodes.ASTNode;
import org.eclipse.php.internal.core.ast.nodes.ASTParser;
import org.eclipse.php.internal.core.ast.nodes.ClassDeclaration;
import org.eclipse.php.internal.core.ast.nodes.IMethodBinding;
import org.eclipse.php.internal.core.ast.nodes.ITypeBinding;
import org.eclipse.php.internal.core.ast.nodes.Program;
import org.junit.jupiter.api.Test;

import com.weldevex.php.testing.PhpProjects;
import com.weldevex.php.testing.RunningPlatform;
import com.weldevex.php.ui.core.util.EditorUtil;

/** The getters/setters and override/implement operations on a model built in memory. */
class SourceActionsTest {

	/**
	 * A type's offset is where its "class " or "interface " keyword and name start; the flags
	 * choose which keyword is searched.
	 */
	private static SourceType type(SourceModule module, String src, String name, int flags) {
		return module.addType(name, flags, src.indexOf((PHPFlags.isInterface(flags) ? "interface " : "class ") + name));
	}

	@Test
	void gettersAndSettersAreInsertedBeforeTheClosingBrace() throws Exception {
		String src = "<?php\nclass Foo {\n\tprivate $a;\n\tprivate $b;\n}\n";
		// A module built in memory, with no project behind it.
		SourceModule module = new SourceModule(null, "Foo.php", null, src);
		SourceType foo = type(module, src, "Foo", 0);
		IField a = foo.addField("$a", Flags.AccPrivate, src.indexOf("private $a"));
		IField b = foo.addField("$b", Flags.AccPrivate, src.indexOf("private $b"));
		Document doc = new Document(src);
		Program program = EditorUtil.createProgram(module, doc, null);
		CodeGenerationSettings settings = new CodeGenerationSettings();
		// Comments are off, so the expected text holds only the methods.
		settings.createComments = false;

		// The three arrays are fields for getters only, setters only, and both. Here both $a and
		// $b get a pair, so the output runs getA, setA, getB, setB.
		AddGetterSetterOperation op = new AddGetterSetterOperation(foo, new IField[0], new IField[0],
				new IField[] { a, b }, program, doc, true, null, settings, true, false);
		op.run(null);

		assertEquals("<?php\nclass Foo {\n\tprivate $a;\n\tprivate $b;\n"
				+ "\n\tpublic function getA() {\n\t\treturn $this->a;\n\t}\n"
				+ "\n\tpublic function setA($a) {\n\t\t$this->a = $a;\n\t}\n"
				+ "\n\tpublic function getB() {\n\t\treturn $this->b;\n\t}\n"
				+ "\n\tpublic function setB($b) {\n\t\t$this->b = $b;\n\t}\n}\n", doc.get());
	}

	@Test
	void separateGenerationPutsGettersFirstAndAnExistingGetterIsFound() throws Exception {
		String src = "<?php\nclass Foo {\n\tprivate static $a;\n\tprivate $b;\n\tfunction getB() {\n\t\treturn 1;\n\t}\n}\n";
		SourceModule module = new SourceModule(null, "Foo.php", null, src);
		SourceType foo = type(module, src, "Foo", 0);
		IField a = foo.addField("$a", Flags.AccPrivate | Flags.AccStatic, src.indexOf("private static $a"));
		IField b = foo.addField("$b", Flags.AccPrivate, src.indexOf("private $b"));
		IMethod getB = foo.addMethod("getB", 0, src.indexOf("function getB"));
		// Only getB exists, so $a has no getter and $b's is found.
		assertEquals(null, EditorUtil.findGetter(a));
		assertEquals(getB, EditorUtil.findGetter(b));

		Document doc = new Document(src);
		AddGetterSetterOperation op = new AddGetterSetterOperation(foo, new IField[] { a }, new IField[] { a, b },
				new IField[0], null, doc, true, getB, new CodeGenerationSettings(), true, false);
		// Separate generation puts all getters before all setters instead of in pairs.
		op.setSeparateGeneration(true);
		op.setModifiers(Flags.AccProtected | Flags.AccFinal);
		op.run(null);

		String text = doc.get();
		int getA = text.indexOf("final protected static function getA()");
		int setA = text.indexOf("final protected static function setA($a)");
		int setB = text.indexOf("final protected function setB($b)");
		assertTrue(getA > text.indexOf("return 1;") && getA < setA && setA < setB, text);
		// A static field is reached through self::. Default settings write comments, hence the
		// @param line.
		assertTrue(text.contains("return self::$a;") && text.contains("self::$a = $a;") && text.contains("* @param $b the $b to set"), text);
		assertTrue(text.endsWith("\t}\n}\n"), text);
	}

	/** The model of a workspace file, as the declaration look reads it: abstract methods and parameters with defaults. */
	@Test
	void unimplementedMethodsGetStubsAndExistingOnesAreReported() throws Exception {
		// The platform is started for the workspace file and its model.
		RunningPlatform.start();
		String src = "<?php\ninterface Priced {\n\tfunction setDiscount($percent, $reason = \"sale, 10%\");\n}\n"
				+ "abstract class Base {\n\tabstract protected function foo($x);\n\tabstract function qux();\n"
				+ "\tfunction bar($a, $b = array(1, 2)) {\n\t}\n}\n"
				+ "class Foo extends Base implements Priced {\n\tfunction foo($x) {\n\t}\n}\n";
		IFile file = PhpProjects.create("overrideImplement").getFile("Foo.php");
		file.create(new ByteArrayInputStream(src.getBytes(StandardCharsets.UTF_8)), true, null);
		ISourceModule module = DLTKCore.createSourceModuleFrom(file);
		IType foo = module.getType("Foo");

		Program program = ASTParser.newParser(module).createAST(null);
		ASTNode name = program.getElementAt(foo.getNameRange().getOffset());
		ITypeBinding binding = ((ClassDeclaration) name.getParent()).resolveTypeBinding();
		IMethodBinding discount = binding.getInterfaces()[0].getDeclaredMethods()[0];
		// Declared in source order: foo, qux, bar.
		IMethodBinding[] baseMethods = binding.getSuperclass().getDeclaredMethods();

		Document doc = new Document(src);
		AddUnimplementedMethodsOperation op = new AddUnimplementedMethodsOperation(program, foo, binding,
				new IMethodBinding[] { discount, baseMethods[0], baseMethods[1], baseMethods[2] }, -1, true, true, false, doc);
		op.setCreateComments(false);
		op.run(null);

		// The stubs are public. Default values keep their text, with the comma and % inside the
		// string. The concrete bar also calls parent and returns its result.
		assertTrue(doc.get().endsWith("class Foo extends Base implements Priced {\n\tfunction foo($x) {\n\t}\n"
				+ "\n\tpublic function setDiscount($percent, $reason = \"sale, 10%\") {\n\t\t// TODO Auto-generated method stub\n\t}\n"
				+ "\n\tpublic function qux() {\n\t\t// TODO Auto-generated method stub\n\t}\n"
				+ "\n\tpublic function bar($a, $b = array(1, 2)) {\n\t\t// TODO Auto-generated method stub\n"
				+ "\t\treturn parent::bar($a, $b);\n\t}\n}\n"), doc.get());
		// foo is already declared in Foo, so it is reported instead of being added.
		assertArrayEquals(new String[] { "foo already exists in Foo" }, op.getErrors());
	}
}
