package com.weldevex.php.testing;

import java.io.ByteArrayInputStream;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;

import org.eclipse.core.resources.IFile;
import org.eclipse.core.resources.IProject;
import org.eclipse.jface.text.ITextOperationTarget;
import org.eclipse.jface.text.ITextViewer;
import org.eclipse.jface.text.source.ISourceViewer;
import org.eclipse.swt.SWT;
import org.eclipse.swt.custom.StyledText;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.swt.widgets.Table;
import org.eclipse.swt.widgets.TableItem;
import org.eclipse.ui.IWorkbenchWindow;
import org.eclipse.ui.ide.IDE;

/** Files opened in the workbench's editors, typed into and asked for content assist as a user does. */
public final class Editors {

	private Editors() {
	}

	/** Opens a new file of the project with the text in its editor; the editor's viewer. */
	public static ITextViewer open(IWorkbenchWindow window, IProject project, String name, String text) throws Exception {
		IFile file = project.getFile(name);
		// Fails if the file exists; force creates it even when the file system is out of sync.
		file.create(new ByteArrayInputStream(text.getBytes(StandardCharsets.UTF_8)), true, null);
		// The editor's ITextOperationTarget adapter is taken as its viewer; proposals() casts the
		// viewer back.
		return (ITextViewer) IDE.openEditor(window.getActivePage(), file).getAdapter(ITextOperationTarget.class);
	}

	/** Types the characters at the offset, as keys ('\n' is Enter). */
	public static void type(ITextViewer viewer, int offset, String characters) {
		StyledText widget = viewer.getTextWidget();
		widget.setCaretOffset(offset);
		for (char c : characters.toCharArray()) {
			Event key = new Event();
			// Enter goes as CR in both fields, as a pressed key gives it; any other character is
			// its own key code.
			key.character = c == '\n' ? SWT.CR : c;
			key.keyCode = c == '\n' ? SWT.CR : c;
			widget.notifyListeners(SWT.KeyDown, key);
		}
	}

	/** The texts of the proposals that content assist (Ctrl+Space) shows at the offset; closes them. */
	public static List<String> proposals(ITextViewer viewer, int offset) {
		viewer.getTextWidget().setCaretOffset(offset);
		((ITextOperationTarget) viewer).doOperation(ISourceViewer.CONTENTASSIST_PROPOSALS);
		List<String> texts = new ArrayList<String>();
		// The proposals show in a shell of their own; every visible shell holding a table is read
		// and closed, so no other such shell should be open.
		for (Shell shell : Display.getCurrent().getShells()) {
			Table table = shell.isVisible() ? (Table) Dialogs.find(shell, c -> c instanceof Table) : null;
			if (table != null) {
				for (TableItem item : table.getItems()) {
					texts.add(item.getText());
				}
				shell.close();
			}
		}
		return texts;
	}
}
