package com.weldevex.php.testing;

import java.io.InputStream;
import java.lang.reflect.Field;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Hashtable;
import java.util.Map;
import java.util.Properties;
import java.util.Set;
import java.util.concurrent.CountDownLatch;
import java.util.function.Consumer;

import org.eclipse.core.runtime.adaptor.EclipseStarter;
import org.eclipse.equinox.app.IApplication;
import org.eclipse.equinox.app.IApplicationContext;
import org.eclipse.swt.SWT;
import org.eclipse.swt.browser.Browser;
import org.eclipse.swt.browser.ProgressListener;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.widgets.Listener;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.ui.IWorkbenchWindow;
import org.eclipse.ui.PlatformUI;
import org.eclipse.ui.application.WorkbenchAdvisor;
import org.eclipse.ui.internal.Workbench;
import org.osgi.framework.Bundle;
import org.osgi.framework.BundleContext;
import org.osgi.framework.BundleException;
import org.osgi.framework.Constants;
import org.osgi.framework.ServiceRegistration;
import org.osgi.framework.startlevel.FrameworkStartLevel;
import org.osgi.framework.wiring.BundleRevision;
import org.osgi.framework.wiring.BundleWire;
import org.osgi.framework.wiring.BundleWiring;

/**
 * Starts the built install (target/eclipse) in the test's JVM once per run, with the project's bundles
 * started, so that tests reach the code as the platform joins it: extensions registered, preferences
 * and logs live, behind the trial screen that the start shows. Every bundle loads its classes from the test class path (boot delegation to the
 * application class loader), so a test and the platform share one copy of each class.
 */
public final class RunningPlatform {

	/**
	 * Set once the framework is up; ClassPathBundles reads it and gives no bundle while it is
	 * null.
	 */
	static BundleContext context;

	/** The bundles whose start has begun: bundles that use each other (slf4j's API and binding) start once. */
	private static final Set<Bundle> visited = new HashSet<>();

	private RunningPlatform() {
	}

	/**
	 * Synchronized and run once: later calls return the same context without starting again.
	 */
	public static synchronized BundleContext start() throws Exception {
		if (context != null) {
			return context;
		}
		Properties config = new Properties();
		try (InputStream in = Files.newInputStream(Path.of("target/eclipse/configuration/config.ini"))) {
			config.load(in);
		}
		Map<String, String> properties = new HashMap<>();
		config.stringPropertyNames().forEach(key -> properties.put(key, config.getProperty(key)));
		// Configuration and workspace go under target/test-platform, apart from the install;
		// osgi.clean drops cached state on each run.
		Path area = Path.of("target/test-platform").toAbsolutePath();
		properties.put("osgi.install.area", Path.of("target/eclipse").toAbsolutePath().toUri().toString());
		properties.put("osgi.configuration.area", area.resolve("configuration").toUri().toString());
		properties.put("osgi.instance.area", area.resolve("workspace").toUri().toString());
		properties.put("osgi.clean", "true");
		// No application runs and the framework stays up after startup returns; the tests open the
		// workbench themselves.
		properties.put("eclipse.ignoreApp", "true");
		properties.put("osgi.noShutdown", "true");
		// The application class loader is the parent and every package boot-delegates, so classes
		// come from the test class path.
		properties.put("osgi.parentClassloader", "app");
		properties.put("org.osgi.framework.bootdelegation", "*");
		// the bundles start once the framework is up, when FrameworkUtil can tell them apart
		properties.put("osgi.startLevel", "1");
		EclipseStarter.setInitialProperties(properties);
		context = EclipseStarter.startup(new String[0], null);
		CountDownLatch started = new CountDownLatch(1);
		// setStartLevel returns before the bundles start, so the latch waits for the listener's
		// event.
		context.getBundle(0).adapt(FrameworkStartLevel.class).setStartLevel(6, event -> started.countDown());
		started.await();
		// The filter is in place before the bundles below are started, so the trial shell is
		// caught when it opens.
		chooseTheTrial(Display.getDefault());
		for (Bundle bundle : context.getBundles()) {
			// Bundles still STARTING, waiting for a first class, and every project bundle are
			// started here.
			if (bundle.getState() == Bundle.STARTING || bundle.getSymbolicName().startsWith("com.weldevex.")) {
				start(bundle);
			}
		}
		return context;
	}

	/**
	 * Answers the trial screen that the IDE's start shows, as a user without a licence does: chooses to
	 * continue the trial.
	 */
	private static void chooseTheTrial(Display display) {
		onTrialPage(display, RunningPlatform::continueTheTrial);
	}

