/*
 * Stand-in for Subversive (org.eclipse.team.svn.core), which no registry serves: repository resources by URL, and Debian's svn
 * client, which does the repository work.
 */
package org.eclipse.team.svn.core.utility;

import java.io.File;
import java.io.IOException;
import java.net.MalformedURLException;
import java.net.URL;
import java.net.URLConnection;
import java.net.URLStreamHandler;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;

import org.eclipse.team.svn.core.resource.IRepositoryResource;
import org.eclipse.team.svn.core.svnstorage.SVNRemoteStorage;

public class SVNUtility {

	public static IRepositoryResource asRepositoryResource(String url, boolean isFolder) {
		// isFolder is ignored, so every resource is a folder; Subversive returns a file resource
		// when it is false.
		return SVNRemoteStorage.instance().asRepositoryResource(url);
	}

	public static IRepositoryResource copyOf(IRepositoryResource resource) {
		return SVNRemoteStorage.copyOf(resource);
	}

	/** The URL parsed whatever its scheme (svn, svn+ssh, http, file...). */
	public static URL getSVNUrl(String url) throws MalformedURLException {
		return new URL(null, url, new URLStreamHandler() {
			@Override
			protected URLConnection openConnection(URL u) throws IOException {
				throw new IOException(u.toString());
			}
		});
	}

	/** Runs svn non-interactively and returns its output; an IOException with svn's message when it fails. */
	public static String svn(String... arguments) throws IOException, InterruptedException {
		List<String> command = new ArrayList<String>(List.of("svn", "--non-interactive")); //$NON-NLS-1$ //$NON-NLS-2$
		command.addAll(List.of(arguments));
		Process process = new ProcessBuilder(command).redirectInput(ProcessBuilder.Redirect.from(new File("/dev/null"))).start(); //$NON-NLS-1$
		String out = new String(process.getInputStream().readAllBytes(), StandardCharsets.UTF_8);
		byte[] err = process.getErrorStream().readAllBytes();
		if (process.waitFor() != 0) {
			throw new IOException(new String(err, StandardCharsets.UTF_8).trim());
		}
		return out;
	}
}
