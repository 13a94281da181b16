package com.weldevex.php.profile.core.launching;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.sun.net.httpserver.HttpServer;
import com.weldevex.php.debug.core.launch.PHPExecutableExtendedLaunchDelegate;
import com.weldevex.php.profile.ui.launcher.ProfilePHPProgramTabGroup;
import com.weldevex.php.testing.Dialogs;
import com.weldevex.php.testing.PhpProjects;
import com.weldevex.php.testing.RunningPlatform;

import java.io.ByteArrayInputStream;
import java.net.InetSocketAddress;
import java.util.ArrayList;
import java.util.List;
import java.util.Set;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.stream.Collectors;
import java.util.stream.Stream;

import org.eclipse.core.resources.IProject;

import org.eclipse.core.runtime.CoreException;
import org.eclipse.core.runtime.IConfigurationElement;
import org.eclipse.core.runtime.Platform;
import org.eclipse.debug.core.DebugPlugin;
import org.eclipse.debug.core.ILaunch;
import org.eclipse.debug.core.ILaunchConfiguration;
import org.eclipse.debug.core.ILaunchConfigurationType;
import org.eclipse.debug.core.ILaunchConfigurationWorkingCopy;
import org.eclipse.debug.core.ILaunchManager;
import org.eclipse.debug.core.Launch;
import org.eclipse.debug.core.model.ILaunchConfigurationDelegate;
import org.eclipse.debug.internal.ui.launchConfigurations.LaunchConfigurationsDialog;
import org.eclipse.debug.ui.DebugUITools;
import org.eclipse.debug.ui.ILaunchConfigurationTab;
import org.eclipse.debug.ui.ILaunchConfigurationTabGroup;
import org.eclipse.php.internal.server.core.Server;
import org.eclipse.php.internal.server.core.manager.ServersManager;
import org.eclipse.swt.SWT;
import org.eclipse.swt.custom.CTabFolder;
import org.eclipse.swt.custom.CTabItem;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Combo;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.widgets.Listener;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.swt.widgets.Text;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

/**
 * Profiling a PHP script or a web page: the profile launches of the PHP script and web page types, run
 * behind the licence check (passed in the trial), and the tabs of their profile launches.
 */
class ProfileLaunchTest {

	private static ILaunchManager launches;

	@BeforeAll
	static void start() throws Exception {
		RunningPlatform.start();
		launches = DebugPlugin.getDefault().getLaunchManager();
	}

	@Test
	void aScriptIsProfiledAsTheTabsSetItUp() throws Exception {
		IProject project = PhpProjects.create("profiled");
		project.getFile("index.php").create(new ByteArrayInputStream("<?php echo 'profiled ' . (6 * 7);".getBytes()),
				true, null);
		ILaunchConfigurationType type = launches
				.getLaunchConfigurationType("org.eclipse.php.debug.core.launching.PHPExeLaunchConfigurationType");
		assertTrue(type.supportsMode(ILaunchManager.PROFILE_MODE));
		ILaunchConfigurationWorkingCopy configuration = type.newInstance(null, "profile");

		Shell shell = new Shell();
		ProfilePHPProgramTabGroup group = new ProfilePHPProgramTabGroup();
		group.createTabs(null, ILaunchManager.PROFILE_MODE);
		ILaunchConfigurationTab tab = group.getTabs()[0];
		tab.createControl(shell);
		tab.setDefaults(configuration);
		tab.initializeFrom(configuration);
		Control file = Dialogs.find(shell, c -> c instanceof Text);
		((Text) file).setText("/profiled/index.php");
		tab.performApply(configuration);
		assertTrue(tab.isValid(configuration), tab.getErrorMessage());
		assertEquals(PHPExecutableExtendedLaunchDelegate.class.getName(),
				configuration.getAttribute("configurationDelegateClass", ""));

		ILaunch launch = configuration.launch(ILaunchManager.PROFILE_MODE, null);
		assertTrue(Dialogs.spin(launch::isTerminated, 20000));
		assertEquals("profiled 42", launch.getProcesses()[0].getStreamsProxy().getOutputStreamMonitor().getContents());

		configuration.setAttribute("ATTR_LOCATION", "");
		assertFalse(tab.isValid(configuration));
		assertEquals("No PHP executable", tab.getErrorMessage());
		configuration.setAttribute("configurationDelegateClass", "no.such.Delegate");
		assertThrows(CoreException.class, () -> configuration.launch(ILaunchManager.PROFILE_MODE, null));
		shell.dispose();
		project.delete(true, null);
	}

