/*
 * Hosts a web-based admin UI inside an Eclipse editor and bridges it to workspace actions. Opening
 * the editor schedules a background job that holds serverLock while it finds a PHP executable,
 * waits for Composer jobs, runs the dev-mode job and launches a helper JVM that runs the PHP
 * built-in web server. It then polls the server's HTTP port and builds the SWT browser on the UI
 * thread. JavaScript in the page calls Java through the registered browser functions to open
 * sources, fill the test-service view or create auth files. Disposing the editor stops the server
 * through JMX under the same lock, so stopping waits until startup has finished or failed.
 */
package com.weldevex.php.apigility.internal.ui.editors;

import com.weldevex.php.apigility.core.Service;
import com.weldevex.php.apigility.core.ServiceUtils;
import com.weldevex.php.apigility.ui.ApigilityUI;
import com.weldevex.php.testservice.core.HttpMethod;
import com.weldevex.php.testservice.core.Parameter;
import com.weldevex.php.testservice.core.ParameterSource;
import com.weldevex.php.testservice.core.WebService;
import com.weldevex.php.testservice.ui.TestServiceViewPart;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

import javax.management.JMX;
import javax.management.MBeanServerConnection;
import javax.management.remote.JMXConnector;
import javax.management.remote.JMXConnectorFactory;
import javax.management.remote.JMXServiceURL;

import org.eclipse.core.filesystem.EFS;
import org.eclipse.core.filesystem.IFileStore;
import org.eclipse.core.resources.IFile;
import org.eclipse.core.resources.IFolder;
import org.eclipse.core.resources.IProject;
import org.eclipse.core.resources.IResource;
import org.eclipse.core.resources.ResourcesPlugin;
import org.eclipse.core.runtime.CoreException;
import org.eclipse.core.runtime.IProgressMonitor;
import org.eclipse.core.runtime.IStatus;
import org.eclipse.core.runtime.Path;
import org.eclipse.core.runtime.Status;
import org.eclipse.core.runtime.jobs.ILock;
import org.eclipse.core.runtime.jobs.Job;
import org.eclipse.dltk.core.DLTKCore;
import org.eclipse.dltk.core.IScriptProject;
import org.eclipse.dltk.core.IType;
import org.eclipse.dltk.core.index2.search.ISearchEngine;
import org.eclipse.dltk.core.search.IDLTKSearchScope;
import org.eclipse.dltk.core.search.SearchEngine;
import org.eclipse.jface.viewers.ISelection;
import org.eclipse.jface.viewers.ISelectionChangedListener;
import org.eclipse.jface.viewers.ISelectionProvider;
import org.eclipse.jface.viewers.StructuredSelection;
import org.eclipse.osgi.util.NLS;
import org.eclipse.php.composer.ui.ComposerUIPlugin;
import org.eclipse.php.internal.core.model.PhpModelAccess;
import org.eclipse.php.internal.debug.core.launching.PHPLaunchUtilities;
import org.eclipse.php.internal.debug.core.phpIni.PHPINIUtil;
import org.eclipse.swt.SWT;
import org.eclipse.swt.browser.Browser;
import org.eclipse.swt.browser.BrowserFunction;
import org.eclipse.swt.browser.ProgressAdapter;
import org.eclipse.swt.browser.ProgressEvent;
import org.eclipse.swt.events.MouseAdapter;
import org.eclipse.swt.events.MouseEvent;
import org.eclipse.swt.events.MouseMoveListener;
import org.eclipse.swt.layout.FillLayout;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Display;
import org.eclipse.ui.IEditorInput;
import org.eclipse.ui.IEditorSite;
import org.eclipse.ui.PartInitException;
import org.eclipse.ui.PlatformUI;
import org.eclipse.ui.ide.IDE;
import org.eclipse.ui.part.EditorPart;
import org.weldevex.php.common.core.utils.BundleUtils;
import org.weldevex.php.common.core.utils.EnvUtils;
import org.weldevex.php.common.core.utils.IOUtils;
import org.weldevex.php.common.core.utils.OSUtils;
import org.weldevex.php.common.core.utils.browser.BrowserUtil;
import org.weldevex.php.common.core.utils.browser.PortFinder;

