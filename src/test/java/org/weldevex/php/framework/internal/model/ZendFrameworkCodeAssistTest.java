package org.weldevex.php.framework.internal.model;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNotEquals;
import static org.junit.jupiter.api.Assertions.assertNull;

import java.io.ByteArrayInputStream;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;

import org.eclipse.core.resources.IContainer;
import org.eclipse.core.resources.IFile;
import org.eclipse.core.resources.IFolder;
import org.eclipse.core.resources.IProject;
import org.eclipse.core.runtime.IConfigurationElement;
import org.eclipse.core.runtime.Platform;
import org.eclipse.dltk.ast.declarations.TypeDeclaration;
import org.eclipse.dltk.core.DLTKCore;
import org.eclipse.dltk.core.IField;
import org.eclipse.dltk.core.IMethod;
import org.eclipse.dltk.core.ISourceModule;
import org.eclipse.dltk.core.IType;
import org.eclipse.dltk.core.index2.IIndexingRequestor.DeclarationInfo;
import org.eclipse.dltk.internal.core.SourceRange;
import org.eclipse.jface.text.ITextOperationTarget;
import org.eclipse.jface.text.ITextViewer;
import org.eclipse.dltk.ti.BasicContext;
import org.eclipse.dltk.ti.GoalState;
import org.eclipse.dltk.ti.IGoalEvaluatorFactory;
import org.eclipse.dltk.ti.goals.GoalEvaluator;
import org.eclipse.dltk.ti.goals.IGoal;
import org.eclipse.php.core.codeassist.ICompletionContext;
import org.eclipse.php.core.codeassist.ICompletionContextResolver;
import org.eclipse.php.core.codeassist.ICompletionStrategy;
import org.eclipse.php.core.codeassist.ICompletionStrategyFactory;
import org.eclipse.php.core.index.PhpIndexingVisitorExtension;
import org.eclipse.php.internal.core.codeassist.ICompletionReporter;
import org.eclipse.php.internal.core.typeinference.PHPClassType;
import org.eclipse.php.internal.core.typeinference.goals.ClassVariableDeclarationGoal;
import org.eclipse.php.internal.core.typeinference.goals.MethodElementReturnTypeGoal;
import org.junit.jupiter.api.BeforeAll;
import org.eclipse.ui.ide.IDE;
import org.junit.jupiter.api.Test;
import org.weldevex.php.framework.ZendFrameworkPlugin;

import com.weldevex.php.testing.Editors;
import com.weldevex.php.testing.PhpProjects;
import com.weldevex.php.testing.RunningPlatform;

/** ZF code assist and type inference, run as PDT's code assist, inference and indexer call them. */
public class ZendFrameworkCodeAssistTest {

	/**
	 * complete() finds each unfinished access by its first occurrence, so "$this->_helper->re" and
	 * "$this->in" must each appear once.
	 */
	private static final String CONTROLLER = "<?php\nclass IndexController extends Zend_Controller_Action\n{\n"
			+ "    public function indexAction()\n    {\n        $this->_helper->re\n        $this->in\n    }\n}\n";
	/**
	 * The text " ?>" marks where the editor test inserts its statement.
	 */
	private static final String VIEW = "<h1><?php echo $this->he ?></h1>\n";
	private static ISourceModule controller;
	private static ISourceModule view;
	private static ISourceModule viewHelper;
	private static IType broker;
	private static IProject project;

	@BeforeAll
	static void makeProject() throws Exception {
		RunningPlatform.start();
		Platform.getBundle(ZendFrameworkPlugin.PLUGIN_ID).start();
		project = PhpProjects.create("zfassist");
		// The @var on $_helper is what types $this->_helper as the broker in controllers.
		file(project, "library/Zend/Controller/Action.php", "<?php\nabstract class Zend_Controller_Action\n{\n"
				+ "    /** @var Zend_Controller_Action_HelperBroker */\n    protected $_helper = null;\n"
				+ "    public function init()\n    {\n    }\n}\n");
		// The broker type is kept for the inference goals, which are asked about members of this
		// class.
		broker = file(project, "library/Zend/Controller/Action/HelperBroker.php",
				"<?php\nclass Zend_Controller_Action_HelperBroker\n{\n    public function getHelper($name)\n    {\n    }\n}\n")
				.getTypes()[0];
		file(project, "library/Zend/Controller/Action/Helper/Abstract.php", "<?php\nabstract class Zend_Controller_Action_Helper_Abstract\n{\n}\n");
		// Redirector's @param gives the "string $action" label; Json has no PHPDoc, so its
		// direct() type must come from its code.
		file(project, "library/Zend/Controller/Action/Helper/Redirector.php",
				"<?php\nclass Zend_Controller_Action_Helper_Redirector extends Zend_Controller_Action_Helper_Abstract\n{\n"
						+ "    /** @param string $action */\n    public function direct($action)\n    {\n    }\n}\n");
		file(project, "library/Zend/Controller/Action/Helper/Json.php",
				"<?php\nclass Zend_Controller_Action_Helper_Json extends Zend_Controller_Action_Helper_Abstract\n{\n"
						+ "    public function direct($data)\n    {\n    }\n}\n");
		file(project, "library/Zend/View/Helper/Abstract.php", "<?php\nabstract class Zend_View_Helper_Abstract\n{\n}\n");
		// This helper's own "$this->he" checks that $this outside a view script gets no helper
		// proposals.
		viewHelper = file(project, "library/Zend/View/Helper/HeadTitle.php",
				"<?php\nclass Zend_View_Helper_HeadTitle extends Zend_View_Helper_Abstract\n{\n"
						+ "    public function headTitle($title)\n    {\n        $this->he\n    }\n}\n");
		file(project, "library/Zend/View/Helper/Url.php",
				"<?php\nclass Zend_View_Helper_Url extends Zend_View_Helper_Abstract\n{\n    public function url($options)\n    {\n    }\n}\n");
		controller = file(project, "application/controllers/IndexController.php", CONTROLLER);
		view = file(project, "application/views/scripts/index/index.phtml", VIEW);
	}

