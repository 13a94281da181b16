/*
 * Finds the Firefox profile directory for an install: it resolves profiles.ini under the context's
 * firefoxPath, parses it with IniFileReader, and stores the chosen path in the context variable
 * firefoxProfile. A section carrying Default wins; otherwise the first section in file order is
 * used.
 */
package com.weldevex.php.startup.firefox;

import com.weldevex.php.startup.core.addons.InstallContext;
import com.weldevex.php.startup.core.addons.InstallStep;

import java.io.File;
import java.util.Collection;
import java.util.Iterator;
import java.util.Map;

import org.eclipse.core.runtime.CoreException;
import org.eclipse.core.runtime.IStatus;
import org.eclipse.core.runtime.Status;

public class GetFirefoxProfileStep extends InstallStep {

	private static final String PROFILE_FILE_PATH = "${firefoxPath}/profiles.ini"; //$NON-NLS-1$
	private static final String KEY_PATH = "Path"; //$NON-NLS-1$
	private static final String KEY_IS_RELATIVE = "IsRelative"; //$NON-NLS-1$
	private static final String KEY_DEFAULT = "Default"; //$NON-NLS-1$
	private static final String RESULT_VARIABLE_NAME = "firefoxProfile"; //$NON-NLS-1$
	
	@Override
	public IStatus doExecute(InstallContext context) {
		String finalPath = context.resolveVariables(PROFILE_FILE_PATH);
		File profile = new File(finalPath);
		Map<String, Map<String, String>> map = null;
		try {
				map = new IniFileReader().readFile(finalPath);
		} catch (CoreException e) {
			// A read failure ends the step with the reader's ERROR status, and firefoxProfile is
			// left unset.
			return e.getStatus();
		}
		String firstProfile = null;
		String defaultProfile = null;
		Collection<Map<String, String>> vals = map.values();
		for (Iterator<Map<String, String>> i = vals.iterator(); i.hasNext();) {
			Map<String, String> profileMap = i.next();
			String path = profileMap.get(KEY_PATH);
			// Only the key's presence counts, not its value; e.g. with profiles.ini in /x/firefox
			// and Path=ab.default, the result is /x/firefox/ab.default.
			if (profileMap.containsKey(KEY_IS_RELATIVE)) {
				path = profile.getParent() + File.separator + path;
			}
			if (firstProfile == null) {
				firstProfile = path;
			}
			// If several sections carry Default, the last one read wins.
			if (profileMap.containsKey(KEY_DEFAULT)) {
				defaultProfile = path;
			}
		}
		// With no sections at all, both are null and firefoxProfile is set to null.
		String finalProfile = (defaultProfile != null) ? defaultProfile : firstProfile;
		context.setVariable(RESULT_VARIABLE_NAME, finalProfile);
		return Status.OK_STATUS;
	}

	/* 
	 * Rollback runs the profile lookup again.
	 */
	@Override
	public IStatus doRollback(InstallContext context) {
		return doExecute(context);
	}

}
