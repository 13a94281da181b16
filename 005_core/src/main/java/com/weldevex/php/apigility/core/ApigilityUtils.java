/*
 * Decides whether a workspace project uses Apigility by reading its composer.json and looking for
 * either of two admin packages among the development requirements. Any failure to read or parse
 * the file counts as not configured.
 */
package com.weldevex.php.apigility.core;

import java.io.InputStreamReader;

import org.eclipse.core.resources.IProject;
import org.eclipse.php.composer.api.ComposerPackage;
import org.eclipse.php.composer.api.VersionedPackage;
import org.eclipse.php.composer.api.collection.Dependencies;

/**
 * Apigility related utils.
 * 
 */
public class ApigilityUtils {
	
	private static final String APIGILITY_ADMIN_PACKAGE = "zfcampus/zf-apigility-admin";
	private static final String APIGILITY_ADMIN_UI_PACKAGE = "zfcampus/zf-apigility-admin-ui";

	/**
	 * Checks whether Apigility is configured in the given project.
	 */
	public static boolean isConfigured(IProject project) {
		if (project == null) {
			return false;
		}
		try {
			ComposerPackage composer = new ComposerPackage(new InputStreamReader(project.getFile("composer.json").getContents()));
			// Only require-dev is searched, so a package listed under require alone yields false.
			Dependencies dependencies = composer.getRequireDev();
			for (VersionedPackage dependency : dependencies.toArray()) {
				switch(dependency.getName()) {
					case APIGILITY_ADMIN_PACKAGE:
					case APIGILITY_ADMIN_UI_PACKAGE:
						return true;
				}
			}
		} catch (Exception e) {
		}
		// Reached on a null project, when no package matches, or after any swallowed exception
		// while opening or parsing composer.json.
		return false;
	}

}
