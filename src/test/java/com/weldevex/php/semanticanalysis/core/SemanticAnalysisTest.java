package com.weldevex.php.semanticanalysis.core;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.weldevex.php.semanticanalysis.core.problems.PHP7ProblemIdentifier;
import com.weldevex.php.semanticanalysis.internal.core.ExternalFileAnalysisParticipant;
import com.weldevex.php.semanticanalysis.internal.core.SemanticAnalysisBuilder;
import com.weldevex.php.semanticanalysis.internal.core.checks.VariableChecker;
import com.weldevex.php.semanticanalysis.internal.core.checks.VariableCheckerManager;
import com.weldevex.php.testing.PhpProjects;
import com.weldevex.php.testing.RunningPlatform;

import java.io.ByteArrayInputStream;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;

import org.eclipse.core.internal.registry.ExtensionRegistry;
import org.eclipse.core.resources.IFile;
import org.eclipse.core.resources.IMarker;
import org.eclipse.core.resources.IProject;
import org.eclipse.core.resources.IResource;
import org.eclipse.core.resources.IncrementalProjectBuilder;
import org.eclipse.core.resources.ProjectScope;
import org.eclipse.core.resources.ResourcesPlugin;
import org.eclipse.core.runtime.ContributorFactoryOSGi;
import org.eclipse.core.runtime.Platform;
import org.eclipse.core.runtime.jobs.Job;
import org.eclipse.core.runtime.preferences.IEclipsePreferences;
import org.eclipse.core.runtime.preferences.InstanceScope;
import org.eclipse.dltk.compiler.problem.DefaultProblemIdentifier;
import org.eclipse.dltk.compiler.problem.IProblemReporter;
import org.eclipse.dltk.core.DLTKCore;
import org.eclipse.dltk.core.ISourceModule;
import org.eclipse.dltk.core.builder.IBuildContext;
import org.eclipse.dltk.core.builder.IBuildParticipant;
import org.eclipse.dltk.core.builder.ISourceLineTracker;
import org.eclipse.dltk.internal.core.ExternalScriptProject;
import org.eclipse.dltk.internal.core.SourceModule;
import org.eclipse.dltk.utils.TextUtils;
import org.eclipse.php.internal.core.compiler.ast.parser.PHPSourceParser;
import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

/**
 * Semantic problem markers put on PHP files by the project's build, the preferences that switch checks
 * off, the problem identifiers that markers keep, the variable checkers of other plug-ins and the basic
 * checks of files from outside the workspace.
 */
class SemanticAnalysisTest {

	/**
	 * Marker types, the extension point and the preference nodes are all named under this plug-in
	 * id.
	 */
	private static final String PLUGIN = "com.weldevex.php.semanticanalysis.core";
	private static IProject project;

	@BeforeAll
	static void phpProject() throws Exception {
		RunningPlatform.start();
		// One project serves every test and is deleted after all of them, so a test must undo the
		// preferences it sets.
		project = PhpProjects.create("semantic");
	}

	@AfterAll
	static void deleteProject() throws Exception {
		project.delete(true, null);
	}

	@Test
	void theBuildMarksTheProblemsOfChangedFilesAndClearsThoseMended() throws Exception {
		IFile file = write("shop.php", "<?php\nclass Shop {}\nnew Shopp();\n$a = 1;\nswitch ($a) { default: default: }\n");
		// Only the misspelled class is flagged; the declared Shop is not.
		assertEquals(List.of("3: The class Shopp is not declared"), markers(file, "semanticproblem"));
		IMarker[] php7 = file.findMarkers(PLUGIN + ".php7", false, IResource.DEPTH_ZERO);
		// One marker for each of the two default cases.
		assertEquals(2, php7.length);
		assertSame(PHP7ProblemIdentifier.MultipleDefaultSwitches,
				DefaultProblemIdentifier.decode(php7[0].getAttribute("id", "")));

		IEclipsePreferences preferences = new ProjectScope(project).getNode(PLUGIN);
		// "ignore" switches a check off and "error" raises its severity.
		preferences.put("multiple_default_switch_cases", "ignore");
		preferences.put("undefined_type", "error");
		// Flushed before the build so the analysis reads the new values.
		preferences.flush();
		// The rebuild drops the Shopp marker of the line now mended.
		write("shop.php", "<?php\nclass Shop {}\nnew Shop();\nnew Basket();\n$a = 1;\nswitch ($a) { default: default: }\n");
		assertEquals(List.of("4: The class Basket is not declared"), markers(file, "semanticproblem"));
		assertEquals(IMarker.SEVERITY_ERROR,
				file.findMarkers(PLUGIN + ".semanticproblem", false, 0)[0].getAttribute(IMarker.SEVERITY, 0));
		assertEquals(List.of(), markers(file, "php7"), "switched off in the project's preferences");
		// Removing the node brings back the defaults for the other tests on this project.
		preferences.removeNode();
	}

	@Test
	void onlyOpenPhpProjectsAreAnalysed() throws Exception {
		assertTrue(SemanticAnalysisCore.isEnabled(DLTKCore.create(project)));
		IProject plain = ResourcesPlugin.getWorkspace().getRoot().getProject("notPhp");
		// A plain project, with no PHP nature.
		plain.create(null);
		plain.open(null);
		assertFalse(SemanticAnalysisCore.isEnabled(DLTKCore.create(plain)));
		// The project is deleted before the build call, so the builder gets a project that is not
		// open and cancels.
		plain.delete(true, null);
		assertEquals(org.eclipse.core.runtime.Status.CANCEL_STATUS,
				new SemanticAnalysisBuilder().buildSourceModules(DLTKCore.create(plain), List.of(), null));
	}

