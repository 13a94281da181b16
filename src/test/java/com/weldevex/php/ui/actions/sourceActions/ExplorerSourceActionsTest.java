package com.weldevex.php.ui.actions.sourceActions;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.ByteArrayInputStream;
import java.util.ArrayList;
import java.util.List;

import org.eclipse.core.resources.IProject;
import org.eclipse.jface.dialogs.MessageDialog;
import org.eclipse.jface.text.IDocument;
import org.eclipse.jface.text.ITextOperationTarget;
import org.eclipse.jface.text.ITextViewer;
import org.eclipse.jface.viewers.StructuredSelection;
import org.eclipse.jface.viewers.TreeViewer;
import org.eclipse.jface.wizard.WizardDialog;
import org.eclipse.php.internal.ui.wizards.PHPFileCreationWizardPage;
import org.eclipse.swt.SWT;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.widgets.Listener;
import org.eclipse.swt.widgets.Menu;
import org.eclipse.swt.widgets.MenuItem;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.swt.widgets.TreeItem;
import org.eclipse.ui.IWorkbenchWizard;
import org.eclipse.ui.PlatformUI;
import org.junit.jupiter.api.Test;

import com.weldevex.php.testing.Dialogs;
import com.weldevex.php.testing.PhpProjects;
import com.weldevex.php.testing.RunningPlatform;

/** The PHP Explorer: a class's context menu offers the source actions, and a project selected in it fills a ZF wizard. */
class ExplorerSourceActionsTest {

	/**
	 * Depth-first search that returns the first item in tree order with this text, or null. It
	 * only reaches items that have been created.
	 */
	private static TreeItem item(TreeItem[] items, String text) {
		for (TreeItem item : items) {
			TreeItem found = item.getText().equals(text) ? item : item(item.getItems(), text);
			if (found != null) {
				return found;
			}
		}
		return null;
	}

	@Test
	void aClassGetsItsMethodsFromTheContextMenuAndAProjectFillsTheSourceFolder() throws Exception {
		IProject project = PhpProjects.create("explorermenu");
		project.getFile("Square.php").create(new ByteArrayInputStream(
				"<?php\nabstract class Base {\n\tabstract function area();\n}\nclass Square extends Base {\n}\n".getBytes()), true, null);
		RunningPlatform.inWorkbench(window -> {
			TreeViewer viewer = (TreeViewer) window.getActivePage().showView("org.eclipse.php.ui.explorer").getSite()
					.getSelectionProvider();
			// Creates the nested items that item() searches.
			viewer.expandAll();
			viewer.setSelection(new StructuredSelection(item(viewer.getTree().getItems(), "Square").getData()));
			Menu menu = viewer.getControl().getMenu();
			// The Show notification fills the context menu with its contributions.
			menu.notifyListeners(SWT.Show, new Event());
			List<String> labels = new ArrayList<String>();
			for (MenuItem item : menu.getItems()) {
				labels.add(item.getText());
			}
			assertTrue(labels.containsAll(List.of("Generate Getters and Setters...", "Override/Implement Methods...")), labels.toString());

			// the methods dialog is answered with OK (the abstract method is chosen), the message after it too
			Listener ok = event -> {
				// Matched by title; message dialogs are left to answerMessages.
				if (event.widget instanceof Shell && !(event.widget.getData() instanceof MessageDialog)
						&& ((Shell) event.widget).getText().equals("Override/Implement Methods")) {
					// Posted so the button is pressed after the dialog has opened and its loop
					// runs.
					Display.getCurrent().asyncExec(() -> ((Shell) event.widget).getDefaultButton().notifyListeners(SWT.Selection, new Event()));
				}
			};
			List<String> messages = new ArrayList<String>();
			Listener answers = Dialogs.answerMessages(messages);
			Display.getCurrent().addFilter(SWT.Show, ok);
			// Returns only after the dialogs it opens are closed, so the filters can be removed
			// right after.
			menu.getItem(labels.indexOf("Override/Implement Methods...")).notifyListeners(SWT.Selection, new Event());
			Display.getCurrent().removeFilter(SWT.Show, ok);
			Dialogs.stopAnswering(answers);
			assertEquals(List.of("The methods were added."), messages);
			IDocument document = ((ITextViewer) window.getActivePage().getActiveEditor().getAdapter(ITextOperationTarget.class)).getDocument();
			assertTrue(document.get().matches("(?s).*class Square extends Base \\{.*function area\\(\\).*"), document.get());

			viewer.setSelection(new StructuredSelection(item(viewer.getTree().getItems(), "explorermenu").getData()));
			IWorkbenchWizard wizard = PlatformUI.getWorkbench().getNewWizardRegistry()
					.findWizard("org.weldevex.php.framework.ui.wizards.NewControllerWizard").createWizard();
			// The wizard is given the explorer's selection, from which its first page takes the
			// project as container.
			wizard.init(PlatformUI.getWorkbench(), viewer.getStructuredSelection());
			WizardDialog dialog = new WizardDialog(window.getShell(), wizard);
			dialog.create();
			assertEquals("/explorermenu", ((PHPFileCreationWizardPage) wizard.getPages()[0]).getContainerName());
			dialog.close();
		});
	}
}
