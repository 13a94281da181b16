/*
 * Stand-in for the PHP Development Tools (PDT) Composer plug-ins, which no registry serves: only the
 * members this project calls. Composer itself is Debian's composer, run as "composer" from the PATH.
 */
package org.eclipse.php.composer.ui.job;

import java.io.File;
import java.io.IOException;
import java.io.Reader;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.StandardCopyOption;
import java.util.stream.Stream;

import org.eclipse.core.runtime.IPath;
import org.eclipse.core.runtime.IProgressMonitor;
import org.eclipse.core.runtime.IStatus;
import org.eclipse.core.runtime.Status;
import org.eclipse.php.composer.core.launch.ScriptLauncher;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

/**
 * Composer's create-project: the package's files become the new project's folder. No package
 * registry is reached here, so the packages come from a local path repository, the folder named by
 * the system property org.eclipse.php.composer.repository, whose sub-folders are packages named by
 * their composer.json; a package that is not there fails the job.
 */
public class CreateProjectJob extends ComposerJob {

	public static final String REPOSITORY_PROPERTY = "org.eclipse.php.composer.repository"; //$NON-NLS-1$

	/** Told when the job starts and when it ends. */
	public interface JobListener {
		void jobStarted();

		void jobFinished(String projectName);

		void jobFailed();
	}

	private final IPath path;
	private final String projectName;
	private final String packageName;
	private JobListener listener;

	/**
	 * @param path the folder that gets the project's folder
	 */
	public CreateProjectJob(IPath path, String projectName, String packageName) {
		super(null, "Creating project " + projectName + " from " + packageName); //$NON-NLS-1$ //$NON-NLS-2$
		this.path = path;
		this.projectName = projectName;
		this.packageName = packageName;
	}

	public void setJobListener(JobListener listener) {
		this.listener = listener;
	}

	@Override
	protected IStatus run(IProgressMonitor monitor) {
		if (listener != null) {
			listener.jobStarted();
		}
		try {
			Path source = findPackage();
			if (source == null) {
				throw new IOException("Package " + packageName + " not found: no registry is reached, and the local repository (" //$NON-NLS-1$ //$NON-NLS-2$
						+ REPOSITORY_PROPERTY + ") does not hold it"); //$NON-NLS-1$
			}
			Path target = path.append(projectName).toFile().toPath();
			try (Stream<Path> files = Files.walk(source)) {
				for (Path file : (Iterable<Path>) files::iterator) {
					Path copy = target.resolve(source.relativize(file).toString());
					if (Files.isDirectory(file)) {
						Files.createDirectories(copy);
					} else {
						// Files already in the target are overwritten here, while Composer's
						// create-project refuses a target folder that is not empty.
						Files.copy(file, copy, StandardCopyOption.REPLACE_EXISTING);
					}
				}
			}
		} catch (IOException | RuntimeException e) {
			if (listener != null) {
				listener.jobFailed();
			}
			return new Status(IStatus.ERROR, PLUGIN_ID, e.getMessage(), e);
		}
		if (listener != null) {
			listener.jobFinished(projectName);
		}
		return Status.OK_STATUS;
	}

	/** The folder of the local repository whose composer.json names the package, or null. */
	private Path findPackage() throws IOException {
		String repository = System.getProperty(REPOSITORY_PROPERTY);
		if (repository == null || !new File(repository).isDirectory()) {
			return null;
		}
		try (Stream<Path> folders = Files.list(Path.of(repository))) {
			for (Path folder : (Iterable<Path>) folders::iterator) {
				Path json = folder.resolve("composer.json"); //$NON-NLS-1$
				if (Files.isRegularFile(json)) {
					try (Reader reader = Files.newBufferedReader(json)) {
						JsonElement name = ((JsonObject) JsonParser.parseReader(reader)).get("name"); //$NON-NLS-1$
						if (name != null && packageName.equals(name.getAsString())) {
							return folder;
						}
					}
				}
			}
		}
		return null;
	}

	@Override
	protected void launch(ScriptLauncher launcher) {
		// the package is copied by run(); no Composer command runs
	}
}
