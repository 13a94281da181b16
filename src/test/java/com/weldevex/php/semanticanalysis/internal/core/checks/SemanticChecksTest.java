package com.weldevex.php.semanticanalysis.internal.core.checks;

import static org.junit.jupiter.api.Assertions.assertEquals;

import com.weldevex.php.semanticanalysis.internal.core.ISemanticAnalysisProblemReporter;
import com.weldevex.php.semanticanalysis.internal.core.SemanticAnalysisTypeInferencer;
import com.weldevex.php.semanticanalysis.internal.core.SemanticBuilderCompanion;
import com.weldevex.php.semanticanalysis.internal.core.SemanticModelAccessCache;
import com.weldevex.php.testing.PhpProjects;
import com.weldevex.php.testing.RunningPlatform;

import java.io.ByteArrayInputStream;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;

import org.eclipse.core.resources.IFile;
import org.eclipse.core.resources.IProject;
import org.eclipse.core.resources.IWorkspaceDescription;
import org.eclipse.core.resources.ResourcesPlugin;
import org.eclipse.dltk.ast.ASTNode;
import org.eclipse.dltk.ast.declarations.ModuleDeclaration;
import org.eclipse.dltk.ast.expressions.CallArgumentsList;
import org.eclipse.dltk.ast.references.SimpleReference;
import org.eclipse.dltk.ast.references.TypeReference;
import org.eclipse.dltk.ast.references.VariableReference;
import org.eclipse.dltk.ast.statements.Statement;
import org.eclipse.dltk.compiler.problem.IProblem;
import org.eclipse.dltk.core.DLTKCore;
import org.eclipse.dltk.core.ISourceModule;
import org.eclipse.dltk.core.ModelException;
import org.eclipse.dltk.core.SourceParserUtil;
import org.eclipse.dltk.core.builder.ISourceLineTracker;
import org.eclipse.dltk.internal.core.ScriptProject;
import org.eclipse.dltk.internal.core.SourceModule;
import org.eclipse.dltk.utils.TextUtils;
import org.eclipse.php.core.compiler.PHPFlags;
import org.eclipse.php.internal.core.compiler.ast.nodes.ArrayVariableReference;
import org.eclipse.php.internal.core.compiler.ast.nodes.ClassInstanceCreation;
import org.eclipse.php.internal.core.compiler.ast.nodes.ExpressionStatement;
import org.eclipse.php.internal.core.compiler.ast.nodes.FieldAccess;
import org.eclipse.php.internal.core.compiler.ast.nodes.FullyQualifiedReference;
import org.eclipse.php.internal.core.compiler.ast.nodes.FullyQualifiedTraitMethodReference;
import org.eclipse.php.internal.core.compiler.ast.nodes.NamespaceReference;
import org.eclipse.php.internal.core.compiler.ast.nodes.PHPModuleDeclaration;
import org.eclipse.php.internal.core.compiler.ast.nodes.TraitAlias;
import org.eclipse.php.internal.core.compiler.ast.nodes.TraitAliasStatement;
import org.eclipse.php.internal.core.compiler.ast.nodes.TraitStatement;
import org.eclipse.php.internal.core.compiler.ast.nodes.TraitUseStatement;
import org.eclipse.php.internal.core.compiler.ast.nodes.UsePart;
import org.eclipse.php.internal.core.compiler.ast.nodes.UseStatement;
import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

/**
 * Each semantic check on code it must flag and code it must not, on the syntax tree of a PHP file of a
 * PHP project (what a look at its text finds) or on nodes built for it, with the project's model.
 */
class SemanticChecksTest {

	private static IProject project;
	private static boolean autoBuilding;
	private static int files;

	@BeforeAll
	static void phpProject() throws Exception {
		RunningPlatform.start();
		IWorkspaceDescription description = ResourcesPlugin.getWorkspace().getDescription();
		autoBuilding = description.isAutoBuilding();
		description.setAutoBuilding(false);
		ResourcesPlugin.getWorkspace().setDescription(description);
		project = PhpProjects.create("semanticChecks");
	}

