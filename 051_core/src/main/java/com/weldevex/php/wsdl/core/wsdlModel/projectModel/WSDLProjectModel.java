package com.weldevex.php.wsdl.core.wsdlModel.projectModel;

import com.weldevex.php.wsdl.core.wsdlModel.WSDLWorkspaceModelManager;
import com.weldevex.php.wsdl.core.wsdlModel.phpElementData.PHPWSClassData;

import java.util.ArrayList;
import java.util.List;

import org.eclipse.core.resources.IProject;
import org.eclipse.php.internal.core.phpModel.parser.IPhpModel;
import org.eclipse.php.internal.core.phpModel.parser.PHPProjectModel;
import org.eclipse.php.internal.core.phpModel.parser.PHPWorkspaceModelManager;
import org.eclipse.php.internal.core.phpModel.phpElementData.CodeData;
import org.eclipse.php.internal.core.phpModel.phpElementData.PHPClassData;
import org.eclipse.php.internal.core.phpModel.phpElementData.PHPFileData;

/**
 * The PHP model of a project with the SOAP clients of its files: a file's data hold its clients, and
 * the classes it knows are the clients, their data types and the project's PHP classes.
 */
public class WSDLProjectModel implements IPhpModel {
	private final IProject project;

	/** @param project the project, or null for the files outside the workspace */
	public WSDLProjectModel(IProject project) {
		this.project = project;
	}

	private PHPProjectModel phpModel() {
		// A null project and a project without a PHP model both give null; every caller treats
		// that as a project without files.
		return project == null ? null : PHPWorkspaceModelManager.getInstance().getModelForProject(project);
	}

	public CodeData[] getFileDatas() {
		PHPProjectModel model = phpModel();
		CodeData[] files = model == null ? new CodeData[0] : model.getFileDatas();
		List<CodeData> wsdlFiles = new ArrayList<CodeData>();
		for (CodeData file : files) {
			// Each file is fetched again through the WSDL model manager, so the entries carry
			// their SOAP clients. A file that the manager does not know gives a null entry.
			wsdlFiles.add(getFileData(file.getName()));
		}
		return wsdlFiles.toArray(new CodeData[wsdlFiles.size()]);
	}

	/** The data of the file with its SOAP clients, or null. */
	public PHPFileData getFileData(String fileName) {
		return WSDLWorkspaceModelManager.getInstance().getFileModel(fileName);
	}

	/** The SOAP clients of all of the project's files. */
	public PHPWSClassData[] getSoapClients() {
		return project == null ? new PHPWSClassData[0]
				: WSDLWorkspaceModelManager.getInstance().getSoapClients("/" + project.getName() + "/"); //$NON-NLS-1$ //$NON-NLS-2$
	}

	/**
	 * The class of the name (any case) that the file sees: a class of the file, one of its SOAP
	 * clients or their data types, then those of the whole project; null when there is none.
	 */
	public PHPClassData getClass(String fileName, String className) {
		PHPFileData fileData = getFileData(fileName);
		List<PHPClassData> classes = new ArrayList<PHPClassData>();
		if (fileData != null) {
			classes.addAll(List.of(fileData.getClasses()));
		}
		for (PHPWSClassData client : getSoapClients()) {
			classes.add(client);
			classes.addAll(List.of(client.getDataTypes()));
		}
		PHPProjectModel model = phpModel();
		for (CodeData file : model == null ? new CodeData[0] : model.getFileDatas()) {
			// The cast assumes that the project model only holds PHP file data.
			classes.addAll(List.of(((PHPFileData) file).getClasses()));
		}
		// The first match wins. The file's own classes hide clients and data types of the same
		// name, and those hide the project's classes.
		for (PHPClassData classData : classes) {
			if (classData.getName().equalsIgnoreCase(className)) {
				return classData;
			}
		}
		return null;
	}

	/** The functions outside classes of all of the project's files. */
	public CodeData[] getFunctions() {
		List<CodeData> functions = new ArrayList<CodeData>();
		PHPProjectModel model = phpModel();
		for (CodeData file : model == null ? new CodeData[0] : model.getFileDatas()) {
			functions.addAll(List.of(((PHPFileData) file).getFunctions()));
		}
		return functions.toArray(new CodeData[functions.size()]);
	}

	/** The method of the name (any case) of the class or the classes it extends, or null. */
	public CodeData findMethod(String fileName, String className, String methodName) {
		CodeData[] methods = members(fileName, className, methodName, true, true);
		// Members are collected from the class up through its ancestors, so with several matches
		// the nearest class wins.
		return methods.length == 0 ? null : methods[0];
	}

	/** The field of the name (with or without its "$") of the class or the classes it extends, or null. */
	public CodeData findField(String fileName, String className, String fieldName) {
		// Only a leading "$" is removed, so "$name" and "name" both look for name.
		CodeData[] fields = members(fileName, className, fieldName.replaceFirst("^\\$", ""), false, true); //$NON-NLS-1$ //$NON-NLS-2$
		return fields.length == 0 ? null : fields[0];
	}

	/** The constant of the class: none, as neither SOAP clients nor the model's classes hold constants. */
	public CodeData findConstant(String fileName, String className, String constantName) {
		return null;
	}

	/** The methods whose names start with the prefix (any case), of the class and those it extends. */
	public CodeData[] getClassFunctions(String fileName, String className, String prefix) {
		return members(fileName, className, prefix, true, false);
	}

	/** The fields whose names start with the prefix (any case), of the class and those it extends. */
	public CodeData[] getClassVariables(String fileName, String className, String prefix) {
		return members(fileName, className, prefix, false, false);
	}

	private CodeData[] members(String fileName, String className, String name, boolean methods, boolean exact) {
		List<CodeData> found = new ArrayList<CodeData>();
		List<String> seen = new ArrayList<String>();
		// The walk goes from the class up through its superclasses, and each superclass is looked
		// up again by name as the file sees it. A superclass that cannot be found ends the walk. A
		// name seen before also ends it, so a loop such as A extends B extends A stops after B.
		for (PHPClassData classData = getClass(fileName, className); classData != null
				&& !seen.contains(classData.getName()); classData = classData.getSuperClassData() == null ? null
						: getClass(fileName, classData.getSuperClassData().getName())) {
			seen.add(classData.getName());
			// The cast gives both arms of the conditional the type CodeData[].
			for (CodeData member : methods ? (CodeData[]) classData.getFunctions() : classData.getVars()) {
				String memberName = member.getName();
				// Exact lookups compare the whole name and completions compare a prefix, both
				// ignoring case. An empty prefix matches every member.
				if (exact ? memberName.equalsIgnoreCase(name)
						: memberName.toLowerCase().startsWith(name.toLowerCase())) {
					found.add(member);
				}
			}
		}
		return found.toArray(new CodeData[found.size()]);
	}
}
