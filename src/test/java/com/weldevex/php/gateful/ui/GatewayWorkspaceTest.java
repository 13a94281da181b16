package com.weldevex.php.gateful.ui;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.weldevex.php.gateful.ui.codegen.BindingBuilder;
import com.weldevex.php.gateful.ui.codegen.HandlerBuilder;
import com.weldevex.php.gateful.ui.codegen.HandlerFactory;
import com.weldevex.php.gateful.ui.codegen.FullyQualifiedMethodName;
import com.weldevex.php.gateful.ui.diagram.GatewayUtils;
import com.weldevex.php.gateful.ui.dialogs.AuthenticationDetailsDialog;
import com.weldevex.php.gateful.ui.model.gateful.Authenticate;
import com.weldevex.php.gateful.ui.model.gateful.GatefulFactory;
import com.weldevex.php.gateful.ui.model.gateful.Instruction;
import com.weldevex.php.gateful.ui.model.gateful.Route;
import com.weldevex.php.gateful.ui.views.TargetUrlMapper;
import com.weldevex.php.testing.Dialogs;
import com.weldevex.php.testing.PhpProjects;
import com.weldevex.php.testing.RunningPlatform;

import java.io.ByteArrayInputStream;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;

import org.eclipse.core.resources.IFile;
import org.eclipse.core.resources.IProject;
import org.eclipse.core.resources.IncrementalProjectBuilder;
import org.eclipse.core.resources.ResourcesPlugin;
import org.eclipse.core.runtime.NullProgressMonitor;
import org.eclipse.emf.common.util.URI;
import org.eclipse.graphiti.features.ICreateFeature;
import org.eclipse.graphiti.features.IFeatureProvider;
import org.eclipse.graphiti.features.custom.ICustomFeature;
import org.eclipse.graphiti.features.context.impl.CreateContext;
import org.eclipse.graphiti.features.context.impl.DoubleClickContext;
import org.eclipse.graphiti.mm.pictograms.Connection;
import org.eclipse.graphiti.mm.pictograms.Shape;
import org.eclipse.graphiti.features.context.impl.CustomContext;
import org.eclipse.graphiti.ui.editor.DiagramEditor;
import org.eclipse.swt.SWT;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.widgets.Listener;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.swt.widgets.Text;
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
		// The project is deleted and recreated so files from an earlier run cannot make a create
		// fail.
		if (project.exists())
			project.delete(true, true, null);
		project.create(null);
		project.open(null);
	}

	/** The class comes from the PHP class template; adding methods goes through an open editor's document, so it is tried in the IDE. */
	@Test
	public void handlerClassFromTheTemplate() throws Exception {
		// The Java literal is Api\Users::getUsersAction. Namespace Api and class Users lead to
		// src/Api/Users.php.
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
		// The parameter list is empty, and the check is only that no file appears for a class that
		// was never made.
		HandlerFactory.setMethodSignatureParameters(project, "Api\\Orders::getOrdersAction", new ArrayList<>(), new NullProgressMonitor());
		assertFalse(project.getFile("src/Api/Orders.php").exists());
	}

	/** W6: the GUI binding of a route names each of its URL's parameters once. */
	@Test
	public void bindingNamesEachParameterOnce() {
		Route route = GatefulFactory.eINSTANCE.createRoute();
		// The URL has two parameters, ":id" and ":tab". The binding name is built from both, as in
		// getMembersByIdTabAction.
		route.setName("/members/:id/:tab");
		route.setMethods("GET");
		route.setDispatch("Api\\Members::getMembersAction");
		// createBinding reads the route's parameters, so they have to be filled from the URL
		// first.
		GatewayUtils.url2Parameters(route.getParameters(), route.getName());
		String binding = new BindingBuilder().createBinding(route, project);
		assertTrue(binding.startsWith("function getMembersByIdTabAction (id, tab, success, error)"), binding);
	}

	/** W2: on the link after Initialize the editor offers no validation, which gateway.xml keeps only inside a route. */
	@Test
	public void noValidationOnTheLinkAfterInitialize() throws Exception {
		IFile gateway = project.getFile("link/gateway.xml");
		project.getFolder("link").create(true, true, null);
		gateway.create(new ByteArrayInputStream("<gateway xmlns=\"http://www.weldevex.com/gateway/1.0\"/>".getBytes()), true, null);
		RunningPlatform.inWorkbench(window -> {
			DiagramEditor diagram = (DiagramEditor) IDE.openEditor(window.getActivePage(), gateway, "com.weldevex.php.gateful.ui.gatewayEditor");
			IFeatureProvider fp = diagram.getDiagramTypeProvider().getFeatureProvider();
			CreateContext link = new CreateContext();
			// The target is the last connection leaving Initialize. With none, the context has no
			// target connection.
			for (Connection c : diagram.getDiagramTypeProvider().getDiagram().getConnections())
				if ("Initialize".equals(((Instruction) fp.getBusinessObjectForPictogramElement(c)).getPredecessor().getName()))
					link.setTargetConnection(c);
			List<String> offered = new ArrayList<>();
			// Only features that accept this link are collected, in the provider's order.
			for (ICreateFeature feature : fp.getCreateFeatures())
				if (feature.canCreate(link))
					offered.add(feature.getName());
			assertEquals(List.of("Authenticate"), offered);
		});
	}

	/** W2: Edit of an authentication shows its stored file and digest domains; OK without a change leaves gateway.xml as it was. */
	@Test
	public void authenticationDialogShowsAndKeepsTheStoredValues() throws Exception {
		// The stored file path and digest domains must reach the dialog's fields. The whole string
		// is compared byte for byte after OK.
		String xml = "<gateway xmlns=\"http://www.weldevex.com/gateway/1.0\"><authenticate><adapter type=\"http\"><resolver for=\"basic\" type=\"htpasswd\">"
				+ "<option name=\"path\" value=\"auth/api.htpasswd\"/></resolver><realm>api</realm>"
				+ "<digest_domains>/members /orders</digest_domains><nonce_timeout>600</nonce_timeout></adapter></authenticate>"
				+ "<response default=\"true\" type=\"\"/><route methods=\"GET\" dispatchable=\"Users::getUsers\" url=\"/users\"/></gateway>";
		project.getFolder("auth").create(true, true, null);
		// The htpasswd file exists at the path the XML names.
		project.getFile("auth/api.htpasswd").create(new ByteArrayInputStream(new byte[0]), true, null);
		IFile gateway = project.getFile("auth/gateway.xml");
		gateway.create(new ByteArrayInputStream(xml.getBytes(StandardCharsets.UTF_8)), true, null);
		List<String> shown = new ArrayList<>();
		RunningPlatform.inWorkbench(window -> {
			DiagramEditor diagram = (DiagramEditor) IDE.openEditor(window.getActivePage(), gateway, "com.weldevex.php.gateful.ui.gatewayEditor");
			IFeatureProvider fp = diagram.getDiagramTypeProvider().getFeatureProvider();
			Shape shape = null;
			for (Shape s : diagram.getDiagramTypeProvider().getDiagram().getChildren())
				if (fp.getBusinessObjectForPictogramElement(s) instanceof Authenticate)
					shape = s;
			Display display = window.getShell().getDisplay();
			// The dialog opens its own event loop, so its shell is caught on Show. The work is
			// queued with asyncExec to run inside that loop.
			Listener ok = event -> {
				if (event.widget.getData() instanceof AuthenticationDetailsDialog) {
					Shell dialog = (Shell) event.widget;
					display.asyncExec(() -> {
						// The predicate is always false, so every Text is visited and its content
						// recorded.
						Dialogs.find(dialog, c -> c instanceof Text && shown.add(((Text) c).getText()) && false);
						// Pressing the default button is the OK without any change.
						dialog.getDefaultButton().notifyListeners(SWT.Selection, new Event());
					});
				}
			};
			display.addFilter(SWT.Show, ok);
			DoubleClickContext edit = new DoubleClickContext(shape, shape);
			diagram.executeFeature(diagram.getDiagramTypeProvider().getCurrentToolBehaviorProvider().getDoubleClickFeature(edit), edit);
			// Removing the filter keeps later dialogs from being answered.
			display.removeFilter(SWT.Show, ok);
			diagram.isDirty(); // asked as the workbench asks it: a changed model is written to gateway.xml at once
		});
		assertEquals(xml, new String(gateway.getContents().readAllBytes(), StandardCharsets.UTF_8));
		assertTrue(shown.contains("auth/api.htpasswd") && shown.contains("/members /orders"), shown.toString());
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
		// getUsers takes no parameter, so the build must drop the route's "id" parameter.
		php.getFile("Users.php").create(new ByteArrayInputStream(
				"<?php\nclass Users {\n\tpublic function getUsers() {\n\t}\n}\n".getBytes(StandardCharsets.UTF_8)), true, null);
		// Running the build in the workbench is what the participant registered for PHP projects
		// needs in order to be called.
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
			// Every custom feature named Show XML Source is run. The assertion then expects the
			// XML editor to be active.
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
		// gateway.xml is never created here; only its path is used, as the resource's URI.
		IFile gateway = project.getFolder("config").getFile("gateway.xml");
		Route route = GatefulFactory.eINSTANCE.createRoute();
		route.setName("/users");
		// The route belongs to a resource under the "gateway" project's path, the project the
		// deployment event names.
		new ResourceImpl(URI.createFileURI(gateway.getFullPath().toString())).getContents().add(route);
		TargetUrlMapper mapper = Activator.getDefault().getTargetMapper();
		DeploymentEventsService.getInstance().fireEvent(new DeploymentEvent("gateway", "http://127.0.0.1:8080/gateway"));
		assertEquals("http://127.0.0.1:8080/gateway", mapper.getTargetUrl(route));
		// A fresh mapper gives the same URL, so the learnt URL is not held only by the activator's
		// instance.
		assertEquals("http://127.0.0.1:8080/gateway", new TargetUrlMapper().getTargetUrl(route));
	}
}
