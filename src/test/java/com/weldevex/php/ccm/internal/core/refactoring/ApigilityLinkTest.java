package com.weldevex.php.ccm.internal.core.refactoring;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.weldevex.php.ccm.core.MobileCore;
import com.weldevex.php.ccm.core.builders.ProjectBuildersTest;
import com.weldevex.php.ccm.internal.core.CcmDeploymentContribution;

import java.io.ByteArrayInputStream;
import java.net.URL;

import org.eclipse.core.resources.IProject;
import org.eclipse.core.resources.IProjectDescription;
import org.eclipse.core.resources.ResourcesPlugin;
import org.eclipse.core.runtime.IConfigurationElement;
import org.eclipse.core.runtime.NullProgressMonitor;
import org.eclipse.core.runtime.Platform;
import org.eclipse.ltk.core.refactoring.CheckConditionsOperation;
import org.eclipse.ltk.core.refactoring.PerformRefactoringOperation;
import org.eclipse.ltk.core.refactoring.RefactoringContribution;
import org.eclipse.ltk.core.refactoring.RefactoringCore;
import org.eclipse.ltk.core.refactoring.RefactoringStatus;
import org.eclipse.ltk.core.refactoring.resource.DeleteResourcesDescriptor;
import org.eclipse.ltk.core.refactoring.resource.RenameResourceDescriptor;
import org.junit.jupiter.api.Test;
import org.weldevex.php.zendserver.deployment.core.debugger.IDeploymentHelper;
import org.weldevex.php.zendserver.deployment.debug.core.IDeploymentContribution;

/**
 * C9 and C10: a mobile project keeps its link to an Apigility project that is renamed, loses it
 * when that is deleted, and is pointed at it once it is deployed.
 */
public class ApigilityLinkTest {

	/**
	 * Sets up an API project whose composer.json requires zf-apigility-admin. It also sets up a
	 * mobile project linked to it through the PHP_SERVER_PROP_KEY persistent property.
	 */
	private static IProject linkedProjects() throws Exception {
		IProject api = ProjectBuildersTest.newProject("ApiC9");
		api.getFile("composer.json").create(new ByteArrayInputStream(
				"{\"require-dev\": {\"zfcampus/zf-apigility-admin\": \"~1.0\"}}".getBytes()), true, null);
		// a hybrid application project of Thym, which is not installed
		IProject mobile = ResourcesPlugin.getWorkspace().getRoot().getProject("MobileC9");
		// Clears any project left by an earlier test so create does not fail.
		mobile.delete(true, true, null);
		IProjectDescription description = ResourcesPlugin.getWorkspace().newProjectDescription("MobileC9");
		description.setNatureIds(new String[] { "org.eclipse.thym.core.HybridAppNature" });
		mobile.create(description, null);
		mobile.open(null);
		mobile.setPersistentProperty(MobileCore.PHP_SERVER_PROP_KEY, "ApiC9");
		mobile.getFolder("www").create(true, true, null);
		mobile.getFolder("www/js").create(true, true, null);
		mobile.getFile("www/js/my.js").create(new ByteArrayInputStream(
				"var a = 1;\nvar gatewayURL = 'http://<server_url>';\n".getBytes()), true, null);
		return mobile;
	}

	/**
	 * Runs the refactoring inside workspace.run so its resource changes go through as one
	 * operation. The condition status must be OK, and its text is shown if not.
	 */
	private static void perform(RefactoringContribution contribution, org.eclipse.ltk.core.refactoring.RefactoringDescriptor descriptor)
			throws Exception {
		PerformRefactoringOperation operation = new PerformRefactoringOperation(
				descriptor.createRefactoring(new RefactoringStatus()), CheckConditionsOperation.ALL_CONDITIONS);
		ResourcesPlugin.getWorkspace().run(operation, new NullProgressMonitor());
		assertTrue(operation.getConditionStatus().isOK(), operation.getConditionStatus().toString());
	}

	@Test
	public void theLinkFollowsTheApigilityProject() throws Exception {
		IProject mobile = linkedProjects();
		// Makes sure the new name is free, or the rename's conditions would fail.
		ResourcesPlugin.getWorkspace().getRoot().getProject("ApiC9b").delete(true, true, null);
		RefactoringContribution rename = RefactoringCore.getRefactoringContribution(RenameResourceDescriptor.ID);
		RenameResourceDescriptor renaming = (RenameResourceDescriptor) rename.createDescriptor();
		renaming.setResourcePath(ResourcesPlugin.getWorkspace().getRoot().getProject("ApiC9").getFullPath());
		renaming.setNewName("ApiC9b");
		perform(rename, renaming);
		// The rename must carry the new project name into the mobile project's property.
		assertEquals("ApiC9b", mobile.getPersistentProperty(MobileCore.PHP_SERVER_PROP_KEY));

		RefactoringContribution delete = RefactoringCore.getRefactoringContribution(DeleteResourcesDescriptor.ID);
		DeleteResourcesDescriptor deletion = (DeleteResourcesDescriptor) delete.createDescriptor();
		deletion.setResourcePaths(new org.eclipse.core.runtime.IPath[] {
				ResourcesPlugin.getWorkspace().getRoot().getProject("ApiC9b").getFullPath() });
		// Contents are deleted as well, so a later linkedProjects can create ApiC9 again cleanly.
		deletion.setDeleteContents(true);
		perform(delete, deletion);
		// Deleting the linked project must remove the property, not leave a stale name behind.
		assertNull(mobile.getPersistentProperty(MobileCore.PHP_SERVER_PROP_KEY));
	}

	@Test
	public void aDeploymentPointsTheLinkedProjectsAtTheDeployedOne() throws Exception {
		IProject mobile = linkedProjects();
		IDeploymentContribution contribution = null;
		// Only the last registered contribution is kept. The assert below checks that it is this
		// plugin's.
		for (IConfigurationElement element : Platform.getExtensionRegistry().getConfigurationElementsFor(
				"org.weldevex.php.zendserver.deployment.debug.core.deploymentContributions")) {
			contribution = (IDeploymentContribution) element.createExecutableExtension("class");
		}
		assertTrue(contribution instanceof CcmDeploymentContribution);
		contribution.performAfter(new NullProgressMonitor(), new IDeploymentHelper() {
			public String getProjectName() {
				return "ApiC9";
			}

			public URL getBaseURL() {
				try {
					return new URL("http://localhost:10081/ApiC9");
				} catch (Exception e) {
					throw new IllegalStateException(e);
				}
			}
		});
		// Only the placeholder is replaced by the base URL; the first line is untouched.
		assertEquals("var a = 1;\nvar gatewayURL = 'http://localhost:10081/ApiC9';\n",
				ProjectBuildersTest.read(mobile.getFile("www/js/my.js")));
	}
}