	/**
	 * Parent folders are made first because a file cannot be created in a folder that does not
	 * exist.
	 */
	private static ISourceModule file(IProject project, String path, String text) throws Exception {
		IFile file = project.getFile(path);
		mkdirs(file.getParent());
		file.create(new ByteArrayInputStream(text.getBytes(StandardCharsets.UTF_8)), true, null);
		return DLTKCore.createSourceModuleFrom(file);
	}

	/**
	 * Only folders are created by the cast: the project holding them must already exist.
	 */
	public static void mkdirs(IContainer folder) throws Exception {
		if (!folder.exists()) {
			mkdirs(folder.getParent());
			((IFolder) folder).create(true, true, null);
		}
	}

	/**
	 * Creates a new instance of every contribution to the point on each call, in registry order.
	 */
	private static <T> List<T> extensions(String point, Class<T> type) throws Exception {
		List<T> result = new ArrayList<T>();
		for (IConfigurationElement e : Platform.getExtensionRegistry().getConfigurationElementsFor("org.eclipse.php.core." + point)) {
			result.add(type.cast(e.createExecutableExtension("class")));
		}
		return result;
	}

	/** What the registered resolvers and strategies propose at the end of the text in the module. */
	private static List<String> complete(ISourceModule module, String text) throws Exception {
		// Completion is asked right after the end of the text's first occurrence in the module.
		int offset = module.getSource().indexOf(text) + text.length();
		List<ICompletionContext> contexts = new ArrayList<ICompletionContext>();
		for (ICompletionContextResolver resolver : extensions("completionContextResolvers", ICompletionContextResolver.class)) {
			contexts.addAll(List.of(resolver.resolve(module, offset, null)));
		}
		List<String> proposals = new ArrayList<String>();
		ICompletionReporter reporter = new ICompletionReporter() {
			public void reportMethod(IMethod method, String suffix, SourceRange range) {
				// Recorded as name, suffix and replacement offset, e.g. "redirector()@125"; fields
				// carry no suffix.
				proposals.add(method.getElementName() + suffix + "@" + range.getOffset());
			}

			public void reportField(IField field, String suffix, SourceRange range, boolean removeDollar) {
				proposals.add(field.getElementName() + "@" + range.getOffset());
			}
		};
		for (ICompletionStrategyFactory factory : extensions("completionStrategyFactories", ICompletionStrategyFactory.class)) {
			for (ICompletionStrategy strategy : factory.create(contexts.toArray(new ICompletionContext[0]))) {
				strategy.apply(reporter);
			}
		}
		return proposals;
	}

	@Test
	void helpersAreProposedOnTheBrokerOfAControllerAndInViewScripts() throws Exception {
		// The offset is where the typed prefix starts: "$this->_helper->" begins at 109 in
		// CONTROLLER and is 16 long, so 125.
		int helper = CONTROLLER.indexOf("$this->_helper->re") + "$this->_helper->".length();
		assertEquals(List.of("redirector@" + helper, "redirector()@" + helper), complete(controller, "$this->_helper->re"));
		// "$this->" starts at 15 in VIEW and is 7 long, so the proposal replaces from 22.
		int title = VIEW.indexOf("$this->he") + "$this->".length();
		assertEquals(List.of("headTitle()@" + title), complete(view, "$this->he"));
		// not on the controller itself, and not on $this of a class outside view scripts
		assertEquals(List.of(), complete(controller, "$this->in"));
		assertEquals(List.of(), complete(viewHelper, "$this->he"));
	}

