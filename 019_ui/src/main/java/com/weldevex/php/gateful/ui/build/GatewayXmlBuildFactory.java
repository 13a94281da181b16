/*
 * Lets the DLTK builder obtain a build participant for a script project. The path checked here is
 * the same one GatewayBuildParticipant reads on every build.
 */
package com.weldevex.php.gateful.ui.build;

import org.eclipse.core.resources.IFile;
import org.eclipse.core.resources.IProject;
import org.eclipse.core.runtime.CoreException;
import org.eclipse.dltk.core.IScriptProject;
import org.eclipse.dltk.core.builder.IBuildParticipant;
import org.eclipse.dltk.core.builder.IBuildParticipantFactory;

/**
 * Returns a build participant only if <project>/config/gateway.xml exists.
 *
 */
public class GatewayXmlBuildFactory implements IBuildParticipantFactory {

	public IBuildParticipant createBuildParticipant(IScriptProject project) throws CoreException {
		IProject iproject = project.getProject();
		IFile gatewayXmlFile = iproject.getFile("config/gateway.xml");
		if (gatewayXmlFile.exists()) {
			return new GatewayBuildParticipant();
		}
		// A null result leaves this project's build without the gateway participant.
		return null;
	}

}
