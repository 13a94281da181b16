package com.weldevex.php.phpunit.wizards;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.ByteArrayInputStream;
import java.lang.reflect.Proxy;

import org.eclipse.core.resources.IFile;
import org.eclipse.core.resources.IFolder;
import org.eclipse.core.resources.IProject;
import org.eclipse.core.runtime.IStatus;
import org.eclipse.dltk.core.DLTKCore;
import org.eclipse.dltk.core.IMethod;
import org.eclipse.dltk.core.IType;
import org.eclipse.dltk.internal.core.ScriptProject;
import org.eclipse.dltk.internal.core.SourceModule;
import org.eclipse.dltk.internal.core.SourceType;
import org.eclipse.php.internal.ui.util.StatusInfo;
import org.junit.jupiter.api.Test;

import com.weldevex.php.phpunit.model.PHPUnitValidator;
import com.weldevex.php.testing.PhpProjects;
import com.weldevex.php.testing.RunningPlatform;

/** The rules of PHPUnitValidator that the PHPUnit wizard pages rest on. */
class PHPUnitValidatorWizardRulesTest {

	/**
	 * A proxy handle with a name, a project, identity equality and a name as string; every other
	 * method answers false if it returns boolean and null otherwise.
	 */
	private static <T> T handle(Class<T> type, String name) {
		return type.cast(Proxy.newProxyInstance(type.getClassLoader(), new Class<?>[] { type }, (p, m, a) -> {
			switch (m.getName()) {
			case "getName":
				return name;
			case "getProject":
				// The handle is its own project.
				return p;
			case "equals":
				// Identity equality, so handles compare by reference.
				return p == a[0];
			case "hashCode":
				return System.identityHashCode(p);
			case "toString":
				return name;
			default:
				return m.getReturnType() == boolean.class ? Boolean.FALSE : null;
			}
		}));
	}

	@Test
	void sourceFolderOfAFolderIsItselfAndOfAProjectTheProject() {
		IFolder folder = handle(IFolder.class, "tests");
		IProject project = handle(IProject.class, "proj");
		assertSame(folder, PHPUnitValidator.getSourceFolderOfFolder(folder));
		assertSame(project, PHPUnitValidator.getSourceFolderOfProject(project));
		// With no project there is no source folder.
		assertNull(PHPUnitValidator.getSourceFolderOfProject(null));
	}

	@Test
	void anEmptySourceFolderIsAnError() {
		StatusInfo status = new StatusInfo();
		// Whitespace alone counts as empty: no folder is returned and the status turns to ERROR.
		assertNull(PHPUnitValidator.validateSourceFolder("  ", true, status));
		assertEquals(IStatus.ERROR, status.getSeverity());
		assertTrue(status.getMessage().length() > 0);
	}

	@Test
	void superClassMustBeAClass() {
		IProject project = handle(IProject.class, "proj");
		// Offsets match the source: class at 6, function at 19.
		SourceModule module = new SourceModule(new ScriptProject(project), "Base.php", null, "<?php class Base { function f() {} }");
		SourceType base = module.addType("Base", 0, 6);
		IMethod f = base.addMethod("f", 0, 19);

		StatusInfo ok = new StatusInfo();
		// A class is returned as it is and the status stays OK.
		assertSame(base, PHPUnitValidator.validateSuperClass(base, project, false, 7, ok));
		assertTrue(ok.isOK());

		StatusInfo notAClass = new StatusInfo();
		// A method is no class: null and ERROR.
		assertNull(PHPUnitValidator.validateSuperClass(f, project, false, 7, notAClass));
		assertEquals(IStatus.ERROR, notAClass.getSeverity());

		StatusInfo noProject = new StatusInfo();
		// Given a bare name and no project, there is nothing to check against: null, yet the
		// status stays OK.
		assertNull(PHPUnitValidator.validateSuperClass("Base", null, false, 7, noProject));
		assertTrue(noProject.isOK());
	}

	/** A test class of a workspace file of the project is a suite that the suite wizard takes. */
	@Test
	void aTestClassOfTheProjectIsASuite() throws Exception {
		RunningPlatform.start();
		IProject project = PhpProjects.create("phpunitSuites");
		IFile file = project.getFile("CalcTest.php");
		// A workspace file whose class extends the namespaced TestCase.
		file.create(new ByteArrayInputStream("<?php\nclass CalcTest extends \\PHPUnit\\Framework\\TestCase {\n}\n".getBytes()), true, null);
		IType[] tests = { DLTKCore.createSourceModuleFrom(file).getType("CalcTest") };

		StatusInfo status = new StatusInfo();
		// The same array comes back, not a copy.
		assertSame(tests, PHPUnitValidator.validateTestSuites(tests, project, false, status));
		assertTrue(status.isOK());
	}

	/** A super class from another project is not taken when the project has no class of that name. */
	@Test
	void aClassOfAnotherProjectIsNotInTheProject() throws Exception {
		RunningPlatform.start();
		IProject other = PhpProjects.create("phpunitOtherLib");
		IFile file = other.getFile("Base.php");
		file.create(new ByteArrayInputStream("<?php\nclass Base {\n}\n".getBytes()), true, null);
		IType base = DLTKCore.createSourceModuleFrom(file).getType("Base");
		IProject project = PhpProjects.create("phpunitOwnTests");

		StatusInfo status = new StatusInfo();
		// Base exists only in the other project, so it is rejected with ERROR.
		assertNull(PHPUnitValidator.validateSuperClass(base, project, false, 7, status));
		assertEquals(IStatus.ERROR, status.getSeverity());
	}
}
