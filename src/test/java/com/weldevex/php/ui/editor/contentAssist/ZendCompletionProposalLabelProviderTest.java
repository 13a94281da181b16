package com.weldevex.php.ui.editor.contentAssist;

import static org.junit.jupiter.api.Assertions.assertEquals;

import org.eclipse.dltk.ast.declarations.ModuleDeclaration;
import org.eclipse.dltk.ast.declarations.TypeDeclaration;
import org.eclipse.dltk.core.CompletionProposal;
import org.eclipse.dltk.core.IMethod;
import org.eclipse.dltk.internal.core.SourceModule;
import org.eclipse.dltk.internal.core.SourceType;
import org.eclipse.php.internal.core.compiler.ast.nodes.FormalParameter;
import org.eclipse.php.internal.core.compiler.ast.nodes.PHPDocBlock;
import org.eclipse.php.internal.core.compiler.ast.nodes.PHPDocTag;
import org.eclipse.php.internal.core.compiler.ast.nodes.PHPMethodDeclaration;
import org.eclipse.php.internal.core.compiler.ast.nodes.Scalar;
import org.junit.jupiter.api.Test;

/** Method proposals show the PHPDoc parameter types and the literal defaults. */
class ZendCompletionProposalLabelProviderTest {

	private static CompletionProposal proposal(PHPDocTag... tags) {
		String src = "<?php\nclass Foo {\n\tfunction bar($a, $b = 5) {\n\t}\n}\n";
		SourceModule module = new SourceModule(null, "Foo.php", null, src);
		SourceType foo = module.addType("Foo", 0, src.indexOf("class Foo"));
		IMethod bar = foo.addMethod("bar", 0, src.indexOf("function bar"), "$a", "$b");
		ModuleDeclaration tree = new ModuleDeclaration(src.length());
		TypeDeclaration type = new TypeDeclaration("Foo", src.indexOf("class"), src.length());
		PHPMethodDeclaration decl = new PHPMethodDeclaration("bar", src.indexOf("function"), src.indexOf("}"),
				new PHPDocBlock(0, 0, tags));
		decl.addArgument(new FormalParameter(0, 0, null, "$a", null));
		decl.addArgument(new FormalParameter(0, 0, null, "$b", new Scalar(0, 0, "5")));
		type.getMethods().add(decl);
		tree.addStatement(type);
		module.setModuleDeclaration(tree);
		return new CompletionProposal("bar", bar, new String[] { "$a", "$b" });
	}

	@Test
	void typesFromPHPDocAndDefaultsFromLiterals() {
		CompletionProposal p = proposal(new PHPDocTag(0, 0, PHPDocTag.PARAM, "int $a the first"),
				new PHPDocTag(0, 0, PHPDocTag.RETURN, "string"));
		assertEquals("bar(int $a, $b = 5)", new ZendCompletionProposalLabelProvider().createMethodProposalLabel(p));
	}

	/** The standard library style "@param name type[]" is read too. */
	@Test
	void stdLibStyleParamGivesTheType() {
		CompletionProposal p = proposal(new PHPDocTag(0, 0, PHPDocTag.PARAM, "b array[]"));
		assertEquals("bar($a, array $b = 5)", new ZendCompletionProposalLabelProvider().createMethodProposalLabel(p));
	}
}
