package com.weldevex.php.ui.editor.javascript;

import static org.junit.jupiter.api.Assertions.assertDoesNotThrow;
import static org.junit.jupiter.api.Assertions.assertEquals;

import java.util.ArrayList;
import java.util.List;

import org.eclipse.jface.text.DocumentCommand;
import org.eclipse.jface.text.IAutoEditStrategy;
import org.eclipse.jface.text.ITextViewer;
import org.eclipse.jface.text.TypedRegion;
import org.eclipse.swt.custom.StyleRange;
import org.eclipse.wst.jsdt.internal.ui.JavaScriptPlugin;
import org.eclipse.wst.jsdt.ui.text.JavaScriptTextTools;
import org.eclipse.wst.sse.core.internal.text.BasicStructuredDocument;
import org.junit.jupiter.api.Test;

import com.weldevex.php.testing.Editors;
import com.weldevex.php.testing.PhpProjects;
import com.weldevex.php.testing.RunningPlatform;

/** JavaScript in HTML/PHP, edited and coloured as the structured editor does it. */
class JavaScriptEditingTest {

	private final IAutoEditStrategy strategy = new ExtendedAutoEditStrategyForJs();

	/** Types (or deletes, with text "") at offset, applies the command as the viewer does; returns the caret. */
	private int edit(BasicStructuredDocument document, int offset, int length, String text) throws Exception {
		// DocumentCommand cannot be instantiated directly, hence the empty anonymous subclass.
		DocumentCommand command = new DocumentCommand() {
		};
		command.offset = offset;
		command.length = length;
		command.text = text;
		// -1 means the strategy left the caret alone; it sets caretOffset when the caret must land
		// elsewhere, as between an added pair.
		command.caretOffset = -1;
		command.doit = true;
		strategy.customizeDocumentCommand(document, command);
		document.replace(command.offset, command.length, command.text);
		// Otherwise the caret goes after the inserted text, where the viewer would put it.
		return command.caretOffset != -1 ? command.caretOffset : command.offset + command.text.length();
	}

	@Test
	void openingParenthesisInCodeIsClosed() throws Exception {
		BasicStructuredDocument document = new BasicStructuredDocument(null, "f;");

		// Offset 1 is between "f" and ";". The closer is added, and caret 2 sits between the
		// parentheses.
		int caret = edit(document, 1, 0, "(");

		assertEquals("f();", document.get());
		assertEquals(2, caret);
	}

	@Test
	void openingParenthesisInAStringIsNotClosed() throws Exception {
		BasicStructuredDocument document = new BasicStructuredDocument(null, "s = \"x\";");

		// Offset 6 is inside the string literal, just before its closing quote.
		edit(document, 6, 0, "(");

		assertEquals("s = \"x(\";", document.get());
	}

	@Test
	void closingQuoteTypedBeforeTheClosingQuoteStepsOverIt() throws Exception {
		BasicStructuredDocument document = new BasicStructuredDocument(null, "x = \"ab\";");

		// Offset 7 is right before the closing quote. Typing a quote only moves the caret to 8 and
		// leaves the text unchanged.
		int caret = edit(document, 7, 0, "\"");

		assertEquals("x = \"ab\";", document.get());
		assertEquals(8, caret);
	}

	@Test
	void closingParenthesisBeforeItsTwinStepsOverIt() throws Exception {
		BasicStructuredDocument document = new BasicStructuredDocument(null, "f(a);");

		// Offset 3 is before ")", so the caret steps to 4 with no second closer.
		int caret = edit(document, 3, 0, ")");

		assertEquals("f(a);", document.get());
		assertEquals(4, caret);
	}

	@Test
	void deletingAnEmptyPairsOpenerDeletesTheCloserToo() throws Exception {
		BasicStructuredDocument document = new BasicStructuredDocument(null, "f();");

		// Deleting "(" at offset 1 of an empty pair also removes the ")" after it.
		edit(document, 1, 1, "");

		assertEquals("f;", document.get());
	}

	@Test
	void keywordsAreColouredAsKeywords() throws Exception {
		String text = "var s = 'x';";
		BasicStructuredDocument document = new BasicStructuredDocument(null, text);
		LineStyleProviderForJavaScript provider = new LineStyleProviderForJavaScript();
		provider.init(document, null);
		List<StyleRange> ranges = new ArrayList<StyleRange>();

		// The whole text is passed as one region of the HTML script partition type.
		provider.prepareRegions(new TypedRegion(0, text.length(), "org.eclipse.wst.html.SCRIPT"), 0, text.length(), ranges);

		JavaScriptTextTools tools = JavaScriptPlugin.getDefault().getJavaTextTools();
		// The range at 0 covers "var".
		assertEquals(0, ranges.get(0).start);
		assertEquals(tools.getColorManager().getColor("java_keyword"), ranges.get(0).foreground);
		// The string starts at index 8, and its range of 3 includes both quotes.
		StyleRange string = ranges.stream().filter(r -> r.start == text.indexOf('\'')).findFirst().get();
		assertEquals(3, string.length);
		assertEquals(tools.getColorManager().getColor("java_string"), string.foreground);
	}

	/**
	 * In an HTML page's script, the structured text editor runs the strategy and line styles registered for
	 * scripts; a change of the whole text (a reload), which starts in the markup, colours the script again.
	 */
	@Test
	void aPagesScriptIsEditedAndColouredAsRegistered() throws Exception {
		String page = "<html>\n<script>\nvar s;\nf;\n</script>\n</html>\n";
		RunningPlatform.inWorkbench(window -> {
			ITextViewer viewer = Editors.open(window, PhpProjects.create("scriptediting"), "page.html", page);
			// Typed just after the "f" of "f;", inside the script element.
			Editors.type(viewer, page.indexOf("f;") + 1, "(");
			assertEquals(page.replace("f;", "f();"), viewer.getDocument().get());
			JavaScriptTextTools tools = JavaScriptPlugin.getDefault().getJavaTextTools();
			assertEquals(tools.getColorManager().getColor("java_keyword"),
					viewer.getTextWidget().getStyleRangeAtOffset(page.indexOf("var")).foreground);
			// Replacing the whole text starts the change at offset 0, in the markup. The script
			// must still be recoloured.
			viewer.getDocument().set(page + "<p>\n");
			assertEquals(tools.getColorManager().getColor("java_keyword"),
					viewer.getTextWidget().getStyleRangeAtOffset(page.indexOf("var")).foreground);
		});
	}

	@Test
	void phpFoldingCompositeForwardsProjectionToggles() {
		StructuredTextFoldingProviderCompositeForPHP composite = new StructuredTextFoldingProviderCompositeForPHP();

		// Only checks that the toggles pass through without an exception.
		assertDoesNotThrow(() -> {
			composite.projectionEnabled();
			composite.projectionDisabled();
		});
	}
}
