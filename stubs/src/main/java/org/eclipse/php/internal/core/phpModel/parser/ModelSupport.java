/*
 * Stand-in for the older PDT PHP model (org.eclipse.php.core), which no registry serves: only the
 * members this project calls.
 */
package org.eclipse.php.internal.core.phpModel.parser;

import java.lang.reflect.Modifier;
import java.util.ArrayList;
import java.util.List;

import org.eclipse.php.internal.core.phpModel.phpElementData.CodeData;
import org.eclipse.php.internal.core.phpModel.phpElementData.PHPClassData;
import org.eclipse.php.internal.core.phpModel.phpElementData.PHPClassVarData;
import org.eclipse.php.internal.core.phpModel.phpElementData.PHPFileData;
import org.eclipse.php.internal.core.phpModel.phpElementData.PHPFileDataUtilities;
import org.eclipse.php.internal.core.phpModel.phpElementData.PHPFunctionData;

/** Lists and filters of model elements. */
public class ModelSupport {

	/** The fields that are not static (other elements pass). */
	public static final CodeDataFilter NOT_STATIC_VARIABLES_FILTER = data -> !(data instanceof PHPClassVarData)
			|| (((PHPClassVarData) data).getModifiers() & Modifier.STATIC) == 0;
	/** Members seen from inside their class: all. */
	public static final CodeDataFilter PIRVATE_ACCESS_LEVEL_FILTER = data -> true;
	/** Members seen from a subclass: all but the private ones. */
	public static final CodeDataFilter PROTECTED_ACCESS_LEVEL_FILTER = data -> (modifiers(data) & Modifier.PRIVATE) == 0;
	/** Members seen from outside: the public ones. */
	public static final CodeDataFilter PUBLIC_ACCESS_LEVEL_FILTER = data -> (modifiers(data)
			& (Modifier.PRIVATE | Modifier.PROTECTED)) == 0;

	private static int modifiers(CodeData data) {
		return data instanceof PHPFunctionData ? ((PHPFunctionData) data).getModifiers()
				: data instanceof PHPClassVarData ? ((PHPClassVarData) data).getModifiers() : Modifier.PUBLIC;
	}

	/** The elements that the filter accepts; none for null. */
	public static CodeData[] getFilteredCodeData(CodeData[] data, CodeDataFilter filter) {
		List<CodeData> accepted = new ArrayList<CodeData>();
		for (int i = 0; data != null && i < data.length; i++) {
			if (data[i] != null && filter.accept(data[i])) {
				accepted.add(data[i]);
			}
		}
		return accepted.toArray(new CodeData[accepted.size()]);
	}

	/** The elements of both, in order (a null is none). */
	public static CodeData[] merge(CodeData[] first, CodeData[] second) {
		List<CodeData> all = new ArrayList<CodeData>();
		for (CodeData[] part : new CodeData[][] { first, second }) {
			for (int i = 0; part != null && i < part.length; i++) {
				all.add(part[i]);
			}
		}
		return all.toArray(new CodeData[all.size()]);
	}

	/**
	 * The index of the first element of the name, or -1.
	 * 
	 * @param ignoreCase whether the case of the names is ignored, as PHP does for functions and classes
	 */
	public static int getFirstMatch(CodeData[] data, String name, boolean ignoreCase) {
		for (int i = 0; data != null && i < data.length; i++) {
			if (data[i] != null && (ignoreCase ? data[i].getName().equalsIgnoreCase(name) : data[i].getName().equals(name))) {
				return i;
			}
		}
		return -1;
	}

	/** Where the offset of the file is. */
	public static PHPCodeContext createContext(PHPFileData fileData, int offset) {
		PHPClassData container = PHPFileDataUtilities.getContainerClassData(fileData, offset);
		return new PHPCodeContext(container == null ? "" : container.getName()); //$NON-NLS-1$
	}
}