/**
 * Needed because the class uses types from the PHP tooling's internal packages (model access,
 * launch and php.ini utilities).
 */
@SuppressWarnings("restriction")
public class ApigilityEditor extends EditorPart {

	public static final String EDITOR_ID = "com.weldevex.php.apigility.editor"; 
	
	/**
	 * Passed to EnvUtils.getPhpExePath and also shown in the error message when no matching
	 * executable is found.
	 */
	private static final String MIN_PHP_VERSION_REQUIRED = "5.6"; //$NON-NLS-1$

	private String phpExe;
	
	private File phpIni;
	
	/**
	 * Chosen by PortFinder on each start; used for the admin URL, the readiness poll and the base
	 * URL given to the test-service view.
	 */
	private int serverHttpPort;
	
	/**
	 * JMX port of the helper JVM; stopBuiltinWebServer connects to it to ask the wrapper to stop.
	 */
	private int serverJmxPort;
	
	/**
	 * Null until startBuiltinWebServer runs and again after stopBuiltinWebServer, so a second stop
	 * does nothing.
	 */
	private Process serverProcess;
	
	private Composite composite;
	
	/**
	 * Placeholder shown while loading; it is disposed once the page completes or an error is
	 * displayed.
	 */
	private ProgressComposite progress;	
	
	/**
	 * Created later and asynchronously on the UI thread, and may stay null if creation fails, so
	 * every user checks for null and disposal.
	 */
	private Browser browser;
	/**
	 * Shared by the startup job and the stop job so a stop requested during startup runs only
	 * after serverProcess has been assigned.
	 */
	private ILock serverLock = Job.getJobManager().newLock();

	private ProjectClosedListener projectClosedListener;
	
	/**
	 * Reports a permanently empty selection and ignores listeners, giving the site a provider
	 * without exposing anything from the browser.
	 */
	private class EmptySelectionProvider implements ISelectionProvider {

		@Override
		public void addSelectionChangedListener(ISelectionChangedListener listener) {
		}

		@Override
		public ISelection getSelection() {
			return StructuredSelection.EMPTY;
		}

		@Override
		public void removeSelectionChangedListener(ISelectionChangedListener listener) {
		}

		@Override
		public void setSelection(ISelection selection) {
		}
		
	}
	
	/**
	 * Rejects any input that is not an ApigilityEditorInput, and gives the input a back-reference
	 * to this editor before registering the listener.
	 */
	@Override
	public void init(IEditorSite site, IEditorInput input) throws PartInitException {
		setSite(site);
		if (!(input instanceof ApigilityEditorInput)) {
			throw new PartInitException(Messages.ApigilityEditor_NotApigilityEditorInput);
		}
		
		if (!input.exists()) {
			// close() posts the close to the UI queue, so it runs after the exception below has
			// been thrown and handled.
			close();
			throw new PartInitException(Messages.ApigilityEditor_InputDoesNotExist);
		}
		
		setInput(input);
		((ApigilityEditorInput) input).setEditor(this);
		setPartName(input.getName());
		
		projectClosedListener = new ProjectClosedListener(this);
		ResourcesPlugin.getWorkspace().addResourceChangeListener(projectClosedListener);
	}

	@Override
	public void createPartControl(Composite parent) {
		composite = parent;
		parent.setLayout(new FillLayout(SWT.VERTICAL));
		getSite().setSelectionProvider(new EmptySelectionProvider());
		progress = new ProgressComposite(parent, Messages.ApigilityEditor_LoadingText);
		
		Job job = new Job(Messages.ApigilityEditor_OpeningEditor) {
			@Override
			protected IStatus run(IProgressMonitor monitor) {
				try {
					// Four units: one when PHP is found, one after Composer jobs, one after dev
					// mode, one after the server answers; page loading then adds fractional units.
					progress.beginTask(4);
					// The lock is acquired inside the try block, so the finally block releases it
					// even when a step throws.
					serverLock.acquire();
					findPhpExeLocation(monitor);
					switchToDevMode();
					startBuiltinWebServer();
					loadAdminPage();					
				} catch (Exception e) {
					// Every failing step ends up here. It is logged and shown in place of the
					// page, and the job still returns OK_STATUS.
					displayErrorInEditor(e);
				} finally {					
					serverLock.release();
				}
				return Status.OK_STATUS;
			}			
		};
		// A system job, so it is not listed in the standard progress UI.
		job.setSystem(true);
		job.schedule();
	}
	
