package com.weldevex.php.ui.autoEdit;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import org.eclipse.core.resources.IProject;
import org.eclipse.jface.text.DocumentCommand;
import org.eclipse.jface.text.IAutoEditStrategy;
import org.eclipse.jface.text.ITextViewer;
import org.eclipse.wst.css.core.internal.parser.CSSSourceParser;
import org.eclipse.wst.sse.core.internal.text.BasicStructuredDocument;
import org.junit.jupiter.api.Test;

import com.weldevex.php.testing.Editors;
import com.weldevex.php.testing.PhpProjects;
import com.weldevex.php.testing.RunningPlatform;

/** The CSS editor's auto-edit strategies, run on a CSS document as the editor runs them on a keystroke. */
class CssAutoEditStrategiesTest {

	/** Types text at offset through the strategy, applies the command as the viewer does; returns the caret. */
	private static int type(IAutoEditStrategy strategy, BasicStructuredDocument document, int offset, String text)
			throws Exception {
		// DocumentCommand's constructor is protected, hence the anonymous subclass.
		DocumentCommand command = new DocumentCommand() {
		};
		command.offset = offset;
		command.length = 0;
		command.text = text;
		// -1 marks a caret the strategy left unset; the caret then falls after the inserted text.
		command.caretOffset = -1;
		command.doit = true;
		strategy.customizeDocumentCommand(document, command);
		// The command's offset, length and text are applied as the strategy left them.
		document.replace(command.offset, command.length, command.text);
		return command.caretOffset != -1 ? command.caretOffset : command.offset + command.text.length();
	}

	private static BasicStructuredDocument css(String text) {
		return new BasicStructuredDocument(new CSSSourceParser(), text);
	}

	/** The structured text editor of a style sheet runs the strategies registered for style partitions. */
	@Test
	void aStyleSheetIsEditedByTheRegisteredStrategies() throws Exception {
		RunningPlatform.inWorkbench(window -> {
			ITextViewer viewer = Editors.open(window, PhpProjects.create("styleediting"), "style.css", "a {\n/**");
			// Typed at the end first, so offset 3 below still points after "a {".
			Editors.type(viewer, viewer.getDocument().getLength(), "\n");
			Editors.type(viewer, 3, "\n");
			assertEquals("a {\n\t\n}\n/**\n * \n */", viewer.getDocument().get());
		});
	}

	/** Enter after a declaration keeps its indent, in a style sheet and in a page's style block. */
	@Test
	void aDeclarationKeepsItsIndentThroughTheRegisteredStrategies() throws Exception {
		RunningPlatform.inWorkbench(window -> {
			IProject project = PhpProjects.create("declarationindent");
			for (String name : new String[] { "style.css", "page.html" }) {
				String text = name.endsWith(".css") ? "p {\n\tmargin: 0;\n}" : "<html><style>\np {\n\tmargin: 0;\n}\n</style></html>";
				ITextViewer viewer = Editors.open(window, project, name, text);
				int end = text.indexOf(';') + 1;
				Editors.type(viewer, end, "\n");
				// The new line gets the declaration's tab.
				assertEquals(text.substring(0, end) + "\n\t" + text.substring(end), viewer.getDocument().get());
			}
		});
	}

	@Test
	void newLineAfterOpeningBraceIndentsAndClosesTheBlock() throws Exception {
		BasicStructuredDocument document = css("a {");

		int caret = type(new CssIndentLineAutoEditStrategy(), document, 3, "\n");

		assertEquals("a {\n\t\n}", document.get());
		// Caret 5 is the length of "a {\n\t", the start of the empty indented line.
		assertEquals(5, caret);
	}

	@Test
	void newLineAfterADeclarationTakesTheBlocksIndent() throws Exception {
		BasicStructuredDocument document = css("a {\n\tcolor: red;\n}");

		// Offset 16 is the end of "\tcolor: red;" (4 + 12); caret 18 adds "\n\t".
		int caret = type(new CssIndentLineAutoEditStrategy(), document, 16, "\n");

		assertEquals("a {\n\tcolor: red;\n\t\n}", document.get());
		assertEquals(18, caret);
	}

	@Test
	void closingBraceAlignsWithTheLineOfItsOpeningBrace() throws Exception {
		String text = "a {\n\tb {\n\t\tx: y;\n\t\t";
		BasicStructuredDocument document = css(text);

		type(new CssCurlyCloseAutoEditStrategy(), document, text.length(), "}");

		assertEquals("a {\n\tb {\n\t\tx: y;\n\t}", document.get());
	}

	@Test
	void closingBraceAfterTextOnTheLineIsLeftAsTyped() throws Exception {
		BasicStructuredDocument document = css("a {\n\tx: y;");

		type(new CssCurlyCloseAutoEditStrategy(), document, document.getLength(), "}");

		assertEquals("a {\n\tx: y;}", document.get());
	}

	@Test
	void newLineBeforeAClosingBraceAlignsTheBraceWithItsBlock() throws Exception {
		String text = "a {\n\tb {\n\t\tx: y;}\n}";
		BasicStructuredDocument document = css(text);

		// Just after the semicolon, before the brace on the same line.
		type(new CssIndentLineAutoEditStrategy(), document, text.indexOf(";}") + 1, "\n");

		assertEquals("a {\n\tb {\n\t\tx: y;\n\t}\n}", document.get());
	}

	@Test
	void newLineInADocCommentContinuesIt() throws Exception {
		BasicStructuredDocument document = css("/**");

		int caret = type(new CssDocAutoEditStrategy(), document, 3, "\n");

		assertEquals("/**\n * \n */", document.get());
		assertEquals(7, caret);
	}

	@Test
	void newLineInTheIndentOfALineOpeningACommentKeepsTheComment() throws Exception {
		BasicStructuredDocument document = css("  /* a");

		type(new CssDocAutoEditStrategy(), document, 2, "\n");

		// Inside the indent the break is plain; the comment is moved down, not continued.
		assertTrue(document.get().startsWith("  \n") && document.get().endsWith("/* a"), document.get());
	}

	@Test
	void newLineAfterAClosedCommentAddsNoStars() throws Exception {
		BasicStructuredDocument document = css("/* note */");

		type(new CssDocAutoEditStrategy(), document, 10, "\n  ");

		// The typed text stays as it was, with no " * " added after a closed comment.
		assertEquals("/* note */\n  ", document.get());
	}
}
