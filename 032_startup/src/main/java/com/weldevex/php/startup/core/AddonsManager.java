/*
 * Builds the catalogue of add-ons from the com.weldevex.php.startup.addons extension point and
 * hands it out through a shared instance. Each configuration element of each extension becomes one
 * AddOn. Its child elements are turned into InstallStep objects by tag name, and Exists and Filter
 * steps read their own children recursively. The registry is read on the first call to
 * getExtensions or getExtension, and the resulting array is cached from then on.
 */
package com.weldevex.php.startup.core;

import com.weldevex.php.startup.Activator;
import com.weldevex.php.startup.core.addons.InstallStep;

import java.util.ArrayList;
import java.util.List;

import org.eclipse.core.runtime.Assert;
import org.eclipse.core.runtime.CoreException;
import org.eclipse.core.runtime.IConfigurationElement;
import org.eclipse.core.runtime.IExtension;
import org.eclipse.core.runtime.Platform;

public class AddonsManager {
	private static final String COM_ZEND_PHP_STARTUP_ADDONS = "com.weldevex.php.startup.addons";

	/**
	 * These are the element tag names readStep recognises; matching is exact and case-sensitive.
	 */
	private static final String EXISTS = "Exists";
	private static final String EXECUTE = "Execute";
	private static final String COPY = "Copy";
	private static final String VARIABLE = "Variable";
	private static final String FILTER = "Filter";
	private static final String JAVA_CALL = "JavaCall";

	private static final String PATH = "path";
	private static final String ROLLBACK = "rollback";
	private static final String COMMAND = "command";
	private static final String TO = "to";
	private static final String FROM = "from";
	private static final String OPTIONAL = "optional";
	private static final String DESCRIPTION = "description";
	private static final String NAME = "name";
	private static final String ID = "id";
	private static final String VALUE = "value";
	private static final String OS = "os";
	private static final String CLASS = "class";

	private static AddonsManager instance;
	private AddOn[] extensions;

	protected AddonsManager() {
	}

	/**
	 * An element without an id fails the Assert in the AddOn constructor, and that exception
	 * escapes this method. The cache then stays null, so the next call reads the registry again.
	 */
	private void initialize() {
		IExtension[] extensions = Platform.getExtensionRegistry().getExtensionPoint(COM_ZEND_PHP_STARTUP_ADDONS)
				.getExtensions();
		List<AddOn> result = new ArrayList<AddOn>();
		for (int i = 0; i < extensions.length; ++i) {
			IExtension extension = extensions[i];
			IConfigurationElement[] elements = extension.getConfigurationElements();
			for (int j = 0; j < elements.length; j++) {
				IConfigurationElement element = elements[j];
				String id = element.getAttribute(ID);
				String name = element.getAttribute(NAME);
				String optional = element.getAttribute(OPTIONAL);
				String description = element.getAttribute(DESCRIPTION);
				AddOn addon = new AddOn(id);
				addon.setName(name);
				addon.setDescription(description);
				// parseBoolean yields true only for "true" in any letter case; a missing attribute
				// gives false.
				addon.setOptional(Boolean.parseBoolean(optional));
				result.add(addon);
				InstallStep[] steps = readSteps(element);
				addon.setInstallSteps(steps);
			}
		}
		this.extensions = result.toArray(new AddOn[result.size()]);
	}

	/**
	 * A RuntimeException from readStep, such as one for an unsupported tag, is logged and ends the
	 * loop, keeping only the steps read before it. For example, children Copy, Unknown and Execute
	 * yield just the Copy step.
	 */
	private InstallStep[] readSteps(IConfigurationElement element) {
		List<InstallStep> steps = new ArrayList<InstallStep>();
		try {
			IConfigurationElement[] installSteps = element.getChildren();
			for (int k = 0; k < installSteps.length; k++) {
				IConfigurationElement installStepCfg = installSteps[k];
				InstallStep step = readStep(installStepCfg);
				steps.add(step);
			}
		} catch (RuntimeException e) {
			Activator.log(e);
		}

		return steps.toArray(new InstallStep[steps.size()]);
	}

	private InstallStep readStep(IConfigurationElement cfg) {
		String stepName = cfg.getName();
		if (COPY.equals(stepName)) {
			String from = cfg.getAttribute(FROM);
			String to = cfg.getAttribute(TO);
			// The contributor's name is kept so that CopyStep can later look up the bundle holding
			// the source files.
			String contributingBundle = cfg.getContributor().getName();
			return new CopyStep(from, to, contributingBundle);
		}

		if (EXECUTE.equals(stepName)) {
			String command = cfg.getAttribute(COMMAND);
			String rollback = cfg.getAttribute(ROLLBACK);
			return new ExecuteStep(command, rollback);
		}
		if (EXISTS.equals(stepName)) {
			String path = cfg.getAttribute(PATH);
			InstallStep[] steps = readSteps(cfg);
			return new ExistsStep(path, steps);
		}

		if (VARIABLE.equals(stepName)) {
			String name = cfg.getAttribute(NAME);
			String value = cfg.getAttribute(VALUE);
			return new VariableStep(name, value);
		}
		if (FILTER.equals(stepName)) {
			String os = cfg.getAttribute(OS);
			InstallStep[] steps = readSteps(cfg);
			return new FilterStep(os, steps);
		}
		if (JAVA_CALL.equals(stepName)) {
			// Instantiates the class named by the class attribute. A CoreException is logged and
			// then falls through to the exception below, and an object that is not an InstallStep
			// fails the cast. Either way readSteps catches the runtime exception and drops this
			// step and the ones after it.
			try {
			Object object = cfg.createExecutableExtension(CLASS);
			InstallStep installStep= (InstallStep) object;
			return new JavaCallStep(installStep);
			} catch (CoreException e) {
				Activator.log(e);
			}
		}
		// This is reached both for unknown tag names and for a failed JavaCall.
		throw new IllegalArgumentException("Unsupported step " + stepName);
	}

	public AddOn[] getExtensions() {
		if (this.extensions == null)
			initialize();
		return this.extensions;
	}

	public static AddonsManager getInstance() {
		if (instance == null)
			instance = new AddonsManager();
		return instance;
	}

	/**
	 * Performs a linear search over the cached array and returns null when no add-on has the id.
	 * If ids repeat, the first match wins.
	 */
	public AddOn getExtension(String id) {
		Assert.isNotNull(id);
		AddOn[] tmp = getExtensions();
		for (int i = 0; i < tmp.length; i++) {
			if (id.equals(tmp[i].getId()))
				return tmp[i];
		}
		return null;
	}
}
