/*
 * Stand-in for the older PDT PHP model (org.eclipse.php.core), which no registry serves: only the
 * members this project calls. No PHP is parsed: a file's data are its include statements, classes and
 * functions, found by a look at its text.
 */
package org.eclipse.php.internal.core.phpModel.parser;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.eclipse.core.resources.IFile;
import org.eclipse.core.runtime.CoreException;
import org.eclipse.core.runtime.Status;
import org.eclipse.php.internal.core.phpModel.phpElementData.CodeData;
import org.eclipse.php.internal.core.phpModel.phpElementData.PHPClassData;
import org.eclipse.php.internal.core.phpModel.phpElementData.PHPFileData;
import org.eclipse.php.internal.core.phpModel.phpElementData.PHPFunctionData;
import org.eclipse.php.internal.core.phpModel.phpElementData.PHPIncludeFileData;
import org.eclipse.php.internal.core.phpModel.phpElementData.UserData;

/** The data of the PHP files of a project, kept up to date by the PHP builder. */
public class PHPUserModel {

	/** include, include_once, require or require_once of a quoted path */
	private static final Pattern INCLUDE = Pattern
			.compile("\\b(?:include|require)(?:_once)?\\s*\\(?\\s*(['\"])([^'\"]+)\\1", Pattern.CASE_INSENSITIVE); //$NON-NLS-1$

	private final Map<String, PHPFileData> files = new LinkedHashMap<String, PHPFileData>();
	private final List<ModelListener> listeners = new CopyOnWriteArrayList<ModelListener>();

	public synchronized CodeData[] getFileDatas() {
		return files.values().toArray(new CodeData[files.size()]);
	}

	public synchronized PHPFileData getFileData(String fileName) {
		return files.get(fileName);
	}

	/**
	 * The class of the name (in any case) in the named file, else in any file of the model; null when
	 * the model has none.
	 */
	public synchronized PHPClassData getClass(String fileName, String className) {
		PHPFileData file = files.get(fileName);
		PHPClassData found = file == null ? null : find(file, className);
		for (Iterator<PHPFileData> i = files.values().iterator(); found == null && i.hasNext();) {
			found = find(i.next(), className);
		}
		return found;
	}

	private static PHPClassData find(PHPFileData file, String className) {
		for (PHPClassData data : file.getClasses()) {
			if (data.getName().equalsIgnoreCase(className)) {
				return data;
			}
		}
		return null;
	}

	/** Puts the file's data in the model, in place of its old data, and tells the listeners. */
	public void insert(PHPFileData data) {
		PHPFileData old;
		synchronized (this) {
			old = files.put(data.getName(), data);
		}
		for (ModelListener listener : listeners) {
			if (old == null) {
				listener.fileDataAdded(data);
			} else {
				listener.fileDataChanged(data);
			}
		}
	}

	public void addModelListener(ModelListener listener) {
		listeners.add(listener);
	}

	public void removeModelListener(ModelListener listener) {
		listeners.remove(listener);
	}

	/**
	 * Reads the file's data again and tells the listeners.
	 * 
	 * @return whether the file is new to the model
	 */
	public boolean update(IFile file) throws CoreException {
		PHPFileData data = read(file);
		boolean added = getFileData(data.getName()) == null;
		insert(data);
		return added;
	}

	public void remove(IFile file) {
		PHPFileData old;
		synchronized (this) {
			old = files.remove(file.getFullPath().toString());
		}
		if (old != null) {
			for (ModelListener listener : listeners) {
				listener.fileDataRemoved(old);
			}
		}
	}

	/** The file's data: its include statements with their places, its classes and functions. */
	static PHPFileData read(IFile file) throws CoreException {
		String name = file.getFullPath().toString();
		String text;
		try (InputStream in = file.getContents(true)) {
			text = new String(in.readAllBytes(), file.getCharset());
		} catch (IOException e) {
			throw new CoreException(Status.error(e.getMessage(), e));
		}
		List<PHPIncludeFileData> includes = new ArrayList<PHPIncludeFileData>();
		Matcher m = INCLUDE.matcher(text);
		while (m.find()) {
			int end = m.end() - 1;
			int line = (int) text.substring(0, end).chars().filter(c -> c == '\n').count();
			includes.add(new PHPIncludeFileData(m.group(2), new UserData(name, m.start(), end, line)));
		}
		PHPDeclarationLook declarations = new PHPDeclarationLook(name, text);
		// The variable types are always empty here, as no assignment is read, so every lookup of a
		// variable's class in this file gives null.
		return new PHPFileData(name, new UserData(name, 0, Math.max(0, text.length() - 1), 0),
				includes.toArray(new PHPIncludeFileData[includes.size()]),
				declarations.classes.toArray(new PHPClassData[declarations.classes.size()]),
				declarations.functions.toArray(new PHPFunctionData[declarations.functions.size()]),
				java.util.Collections.<String, String> emptyMap());
	}
}