	@Override
	public void dispose() {		
		if (projectClosedListener != null) {
			ResourcesPlugin.getWorkspace().removeResourceChangeListener(projectClosedListener);
			projectClosedListener = null;
		}
		// Stopping can block on a JMX connection, so it runs in a job off the UI thread and waits
		// on serverLock for any startup still in progress.
		Job job = new Job(Messages.ApigilityEditor_StoppingBuiltinWebServer) {
			@Override
			protected IStatus run(IProgressMonitor monitor) {
				try {
					serverLock.acquire();
					stopBuiltinWebServer();
				} finally {					
					serverLock.release();
				}
				return Status.OK_STATUS;
			}			
		};
		job.setSystem(true);
		job.schedule();
	}
	
	@Override
	public ApigilityEditorInput getEditorInput() {
		return (ApigilityEditorInput) super.getEditorInput();
	}
	
	/**
	 * Falls back to the parent composite while the browser does not exist yet or after it failed
	 * to be created.
	 */
	public void setFocus() {
		if (browser != null && !browser.isDisposed()) {
			browser.setFocus();
		} else if (composite != null && !composite.isDisposed()) {
			composite.setFocus();
		}
	}
	
	public void doSave(IProgressMonitor monitor) {
		
	}
	
	public void doSaveAs() {
		
	}
	
	/**
	 * The editor has no savable state, so it is never dirty and the save methods do nothing.
	 */
	public boolean isDirty() {
		return false;
	}
	
	public boolean isSaveAsAllowed() {
		return false;
	}

	/**
	 * Posted through asyncExec so it can be called from init or from background threads and still
	 * run on the UI thread.
	 */
	public void close() {
		Display.getDefault().asyncExec(new Runnable() {
			@Override
			public void run() {
				getSite().getPage().closeEditor(ApigilityEditor.this, false);				
			}
		});
	}

	public int getHttpPort() {
		return serverHttpPort;
	}

	String getUrlRef() {
		if (browser != null && !browser.isDisposed()) {
			try {
				URL url = new URL(browser.getUrl());
				
				String path = url.getPath();
				String ref = url.getRef();
				
				if (path == null) {
					return ""; //$NON-NLS-1$
				}
				if (ref == null) {
					return path;
				} else {
					return String.format("%s#%s", path, ref); //$NON-NLS-1$
				}
			} catch (MalformedURLException e) {
				return ""; //$NON-NLS-1$
			}
		} else {
			return ""; //$NON-NLS-1$
		}
	}

	IProject getProject() {
		return getEditorInput().getProject();
	}

	/**
	 * The project's location on disk, used both as the helper process directory and as an argument
	 * to it.
	 */
	private File getServerWorkingDir() {
		return getProject().getLocation().toFile();
	}

	private void findPhpExeLocation(IProgressMonitor monitor) {
		progress.setTaskName(Messages.ApigilityEditor_FindingPhpExe);
		
		// A null result aborts startup through the job's catch block with a message naming the
		// required version.
		phpExe = EnvUtils.getPhpExePath(MIN_PHP_VERSION_REQUIRED);
		if (phpExe == null) {
			throw new RuntimeException(NLS.bind(Messages.ApigilityEditor_CannotFindPhpExecutable, MIN_PHP_VERSION_REQUIRED));
		}
		
		// May be null; startBuiltinWebServer then leaves the ini argument out of the command.
		phpIni = PHPINIUtil.findPHPIni(phpExe);
		progress.worked(1);
	}

	private void switchToDevMode() throws IOException, InterruptedException {
		progress.setTaskName(Messages.ApigilityEditor_InstallingDependencies);
		// Blocks until every job in the Composer family has finished, so dependencies are
		// installed before dev mode is enabled.
		Job.getJobManager().join(ComposerUIPlugin.FAMILY_COMPOSER, null);
		progress.worked(1);
		
		progress.setTaskName(Messages.ApigilityEditor_SwitchingToDevMode);
		EnableDevModeJob job = new EnableDevModeJob(getProject());
		job.schedule();
		// Scheduling and then joining makes the dev-mode switch complete before the server is
		// started.
		job.join();
		progress.worked(1);
	}

