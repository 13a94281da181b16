package com.weldevex.php.ccm.core.builders;

import com.weldevex.php.ccm.core.MobileCore;
import com.weldevex.php.ccm.core.ProjectTemplate;
import com.weldevex.php.ccm.core.config.ConfigFactory;
import com.weldevex.php.ccm.core.platforms.SupportedPlatform;

import java.io.IOException;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;

import org.eclipse.core.resources.IFile;
import org.eclipse.core.resources.IProject;
import org.eclipse.core.resources.IResource;
import org.eclipse.core.runtime.CoreException;
import org.eclipse.core.runtime.IProgressMonitor;
import org.w3c.dom.Document;

public class MobileProjectBuilder extends AbstractProjectBuilder {

	private static final String RESOURCES_PATH = "resources/projects/web"; //$NON-NLS-1$

	/**
	 * Placeholder in templates that readVariables maps to the serverUrl passed in.
	 */
	private static final String SERVER_URL = "http://<server_url>";

	private ProjectTemplate template;

	private String serverUrl;

	public MobileProjectBuilder(IProject project, ProjectTemplate template, String serverUrl,
			IProgressMonitor monitor) {
		super(RESOURCES_PATH, project, project, monitor, MobileCore.getDefault().getBundle());
		this.template = template;
		this.serverUrl = serverUrl;
	}

	@Override
	public void createContent() throws IOException, CoreException {
		super.createContent(template.getMobileId());
		IFile configFile = project.getFolder("www").getFile("config.xml"); //$NON-NLS-1$ //$NON-NLS-2$
		// The config file is written through its file-system location, outside the workspace API.
		if (configFile == null || !configFile.exists()) {
			createConfigFile(configFile);
		}
		// This refresh is what makes a config.xml written outside the workspace API visible to the
		// workspace.
		project.getFolder("www").refreshLocal(IResource.DEPTH_INFINITE, monitor); //$NON-NLS-1$
	}

	@Override
	protected String getBuilderId() {
		// A null id makes addBuilder return without touching the build spec.
		return null;
	}

	@Override
	protected SupportedPlatform getPlatform() {
		return SupportedPlatform.WEB_MOBILE;
	}

	@Override
	protected void readVariables() {
		super.readVariables();
		variables.put(PROJECT_NAME, project.getName());
		variables.put(SERVER_URL, serverUrl);
	}

	/**
	 * A parser configuration failure is logged, and no config file is written.
	 */
	private void createConfigFile(IFile configFile) {
		DocumentBuilderFactory domfactory = DocumentBuilderFactory.newInstance();
		try {
			DocumentBuilder builder = domfactory.newDocumentBuilder();
			Document document = ConfigFactory.createEmptyDocument(project.getName(), builder);
			ConfigFactory.saveConfigFile(document, configFile.getLocation().toFile());
		} catch (ParserConfigurationException e) {
			MobileCore.logError(e);
		}
	}

}
