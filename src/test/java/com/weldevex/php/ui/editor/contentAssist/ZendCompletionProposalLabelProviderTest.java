package com.weldevex.php.ui.editor.contentAssist;

import static org.junit.jupiter.api.Assertions.assertEquals;

import java.io.ByteArrayInputStream;

import org.eclipse.core.resources.IFile;
import org.eclipse.dltk.core.CompletionProposal;
import org.eclipse.dltk.core.DLTKCore;
import org.eclipse.dltk.core.IMethod;
import org.eclipse.dltk.core.IType;
import org.junit.jupiter.api.Test;

import com.weldevex.php.testing.PhpProjects;
import com.weldevex.php.testing.RunningPlatform;

/** Method proposals show the PHPDoc parameter types and the literal defaults of the tree the registered parser makes. */
class ZendCompletionProposalLabelProviderTest {

	private static String label(IType type, String name) throws Exception {
		IMethod method = type.getMethod(name);
		// Parameter names come from the model method; types and defaults come from the parsed
		// source.
		return new ZendCompletionProposalLabelProvider()
				.createMethodProposalLabel(new CompletionProposal(name, method, method.getParameterNames()));
	}

	/** Both "@param type $name" and the standard library style "@param name type[]"; a method without PHPDoc has none. */
	@Test
	void typesFromPHPDocAndDefaultsFromLiterals() throws Exception {
		RunningPlatform.start();
		IFile file = PhpProjects.create("proposallabels").getFile("Foo.php");
		// b's PHPDoc puts the name before the type. The label still shows "array", without the
		// brackets.
		file.create(new ByteArrayInputStream(("<?php\nclass Foo {\n\t/**\n\t * @param int $a the first\n\t * @param b array[]\n"
				+ "\t * @return string\n\t */\n\tfunction bar($a, $b = 5) {\n\t}\n\tfunction baz($c = 1) {\n\t}\n}\n").getBytes()), true, null);
		IType foo = DLTKCore.createSourceModuleFrom(file).getTypes()[0];
		// The default 5 is shown as written in the source.
		assertEquals("bar(int $a, array $b = 5)", label(foo, "bar"));
		// baz has no PHPDoc, so no type precedes $c.
		assertEquals("baz($c = 1)", label(foo, "baz"));
	}
}
