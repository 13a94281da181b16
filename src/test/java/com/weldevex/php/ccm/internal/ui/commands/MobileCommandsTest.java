package com.weldevex.php.ccm.internal.ui.commands;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.weldevex.php.ccm.core.BowerUtils;
import com.weldevex.php.ccm.core.MobileCore;
import com.weldevex.php.testing.Dialogs;
import com.weldevex.php.testing.RunningPlatform;

import java.io.ByteArrayInputStream;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.List;

import org.eclipse.core.commands.ParameterizedCommand;
import org.eclipse.core.expressions.EvaluationContext;
import org.eclipse.core.resources.IProject;
import org.eclipse.core.resources.ResourcesPlugin;
import org.eclipse.jface.preference.IPreferencePage;
import org.eclipse.jface.preference.PreferenceDialog;
import org.eclipse.swt.SWT;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.widgets.Listener;
import org.eclipse.swt.widgets.Text;
import org.eclipse.ui.commands.ICommandService;
import org.eclipse.ui.handlers.IHandlerService;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/**
 * U7 and U6: the platform commands find the project and its SDK (the platform is added by the
 * Cordova command line, as the core's tests show); Bower install is offered where bower.json is.
 */
public class MobileCommandsTest {

	@Test
	void aPlatformCommandTakesTheNamedProjectAndTheStoredSdk() throws Exception {
		RunningPlatform.start();
		IProject project = ResourcesPlugin.getWorkspace().getRoot().getProject("Phone7");
		project.delete(true, true, null);
		// The project is created but not opened.
		project.create(null);
		AndroidCreateHandler handler = new AndroidCreateHandler();
		assertEquals(project, handler.getProject("Phone7"));
		assertNull(handler.getProject("Missing7"));
		// A closed project with no nature, passed as an IProject, gives null.
		assertNull(handler.getProject(project));
		MobileCore.getInstanceScope().put("android", "/opt/android-sdk/tools");
		assertEquals("/opt/android-sdk/tools", handler.getSdkPath());
		// Removes the key so later tests do not find an SDK path stored here.
		MobileCore.getInstanceScope().remove("android");
		project.delete(true, true, null);
	}

	@Test
	void bowerInstallIsForProjectsWithBowerJson() throws Exception {
		RunningPlatform.start();
		IProject project = ResourcesPlugin.getWorkspace().getRoot().getProject("Bower6");
		project.delete(true, true, null);
		project.create(null);
		project.open(null);
		BowerTester tester = new BowerTester();
		// Without bower.json the property is false.
		assertFalse(tester.test(project, "hasBower", null, true));
		project.getFile("bower.json").create(new ByteArrayInputStream("{}".getBytes()), true, null);
		// The file itself is accepted as a receiver as well as the project.
		assertTrue(tester.test(project.getFile("bower.json"), "hasBower", null, true));
		// Asked with an expected value of false, the test returns false because the project now
		// has bower.json.
		assertFalse(tester.test(project, "hasBower", null, false));
		project.delete(true, true, null);
	}

	/** U6: Bower Install with no Bower location yet: the Bower page asks for it, then the install runs and the project shows what it made. */
	@Test
	void bowerInstallAfterTheBowerPageRefreshesTheProject(@TempDir Path tools) throws Exception {
		RunningPlatform.start();
		// The script only makes bower_components in its working folder. Seeing that folder in the
		// project shows the install ran there. It must be executable to run.
		Files.writeString(tools.resolve("bower"), "#!/bin/sh\nmkdir bower_components\n").toFile().setExecutable(true);
		// With no Bower location stored, the command has to open the Bower preference page first.
		MobileCore.getInstanceScope().remove(BowerUtils.BOWER_PATH_KEY);
		IProject project = ResourcesPlugin.getWorkspace().getRoot().getProject("Bower29");
		project.delete(true, true, null);
		project.create(null);
		project.open(null);
		project.getFile("bower.json").create(new ByteArrayInputStream("{}".getBytes()), true, null);
		try {
			RunningPlatform.inWorkbench(window -> {
				Display display = window.getShell().getDisplay();
				// Every shown widget passes this filter; only one whose data is a PreferenceDialog
				// is acted on.
				Listener bowerPage = event -> {
					if (event.widget.getData() instanceof PreferenceDialog) {
						PreferenceDialog dialog = (PreferenceDialog) event.widget.getData();
						// Runs later from the event queue rather than inside the Show event.
						display.asyncExec(() -> {
							((Text) Dialogs.find((Composite) ((IPreferencePage) dialog.getSelectedPage()).getControl(), c -> c instanceof Text))
									.setText(tools.toString());
							Dialogs.find(dialog.getShell(), c -> c instanceof Button && "Apply and Close".equals(((Button) c).getText()))
									.notifyListeners(SWT.Selection, new Event());
						});
					}
				};
				display.addFilter(SWT.Show, bowerPage);
				IHandlerService handlers = window.getService(IHandlerService.class);
				handlers.executeCommandInContext(new ParameterizedCommand(window.getService(ICommandService.class)
						.getCommand("com.weldevex.php.ccm.ui.bowerInstall"), null), null,
						new EvaluationContext(handlers.createContextSnapshot(false), List.of(project)));
				// Waits up to 10000 ms. The folder only exists in the workspace once the install
				// has run and the project has been refreshed.
				assertTrue(Dialogs.spin(() -> project.getFolder("bower_components").exists(), 10000));
				// Removes the filter so later dialogs in the workbench are not filled in.
				display.removeFilter(SWT.Show, bowerPage);
			});
		} finally {
			// Clears the Bower location even on failure so other tests start without one.
			MobileCore.getInstanceScope().remove(BowerUtils.BOWER_PATH_KEY);
			project.delete(true, true, null);
		}
	}
}
