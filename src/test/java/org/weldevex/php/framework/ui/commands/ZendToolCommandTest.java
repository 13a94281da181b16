package org.weldevex.php.framework.ui.commands;

import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.ArrayList;
import java.util.List;
import java.util.stream.Stream;

import org.eclipse.core.resources.IProject;
import org.eclipse.core.resources.ResourcesPlugin;
import org.eclipse.core.runtime.IStatus;
import org.eclipse.core.runtime.Platform;
import org.eclipse.ui.console.ConsolePlugin;
import org.eclipse.ui.console.IConsoleFactory;
import org.eclipse.ui.console.TextConsole;
import org.eclipse.ui.internal.console.ConsoleFactoryExtension;
import org.eclipse.ui.internal.console.ConsoleManager;
import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;
import org.osgi.framework.Bundle;
import org.weldevex.php.framework.ZendFrameworkPlugin;
import org.weldevex.php.framework.console.ConsoleListeners;
import org.weldevex.php.framework.internal.core.ZendFrameworkNature;
import org.weldevex.php.framework.session.Session;

import com.weldevex.php.framework.ui.FrameworkUiPlugin;
import com.weldevex.php.framework.ui.actions.ConsoleRemoveAction;
import com.weldevex.php.framework.ui.console.ZendToolOutputConsole;
import com.weldevex.php.testing.Dialogs;
import com.weldevex.php.testing.RunningPlatform;

/** Commands typed in the ZF tool window run in the session, with the zf tool, and print to the consoles. */
class ZendToolCommandTest {

	/**
	 * JUnit makes a new instance per test, so each test's lists start empty.
	 */
	private final List<String> output = new ArrayList<>();
	private final List<String> errors = new ArrayList<>();
	private final ConsoleListeners.Listener console = new ConsoleListeners.Listener() {
		// Only status messages (output) and warnings (errors) are collected; the rest are ignored.
		public void handleMessage(Session session, String message) {
		}

		public void handleStatus(Session session, String message, IStatus status) {
			output.add(message);
		}

		public void handleWarning(Session session, String message, IStatus status) {
			errors.add(message);
		}

		public void handleError(Session session, IStatus status, Exception e) {
		}
	};

	@BeforeAll
	static void startPlatform() throws Exception {
		RunningPlatform.start();
		Platform.getBundle(ZendFrameworkPlugin.PLUGIN_ID).start();
	}

	@AfterEach
	void stopListening() {
		// ConsoleListeners is shared across tests, so the listener is removed after each one.
		ConsoleListeners.getInstance().removeListener(console);
	}

	/** A new open project of the name (one left by an earlier run is deleted). */
	static IProject newProject(String name) throws Exception {
		IProject project = ResourcesPlugin.getWorkspace().getRoot().getProject(name);
		if (project.exists()) {
			project.delete(true, null);
		}
		project.create(null);
		project.open(null);
		return project;
	}

	private void type(String command) {
		// Every line goes to the same SequentialSession, so a context set by cd carries over to
		// later lines and tests.
		new CommandListener(SequentialSession.getInstance()).update(null, command);
	}

	@Test
	void createControllerInTheProjectChangedTo() throws Exception {
		IProject project = newProject("zftool");
		// The ZF nature is what lets cd accept the project; a plain project is refused in the last
		// test.
		ZendFrameworkNature.addNature(null, project);
		project.getFolder("application").create(true, true, null);
		project.getFolder("application/controllers").create(true, true, null);
		ConsoleListeners.getInstance().addListener(console);
		// Sets the session context to /zftool, against which the following zf command creates its
		// files.
		type("cd zftool");
		type("zf create controller Post");
		assertTrue(project.getFile("application/controllers/PostController.php").getLocation().toFile().isFile());
		assertTrue(output.contains("context was set to /zftool"), output.toString());
		assertTrue(output.stream().anyMatch(l -> l.startsWith("Creating a controller")), output.toString());
	}

	/** The ZF Tool console, removed from the Console view and opened again, prints the later commands. */
	@Test
	void theConsoleOpenedAgainPrintsTheCommands() throws Exception {
		try {
			RunningPlatform.inWorkbench(window -> {
				// the plug-in makes its console when it starts in the workbench, as in the IDE
				Bundle plugin = FrameworkUiPlugin.getInstance().getBundle();
				// Transient stop and start restart the plug-in inside the workbench without
				// changing its persistent start setting.
				plugin.stop(Bundle.STOP_TRANSIENT);
				plugin.start(Bundle.START_TRANSIENT);
				IConsoleFactory factory = null;
				for (ConsoleFactoryExtension extension : ((ConsoleManager) ConsolePlugin.getDefault().getConsoleManager())
						.getConsoleFactoryExtensions()) {
					// Found by label; if no factory carries it, factory stays null and openConsole
					// fails the test.
					if ("ZF Tool Console".equals(extension.getLabel())) {
						factory = extension.createFactory();
					}
				}
				factory.openConsole();
				// the Remove button of the console's page (the Console view of a second workbench in a run
				// fails to switch its pages)
				new ConsoleRemoveAction().run();
				// The commands must print to the console opened after the removal, not to the one
				// removed.
				factory.openConsole();
				type("zf reopened");
				// Output reaches the console later, so the document is polled for up to 5 seconds.
				assertTrue(Dialogs.spin(() -> Stream.of(ConsolePlugin.getDefault().getConsoleManager().getConsoles())
						.anyMatch(c -> c instanceof ZendToolOutputConsole
								&& ((TextConsole) c).getDocument().get().contains("zf: unsupported command: reopened")), 5000));
			});
		} finally {
			// outside the workbench no console prints
			ConsoleListeners.getInstance().removeListener(FrameworkUiPlugin.getInstance().getOutputConsole());
		}
	}

	@Test
	void onlyFrameworkProjectsAndKnownCommands() throws Exception {
		newProject("plain");
		ConsoleListeners.getInstance().addListener(console);
		type("cd plain");
		assertTrue(errors.contains("Error resolving path: cd plain, specify an existing ZF project."), errors.toString());
		// The session is shared, so any context left by another test is reset before the next
		// command.
		type("cd ..");
		type("zf frobnicate");
		assertTrue(errors.stream().anyMatch(l -> l.startsWith("zf: unsupported command")), errors.toString());
		// A line that is neither cd nor zf is refused with this message.
		type("rm -rf /");
		assertTrue(errors.contains("Unsupported command"), errors.toString());
	}
}