	/**
	 * The PHP editor proposes, at the text typed in it, what the strategies report, labelled by the registered
	 * provider with the types of the helpers' PHPDoc.
	 */
	@Test
	void theEditorProposesHelpersWithTheirParameters() throws Exception {
		// a view helper with a parameter that has a default, which its label shows
		file(project, "library/Zend/View/Helper/Doctype.php", "<?php\nclass Zend_View_Helper_Doctype extends Zend_View_Helper_Abstract\n{\n"
				+ "    /** @param string $doctype */\n    public function doctype($doctype = null)\n    {\n    }\n}\n");
		// Doctype stays in the shared project after this test; its name does not start with "he",
		// so the other view-script assertions still hold.
		RunningPlatform.inWorkbench(window -> {
			ITextViewer viewer = (ITextViewer) IDE.openEditor(window.getActivePage(), (IFile) view.getResource())
					.getAdapter(ITextOperationTarget.class);
			// "; " ends the echo statement so the inserted access is a statement of its own inside
			// the PHP block.
			int offset = VIEW.indexOf(" ?>");
			// Only the editor's document changes; the controller editor still holds CONTROLLER's
			// text, so offsets computed from that constant remain valid.
			viewer.getDocument().replace(offset, 0, "; $this->do");
			// The label shows the @param type and the parameter's default value.
			assertEquals(List.of("doctype(string $doctype = null)"), Editors.proposals(viewer, offset + "; $this->do".length()));
			ITextViewer action = (ITextViewer) IDE.openEditor(window.getActivePage(), (IFile) controller.getResource())
					.getAdapter(ITextOperationTarget.class);
			// The field proposal has no parameters; the method proposal is labelled with
			// direct()'s parameter.
			assertEquals(List.of("redirector", "redirector(string $action)"),
					Editors.proposals(action, CONTROLLER.indexOf("_helper->re") + "_helper->re".length()));
		});
	}

	@Test
	void helperCallsAndFieldsOfTheBrokerAreTypedAsTheirHelpers() throws Exception {
		IGoalEvaluatorFactory factory = extensions("goalEvaluatorFactories", IGoalEvaluatorFactory.class).get(0);
		BasicContext context = new BasicContext(controller);
		IType[] brokers = { broker };
		GoalEvaluator field = factory.createEvaluator(new ClassVariableDeclarationGoal(context, brokers, "$redirector"));
		// No sub-goals: the field's type follows from its name on the broker alone.
		assertArrayEquals(IGoal.NO_GOALS, field.init());
		assertEquals(new PHPClassType("Zend_Controller_Action_Helper_Redirector"), field.produceResult());

		// $this->_helper->json(): the return type of the helper's direct(), from its PHPDoc, else its code
		GoalEvaluator call = factory.createEvaluator(new MethodElementReturnTypeGoal(context, brokers, "json"));
		// First the return type of direct() on the Json helper class is asked for.
		IGoal phpDoc = call.init()[0];
		assertEquals("direct", ((MethodElementReturnTypeGoal) phpDoc).getMethodName());
		assertEquals("Zend_Controller_Action_Helper_Json", ((MethodElementReturnTypeGoal) phpDoc).getTypes()[0].getElementName());
		// A null result for the PHPDoc goal makes the evaluator fall back to a goal that infers
		// from the code.
		IGoal code = call.subGoalDone(phpDoc, null, GoalState.DONE)[0];
		assertEquals(MethodElementReturnTypeGoal.class, code.getClass());
		PHPClassType found = new PHPClassType("Zend_Controller_Action_Helper_Json");
		// Once the code goal gives a type, no further goals are asked and that type is the result.
		assertArrayEquals(IGoal.NO_GOALS, call.subGoalDone(code, found, GoalState.DONE));
		assertEquals(found, call.produceResult());

		// the broker's own methods, and other classes, are left to PHP's evaluators
		assertNull(factory.createEvaluator(new MethodElementReturnTypeGoal(context, brokers, "getHelper")));
		assertNull(factory.createEvaluator(new MethodElementReturnTypeGoal(context, controller.getTypes(), "json")));
	}

	@Test
	void helperClassesAreMarkedInTheIndex() throws Exception {
		PhpIndexingVisitorExtension visitor = extensions("phpIndexingVisitors", PhpIndexingVisitorExtension.class).get(0);
		TypeDeclaration helper = new TypeDeclaration("My_Helper_Cache", 0, 0);
		helper.getSuperClassNames().add("Zend_Controller_Action_Helper_Abstract");
		DeclarationInfo info = new DeclarationInfo(7, 1, helper.getName());
		visitor.modifyDeclaration(helper, info);
		// The flag already set (1) is kept, and AccActionHelper is added to it for a subclass of
		// the helper base class.
		assertEquals(1 | FrameworkProjectModel.AccActionHelper, info.flags);
		TypeDeclaration other = new TypeDeclaration("My_Cache", 0, 0);
		other.getSuperClassNames().add("Zend_Cache_Core");
		DeclarationInfo plain = new DeclarationInfo(7, 1, other.getName());
		visitor.modifyDeclaration(other, plain);
		assertNotEquals(info.flags, plain.flags);
		// A class outside the helper hierarchy keeps its flags as they were.
		assertEquals(1, plain.flags);
	}
}
