/*
 * Parses an INI file line by line into a map from each section name to its key/value pairs,
 * keeping sections in file order. readFile passes each line to parseLine, which hands it to
 * readSection and readProperty; currentSection carries the open section from one line to the next.
 */
package com.weldevex.php.startup.firefox;

import java.io.BufferedReader;
import java.io.FileReader;
import java.io.IOException;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;

import org.eclipse.core.runtime.CoreException;
import org.eclipse.core.runtime.IStatus;
import org.eclipse.core.runtime.Status;

public class IniFileReader {

	/**
	 * readFile does not reset this, so a reused reader starts the next file inside the previous
	 * file's last section.
	 */
	private String currentSection;

	public Map<String, Map<String, String>> readFile(String file) throws CoreException {
		Map<String, Map<String, String>> map = new LinkedHashMap<String, Map<String, String>>();

		try (BufferedReader fr = new BufferedReader(new FileReader(file))) {
			String line;
			while ((line = fr.readLine()) != null) {
				parseLine(line, map);
			}
			return map;
		} catch (IOException e) {
			System.out.println("Get Firefox profile: error"); //$NON-NLS-1$
			throw new CoreException(new Status(IStatus.ERROR, "com.weldevex.php.startup.firefox", e.getMessage(), e)); //$NON-NLS-1$
		}
	}

	private void parseLine(String line, Map<String, Map<String, String>> map) {
		if (line.indexOf('[') > -1) {
			readSection(line, map);
		}
		if (line.indexOf('=') > -1) {
			readProperty(line, map);
		}

	}

	private void readSection(String line, Map<String, Map<String, String>> map) {
		int lBracket = line.indexOf('[');
		int rBracket = line.indexOf(']');

		// Also skips a '[' with no ']', because rBracket is then -1.
		if (lBracket == -1 || lBracket > rBracket) {
			return;
		}

		currentSection = line.substring(lBracket + 1, rBracket);
		// A repeated section name replaces its earlier entries with an empty map.
		map.put(currentSection, new HashMap<String, String>());

	}

	private void readProperty(String line, Map<String, Map<String, String>> map) {
		int eqlsIdx = line.indexOf('=');

		if (currentSection == null || eqlsIdx == -1) {
			return;
		}

		// Keys and values are not trimmed, and the value is everything after the first '=', so
		// "a=b=c" maps a to "b=c"; lines before any section are dropped.
		String name = line.substring(0, eqlsIdx);
		String value = (eqlsIdx + 1 < line.length()) ? line.substring(eqlsIdx + 1) : ""; //$NON-NLS-1$
		map.get(currentSection).put(name, value);
	}
}