	private void startBuiltinWebServer() throws IOException, InterruptedException {
		progress.setTaskName(Messages.ApigilityEditor_StartingBuiltinWebServer);
		
		serverHttpPort = PortFinder.findFreePort();
		serverJmxPort = PortFinder.findFreePort();
		
		List<String> command = new ArrayList<String>();
		command.add(EnvUtils.getJavaExePath());
		command.add("-cp"); //$NON-NLS-1$
		command.add(BundleUtils.createClasspath("com.weldevex.php.apigility.ui", "org.weldevex.php.common")); //$NON-NLS-1$ //$NON-NLS-2$
		command.add("-Dcom.sun.management.jmxremote"); //$NON-NLS-1$
		command.add("-Dcom.sun.management.jmxremote.port=" + serverJmxPort); //$NON-NLS-1$
		command.add("-Dcom.sun.management.jmxremote.host=127.0.0.1"); //$NON-NLS-1$
		command.add("-Dcom.sun.management.jmxremote.local.only=true"); //$NON-NLS-1$
		command.add("-Djava.rmi.server.hostname=127.0.0.1"); //$NON-NLS-1$
		command.add("-Dcom.sun.management.jmxremote.authenticate=false"); //$NON-NLS-1$
		command.add("-Dcom.sun.management.jmxremote.ssl=false"); //$NON-NLS-1$
		command.add("-Dapple.awt.UIElement=true"); //$NON-NLS-1$
		command.add(PhpBuiltinServerProcessWrapper.class.getName());
		command.add(phpExe);
		if (phpIni != null) {
			command.add(phpIni.getAbsolutePath());
		}
		command.add(Integer.toString(serverHttpPort));
		command.add(getServerWorkingDir().toString());
		command.add(Integer.toString(OSUtils.getCurrentProcessId()));
		
		ProcessBuilder builder = new ProcessBuilder(command);
		builder.directory(getServerWorkingDir());
		// Adds the PHP executable's directory to the library search path variable so PHP can load
		// libraries located beside it.
		PHPLaunchUtilities.appendLibrarySearchPathEnv(builder.environment(), new File(phpExe).getParentFile());
		this.serverProcess = builder.start();

		waitBuiltinWebServerToStart();
		progress.worked(1);
	}

	/**
	 * Sends HEAD requests until one succeeds. Failures are retried at 50 ms intervals for up to
	 * 100 attempts, about five seconds plus connect time. After that it only logs a warning and
	 * lets startup continue. A response status of 400 or more also throws IOException and counts
	 * as not ready.
	 */
	private void waitBuiltinWebServerToStart() throws MalformedURLException, InterruptedException {
		final String urlString = String.format("http://localhost:%d", serverHttpPort); //$NON-NLS-1$
		URL url = new URL(urlString);
		int attempts = 0;

		while (true) {
			attempts++;
			try {
				HttpURLConnection connection = (HttpURLConnection) url.openConnection();
				connection.setRequestMethod("HEAD"); //$NON-NLS-1$
				InputStream is = connection.getInputStream();
				is.close();
				break;
			} catch (IOException e) {
				// Checked before each sleep, so a helper process that has already exited aborts
				// the wait at once instead of after all 100 attempts.
				checkIfBuiltinWebServerFailed();
				
				Thread.sleep(50);
				if (attempts == 100) {
					String message = NLS.bind(Messages.ApigilityEditor_CannotCheckIfBuiltinServerStarted, urlString);
					ApigilityUI.logWarning(message, e);
					break;
				}
			}
		}
	}

	/**
	 * exitValue throws IllegalThreadStateException while the process is still running, which is
	 * the normal case. Otherwise the exit code and stderr go into the thrown message.
	 */
	private void checkIfBuiltinWebServerFailed() throws RuntimeException {
		try {
			int exitCode = serverProcess.exitValue();
			String output = IOUtils.convertStreamToString(serverProcess.getErrorStream());
			throw new RuntimeException(
					NLS.bind(Messages.ApigilityEditor_CannotStartBuiltinWebServer, exitCode, output));
		} catch (IllegalThreadStateException e) {
			// expected
		}
	}	

