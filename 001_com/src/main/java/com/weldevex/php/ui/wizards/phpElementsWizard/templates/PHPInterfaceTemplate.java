/*
 * Builds the source of a new PHP interface by filling a template: named values are set and named
 * blocks are extracted and compiled, then either the class block alone or the whole input is
 * rendered. generateContent fills the slots in a fixed order: PHPDoc, the list of extended
 * interfaces, the class header, the namespace, the file header, the use statements, the in-file
 * namespace and use lines, and finally php_content. Each block is extracted and its placeholder
 * cleared before it is optionally compiled, so missing data leaves that slot empty.
 */
package com.weldevex.php.ui.wizards.phpElementsWizard.templates;

import com.weldevex.php.ui.core.proxies.LicensedViewPart;
import com.weldevex.php.ui.wizards.phpElementsWizard.NewPHPElementData;

/**
 * Handler of PHP interface template
 */
public class PHPInterfaceTemplate extends PHPElementTemplate {
	
	/**
	 * Cached compiled template content
	 */
	private String cachedContent;
	
	public static final String EXTENDS_INTERFACES_KEY = "extends_interfaces";
	public static final String EXTENDS_INTERFACES_COMPILED_KEY = "extends_interfaces_compiled";

	/* (non-Javadoc)
	 * @see com.weldevex.php.ui.wizards.phpElementsWizard.templates.PHPElementTemplate
	 * #getTemplatePath()
	 */
	@Override
	public String getTemplatePath() {
		return "resources/templates/InterfaceTemplate.tpl.php";
	}

	/* (non-Javadoc)
	 * @see com.weldevex.php.ui.wizards.phpElementsWizard.templates.PHPElementTemplate
	 * #generateContent(com.weldevex.php.ui.wizards.phpElementsWizard.NewPHPElementData)
	 */
	@Override
	public String generateContent(NewPHPElementData data) {
		setValue("default_phpdoc", "");
		if (data.generatePHPDoc) {
			setValue("default_phpdoc", getClassDoc());
		}
		extractBlock("input", "interfaces", "interfaces_compiled");
		setValue("interfaces", "");
		if (data.interfaces.length > 0) {
			for (int i = 0; i < data.interfaces.length; i++) {
				String name = data.interfaces[i].getElementName();
				// Names that are not imported get a leading backslash so they resolve from the
				// global namespace.
				if (!isTypeImported(data, data.interfaces[i])) {
					name = "\\" + name;
				}
				// A separator is added after every name but the last; for interfaces A (imported)
				// and B (not imported) the output is "A, " followed by "\B".
				if (i + 1 < data.interfaces.length) {
					name += ", ";
				}
				setValue("interface_name", name);
				compile("interfaces_compiled", "interfaces", true);
			}
		}
		extractBlock("input", EXTENDS_INTERFACES_KEY, EXTENDS_INTERFACES_COMPILED_KEY);
		setValue(EXTENDS_INTERFACES_KEY, "");
		if (data.interfaces.length > 0) {
			// The extends clause is compiled once, and only when at least one interface exists, so
			// an interface with no parents has no extends keyword.
			compile(EXTENDS_INTERFACES_COMPILED_KEY, EXTENDS_INTERFACES_KEY, true);
		}
		extractBlock("input", "class", "class_compiled");
		setValue("class", "");
		setValue("class_name", data.className);
		setValue("element_type", "interface");
		compile("class_compiled", "class", false);
		extractBlock("input", "namespace", "namespace_compiled");
		setValue("namespace", "");
		if (data.namespace != null && !data.namespace.isEmpty()) {
			setValue("namespace_name", data.namespace);
			compile("namespace_compiled", "namespace", true);
		}
		setFileHeader(data);
		extractBlock("input", "use", "use_compiled");
		setValue("use", "");
		for (int i = 0; i < data.unimplementedNames.length; i++) {
			setValue("use_full_name", data.unimplementedNames[i]);
			compile("use_compiled", "use", true);
		}
		extractBlock("class", "namespace_in_file", "namespace_in_file_compiled");
		setValue("namespace_in_file", "");
		extractBlock("class", "use_in_file", "use_in_file_compiled");
		setValue("use_in_file", "");
		// The namespace and use lines nested in the class block are filled only when a new module
		// is created with overwrite set.
		if(data.createNewModule && data.overwrite) {
			if (data.namespace != null && !data.namespace.isEmpty()) {
				setValue("namespace_name", data.namespace);
				compile("namespace_in_file_compiled", "namespace_in_file", true);
			}
			for (int i = 0; i < data.unimplementedNames.length; i++) {
				setValue("use_full_name", data.unimplementedNames[i]);
				compile("use_in_file_compiled", "use_in_file", true);
			}
		}
		extractBlock("input", "php_content", "php_content_compiled");
		compile("php_content_compiled", "php_content", false);
		// This condition reduces to createNewModule && overwrite && useSourceModule; only in that
		// case is the class block returned instead of the full input.
		if (data.createNewModule
				&& (!data.createNewModule || data.overwrite)
				&& (!data.createNewModule || !data.overwrite || data.useSourceModule)) {
			String result = render(getBlock("class"));
			if (LicensedViewPart.unlocked) {
				compileCount += 1;
			}
			return result;
		}
		render(getBlock("php_content"));
		return render(getBlock("input"));
	}

	@Override
	public String getContent() {
		return cachedContent;
	}

}
