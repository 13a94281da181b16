package com.weldevex.php.gateful.ui.editor;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.weldevex.php.gateful.ui.model.gateful.Gateful;
import com.weldevex.php.gateful.ui.model.gateful.Route;
import com.weldevex.php.gateful.ui.model.gateful.Routes;
import com.weldevex.php.testing.RunningPlatform;

import java.io.ByteArrayInputStream;
import java.util.ArrayList;
import java.util.List;

import org.eclipse.core.resources.IFile;
import org.eclipse.core.resources.IProject;
import org.eclipse.core.resources.ResourceAttributes;
import org.eclipse.core.resources.ResourcesPlugin;
import org.eclipse.core.runtime.ILogListener;
import org.eclipse.core.runtime.IStatus;
import org.eclipse.core.runtime.Platform;
import org.eclipse.emf.transaction.RecordingCommand;
import org.eclipse.emf.transaction.TransactionalEditingDomain;
import org.eclipse.graphiti.ui.editor.DiagramEditorInput;
import org.junit.jupiter.api.Test;

/** W1: the gateway editor writes each change to gateway.xml at once and is clean; a write that fails leaves it dirty and is reported once. */
public class GatefulEditorTest {

	@Test
	void aSavedChangeOrUndoLeavesTheEditorCleanAFailedSaveDirtyReportedOnce() throws Exception {
		RunningPlatform.start();
		IProject project = ResourcesPlugin.getWorkspace().getRoot().getProject("gatewaySave");
		if (project.exists())
			project.delete(true, true, null);
		project.create(null);
		project.open(null);
		project.getFolder("config").create(true, true, null);
		IFile file = project.getFile("config/gateway.xml");
		file.create(new ByteArrayInputStream(("<gateway xmlns=\"http://www.weldevex.com/gateway/1.0\">"
				+ "<route methods=\"GET\" dispatchable=\"Api\\Users::getUsersAction\" url=\"/users\"/></gateway>").getBytes()),
				true, null);
		GatefulEditor editor = new GatefulEditor();
		editor.setInput(new DiagramEditorInput(file));
		ResourceAttributes attributes = file.getResourceAttributes();
		List<IStatus> logged = new ArrayList<>();
		// Collects every status logged while the test runs, so the reports of the failed write can
		// be counted.
		ILogListener listener = (status, plugin) -> logged.add(status);
		Platform.addLogListener(listener);
		try {
			TransactionalEditingDomain domain = editor.getEditingDomain();
			// The Gateful model is the second content (index 1) of the first resource.
			Gateful gateful = (Gateful) domain.getResourceSet().getResources().get(0).getContents().get(1);
			Route route = (Route) gateful.getInstructions().stream().filter(c -> c instanceof Routes).findFirst().get()
					.getInstructions().get(0);
			// In a transactional editing domain the model can only be changed inside a command
			// like this one.
			domain.getCommandStack().execute(new RecordingCommand(domain) {
				@Override
				protected void doExecute() {
					route.setMethods("POST");
				}
			});
			// The change is already in the file without any save call, so the editor is not dirty.
			assertFalse(editor.isDirty());
			assertTrue(new String(file.getContents().readAllBytes()).contains("POST"));
			// undo back to the opened state, as Cancel in a dialog does: written back, clean
			domain.getCommandStack().undo();
			assertFalse(editor.isDirty());
			assertFalse(new String(file.getContents().readAllBytes()).contains("POST"));
			// A read-only file makes the next write, the one caused by redo, fail.
			attributes.setReadOnly(true);
			file.setResourceAttributes(attributes);
			domain.getCommandStack().redo();
			assertTrue(editor.isDirty());
			// Asked a second time, isDirty must not report the failure again. The log must still
			// hold exactly one status.
			assertTrue(editor.isDirty());
			assertEquals(1, logged.size(), logged.toString());
		} finally {
			Platform.removeLogListener(listener);
			// Done in finally so that a failed assertion does not leave the file read-only.
			attributes.setReadOnly(false);
			file.setResourceAttributes(attributes);
			editor.dispose();
		}
	}
}