	private void stopBuiltinWebServer() {
		if (serverProcess != null) {
			try {
				// Standard RMI connector URL for the JMX agent the child JVM was started with on
				// serverJmxPort.
				String jmxUrl = String.format("service:jmx:rmi:///jndi/rmi://127.0.0.1:%d/jmxrmi", serverJmxPort); //$NON-NLS-1$
				JMXServiceURL url = new JMXServiceURL(jmxUrl);
				JMXConnector jmxc = JMXConnectorFactory.connect(url, null);
				MBeanServerConnection mbsc = jmxc.getMBeanServerConnection();
				// Typed proxy for the wrapper's MBean, looked up by the name the wrapper class
				// publishes, so stop() below is a remote call.
				PhpBuiltinServerProcessWrapperMBean mbeanProxy = JMX.newMBeanProxy(
						mbsc, 
						PhpBuiltinServerProcessWrapper.getMBeanName(), 
						PhpBuiltinServerProcessWrapperMBean.class, 
						true);
				mbeanProxy.stop();
				jmxc.close();
			} catch (Exception e) {
				ApigilityUI.log(e);
			}
			// Runs whether or not the JMX stop worked, so the process is destroyed even when the
			// connection fails.
			this.serverProcess.destroy();
			this.serverProcess = null;
		}
	}

	private void loadAdminPage() {
		progress.setTaskName(Messages.ApigilityEditor_LoadingAdminPage);
		// Read on the job thread before switching to the UI thread. It is appended to the host, so
		// it must be empty or start with "/".
		final String urlPath = getEditorInput().getUrlRef();
		
		Display.getDefault().asyncExec(new Runnable() {
			@Override
			public void run() {
				browser = BrowserUtil.createBrowser(composite, false);
				// When no browser can be created, no page is loaded and no bridge functions are
				// registered.
				if (browser == null) {
					return;
				}
				 
				// Each mouse press focuses the browser and re-runs the bundled click-interception
				// script in the current page.
				browser.addMouseListener(new MouseAdapter() {
					@Override
					public void mouseDown(MouseEvent e) {						
						browser.setFocus();
						BrowserUtil.executeScript(browser, "com.weldevex.php.apigility.ui", "js/interceptClickEvent.js"); //$NON-NLS-1$ //$NON-NLS-2$
					}					
				});
				
				// Re-runs both bundled injection scripts on every mouse move event over the
				// browser.
				browser.addMouseMoveListener(new MouseMoveListener() {
					@Override
					public void mouseMove(MouseEvent e) {
						BrowserUtil.executeScript(browser, "com.weldevex.php.apigility.ui", "js/injectTestServiceButton.js"); //$NON-NLS-1$ //$NON-NLS-2$
						BrowserUtil.executeScript(browser, "com.weldevex.php.apigility.ui", "js/injectEditSourceButton.js"); //$NON-NLS-1$ //$NON-NLS-2$
					}				
				});
				
				// Registers a global JavaScript function of this name. Arguments are positional
				// strings: API name, version, service type and service name. Wrong counts or types
				// throw, the error is logged, and null is returned to the page.
				new BrowserFunction(browser, "javaOnTestServiceButtonClick") { //$NON-NLS-1$
					@Override
					public Object function(Object[] arguments) {
						try {							
							String apiName = (String) arguments[0];
							String version = (String) arguments[1];
							String type = (String) arguments[2];
							String serviceName = (String) arguments[3];
							testServiceButtonClicked(apiName, version, type, serviceName);
						} catch (Exception e) {
							ApigilityUI.log(e);
						}
						return null;
					}					
				};

				// Called from the page with one argument, a fully qualified PHP type name.
				new BrowserFunction(browser, "javaOnSourceLinkClick") { //$NON-NLS-1$
					@Override
					public Object function(Object[] arguments) {
						try {	
							String fqn = (String) arguments[0];
							sourceLinkClicked(fqn);
						} catch (Exception e) {
							ApigilityUI.log(e);
						}
						return null;
					}					
				};

				// Called from the page with one argument, a file system path opened as a local
				// file store.
				new BrowserFunction(browser, "javaOnEditSourceButtonClick") { //$NON-NLS-1$
					@Override
					public Object function(Object[] arguments) {
						try {
							String filePath = (String) arguments[0];
							editSourceButtonClicked(filePath);
						} catch (Exception e) {
							ApigilityUI.log(e);
						}
						return null;
					}					
				};
				
				// Called with one project-relative path, which is created empty and opened in the
				// htpasswd editor.
				new BrowserFunction(browser, "javaOnBasicAuthSubmit") { //$NON-NLS-1$
					@Override
					public Object function(Object[] arguments) {						
						try {							
							String fileName = (String) arguments[0];
							basicAuthSubmitted(fileName);
						} catch (Exception e) {
							ApigilityUI.log(e);
						}
						return null;
					}
				};

				// Same as the basic-auth bridge, but the file opens in the htdigest editor.
				new BrowserFunction(browser, "javaOnDigestAuthSubmit") { //$NON-NLS-1$
					@Override
					public Object function(Object[] arguments) {
						try {
							String fileName = (String) arguments[0];
							digestAuthSubmitted(fileName);
						} catch (Exception e) {
							ApigilityUI.log(e);
						}
						return null;
					}
				};
				
				// Turns browser load progress into fractional work. With total 100 and current 30
				// then 70, it reports 0.3 and then 0.4. completed removes the listener, so later
				// navigations inside the page do not call showBrowser again.
				browser.addProgressListener(new ProgressAdapter() {
					private int lastCurrent;
					@Override
					public void completed(ProgressEvent event) {
						browser.removeProgressListener(this);
						showBrowser();
					}	
					@Override
					public void changed(ProgressEvent event) {
						int increment = event.current - lastCurrent;
						if (increment > 0) {
							progress.worked((double) increment / (double) event.total);
							lastCurrent = event.current;
						}
					}
				});
				
				String adminUrl = String.format("http://localhost:%d%s", serverHttpPort, urlPath); //$NON-NLS-1$
				if (browser != null && !browser.isDisposed()) {
					browser.setUrl(adminUrl);
				}
			}			
		});
	}

