package com.weldevex.php.wsdl.core.wsdlModel;

import com.weldevex.php.wsdl.core.wsdlModel.phpElementData.PHPFileWSDLData;
import com.weldevex.php.wsdl.core.wsdlModel.phpElementData.PHPWSClassData;
import com.weldevex.php.wsdl.core.wsdlModel.projectModel.WSDLProjectModel;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.eclipse.core.resources.IFile;
import org.eclipse.core.resources.IProject;
import org.eclipse.core.resources.ResourcesPlugin;
import org.eclipse.core.runtime.CoreException;
import org.eclipse.core.runtime.ILog;
import org.eclipse.core.runtime.Path;
import org.eclipse.php.internal.core.phpModel.parser.PHPWorkspaceModelManager;
import org.eclipse.php.internal.core.phpModel.phpElementData.PHPFileData;

/**
 * The SOAP clients of the PHP files of the workspace's PHP projects: the clients generated from the
 * WSDL files that the files' "new SoapClient(...)" name, kept for the session.
 */
public class WSDLWorkspaceModelManager {

	/** A variable assigned a new SoapClient of a quoted WSDL location: $1 the variable, $3 the location. */
	public static final Pattern SOAP_CLIENT = Pattern
			.compile("\\$(\\w+)\\s*=\\s*new\\s+SoapClient\\s*\\(\\s*(['\"])([^'\"]+)\\2", Pattern.CASE_INSENSITIVE); //$NON-NLS-1$

	/**
	 * Created lazily under getInstance's lock.
	 */
	private static WSDLWorkspaceModelManager instance;
	/**
	 * A single model, shared by every caller, for all files outside the workspace.
	 */
	private static final WSDLProjectModel EXTERNAL_MODEL = new WSDLProjectModel(null);

	/** The clients of each PHP file, by its full path. */
	private final Map<String, List<PHPWSClassData>> clients = new LinkedHashMap<String, List<PHPWSClassData>>();
	/**
	 * A model per project, created on its first request and never removed here.
	 */
	private final Map<IProject, WSDLProjectModel> projectModels = new HashMap<IProject, WSDLProjectModel>();

	public static synchronized WSDLWorkspaceModelManager getInstance() {
		if (instance == null) {
			instance = new WSDLWorkspaceModelManager();
		}
		return instance;
	}

	/** The model of the PHP files outside the workspace. */
	public static WSDLProjectModel getExternalModel() {
		return EXTERNAL_MODEL;
	}

	/**
	 * The data of a PHP file of a PHP project with its SOAP clients, or null for any other file.
	 */
	public PHPFileWSDLData getFileModel(String fullPath) {
		Path path = new Path(fullPath);
		// A file's full path has at least a project and a file segment; "/p" alone names a
		// project.
		if (path.segmentCount() < 2) {
			return null;
		}
		IFile file = ResourcesPlugin.getWorkspace().getRoot().getFile(path);
		PHPFileData fileData = PHPWorkspaceModelManager.getInstance().getModelForFile(file, true);
		if (fileData == null) {
			return null;
		}
		PHPWSClassData[] fileClients = getSoapClients(fullPath);
		Map<String, String> variableTypes = new HashMap<String, String>();
		try (InputStream in = file.getContents(true)) {
			// Only a quoted literal matches, with the same quote at both ends, for example $c =
			// new SoapClient('service.wsdl'): group 1 is "c" and group 3 is "service.wsdl". A
			// location built from variables or concatenation is not matched.
			Matcher m = SOAP_CLIENT.matcher(new String(in.readAllBytes(), file.getCharset()));
			while (m.find()) {
				for (PHPWSClassData client : fileClients) {
					if (client.getLocation().equals(m.group(3))) {
						// When a variable is assigned more than once, the last matching assignment
						// wins.
						variableTypes.put("$" + m.group(1), client.getName()); //$NON-NLS-1$
					}
				}
			}
		} catch (IOException | CoreException e) {
			// A read failure is logged, and the data is returned with the variables found so far.
			ILog.of(getClass()).error(e.getMessage(), e);
		}
		return new PHPFileWSDLData(fileData, fileClients, variableTypes);
	}

	/** The SOAP-client model of an open PHP project, or null for any other project. */
	public synchronized WSDLProjectModel getProjectModel(IProject project) {
		if (project == null || PHPWorkspaceModelManager.getInstance().getModelForProject(project) == null) {
			return null;
		}
		return projectModels.computeIfAbsent(project, WSDLProjectModel::new);
	}

	/**
	 * Keeps a client of a PHP file, in place of the one of the same WSDL location.
	 */
	public synchronized void setSoapClient(String phpFilePath, PHPWSClassData client) {
		List<PHPWSClassData> fileClients = clients.computeIfAbsent(phpFilePath, path -> new ArrayList<PHPWSClassData>());
		// A file keeps at most one client per WSDL location; the replacement goes to the end of
		// the list.
		fileClients.removeIf(old -> old.getLocation().equals(client.getLocation()));
		fileClients.add(client);
	}

	/** The clients of the PHP files whose full paths start with the prefix. */
	public synchronized PHPWSClassData[] getSoapClients(String pathPrefix) {
		List<PHPWSClassData> found = new ArrayList<PHPWSClassData>();
		for (Map.Entry<String, List<PHPWSClassData>> entry : clients.entrySet()) {
			// A prefix match, so a project's path gives the clients of all its files, in the order
			// the files were first given clients.
			if (entry.getKey().startsWith(pathPrefix)) {
				found.addAll(entry.getValue());
			}
		}
		return found.toArray(new PHPWSClassData[found.size()]);
	}
}