	/**
	 * Runs the action on the trial screen's page once it has loaded and reported to the IDE. The page
	 * is caught as its shell opens, before it loads.
	 */
	public static void onTrialPage(Display display, Consumer<Browser> action) {
		display.addFilter(SWT.Show, new Listener() {
			@Override
			public void handleEvent(Event event) {
				if (event.widget instanceof Shell) {
					for (Control control : ((Shell) event.widget).getChildren()) {
						if (control instanceof Browser) {
							// Removed at the first shell with a Browser, so only one page gets the
							// action.
							display.removeFilter(SWT.Show, this);
							Browser page = (Browser) control;
							page.addProgressListener(ProgressListener.completedAdapter(
									loaded -> display.timerExec(500, () -> action.accept(page))));
						}
					}
				}
			}
		});
	}

	/** What a test does in the workbench window, on the UI thread. */
	public interface WindowAction {
		void run(IWorkbenchWindow window) throws Exception;
	}

	/**
	 * Opens the workbench (its window, editors and views, as the IDE has them), runs the action in its
	 * window once the event loop runs, then closes it; a failure of the action is thrown here.
	 */
	public static void inWorkbench(WindowAction action) throws Exception {
		BundleContext context = start();
		ServiceRegistration<IApplicationContext> arguments = context.registerService(IApplicationContext.class,
				new IApplicationContext() {
					public Map<String, String[]> getArguments() {
						// each test's workbench starts as a new one: no windows or editors of an earlier one
						return Map.of(APPLICATION_ARGS, new String[] { "-clearPersistedState" });
					}

					public void applicationRunning() {
					}

					public String getBrandingApplication() {
						return null;
					}

					public String getBrandingName() {
						return null;
					}

					public String getBrandingDescription() {
						return null;
					}

					public String getBrandingId() {
						return null;
					}

					public String getBrandingProperty(String key) {
						return null;
					}

					public Bundle getBrandingBundle() {
						return null;
					}

					public void setResult(Object result, IApplication application) {
					}
				}, new Hashtable<String, Object>(Map.of(Constants.SERVICE_RANKING, Integer.MAX_VALUE)));
		Throwable[] failure = new Throwable[1];
		Display display = Display.getDefault();
		try {
			PlatformUI.createAndRunWorkbench(display, new WorkbenchAdvisor() {
				public String getInitialWindowPerspectiveId() {
					return "org.eclipse.ui.resourcePerspective";
				}

				public void postStartup() {
					// Deferred to the event loop, so the action runs after postStartup returns,
					// with the window up.
					display.asyncExec(() -> {
						try {
							action.run(PlatformUI.getWorkbench().getActiveWorkbenchWindow());
						} catch (Throwable e) {
							failure[0] = e;
						} finally {
							// Editors close without saving, so the close never waits on a save
							// prompt.
							PlatformUI.getWorkbench().getActiveWorkbenchWindow().getActivePage().closeAllEditors(false);
							PlatformUI.getWorkbench().close();
						}
					});
				}
			});
		} finally {
			// Unregistered even when the workbench fails, so the next test registers its own.
			arguments.unregister();
			// the closed workbench stays the platform's; the tests after this one run without one, as before
			Field instance = Workbench.class.getDeclaredField("instance");
			instance.setAccessible(true);
			instance.set(null, null);
		}
		// A failed assertion is an Error, so it reaches JUnit as it was thrown.
		if (failure[0] instanceof Error) {
			throw (Error) failure[0];
		} else if (failure[0] != null) {
			throw (Exception) failure[0];
		}
	}

	public static void continueTheTrial(Browser page) {
		// The trial choice is ticked before continue is pressed.
		page.execute("document.getElementById('trial').click(); document.getElementById('btnContinue').click();");
	}

	/**
	 * A class taken from the class path starts no lazy bundle, so each is started here, after the
	 * bundles it uses, as its first use would start it in the IDE.
	 */
	private static void start(Bundle bundle) throws BundleException {
		BundleWiring wiring = bundle.adapt(BundleWiring.class);
		// Active bundles, unresolved ones, fragments and bundles already visited are skipped;
		// visited also ends cycles between bundles.
		if (bundle.getState() == Bundle.ACTIVE || wiring == null || (bundle.adapt(BundleRevision.class).getTypes()
				& BundleRevision.TYPE_FRAGMENT) != 0 || !visited.add(bundle)) {
			return;
		}
		// Providers start first, as a lazy start would order them; the bundle itself, the system
		// bundle and a stopping provider are skipped.
		for (BundleWire wire : wiring.getRequiredWires(null)) {
			Bundle provider = wire.getProvider().getBundle();
			if (provider != bundle && provider.getBundleId() != 0 && provider.getState() != Bundle.STOPPING) {
				start(provider);
			}
		}
		try {
			// Transient, so the start is not recorded for a later framework start.
			bundle.start(Bundle.START_TRANSIENT);
		} catch (BundleException e) {
			// A project bundle that fails to start fails the run; any other bundle is left as it
			// is.
			if (bundle.getSymbolicName().startsWith("com.weldevex.")) {
				throw e;
			}
			// a platform bundle that needs a running workbench to start (debug UI) stays resolved
		}
	}
}