	/**
	 * Disposing the placeholder and re-laying out lets the FillLayout give the whole area to the
	 * browser. The version-check script then runs in the loaded page.
	 */
	private void showBrowser() {
		if (progress != null && !progress.isDisposed()) {
			progress.dispose();
		}
		
		composite.layout(true);
		
		BrowserUtil.executeScript(browser, "com.weldevex.php.apigility.ui", "js/checkBrowserVersion.js"); //$NON-NLS-1$ //$NON-NLS-2$
	}
	
	/**
	 * The message shown is t.getMessage(), which may be null for some exceptions.
	 */
	void displayErrorInEditor(final Throwable t) {
		ApigilityUI.log(t);
		displayErrorInEditor(t.getMessage());
	}
	
	/**
	 * Posted to the UI thread because it is called from the startup job. It does nothing on
	 * widgets that are already disposed.
	 */
	void displayErrorInEditor(final String errorMessage) {
		Display.getDefault().asyncExec(new Runnable() {			
			@Override
			public void run() {
				if (progress != null && !progress.isDisposed()) {
					progress.dispose();
				}
				if (composite != null && !composite.isDisposed()) {
					BrowserUtil.showErrorStatus(composite, errorMessage);
				}
			}
		});
	}

	private void sourceLinkClicked(String fqn) {
		IType type = findType(fqn);
		if (type != null) {
			// Assumes the found type's resource is a workspace file and opens it with the default
			// editor for that file.
			IFile file = (IFile) type.getResource();
			try {
				IDE.openEditor(getEditorSite().getPage(), file);
			} catch (PartInitException e) {
				ApigilityUI.log(e);
			}
		}
	}
	
	private void editSourceButtonClicked(String filePath) {		
		try {
			// Opens through the local file system store, so the path need not lie inside the
			// workspace.
			IFileStore fileStore = EFS.getLocalFileSystem().getStore(new Path(filePath));
			IDE.openEditorOnFileStore(getEditorSite().getPage(), fileStore);
		} catch (PartInitException e) {
			ApigilityUI.log(e);
		}	
	}
	
