/*
 * Runs during the DLTK build of a PHP source module. It collects every type declared in that
 * module and hands them to GatewayParamsUpdate through GatewayModifier, which syncs the project's
 * gateway.xml with them.
 */
package com.weldevex.php.gateful.ui.build;

import com.weldevex.php.gateful.ui.codegen.GatewayModifier;
import com.weldevex.php.gateful.ui.codegen.GatewayParamsUpdate;

import org.eclipse.core.resources.IFile;
import org.eclipse.core.runtime.CoreException;
import org.eclipse.dltk.core.IType;
import org.eclipse.dltk.core.builder.IBuildContext;
import org.eclipse.dltk.core.builder.IBuildParticipant;

public class GatewayBuildParticipant implements IBuildParticipant {

	private static final String GATEWAY_XML_PATH = "config/gateway.xml";
	
	public GatewayBuildParticipant() {
	
	}
	
	public void build(IBuildContext context) throws CoreException {
		// This skips the work entirely for build type 10.
		if (context.getBuildType()==10) return;
		IType[] allTypes = context.getSourceModule().getAllTypes();
		IFile gatewayXmlFile = context.getFile().getProject().getFile(GATEWAY_XML_PATH);
		// The file's existence is checked again on each build, so a deleted gateway.xml simply
		// ends the build step here.
		if (!gatewayXmlFile.exists()) return;
		GatewayModifier gm = new GatewayModifier(gatewayXmlFile);
		gm.run(new GatewayParamsUpdate(allTypes));
	}

}
