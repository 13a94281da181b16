package com.weldevex.php.gateful.ui;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.weldevex.php.gateful.ui.codegen.BindingBuilder;
import com.weldevex.php.gateful.ui.codegen.HandlerBuilder;
import com.weldevex.php.gateful.ui.codegen.HandlerFactory;
import com.weldevex.php.gateful.ui.codegen.FullyQualifiedMethodName;
import com.weldevex.php.gateful.ui.diagram.GatewayUtils;
import com.weldevex.php.gateful.ui.dialogs.ValidationDetailsDialog;
import com.weldevex.php.gateful.ui.model.gateful.GatefulFactory;
import com.weldevex.php.gateful.ui.model.gateful.Instruction;
import com.weldevex.php.gateful.ui.model.gateful.Route;
import com.weldevex.php.gateful.ui.model.gateful.Validation;
import com.weldevex.php.gateful.ui.views.TargetUrlMapper;
import com.weldevex.php.testing.PhpProjects;
import com.weldevex.php.testing.RunningPlatform;

import java.io.ByteArrayInputStream;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;

import org.eclipse.core.resources.IFile;
import org.eclipse.core.resources.IProject;
import org.eclipse.core.resources.IncrementalProjectBuilder;
import org.eclipse.core.resources.ResourcesPlugin;
import org.eclipse.core.runtime.NullProgressMonitor;
import org.eclipse.emf.common.util.URI;
import org.eclipse.graphiti.features.custom.ICustomFeature;
import org.eclipse.graphiti.features.context.impl.CustomContext;
import org.eclipse.graphiti.ui.editor.DiagramEditor;
import org.eclipse.ui.IEditorPart;
import org.eclipse.ui.ide.IDE;
import org.eclipse.ui.texteditor.ITextEditor;
import org.eclipse.emf.ecore.resource.impl.ResourceImpl;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;
import org.weldevex.php.zendserver.deployment.debug.core.jobs.DeploymentEvent;
import org.weldevex.php.zendserver.deployment.debug.core.jobs.DeploymentEventsService;

/**
 * W3, W4, W5, W9: a handler class generated into a project; gateway.xml following its handlers on build;
 * its XML source shown from the gateway editor; the application URL learnt from a deployment.
 */
public class GatewayWorkspaceTest {
	private static IProject project;

	@BeforeAll
	public static void start() throws Exception {
		RunningPlatform.start();
		project = ResourcesPlugin.getWorkspace().getRoot().getProject("gateway");
		if (project.exists())
			project.delete(true, true, null);
		project.create(null);
		project.open(null);
	}

	/** The class comes from the PHP class template; adding methods goes through an open editor's document, so it is tried in the IDE. */
	@Test
	public void handlerClassFromTheTemplate() throws Exception {
		FullyQualifiedMethodName name = HandlerFactory.toFullyQualifiedMethodName("Api\\Users::getUsersAction");
		IFile file = HandlerBuilder.getFile(project, name);
		HandlerBuilder builder = new HandlerBuilder(file);
		builder.setNamespace(name.getNamespace());
		builder.setClassname(name.getClassname());
		builder.createNewFileFromTemplate(new NullProgressMonitor());
		String php = new String(file.getContents().readAllBytes(), StandardCharsets.UTF_8);
		assertEquals("src/Api/Users.php", file.getProjectRelativePath().toString());
		assertTrue(php.contains("namespace Api;") && php.contains("class Users"), php);
	}

	/** W3: the OK of a new RPC service's dialog leaves the signature of a handler class not made yet alone. */
	@Test
	public void noSignatureToUpdateInAHandlerClassNotMadeYet() throws Exception {
		HandlerFactory.setMethodSignatureParameters(project, "Api\\Orders::getOrdersAction", new ArrayList<>(), new NullProgressMonitor());
		assertFalse(project.getFile("src/Api/Orders.php").exists());
	}

	/** W6: the GUI binding of a route names each of its URL's parameters once. */
	@Test
	public void bindingNamesEachParameterOnce() {
		Route route = GatefulFactory.eINSTANCE.createRoute();
		route.setName("/members/:id/:tab");
		route.setMethods("GET");
		route.setDispatch("Api\\Members::getMembersAction");
		GatewayUtils.url2Parameters(route.getParameters(), route.getName());
		String binding = new BindingBuilder().createBinding(route, project);
		assertTrue(binding.startsWith("function getMembersByIdTabAction (id, tab, success, error)"), binding);
	}

