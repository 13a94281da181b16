/*
 * Supplies a DLTK buildpath container that exposes a PHP gateway library packed inside this
 * plug-in. initialize builds a GatefulContainer for the matching container ID and registers it for
 * the project. When DLTK asks the container for its entries, getContainerPath copies the library
 * into the plug-in state location if needed and returns that folder, which becomes the single
 * library entry. Extraction runs through InitializeGatewayLib under a progress job, and failures
 * are logged rather than thrown.
 */
package com.weldevex.php.gateful.core;

import java.io.File;
import java.io.IOException;
import java.net.URL;

import org.eclipse.core.runtime.CoreException;
import org.eclipse.core.runtime.FileLocator;
import org.eclipse.core.runtime.IPath;
import org.eclipse.core.runtime.IProgressMonitor;
import org.eclipse.core.runtime.Path;
import org.eclipse.core.runtime.Platform;
import org.eclipse.dltk.core.BuildpathContainerInitializer;
import org.eclipse.dltk.core.DLTKCore;
import org.eclipse.dltk.core.IBuildpathContainer;
import org.eclipse.dltk.core.IBuildpathEntry;
import org.eclipse.dltk.core.IBuiltinModuleProvider;
import org.eclipse.dltk.core.IScriptProject;
import org.eclipse.dltk.core.environment.EnvironmentManager;
import org.eclipse.dltk.core.environment.EnvironmentPathUtils;
import org.eclipse.dltk.core.environment.IEnvironment;
import org.eclipse.dltk.internal.core.BuildpathEntry;
import org.osgi.framework.Bundle;
import org.weldevex.php.framework.internal.model.ProgressMonitoringJob;

public class GatefulContainerInitializer extends BuildpathContainerInitializer {

	public static final String GATEFUL_LIBRARY = "Zend Server Gateway";
	public static final String CONTAINER_PATH = "com.weldevex.php.gateful.CONTAINER";
	public static final String GATEFUL_ROOT = "resources/lib/ZendServerGateway";

	public static final IPath containerPath = new Path(CONTAINER_PATH);

	public static final IBuildpathEntry GATEFUL_CONTAINER_ENTRY = DLTKCore
			.newContainerEntry(containerPath);

	@Override
	public void initialize(IPath containerPath, IScriptProject project)
			throws CoreException {
		// Only paths whose first segment is the container ID are handled; any other path is
		// ignored and no container is registered.
		if (containerPath.segmentCount() > 0
				&& containerPath.segment(0).equals(CONTAINER_PATH)) {
			try {
				GatefulContainerInitializer.GatefulContainer container = new GatefulContainerInitializer.GatefulContainer(
						containerPath, project);
				// Registers the container for this one project only, with a null progress monitor.
				DLTKCore.setBuildpathContainer(containerPath,
						new IScriptProject[] { project },
						new IBuildpathContainer[] { container }, null);
			} catch (Exception e) {
				GatefulPlugin.log(e);
			}
		}
	}

	/**
	 * Returns the folder under the plug-in state location where the library is unpacked,
	 * extracting it first when it is stale; returns null if resolving the bundle entry throws
	 * IOException.
	 */
	public static IPath getContainerPath() {
		Bundle bundle = Platform.getBundle(GatefulPlugin.PLUGIN_ID);
		URL url = bundle.getEntry(GATEFUL_ROOT);
		String path = null;
		try {
			// FileLocator.resolve turns the bundle-relative URL into a platform URL whose path is
			// then taken.
			url = FileLocator.resolve(url);
			path = url.getPath();
			IPath libDestPath = Platform.getStateLocation(bundle).append(
					CONTAINER_PATH);
			initializeGatewayLib(path, libDestPath);
			return libDestPath;
		} catch (IOException e) {
			GatefulPlugin.log(e);
		}
		return null;
	}

	private static void initializeGatewayLib(String path,
			IPath workingLibPath) {
		File dir = workingLibPath.toFile();
		// skip extraction when the unpacked library is newer than the bundle
		if (dir.exists()) {
			long lastUnpacked = dir.lastModified();
			Bundle bundle = Platform.getBundle(GatefulPlugin.PLUGIN_ID);
			long bundleTimestamp = bundle.getLastModified();
			if (bundleTimestamp < lastUnpacked) {
				if (Platform.inDevelopmentMode()) { // always re-extract in RDE
					// mode
				} else {
					return;
				}
			}
		}

		final InitializeGatewayLib initializer = new InitializeGatewayLib(GATEFUL_ROOT,
				workingLibPath);
		// The job only displays progress, while the extraction runs in InitializeGatewayLib.run;
		// that call blocks until the copy is done, and only then is the job terminated.
		ProgressMonitoringJob progressMonitoring = new ProgressMonitoringJob();
		IProgressMonitor monitor = progressMonitoring.getMonitor();
		progressMonitoring.setUser(true);
		progressMonitoring.schedule();

		initializer.run(monitor);

		progressMonitoring.terminate();
	}

	class GatefulContainer implements IBuildpathContainer {

		private IPath containerPath;
		private IBuildpathEntry[] buildPathEntries;
		private final IScriptProject project;

		public GatefulContainer(IPath containerPath, IScriptProject project) {
			this.containerPath = containerPath;
			this.project = project;
		}

		@Override
		public IBuildpathEntry[] getBuildpathEntries() {
			// Entries are computed once and cached; if computing them throws, the field stays null
			// and null is returned, so the next call tries again.
			if (buildPathEntries == null) {
				IEnvironment environment = null;
				environment = EnvironmentManager.getEnvironment(project);
				try {
					IPath path = getContainerPath();
					if (environment != null) {
						// Converts the local folder into an environment-qualified path for the
						// project's environment before it becomes the library entry.
						path = EnvironmentPathUtils.getFullPath(environment,
								path);
					}
					buildPathEntries = new IBuildpathEntry[] { DLTKCore
							.newLibraryEntry(path, BuildpathEntry.NO_ACCESS_RULES,
									BuildpathEntry.NO_EXTRA_ATTRIBUTES, BuildpathEntry.INCLUDE_ALL,
									BuildpathEntry.EXCLUDE_NONE, false, true) };
				} catch (Exception e) {
					GatefulPlugin.log(e);
				}
			}
			return buildPathEntries;
		}

		@Override
		public IBuiltinModuleProvider getBuiltinProvider(IScriptProject project) {
			return null;
		}

		@Override
		public String getDescription() {
			return GATEFUL_LIBRARY;
		}

		@Override
		public int getKind() {
			// K_SYSTEM marks the container as a system library.
			return IBuildpathContainer.K_SYSTEM;
		}

		@Override
		public IPath getPath() {
			return containerPath;
		}

	}

}