	@Test
	void variableCheckersOfOtherPlugInsAreLoaded() throws Exception {
		ExtensionRegistry registry = (ExtensionRegistry) Platform.getExtensionRegistry();
		String xml = "<plugin><extension point=\"" + PLUGIN + ".variableChecker\"><checker name=\"known\" class=\""
				+ KnownVariables.class.getName() + "\"/></extension></plugin>";
		registry.addContribution(new ByteArrayInputStream(xml.getBytes(StandardCharsets.UTF_8)),
				ContributorFactoryOSGi.createContributor(Platform.getBundle(PLUGIN)), false, null, null,
				registry.getTemporaryUserToken());
		// Made after the contribution is added, so the new checker is among those it finds.
		VariableCheckerManager manager = new VariableCheckerManager();
		VariableChecker[] checkers = manager.getCheckers();
		// Exactly one checker is expected, so no other plug-in may add one in this run.
		assertEquals(1, checkers.length);
		assertTrue(checkers[0].check(null, "$known"));
		assertEquals("known", manager.getName(checkers[0]));
		manager.remove(checkers[0]);
		// After remove the manager no longer knows the checker's name.
		assertNull(manager.getName(checkers[0]));
	}

	@Test
	void externalFilesGetTheBasicChecksThatThePreferencesAsk() throws Exception {
		// A workspace project gets no participant; only an external script project does.
		assertNull(new ExternalFileAnalysisParticipant().createBuildParticipant(DLTKCore.create(project)));
		IBuildParticipant participant = new ExternalFileAnalysisParticipant()
				.createBuildParticipant(new ExternalScriptProject());
		String source = "<?php\n$fmt->setTimeZoneId('UTC');\nereg('a', 'b');\nclass Twice {}\nclass Twice {}\n";
		SourceModule module = new SourceModule(null, "external.php", null, source);
		// The tree is parsed from the same source the line tracker reads, so offsets map to the
		// right lines.
		module.setModuleDeclaration(new PHPSourceParser().parse(null, source.toCharArray(), null));
		IEclipsePreferences preferences = InstanceScope.INSTANCE.getNode(PLUGIN);
		// Set on the instance scope, since an external file has no project; removed right after
		// the build.
		preferences.put("removed_php7_functionality", "warning");
		List<String> found = new ArrayList<String>();
		participant.build(context(module, found));
		preferences.remove("removed_php7_functionality");
		assertEquals(List.of("3: The function ereg was removed in PHP 7"), found, "the duplicate classes' check is off");
	}

	/** A variable checker of another plug-in: $known is known. */
	public static class KnownVariables implements VariableChecker {
		public void init() {
		}

		public boolean check(ISourceModule sourceModule, String field) {
			// Every other name is left to the other checkers.
			return "$known".equals(field);
		}

		public ISourceModule[] requestNextPass() {
			// Null asks for no further pass.
			return null;
		}

		public void aboutToEnter(ISourceModule sourceModule) {
		}
	}

	private static IBuildContext context(SourceModule module, List<String> found) throws Exception {
		ISourceLineTracker lines = TextUtils.createLineTracker(module.getSource());
		return new IBuildContext() {
			public int getBuildType() {
				return 0;
			}

			public ISourceModule getSourceModule() {
				return module;
			}

			// An external module has no workspace file.
			public IFile getFile() {
				return null;
			}

			public Object get(String attribute) {
				return null;
			}

			public IProblemReporter getProblemReporter() {
				return problem -> found.add(problem.getSourceLineNumber() + ": " + problem.getMessage());
			}

			public ISourceLineTracker getLineTracker() {
				return lines;
			}
		};
	}

	/** Writes the file and builds the project, then waits for the analysis. */
	private static IFile write(String name, String text) throws Exception {
		IFile file = project.getFile(name);
		ByteArrayInputStream in = new ByteArrayInputStream(text.getBytes(StandardCharsets.UTF_8));
		if (file.exists()) {
			// FORCE writes over the file even when it is out of sync with the disk.
			file.setContents(in, IResource.FORCE, null);
		} else {
			file.create(in, true, null);
		}
		// Builds by hand, then joins the analysis jobs that the build schedules, so the markers
		// are there on return.
		project.build(IncrementalProjectBuilder.INCREMENTAL_BUILD, null);
		Job.getJobManager().join(SemanticAnalysisBuilder.SEMANTIC_ANALYSIS_JOB_FAMILY, null);
		return file;
	}

	private static List<String> markers(IFile file, String type) throws Exception {
		List<String> found = new ArrayList<String>();
		// Subtypes of the marker type are not included, and DEPTH_ZERO looks at the file only.
		for (IMarker marker : file.findMarkers(PLUGIN + "." + type, false, IResource.DEPTH_ZERO)) {
			found.add(marker.getAttribute(IMarker.LINE_NUMBER, 0) + ": " + marker.getAttribute(IMarker.MESSAGE, ""));
		}
		// Sorted so the comparison does not rest on marker order.
		found.sort(null);
		return found;
	}
}