	@AfterAll
	static void deleteProject() throws Exception {
		project.delete(true, null);
		IWorkspaceDescription description = ResourcesPlugin.getWorkspace().getDescription();
		description.setAutoBuilding(autoBuilding);
		ResourcesPlugin.getWorkspace().setDescription(description);
	}

	@Test
	void duplicateMembersAndDeclarations() {
		assertEquals(List.of("4: The method f is already declared in DupA"),
				problems(new DuplicateClassMethodCheck(), "<?php\nclass DupA { function f() {}\n function F2() {}\n function f() {} }"));
		assertEquals(List.of("1: The field $a is already declared in DupF"),
				problems(new DuplicateClassFieldCheck(), "<?php class DupF { public $a; private $b; public $a; }"));
		assertEquals(List.of("1: The function dupFn is already declared"),
				problems(new DuplicateFunctionCheck(), "<?php function dupFn() {} function dupGn() {} function dupFn() {}"));
		assertEquals(List.of("1: The function dupHn is already declared"),
				problems(new DuplicateFunctionCheck(), "<?php function dupHn() {} class DupE {} function dupHn() {}"));
		assertEquals(List.of("1: The class DupC is already declared", "1: The interface DupI is already declared"),
				problems(new DuplicateClassCheck(), "<?php class DupC {} class DupD {} class DupC {} interface DupI {} interface DupI {}"));
		ModuleDeclaration uses = tree(use(0, usePart(4, "A", "B"), usePart(9, "C", "D")), use(20, usePart(24, "E", "B")));
		assertEquals(List.of("1: The name B is already imported"), problems(new DuplicateUseStatementCheck(), uses));
	}

	@Test
	void weakerVisibilityThanTheOverriddenMember() {
		assertEquals(List.of("1: Cannot reduce the visibility of the inherited method f"), problems(new WeakerModifierCheck(),
				"<?php class WeakA { public function f() {} protected function g() {} }"
						+ " class WeakB extends WeakA { private function f() {} protected function g() {} public function h() {} }"));
	}

	@Test
	void undeclaredVariablesFunctionsAndTypes() {
		assertEquals(List.of("1: The variable $nope is not declared"), problems(new UndeclaredVariableCheck(),
				"<?php function uv($a) { echo $a; $b = 1; echo $b, $this, $_GET; isset($gone); echo $nope; }"));
		assertEquals(List.of("1: The function unknownFn is not declared"),
				problems(new UndeclaredFunctionCheck(), "<?php function knownFn() {} knownFn(); unknownFn(); isset($x); exit(0);"));
		assertEquals(List.of("1: The class UnknownT is not declared"),
				problems(new UndeclaredTypeCheck(), "<?php class KnownT {} new KnownT(); new UnknownT(); new self();"));
	}

	/** The globals of a file that one file includes are not taken as declared in the next file the check runs on. */
	@Test
	void theGlobalsOfAnIncludedFileAreDeclaredOnlyWhereItIsIncluded() throws Exception {
		project.getFile("globals.php").create(new ByteArrayInputStream("<?php $shared = 1;".getBytes(StandardCharsets.UTF_8)), true, null);
		UndeclaredVariableCheck check = new UndeclaredVariableCheck();
		assertEquals(List.of(), problems(check, "<?php include 'globals.php'; echo $shared;"));
		assertEquals(List.of("1: The variable $shared is not declared"), problems(check, "<?php echo $shared;"));
	}

	@Test
	void undeclaredMembersOfClasses() {
		assertEquals(List.of("1: The field $nope is not declared"), problems(new UndeclaredClassVariableCheck(),
				"<?php class VarT { public static $known; function f() { echo VarT::$known; echo VarT::$nope; } }"));
		assertEquals(List.of("1: The method nope is not declared"), problems(new UndeclaredClassMethodCheck(),
				"<?php class MethT { function a() { $this->a(); MethT::a(); $this->nope(); } }"));
	}

	@Test
	void unimplementedInterfaceMethods() {
		assertEquals(List.of("1: The class UiB must implement the inherited abstract method must"),
				problems(new UnimplementedMethodsCheck(), "<?php interface UiA { function must(); }"
						+ " class UiB implements UiA {} class UiC implements UiA { function must() {} }"));
	}