	/** W2: a validation dropped on the link from Initialize to the chain's Route step, which has no parameters. */
	@Test
	public void validationOfTheRouteStepHasNoParametersToFind() {
		ValidationDetailsDialog dialog = new ValidationDetailsDialog(null, project);
		Instruction step = GatefulFactory.eINSTANCE.createInstruction();
		step.setName("Route");
		dialog.setRoute(step);
		Validation validation = GatefulFactory.eINSTANCE.createValidation();
		dialog.setObject(validation);
		assertTrue(validation.getFields().isEmpty());
	}

	/** The PHP builder runs the build participant registered for PHP projects: the route loses the parameter its handler lost. */
	@Test
	public void routeParametersFollowTheHandlerOnBuild() throws Exception {
		IProject php = PhpProjects.create("gatewaybuild");
		String xml = "<gateway xmlns=\"http://www.weldevex.com/gateway/1.0\"><route methods=\"GET\" dispatchable=\"Users::getUsers\""
				+ " url=\"/users/:id\"><parameters><parameter name=\"id\" required=\"true\" source=\"url\"/></parameters></route></gateway>";
		php.getFolder("config").create(true, true, null);
		IFile gateway = php.getFile("config/gateway.xml");
		gateway.create(new ByteArrayInputStream(xml.getBytes(StandardCharsets.UTF_8)), true, null);
		php.getFile("Users.php").create(new ByteArrayInputStream(
				"<?php\nclass Users {\n\tpublic function getUsers() {\n\t}\n}\n".getBytes(StandardCharsets.UTF_8)), true, null);
		RunningPlatform.inWorkbench(window -> php.build(IncrementalProjectBuilder.FULL_BUILD, null));
		String built = new String(gateway.getContents().readAllBytes(), StandardCharsets.UTF_8);
		assertTrue(built.contains("Users::getUsers") && !built.contains("name=\"id\""), built);
	}

	@Test
	public void showXmlSourceOpensTheGatewayXmlInTheXmlEditor() throws Exception {
		String xml = "<gateway xmlns=\"http://www.weldevex.com/gateway/1.0\"/>";
		IFile gateway = project.getFile("source/gateway.xml");
		project.getFolder("source").create(true, true, null);
		gateway.create(new ByteArrayInputStream(xml.getBytes(StandardCharsets.UTF_8)), true, null);
		RunningPlatform.inWorkbench(window -> {
			DiagramEditor diagram = (DiagramEditor) IDE.openEditor(window.getActivePage(), gateway,
					"com.weldevex.php.gateful.ui.gatewayEditor");
			CustomContext context = new CustomContext();
			for (ICustomFeature feature : diagram.getDiagramTypeProvider().getFeatureProvider().getCustomFeatures(context)) {
				if ("Show XML Source".equals(feature.getName())) {
					diagram.executeFeature(feature, context);
				}
			}
			IEditorPart source = window.getActivePage().getActiveEditor();
			assertEquals("org.eclipse.wst.xml.ui.internal.tabletree.XMLMultiPageEditorPart", source.getSite().getId());
			ITextEditor text = (ITextEditor) source;
			assertEquals(xml, text.getDocumentProvider().getDocument(text.getEditorInput()).get());
		});
	}

	@Test
	public void deployedUrlIsTheTargetOfTheProjectsRoutes() throws Exception {
		IFile gateway = project.getFolder("config").getFile("gateway.xml");
		Route route = GatefulFactory.eINSTANCE.createRoute();
		route.setName("/users");
		new ResourceImpl(URI.createFileURI(gateway.getFullPath().toString())).getContents().add(route);
		TargetUrlMapper mapper = Activator.getDefault().getTargetMapper();
		DeploymentEventsService.getInstance().fireEvent(new DeploymentEvent("gateway", "http://127.0.0.1:8080/gateway"));
		assertEquals("http://127.0.0.1:8080/gateway", mapper.getTargetUrl(route));
		assertEquals("http://127.0.0.1:8080/gateway", new TargetUrlMapper().getTargetUrl(route));
	}
}