	/**
	 * A first miss may only mean the model has not seen new files yet. The "module" folder is
	 * refreshed and the search repeated up to five times at 200 ms intervals. A result of null is
	 * still possible.
	 */
	private IType findType(String fqn) {
		IScriptProject scriptProject = DLTKCore.create(getProject());
		IDLTKSearchScope scope = SearchEngine.createSearchScope(scriptProject);
		IType type = findType(fqn, scope);
		if (type == null) {
			try {
				refreshModuleFolder();
				
				for (int i = 0; i < 5; i++) {
					// Wait up to 1 sec
					Thread.sleep(200);
					type = findType(fqn, scope);
					if (type != null) {
						return type;
					}
				}
			} catch (CoreException e) {
				ApigilityUI.log(e);
			} catch (InterruptedException e) {
				ApigilityUI.log(e);
			}			
		}
		return type;
	}

	private IType findType(String fqn, IDLTKSearchScope scope) {
		IType[] types = PhpModelAccess.getDefault().
				findTypes(fqn, ISearchEngine.MatchRule.EXACT, 0, 0, scope, null);
		// Exact-name search in the project scope; only the first match is used when several exist.
		return types.length == 0 ? null : types[0];
	}

	private void refreshModuleFolder() throws CoreException {
		// Refreshes the whole "module" subtree so files written to disk outside Eclipse become
		// visible to the workspace and its search.
		getProject().getFolder("module").refreshLocal(IResource.DEPTH_INFINITE, null); //$NON-NLS-1$
	}

	/**
	 * The view always receives a WebService with the base URL; route, methods and parameters are
	 * added only when a matching service is found.
	 */
	private void testServiceButtonClicked(String apiName, String version, String type, String serviceName) {
		try {
			TestServiceViewPart view = openTestServiceView();
			WebService ws = new WebService();
			ws.setBaseUrl("http://localhost:" + getHttpPort()); //$NON-NLS-1$
			Service service = findWebService(apiName, version, type, serviceName);			
			if (service != null) {
				ws.setRoute(service.getRoute());
				ws.setMethods(convert(service.getMethods()));
				ws.setParams(getParams(service));
			}
			view.setWebService(ws);
		} catch (PartInitException e) {
			ApigilityUI.log(e);
		}
	}

	/**
	 * Uses the same refresh-and-retry scheme as findType: one immediate lookup, then up to five
	 * more over about one second.
	 */
	private Service findWebService(String apiName, String version, String type, String serviceName) {
		Service service = findWebService0(apiName, version, type, serviceName);

		if (service == null) {
			try {
				refreshModuleFolder();

				for (int i = 0; i < 5; i++) {
					// Wait up to 1 sec
					Thread.sleep(200);
					service = findWebService0(apiName, version, type, serviceName);
					if (service != null) {
						return service;
					}
				}
			} catch (CoreException e) {
				ApigilityUI.log(e);
			} catch (InterruptedException e) {
				ApigilityUI.log(e);
			}			
		}

		return service;
	}

	/**
	 * Matches on API name, service name and the name of the service's type enum constant; the
	 * first match in collection order wins.
	 */
	private Service findWebService0(String apiName, String version, String type, String serviceName) {
		Collection<Service> services = ServiceUtils.getServices(getProject());

		for (Service service : services) {
			if (apiName.equals(service.getApiName()) && type.equals(service.getType().name()) && 
					serviceName.equals(service.getServiceName())) {
				return service;
			}
		}
		return null;
	}

	private TestServiceViewPart openTestServiceView() throws PartInitException {
		// showView opens or activates the view with this id, and the result is cast to the
		// concrete view class.
		return (TestServiceViewPart) PlatformUI.getWorkbench()
			.getActiveWorkbenchWindow().getActivePage()
			.showView("com.weldevex.php.gateful.ui.views.testService"); //$NON-NLS-1$
	}

