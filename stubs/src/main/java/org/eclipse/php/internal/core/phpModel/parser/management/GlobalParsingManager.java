/*
 * Stand-in for the older PDT PHP model's parsing manager (org.eclipse.php.core), which no registry
 * serves. It runs the parser clients added for a project over the project's PHP files, as they are
 * when the client is added and as the PHP builder finds them changed. No PHP is parsed: what a client
 * is told is what a look at the text finds, the objects made with new and assigned to a variable.
 */
package org.eclipse.php.internal.core.phpModel.parser.management;

import java.io.IOException;
import java.io.InputStream;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.eclipse.core.resources.IFile;
import org.eclipse.core.resources.IProject;
import org.eclipse.core.resources.IResource;
import org.eclipse.core.runtime.CoreException;
import org.eclipse.php.internal.core.PHPCorePlugin;
import org.eclipse.php.internal.core.phpModel.PHPModelUtil;
import org.eclipse.php.internal.core.phpModel.parser.IParserClientFactory;
import org.eclipse.php.internal.core.phpModel.parser.ParserClient;

public class GlobalParsingManager {

	/** $variable = new ClassName(arguments), or =& new */
	private static final Pattern NEW = Pattern.compile("(\\$\\w+)\\s*=\\s*(&\\s*)?new\\s+(\\w+)\\s*\\(([^)]*)\\)", //$NON-NLS-1$
			Pattern.CASE_INSENSITIVE);

	private static final GlobalParsingManager INSTANCE = new GlobalParsingManager();

	private final Map<IProject, List<IParserClientFactory>> clients = new ConcurrentHashMap<IProject, List<IParserClientFactory>>();

	public static GlobalParsingManager getInstance() {
		return INSTANCE;
	}

	/** Adds the client of the project's files and runs it over the PHP files the project has. */
	public void addParserClient(IParserClientFactory factory, IProject project) {
		clients.computeIfAbsent(project, p -> new CopyOnWriteArrayList<IParserClientFactory>()).add(factory);
		try {
			project.accept(resource -> {
				if (resource.getType() == IResource.FILE && PHPModelUtil.isPhpFile((IFile) resource)) {
					parse(factory, (IFile) resource);
				}
				return true;
			});
		} catch (CoreException e) {
			PHPCorePlugin.log(e);
		}
	}

	public void removeParserClient(IParserClientFactory factory, IProject project) {
		List<IParserClientFactory> list = clients.get(project);
		if (list != null) {
			list.remove(factory);
		}
	}

	/** Runs the clients of the file's project over the file. */
	public void parse(IFile file) throws CoreException {
		List<IParserClientFactory> list = clients.get(file.getProject());
		if (list != null) {
			for (IParserClientFactory factory : list) {
				parse(factory, file);
			}
		}
	}

	private static void parse(IParserClientFactory factory, IFile file) throws CoreException {
		long start = System.currentTimeMillis();
		String text;
		try (InputStream in = file.getContents(true)) {
			text = new String(in.readAllBytes(), file.getCharset());
		} catch (IOException e) {
			throw new CoreException(org.eclipse.core.runtime.Status.error(e.getMessage(), e));
		}
		ParserClient client = factory.create();
		client.startParsing(file.getFullPath().toString());
		for (Matcher m = NEW.matcher(text); m.find();) {
			int line = (int) text.substring(0, m.start()).chars().filter(c -> c == '\n').count();
			client.handleObjectInstansiation(m.group(1), m.group(3), m.group(4).trim(), line, m.start(), m.group(2) != null);
		}
		client.finishParsing(text.length(), Math.max(0, text.length() - 1), System.currentTimeMillis() - start);
	}
}
