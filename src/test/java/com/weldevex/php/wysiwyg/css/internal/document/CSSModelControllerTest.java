package com.weldevex.php.wysiwyg.css.internal.document;

import static org.junit.jupiter.api.Assertions.assertEquals;

import com.weldevex.php.testing.PhpProjects;
import com.weldevex.php.testing.RunningPlatform;
import com.weldevex.php.wysiwyg.css.core.model.CSSColorEntry;
import com.weldevex.php.wysiwyg.css.core.model.CSSColorModel;
import com.weldevex.php.wysiwyg.css.internal.palette.effects.GrayScaleEffect;
import com.weldevex.php.wysiwyg.css.internal.palette.effects.IColorEffect;
import com.weldevex.php.wysiwyg.css.internal.palette.effects.ReplaceColorEffect;

import java.io.ByteArrayInputStream;
import java.lang.reflect.Proxy;
import java.nio.charset.StandardCharsets;

import org.eclipse.core.resources.IFile;
import org.eclipse.core.runtime.NullProgressMonitor;
import org.eclipse.jface.viewers.StructuredSelection;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.ui.IEditorPart;
import org.eclipse.ui.IEditorSite;
import org.eclipse.wst.css.core.internal.document.CSSModelImpl;
import org.eclipse.wst.sse.core.StructuredModelManager;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

/** The CSS Palette's changes of a style sheet file, made through its controller as the view makes them. */
class CSSModelControllerTest {

	/**
	 * All three rules share one colour, so one conversion or removal touches three declarations.
	 * The margin in p shows that only colour declarations change.
	 */
	private static final String SHEET = "a { color: #336699; }\np {\n\tcolor: #336699;\n\tmargin: 0;\n}\nh1 { color: #336699; }\n";

	@BeforeAll
	static void startPlatform() throws Exception {
		RunningPlatform.start();
	}

	/** A conversion is one step of the palette's undo, which puts the file's text back. */
	@Test
	void aChangeIsUndone() throws Exception {
		CSSModelImpl model = model("undo.css");
		CSSModelController controller = change(model, new GrayScaleEffect());
		// Grey of #336699 is #666666: channels 51, 102, 153 give (max + min) / 2 = 102, which is
		// 0x66. All three occurrences change.
		assertEquals(SHEET.replace("#336699", "#666666"), model.text());

		// A single undo brings back all three declarations, so the controller must record the
		// whole conversion as one command on its stack.
		controller.getCommandStack().undo();
		assertEquals(SHEET, model.text());
	}

	/** "No colour" for a colour of three declarations takes all three out. */
	@Test
	void noColourRemovesEachDeclaration() throws Exception {
		CSSModelImpl model = model("remove.css");
		change(model, new ReplaceColorEffect(CSSColorEntry.ANYCOLOR, null, StructuredSelection.EMPTY));
		// Taking out a rule's only declaration leaves its braces with one space between them. The
		// margin in p stays with its tab and line.
		assertEquals("a { }\np {\n\tmargin: 0;\n}\nh1 { }\n", model.text());
	}

	private static CSSModelImpl model(String name) throws Exception {
		IFile file = PhpProjects.create("palette-" + name.replace(".css", "")).getFile(name);
		// file.create refuses an existing file, so a file left by an earlier run is deleted first.
		if (file.exists()) { // left by an earlier run
			file.delete(true, null);
		}
		file.create(new ByteArrayInputStream(SHEET.getBytes(StandardCharsets.UTF_8)), true, null);
		return (CSSModelImpl) StructuredModelManager.getModelManager().getModelForEdit(file);
	}

	private static CSSModelController change(CSSModelImpl model, IColorEffect effect) {
		CSSModelController controller = new CSSModelController(new CSSColorModel());
		controller.setModel(model);
		Shell shell = new Shell(Display.getDefault());
		// the palette's active editor: only its shell is used when no workbench page holds it
		IEditorSite site = (IEditorSite) Proxy.newProxyInstance(IEditorSite.class.getClassLoader(),
				new Class<?>[] { IEditorSite.class }, (proxy, method, args) -> method.getName().equals("getShell") ? shell : null);
		// Both proxies return null from every other method, so this test only works while the
		// update asks the editor for nothing but its site and the site's shell.
		IEditorPart editor = (IEditorPart) Proxy.newProxyInstance(IEditorPart.class.getClassLoader(),
				new Class<?>[] { IEditorPart.class }, (proxy, method, args) -> method.getName().equals("getSite") ? site : null);
		try {
			// The entries passed in are the ones the controller reports for this effect, as the
			// view passes them.
			controller.updateColors(editor, effect, controller.getAffectedEntries(effect, null, null),
					new NullProgressMonitor());
		} finally {
			// Disposed in finally, so a failing update leaves no shell open for the next test.
			shell.dispose();
		}
		return controller;
	}
}
