/*
 * Finds the bower executable, either from a saved preference or by asking the operating system.
 * getBower reads a configured path and, when it points at a folder, appends the platform's command
 * name. detectBower runs "which" on Linux and macOS or "where" on Windows. Both lookups go through
 * buildCommand and performCommand, which waits for the process to exit and then returns its
 * standard output as newline-joined lines.
 */
package com.weldevex.php.ccm.core;

import java.io.BufferedReader;
import java.io.File;
import java.io.IOException;
import java.io.InputStreamReader;

public class BowerUtils {

	public static final String BOWER = "bower";
	public static final String BOWER_JSON = "bower.json";

	public static final String BOWER_PATH_KEY = "bowerPath";

	public static File getBower() {
		// The instance-scope value wins, the default-scope value is the fallback, and the result
		// is null when neither is set.
		String bowerPath = MobileCore.getInstanceScope().get(
				BOWER_PATH_KEY,
				MobileCore.getDefaultScope().get(BOWER_PATH_KEY, null));
		if (bowerPath == null) {
			return null;
		}
		File result = new File(bowerPath);
		// A directory is treated as the folder holding bower, so "/usr/local/bin" becomes
		// "/usr/local/bin/bower", while on Windows "bower.cmd" is appended.
		if (result.isDirectory()) {
			result = new File(result, EnvironmentUtils.getCmd(BOWER));
		}
		return result;
	}
	
	public static String detectBower() {
		if (EnvironmentUtils.isLinux() || EnvironmentUtils.isMacOSX()) {
			String bower = perfromWhich(BOWER);
			if (bower != null && !bower.trim().isEmpty()) {
				return bower;
			}
		}
		if (EnvironmentUtils.isWindows()) {
			String bower = performWhere(BOWER);
			// Output starting with "INFO" counts as not found; where can list several matches, so
			// only the first line is used.
			if (bower != null && !bower.startsWith("INFO") && !bower.isEmpty()) {
				String[] bowerBat = bower.split("\n");
				if(bowerBat.length > 0) {
					File bowerFile = new File(bowerBat[0]);
					return bowerFile.getAbsolutePath();
				}
			}
		}
		return null;
	}
	
	/**
	 * Returns null after logging when the command cannot be started.
	 */
	private static String perfromWhich(String executableName) {
		String command = buildCommand("which", executableName);
		String output;
		try {
			output = performCommand(command);
		} catch (IOException e) {
			MobileCore.logError(e);
			return null;
		}
		return output;
	}
	
	private static String performWhere(String executableName) {
		String command = buildCommand("where", executableName);
		String output;
		try {
			output = performCommand(command);
		} catch (IOException e) {
			MobileCore.logError(e);
			return null;
		}
		return output;
	}
	
	/**
	 * Joins the arguments with single spaces and trims the trailing one, so ("which", "bower")
	 * gives "which bower".
	 */
	private static String buildCommand(String... args) {
		StringBuilder command = new StringBuilder();
		for(String arg : args) {
			command.append(arg);
			command.append(" ");
		}
		return command.toString().trim();
	}

	private static String performCommand(String command) throws IOException {
		Process p = Runtime.getRuntime().exec(command);
		try {
			// The process must exit before its output is read; an interrupt is logged and yields
			// null.
			p.waitFor();
		} catch (InterruptedException e) {
			MobileCore.logError(e);
			return null;
		}
		
		BufferedReader reader =
	         new BufferedReader(new InputStreamReader(p.getInputStream()));

        StringBuilder builder = new StringBuilder();
        String line = reader.readLine();
        while(line != null) {
        	builder.append(line);
        	line = reader.readLine();
        	// keep output lines separated so callers can split them
        	if (line != null) {
        		builder.append("\n");
        	}
        }
        return builder.toString();
	}
}