	@Test
	void suspiciousAssignmentsStringsAndFields() {
		assertEquals(List.of("1: Assignment in a condition"),
				problems(new AssignmentInConditionCheck(), "<?php if ($x = 1) {} if ($y == 1) {} while ($z) {}"));
		assertEquals(List.of("1: The assignment has no effect"),
				problems(new AssignmentHasNoEffectCheck(), "<?php $a = $a; $b = $a;"));
		assertEquals(List.of("1: Bad escape sequence: \\q"),
				problems(new BadEscapeSequenceCheck(), "<?php echo \"a \\q b\"; echo \"a \\n \\$ b\"; echo 'a \\q';"));
		assertEquals(List.of("1: The field $x cannot be declared abstract"),
				problems(new ClassVariableCheck(), "<?php class ClvA { abstract $x; public $y; }"));
	}

	@Test
	void namespaceKeywordAsANamespaceName() {
		ModuleDeclaration tree = tree(new ExpressionStatement(0, 11, reference(0, "namespace", "A")),
				new ExpressionStatement(12, 19, reference(12, "Other", "B")));
		assertEquals(List.of("1: The namespace name \\A is not allowed"), problems(new NamespaceDeclarationCheck(), tree));
	}

	@Test
	void unusedUseStatements() {
		ModuleDeclaration tree = tree(use(0, usePart(4, "A", "Used"), usePart(12, "B", "Unused")),
				new ClassInstanceCreation(30, 40, reference(34, null, "Used"), new CallArgumentsList(40, 40, List.of())));
		assertEquals(List.of("1: The import Unused is never used"), problems(new UnusedUseStatementCheck(), tree));
	}

	@Test
	void traitMembers() throws Exception {
		String source = "<?php class User { use T1, T2 { T1::hello as hi; T1::nope as no; } }";
		SourceModule module = new SourceModule(scriptProject(), "traits.php", null, source);
		module.addType("T1", PHPFlags.AccTrait, 0).addMethod("hello", PHPFlags.AccPublic, 0);
		module.addType("T2", PHPFlags.AccTrait, 0).addMethod("hello", PHPFlags.AccPublic, 0);
		module.addType("User", 0, source.indexOf("class"));
		List<TraitStatement> rules = List.of(alias(source, "T1::hello"), alias(source, "T1::nope"));
		List<TypeReference> traits = List.of(type(source, "T1"), type(source, "T2"));
		int start = source.indexOf("use");
		module.setModuleDeclaration(tree(new TraitUseStatement(start, source.lastIndexOf('}') - 1, traits, rules)));
		assertEquals(List.of("1: The trait member nope is not declared"), problems(new UndeclaredTraitMemberCheck(), module));
		assertEquals(List.of("1: The method hello comes from more than one trait"),
				problems(new ConflictTraitMemberCheck(), module));
	}

	@Test
	void deprecatedTypes() throws Exception {
		String source = "<?php new OldT(); new NewT();";
		SourceModule module = new SourceModule(scriptProject(), "deprecated.php", null, source);
		module.addType("OldT", PHPFlags.AccDeprecated, 0);
		module.addType("NewT", 0, 0);
		module.setModuleDeclaration(tree(creation(source, "OldT"), creation(source, "NewT")));
		assertEquals(List.of("1: The type OldT is deprecated"), problems(new DeprecatedAPICheck(), module));
	}

	@Test
	void php7Changes() {
		assertEquals(List.of("1: string is a reserved type name in PHP 7"),
				problems(new ReservedTypesCheck(), "<?php class string {} class Str {}"));
		assertEquals(List.of("1: A switch statement cannot have more than one default case",
				"1: A switch statement cannot have more than one default case"), problems(new MultipleDefaultCasesSwitchCheck(),
						"<?php switch ($a) { case 1: default: break; default: } switch ($b) { case 2: default: }"));
		assertEquals(List.of("1: The function ereg was removed in PHP 7"),
				problems(new RemovedPHP7FunctionalityCheck(), "<?php ereg('a', 'b'); preg_match('/a/', 'b');"));
		VariableReference object = new VariableReference(0, 4, "$foo");
		ModuleDeclaration tree = tree(new FieldAccess(0, 17, object, new ArrayVariableReference(6, 17, "$bar", null)),
				new FieldAccess(20, 30, object, new VariableReference(26, 30, "$baz")));
		assertEquals(List.of("1: The meaning of this variable expression changed in PHP 7: use braces to say which is meant"),
				problems(new AmbiguousVariableCheck(), tree));
	}