	@Test
	void aWebPageIsProfiledOnItsServer() throws Exception {
		HttpServer web = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
		List<String> requests = new CopyOnWriteArrayList<String>();
		web.createContext("/", exchange -> {
			requests.add(exchange.getRequestURI().getPath());
			exchange.sendResponseHeaders(200, -1);
			exchange.close();
		});
		web.start();
		Server server = new Server("Profile test", "http://127.0.0.1:" + web.getAddress().getPort());
		ServersManager.addServer(server);
		try {
			ILaunchConfigurationType type = launches
					.getLaunchConfigurationType("org.eclipse.php.server.internal.launching.PHPLaunchConfigurationType");
			// the delegate of the type's profile launches, as the launch manager runs it
			ILaunchConfigurationDelegate delegate = type.getDelegates(Set.of(ILaunchManager.PROFILE_MODE))[0].getDelegate();
			assertTrue(delegate instanceof WebServerLaunchDelegate);
			ILaunchConfigurationWorkingCopy configuration = type.newInstance(null, "page");

			// the tabs of the Profile Configurations dialog (those that plug-ins add need the workbench)
			ILaunchConfigurationTabGroup group = null;
			for (IConfigurationElement element : Platform.getExtensionRegistry()
					.getConfigurationElementsFor("org.eclipse.debug.ui.launchConfigurationTabGroups")) {
				if (type.getIdentifier().equals(element.getAttribute("type"))) {
					group = (ILaunchConfigurationTabGroup) element.createExecutableExtension("class");
				}
			}
			group.createTabs(null, ILaunchManager.PROFILE_MODE);
			assertEquals(List.of("Server", "Debugger", "Common"),
					Stream.of(group.getTabs()).map(ILaunchConfigurationTab::getName).collect(Collectors.toList()));
			Shell shell = new Shell();
			List<ILaunchConfigurationTab> tabs = List.of(group.getTabs()).subList(0, 2); // the common tab needs the workbench
			for (ILaunchConfigurationTab tab : tabs) {
				tab.createControl(shell);
				tab.setDefaults(configuration);
				tab.initializeFrom(configuration);
			}
			((Combo) Dialogs.find(shell, c -> c instanceof Combo)).setText("Profile test");
			((Text) Dialogs.find(shell, c -> c instanceof Text)).setText("/shop/index.php");
			assertNotNull(Dialogs.find((Composite) group.getTabs()[1].getControl(), c -> c instanceof Button
					&& "The server".equals(((Button) c).getText())), "the debugger's section");
			tabs.forEach(tab -> tab.performApply(configuration));
			assertTrue(group.getTabs()[0].isValid(configuration), group.getTabs()[0].getErrorMessage());
			delegate.launch(configuration, ILaunchManager.PROFILE_MODE, new Launch(configuration, ILaunchManager.PROFILE_MODE, null), null);
			assertEquals(List.of("/shop/index.php"), requests);
			((Text) Dialogs.find(shell, c -> c instanceof Text)).setText("");
			assertFalse(group.getTabs()[0].isValid(configuration));
			assertEquals("Enter the file of the page", group.getTabs()[0].getErrorMessage());
			shell.dispose();

			configuration.setAttribute("name", "No such server");
			assertThrows(CoreException.class, () -> delegate.launch(configuration, ILaunchManager.PROFILE_MODE,
					new Launch(configuration, ILaunchManager.PROFILE_MODE, null), null));
		} finally {
			ServersManager.removeServer(server.getName());
			web.stop(0);
		}
	}

	/**
	 * Run > Profile Configurations... on a web page configuration: its tabs; the sources to debug chosen on the
	 * Debugger tab are kept by Apply and shown again.
	 */
	@Test
	void theWebPageTabsKeepTheSourcesToDebug() throws Exception {
		ILaunchConfiguration page = launches.getLaunchConfigurationType(
				"org.eclipse.php.server.internal.launching.PHPLaunchConfigurationType").newInstance(null, "tabs").doSave();
		List<String> tabs = new ArrayList<String>();
		List<Boolean> onServer = new ArrayList<Boolean>();
		try {
			RunningPlatform.inWorkbench(window -> {
				Display display = window.getShell().getDisplay();
				Listener reader = event -> {
					if (event.widget.getData() instanceof LaunchConfigurationsDialog) {
						Shell dialog = (Shell) event.widget;
						display.asyncExec(() -> {
							for (CTabItem item : ((CTabFolder) Dialogs.find(dialog, c -> c instanceof CTabFolder)).getItems()) {
								tabs.add(item.getText());
							}
							Button server = Dialogs.button(dialog, "The server");
							onServer.add(server.getSelection());
							Dialogs.button(dialog, "The local copy").setSelection(false);
							server.setSelection(true);
							server.notifyListeners(SWT.Selection, new Event());
							Dialogs.button(dialog, "Apply").notifyListeners(SWT.Selection, new Event());
							dialog.close();
						});
					}
				};
				display.addFilter(SWT.Show, reader);
				for (int i = 0; i < 2; i++) {
					DebugUITools.openLaunchConfigurationDialog(window.getShell(), page, "org.eclipse.debug.ui.launchGroup.profile", null);
				}
				display.removeFilter(SWT.Show, reader);
			});
			assertTrue(page.getAttribute("debugNoRemote", false));
		} finally {
			page.delete();
		}
		assertEquals(List.of("Server", "Debugger", "Common"), tabs.subList(0, 3));
		assertEquals(List.of(false, true), onServer);
	}
}
