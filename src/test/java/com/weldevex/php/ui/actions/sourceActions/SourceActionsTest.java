package com.weldevex.php.ui.actions.sourceActions;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import org.eclipse.dltk.core.Flags;
import org.eclipse.dltk.core.IField;
import org.eclipse.dltk.core.IMethod;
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

import com.weldevex.php.ui.core.util.EditorUtil;

/** The getters/setters and override/implement operations on a model built in memory. */
class SourceActionsTest {

	private static SourceType type(SourceModule module, String src, String name, int flags) {
		return module.addType(name, flags, src.indexOf((PHPFlags.isInterface(flags) ? "interface " : "class ") + name));
	}

	@Test
	void gettersAndSettersAreInsertedBeforeTheClosingBrace() throws Exception {
		String src = "<?php\nclass Foo {\n\tprivate $a;\n\tprivate $b;\n}\n";
		SourceModule module = new SourceModule(null, "Foo.php", null, src);
		SourceType foo = type(module, src, "Foo", 0);
		IField a = foo.addField("$a", Flags.AccPrivate, src.indexOf("private $a"));
		IField b = foo.addField("$b", Flags.AccPrivate, src.indexOf("private $b"));
		Document doc = new Document(src);
		Program program = EditorUtil.createProgram(module, doc, null);
		CodeGenerationSettings settings = new CodeGenerationSettings();
		settings.createComments = false;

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
		assertEquals(null, EditorUtil.findGetter(a));
		assertEquals(getB, EditorUtil.findGetter(b));

		Document doc = new Document(src);
		AddGetterSetterOperation op = new AddGetterSetterOperation(foo, new IField[] { a }, new IField[] { a, b },
				new IField[0], null, doc, true, getB, new CodeGenerationSettings(), true, false);
		op.setSeparateGeneration(true);
		op.setModifiers(Flags.AccProtected | Flags.AccFinal);
		op.run(null);

		String text = doc.get();
		int getA = text.indexOf("final protected static function getA()");
		int setA = text.indexOf("final protected static function setA($a)");
		int setB = text.indexOf("final protected function setB($b)");
		assertTrue(getA > text.indexOf("return 1;") && getA < setA && setA < setB, text);
		assertTrue(text.contains("return self::$a;") && text.contains("self::$a = $a;") && text.contains("* @param $b the $b to set"), text);
		assertTrue(text.endsWith("\t}\n}\n"), text);
	}

	@Test
	void unimplementedMethodsGetStubsAndExistingOnesAreReported() throws Exception {
		String src = "<?php\ninterface Countable {\n\tfunction count();\n}\n"
				+ "abstract class Base {\n\tabstract function foo($x);\n\tfunction bar($a, $b) {\n\t}\n}\n"
				+ "class Foo extends Base implements Countable {\n\tfunction bar($a, $b) {\n\t}\n}\n";
		SourceModule module = new SourceModule(null, "Foo.php", null, src);
		SourceType countable = type(module, src, "Countable", Flags.AccInterface);
		countable.addMethod("count", Flags.AccPublic, src.indexOf("function count"));
		SourceType base = type(module, src, "Base", Flags.AccAbstract);
		base.addMethod("foo", Flags.AccAbstract | Flags.AccProtected, src.indexOf("abstract function foo"), "$x");
		base.addMethod("bar", 0, src.indexOf("function bar"), "$a", "$b");
		SourceType foo = type(module, src, "Foo", 0);
		foo.setSuperClasses("Base", "Countable");
		foo.addMethod("bar", 0, src.lastIndexOf("function bar"), "$a", "$b");

		Program program = ASTParser.newParser(module).createAST(null);
		ASTNode name = program.getElementAt(foo.getNameRange().getOffset());
		ITypeBinding binding = ((ClassDeclaration) name.getParent()).resolveTypeBinding();
		IMethodBinding count = binding.getInterfaces()[0].getDeclaredMethods()[0];
		IMethodBinding[] baseMethods = binding.getSuperclass().getDeclaredMethods();

		Document doc = new Document(src);
		AddUnimplementedMethodsOperation op = new AddUnimplementedMethodsOperation(program, foo, binding,
				new IMethodBinding[] { count, baseMethods[0], baseMethods[1] }, -1, true, true, false, doc);
		op.setCreateComments(false);
		op.run(null);

		assertTrue(doc.get().endsWith("class Foo extends Base implements Countable {\n\tfunction bar($a, $b) {\n\t}\n"
				+ "\n\tpublic function count() {\n\t\t// TODO Auto-generated method stub\n\t}\n"
				+ "\n\tprotected function foo($x) {\n\t\t// TODO Auto-generated method stub\n\t}\n}\n"), doc.get());
		assertArrayEquals(new String[] { "bar already exists in Foo" }, op.getErrors());
	}
}
