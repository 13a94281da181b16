package com.weldevex.php.profile.core.launching;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.sun.net.httpserver.HttpServer;
import com.weldevex.php.debug.core.launch.PHPExecutableExtendedLaunchDelegate;
import com.weldevex.php.profile.ui.launcher.ProfilePHPProgramTabGroup;
import com.weldevex.php.testing.Dialogs;
import com.weldevex.php.testing.RunningPlatform;

import java.net.InetSocketAddress;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.List;
import java.util.Set;
import java.util.concurrent.CopyOnWriteArrayList;

import org.eclipse.core.runtime.CoreException;
import org.eclipse.debug.core.DebugPlugin;
import org.eclipse.debug.core.ILaunch;
import org.eclipse.debug.core.ILaunchConfigurationType;
import org.eclipse.debug.core.ILaunchConfigurationWorkingCopy;
import org.eclipse.debug.core.ILaunchManager;
import org.eclipse.debug.core.Launch;
import org.eclipse.debug.core.model.ILaunchConfigurationDelegate;
import org.eclipse.debug.ui.ILaunchConfigurationTab;
import org.eclipse.php.internal.server.core.Server;
import org.eclipse.php.internal.server.core.manager.ServersManager;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.swt.widgets.Text;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

/**
 * Profiling a PHP script or a web page: the profile launches of the PHP script and web page types, run
 * behind the licence check (passed in the trial), and the tabs of a script's profile launch.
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
		Path script = Files.createTempFile("profiled", ".php");
		Files.writeString(script, "<?php echo 'profiled ' . (6 * 7);");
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
		((Text) file).setText(script.toString());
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
		Files.delete(script);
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
			configuration.setAttribute("name", "Profile test");
			configuration.setAttribute("ATTR_FILE", "/shop/index.php");
			delegate.launch(configuration, ILaunchManager.PROFILE_MODE, new Launch(configuration, ILaunchManager.PROFILE_MODE, null), null);
			assertEquals(List.of("/shop/index.php"), requests);

			configuration.setAttribute("name", "No such server");
			assertThrows(CoreException.class, () -> delegate.launch(configuration, ILaunchManager.PROFILE_MODE,
					new Launch(configuration, ILaunchManager.PROFILE_MODE, null), null));
		} finally {
			ServersManager.removeServer(server.getName());
			web.stop(0);
		}
	}
}