	/**
	 * valueOf is case-sensitive. Names that match no HttpMethod constant are logged and skipped,
	 * e.g. {"GET","get"} gives [GET].
	 */
	private HttpMethod[] convert(String[] methodNames) {
		Collection<HttpMethod> methods = new ArrayList<>();
		for (String methodName : methodNames) {
			try {
				methods.add(HttpMethod.valueOf(methodName));
			} catch (IllegalArgumentException e) {
				ApigilityUI.log(e);
			}
		}
		return methods.toArray(new HttpMethod[methods.size()]);
	}

	/**
	 * Route parameters come first, followed by body fields.
	 */
	private Parameter[] getParams(Service service) {
		Collection<Parameter> params = new ArrayList<Parameter>();
		params.addAll(getParams(service.getRoute()));
		params.addAll(getParams(service.getFields()));
		return params.toArray(new Parameter[params.size()]);
	}
	
	/**
	 * Tracks bracket depth to mark parameters inside optional groups. For "/foo[/:id]" the
	 * segments are "", "foo[" and ":id]". "foo[" raises the depth to 1, so ":id]" is computed as
	 * not required, and then its "]" lowers the depth back to 0. A segment's required flag is
	 * fixed before its own brackets change the depth.
	 */
	private Collection<Parameter> getParams(String route) {
		Collection<Parameter> params = new ArrayList<Parameter>();
		int optional = 0;

		String[] segments = route.split("/"); //$NON-NLS-1$
		for (String segment : segments) {
			boolean required = optional == 0;
			if (segment.endsWith("[")) { //$NON-NLS-1$
				optional++;
				segment = segment.substring(0, segment.length() - 1);
			}
			if (segment.endsWith("]")) { //$NON-NLS-1$
				optional--;
				segment = segment.substring(0, segment.length() - 1);
			}
			// The length check skips a lone ":" and the empty first segment of a leading "/".
			if (segment.length() > 1 && segment.charAt(0) == ':') {
				Parameter param = new Parameter();
				param.setName(segment.substring(1));
				param.setSource(ParameterSource.ROUTE);
				param.setRequired(required);
				params.add(param);
			}
		}
		return params;
	}
	
	private Collection<Parameter> getParams(Service.Field[] fields) {
		Collection<Parameter> params = new ArrayList<Parameter>();
		// Null fields yield an empty list, so getParams(Service) only ever adds route parameters
		// in that case.
		if (fields == null) {
			return params;
		}
		for (Service.Field field : fields) {
			Parameter param = new Parameter();
			param.setName(field.getName());
			param.setSource(ParameterSource.BODY);
			param.setRequired(field.isRequired());
			params.add(param);
		}
		return params;		
	}

	private void basicAuthSubmitted(String path) {
		createAndOpenEmptyFile(path, "com.weldevex.php.gateful.ui.htpasswdEditor"); //$NON-NLS-1$
	}

	private void digestAuthSubmitted(String path) {
		createAndOpenEmptyFile(path, "com.weldevex.php.gateful.ui.htdigestEditor"); //$NON-NLS-1$		
	}

	/**
	 * Acts only when the file is missing. An existing file is neither touched nor opened. Opening
	 * is still attempted if creation failed.
	 */
	private void createAndOpenEmptyFile(String path, String editorId) {
		IFile file = getProject().getFile(path);
		if (!file.exists()) {
			try {
				create(file);
			} catch (CoreException e) {
				ApigilityUI.log(e);
			}
			try {
				IDE.openEditor(getEditorSite().getPage(),
						file,
						editorId);
			} catch (PartInitException e) {
				ApigilityUI.log(e);
			}			
		}
	}

	/**
	 * Creates missing parent folders first by recursion, then the resource itself. A file gets
	 * empty content. Other resource types, such as projects, are not created.
	 */
	private void create(IResource resource) throws CoreException {
		if (resource == null || resource.exists()) {
			return;
		}
		if (!resource.getParent().exists()) {
			create(resource.getParent());
		}
		switch (resource.getType()) {
			case IResource.FILE:
				((IFile) resource).create(new ByteArrayInputStream(new byte[0]), true, null);
				break;
			case IResource.FOLDER:
				((IFolder) resource).create(IResource.NONE, true, null);
				break;
		}
	}

}