	/** The problems (line: message) that the check reports on a PHP file of the text. */
	static List<String> problems(ISemanticCheck check, String php) {
		try {
			IFile file = project.getFile("f" + files++ + ".php");
			file.create(new ByteArrayInputStream(php.getBytes(StandardCharsets.UTF_8)), true, null);
			return problems(check, DLTKCore.createSourceModuleFrom(file));
		} catch (Exception e) {
			throw new IllegalStateException(e);
		}
	}

	static List<String> problems(ISemanticCheck check, ModuleDeclaration tree) {
		SourceModule module = new SourceModule(scriptProject(), "m" + files++ + ".php", null, "");
		module.setModuleDeclaration(tree);
		return problems(check, module);
	}

	static List<String> problems(ISemanticCheck check, ISourceModule module) {
		List<String> found = new ArrayList<String>();
		ISourceLineTracker lines;
		try {
			lines = TextUtils.createLineTracker(module.getSource());
		} catch (ModelException e) {
			throw new IllegalStateException(e);
		}
		ISemanticAnalysisProblemReporter reporter = new ISemanticAnalysisProblemReporter() {
			public void reportProblem(IProblem problem) {
				found.add(problem.getSourceLineNumber() + ": " + problem.getMessage());
			}

			public ISourceLineTracker getLineTracker() {
				return lines;
			}
		};
		SemanticBuilderCompanion companion = new SemanticBuilderCompanion(reporter,
				new SemanticModelAccessCache(module.getScriptProject()));
		companion.setTypeInferencer(new SemanticAnalysisTypeInferencer());
		check.setProject(module.getScriptProject());
		check.check(companion, module, SourceParserUtil.getModuleDeclaration(module), null);
		return found;
	}

	private static ScriptProject scriptProject() {
		return (ScriptProject) DLTKCore.create(project);
	}

	static ModuleDeclaration tree(ASTNode... statements) {
		ModuleDeclaration tree = new PHPModuleDeclaration(100);
		for (ASTNode statement : statements) {
			tree.addStatement(statement);
		}
		return tree;
	}

	private static UseStatement use(int start, UsePart... parts) {
		return new UseStatement(start, start + 20, List.of(parts), UseStatement.T_NONE);
	}

	private static UsePart usePart(int start, String namespace, String name) {
		return new UsePart(start, start + namespace.length() + name.length() + 1,
				reference(start, namespace, name), null);
	}

	/** namespace\name at the offset; no namespace part for a null namespace. */
	static FullyQualifiedReference reference(int start, String namespace, String name) {
		int at = namespace == null ? start : start + namespace.length() + 1;
		return new FullyQualifiedReference(at, at + name.length(), name,
				namespace == null ? null : new NamespaceReference(start, at - 1, namespace, false, false));
	}

	private static TypeReference type(String source, String name) {
		int at = source.indexOf(name);
		return new TypeReference(at, at + name.length(), name);
	}

	private static TraitAliasStatement alias(String source, String method) {
		int at = source.indexOf(method), end = at + method.length();
		String[] parts = method.split("::");
		FullyQualifiedTraitMethodReference reference = new FullyQualifiedTraitMethodReference(at, end,
				new TypeReference(at, at + parts[0].length(), parts[0]), parts[1]);
		return new TraitAliasStatement(at, end + 6, new TraitAlias(at, end + 6, reference, 0, new SimpleReference(end + 4, end + 6, "x")));
	}

	private static Statement creation(String source, String name) {
		int at = source.indexOf(name);
		return new ClassInstanceCreation(at - 4, at + name.length(), reference(at, null, name),
				new CallArgumentsList(at, at, List.of()));
	}
}
