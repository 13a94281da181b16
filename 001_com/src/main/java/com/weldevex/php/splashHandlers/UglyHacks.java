/*
 * Detects a 64-bit CentOS Linux host from the first line of `uname -a`. On such a host it renames
 * the `xulrunner` directory inside each installed org.mozilla.xulrunner.gtk.linux.x86_64 bundle to
 * `xulrunner-dontuse`. disableXulrunnerOnCentOS is the entry point. It runs the check and then the
 * rename, and logs anything either step throws as INFO instead of passing it on.
 */
package com.weldevex.php.splashHandlers;

import com.weldevex.php.ZendPHPIdePlugin;

import java.io.BufferedReader;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;

import org.eclipse.core.runtime.FileLocator;
import org.eclipse.core.runtime.Status;
import org.osgi.framework.Bundle;
import org.osgi.framework.BundleContext;
import org.osgi.framework.ServiceReference;
import org.osgi.service.packageadmin.PackageAdmin;

public class UglyHacks {

	public static boolean hacksEnabled = false;
	
	public static boolean isCentOS() {
		final String OS_KEY = "os.name";
		String osName = System.getProperty(OS_KEY);
		// Only an os.name containing "inux" goes on to run uname; every other OS returns false at
		// once.
		if (!osName.contains("inux")) {
			return false;
		}
		
		Process exec = null;
		try {
			exec = Runtime.getRuntime().exec("uname -a");
		} catch (IOException e) {
			ZendPHPIdePlugin.getInstance().getLog().log(new Status(
					Status.INFO, "com.weldevex.php", 
					"couldn't run uname -a", e));
		}
		InputStream os = exec.getInputStream();
		BufferedReader reader = new BufferedReader(new InputStreamReader(os));
		String kernelHead = null;
		try {
			kernelHead = reader.readLine();
		} catch (IOException e) {
			ZendPHPIdePlugin.getInstance().getLog().log(new Status(
					Status.INFO, "com.weldevex.php", 
					"couldn't read uname output", e));
		} finally {
			// The stream is closed in finally, whether or not readLine succeeded.
			try {
				os.close();
			} catch (IOException e) {
				// gulp
			}
		}
		
		// No output line is treated as not CentOS.
		if (kernelHead == null) {
			return false;
		}
		
		// Lowercasing makes the match case-insensitive. Both "centos" and "x86_64" must appear, so
		// a 32-bit CentOS line or a 64-bit line from another distribution returns false.
		String fileOut = kernelHead.toLowerCase();
		if (fileOut.contains("centos") && fileOut.contains("x86_64")) {
			return true;
		}
		return false;
	}
	
	public static void disableXulrunnerOnCentOS() {
		
		try {
			if (isCentOS()) {
				disableBuiltinXulrunner();
			}
		} catch (Throwable e) {
			ZendPHPIdePlugin.getInstance().getLog().log(new Status(
					Status.INFO, "com.weldevex.php", 
					"Couldn't test CentOS compatibility", e));
		}
	}
	
	public static void disableBuiltinXulrunner() {
		ZendPHPIdePlugin plugin = ZendPHPIdePlugin.getInstance();
		// Uses the PackageAdmin service to look bundles up by symbolic name. A null version range
		// asks for every installed version, and the result is null when none is installed.
		BundleContext bc = plugin.getBundle().getBundleContext();
		ServiceReference reference = bc.getServiceReference(PackageAdmin.class
				.getName());
		PackageAdmin packageAdmin = (PackageAdmin) bc.getService(reference);

		String xulrunnerName = "org.mozilla.xulrunner.gtk.linux.x86_64";
		Bundle[] xulrunners = packageAdmin.getBundles(xulrunnerName, null);
		if (xulrunners == null) {
			return;
		}
		
		for (Bundle bundle : xulrunners) {
			File bundleFile = null;
			try {
				bundleFile = FileLocator.getBundleFile(bundle);
			} catch (IOException e) {
				ZendPHPIdePlugin.getInstance().getLog().log(new Status(
						Status.INFO, "com.weldevex.php", 
						"couldn't read uname output", e));
			}
			
			// Bundles whose location can't be resolved to a file are skipped.
			if (bundleFile == null) {
				continue;
			}
			
			String xulrunnerBuiltinPath = "xulrunner";
			File builtin = new File(bundleFile, xulrunnerBuiltinPath);
			File backupLocation = new File(bundleFile, "xulrunner-dontuse");
			// Renaming only happens when the directory still exists, so a later run finds nothing
			// to rename. The log records whether renameTo succeeded.
			if (builtin.exists()) {
				boolean renamed = builtin.renameTo(backupLocation);
				ZendPHPIdePlugin.getInstance().getLog().log(new Status(
						Status.INFO, "com.weldevex.php", 
						"Disabling builtin Xulrunner: " + renamed));
			}
		}
	}
}
