/*
 * Wraps two GitHub API services, one for repositories and one for organizations, each on its own
 * client carrying the same credentials. Instances come only from getService, which builds and
 * configures both clients; getRepos and createRepo then call through those services. With a
 * non-empty password, getRepos gathers repositories from several sources; otherwise it lists only
 * those of the named user.
 */
package com.weldevex.php.ide.github.ui.utils;

import java.io.IOException;
import java.net.URI;
import java.util.ArrayList;
import java.util.List;

import org.eclipse.egit.github.core.Repository;
import org.eclipse.egit.github.core.User;
import org.eclipse.egit.github.core.client.GitHubClient;
import org.eclipse.egit.github.core.service.OrganizationService;
import org.eclipse.egit.github.core.service.RepositoryService;

public class GitHubService {

	private RepositoryService service;
	private OrganizationService oservice;
	private String userName;
	private String pass;

	private GitHubService() {
	}

	/**
	 * Each service gets a separate client from newClient, so the credentials and user agent must
	 * be set on both.
	 */
	public static GitHubService getService(String user, String pass) {
		GitHubService utils = new GitHubService();
		utils.service = new RepositoryService(newClient());
		utils.service.getClient().setCredentials(user, pass);
		utils.service.getClient().setUserAgent("GitHubJava/2.1.3");
		utils.oservice = new OrganizationService(newClient());
		utils.oservice.getClient().setCredentials(user, pass);
		utils.oservice.getClient().setUserAgent("GitHubJava/2.1.3");
		utils.userName = user;
		utils.pass = pass;
		return utils;
	}

	/**
	 * A client of GitHub's API, or of the API at the URL (scheme://host:port) that the system property
	 * com.weldevex.php.ide.github.api names.
	 */
	private static GitHubClient newClient() {
		String api = System.getProperty("com.weldevex.php.ide.github.api"); //$NON-NLS-1$
		if (api == null) {
			return new GitHubClient();
		}
		URI uri = URI.create(api);
		return new GitHubClient(uri.getHost(), uri.getPort(), uri.getScheme());
	}

	public List<Repository> getRepos() throws IOException {
		List<Repository> allRepositories = new ArrayList<Repository>();
		// A null or empty password selects the branch that lists only the named user's
		// repositories.
		if (pass != null && pass.length() > 0) {
			try {
				// Only this lookup's failure is ignored; IOExceptions from the later calls reach
				// the caller.
				allRepositories.addAll(service.getOrgRepositories(userName));
			} catch (IOException e) {
				// the user name is not necessarily an organization
			}
			List<User> orgs = oservice.getOrganizations(userName);
			for (User org1 : orgs) {
				String orgName = org1.getLogin();
				allRepositories.addAll(service.getOrgRepositories(orgName));
			}
			// Adds the authenticated account's repositories after the organization ones, keeping
			// that order in the result.
			allRepositories.addAll(service.getRepositories());
			return allRepositories;
		} else {
			allRepositories.addAll(service.getRepositories(userName));
			return allRepositories;
		}
	}

	/**
	 * Only name, description and url are set before the create request is sent.
	 */
	public Repository createRepo(String name, String desc, String url)
			throws IOException {
		Repository repo = new Repository();
		repo.setName(name);
		repo.setUrl(url);
		repo.setDescription(desc);
		return service.createRepository(repo);
	}

}
