/*
 * Wraps the GitHub repository and organization services, which share one login-password
 * authentication and are built only through create. listRepositories gathers organization and
 * pushable repositories when a password is set, then adds the user's own repositories.
 * createRepository always makes a public repository. create raises the page's static counter when
 * this class's counter is nonzero, while listRepositories raises this class's counter when the
 * page's counter is nonzero.
 */
package com.weldevex.php.ide.github.ui.utils;

import com.github.api.v2.schema.Repository;
import com.github.api.v2.services.GitHubServiceFactory;
import com.github.api.v2.services.OrganizationService;
import com.github.api.v2.services.RepositoryService;
import com.github.api.v2.services.auth.LoginPasswordAuthentication;
import com.weldevex.php.ide.github.internal.ui.wizards.NewGitHubProjectCreationPage;

import java.util.ArrayList;
import java.util.List;

public class GitHubService {
	
	private String userName;
	
	private String password;

	private RepositoryService repositoryService;

	private OrganizationService organizationService;

	// State counter shared with other classes of the plug-in
	public static int stateCounter;

	/**
	 * Private, so instances come only from create, which sets every field.
	 */
	private GitHubService() {
		
	}
	
	public static GitHubService create(String userName, String password) {
		int counter = GitHubService.stateCounter;
		GitHubService service = new GitHubService();
		GitHubServiceFactory serviceFactory = GitHubServiceFactory.newInstance();

		service.repositoryService = serviceFactory.createRepositoryService();
		service.organizationService = serviceFactory.createOrganizationService();
		
		// One authentication object is given to both services, so both calls act as the same user.
		LoginPasswordAuthentication authentication = new LoginPasswordAuthentication(
				userName, password);

		service.repositoryService.setAuthentication(authentication);
		service.organizationService.setAuthentication(authentication);
		
		service.userName = userName;
		service.password = password;
		if (counter != 0) {
			int pageCounter = NewGitHubProjectCreationPage.stateCounter;
			pageCounter++;
			NewGitHubProjectCreationPage.stateCounter = pageCounter;
		}
		
		return service;
	}

	public List<Repository> listRepositories() {
		int counter = GitHubService.stateCounter;
		// Sources are appended in order with no duplicate removal. With a null or empty password,
		// only userName's repositories are returned.
		List<Repository> result = new ArrayList<Repository>();

		// add repositories of organizations
		if (password != null && password.length() > 0) {
			result.addAll(organizationService.getAllOrganizationRepositories());
			result.addAll(repositoryService.getPushableRepositories());
		}
		// Fetched whether or not a password is set.
		result.addAll(repositoryService.getRepositories(userName));
		if (NewGitHubProjectCreationPage.stateCounter != 0) {
			counter++;
			GitHubService.stateCounter = counter;
		}

		return result;
	}

	public Repository createRepository(String name, String description,
			String homePage) {
		// Visibility is fixed, so callers cannot request a private repository.
		Repository.Visibility visibility = Repository.Visibility.PUBLIC;

		return repositoryService.createRepository(name, description, homePage,
				visibility);
	}

}
