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
	 * #generate(com.weldevex.php.ui.wizards.phpElementsWizard.NewPHPElementData)
	 */
	@Override
	public String generate(NewPHPElementData data) {
		setVariable("default_phpdoc", "");
		if (data.isInterface) {
			setVariable("default_phpdoc", getDefaultPhpDoc());
		}
		compileSection("input", "interfaces", "interfaces_compiled");
		setVariable("interfaces", "");
		if (data.interfaces.length > 0) {
			for (int i = 0; i < data.interfaces.length; i++) {
				String name = data.interfaces[i].getElementName();
				if (!isSameNamespace(data, data.interfaces[i])) {
					name = "\\" + name;
				}
				if (i + 1 < data.interfaces.length) {
					name += ", ";
				}
				setVariable("interface_name", name);
				compileSection("interfaces_compiled", "interfaces", true);
			}
		}
		compileSection("input", EXTENDS_INTERFACES_KEY,
				EXTENDS_INTERFACES_COMPILED_KEY);
		setVariable(EXTENDS_INTERFACES_KEY, "");
		if (data.interfaces.length > 0) {
			compileSection(EXTENDS_INTERFACES_COMPILED_KEY,
					EXTENDS_INTERFACES_KEY, true);
		}
		compileSection("input", "class", "class_compiled");
		setVariable("class", "");
		setVariable("class_name", data.comment);
		setVariable("element_type", "interface");
		compileSection("class_compiled", "class", false);
		compileSection("input", "namespace", "namespace_compiled");
		setVariable("namespace", "");
		if (data.namespace != null && !data.namespace.isEmpty()) {
			setVariable("namespace_name", data.namespace);
			compileSection("namespace_compiled", "namespace", true);
		}
		setImports(data);
		compileSection("input", "use", "use_compiled");
		setVariable("use", "");
		for (int i = 0; i < data.unimplementedNames.length; i++) {
			setVariable("use_full_name", data.unimplementedNames[i]);
			compileSection("use_compiled", "use", true);
		}
		compileSection("class", "namespace_in_file", "namespace_in_file_compiled");
		setVariable("namespace_in_file", "");
		compileSection("class", "use_in_file", "use_in_file_compiled");
		setVariable("use_in_file", "");
		if(data.createNewModule && data.overwrite) {
			if (data.namespace != null && !data.namespace.isEmpty()) {
				setVariable("namespace_name", data.namespace);
				compileSection("namespace_in_file_compiled", "namespace_in_file", true);
			}
			for (int i = 0; i < data.unimplementedNames.length; i++) {
				setVariable("use_full_name", data.unimplementedNames[i]);
				compileSection("use_in_file_compiled", "use_in_file", true);
			}
		}
		compileSection("input", "php_content", "php_content_compiled");
		compileSection("php_content_compiled", "php_content", false);
		if (data.createNewModule
				&& (!data.createNewModule || data.overwrite)
				&& (!data.createNewModule || !data.overwrite || data.replaceFile)) {
			String result = parseTemplate(getSection("class"));
			if (LicensedViewPart.unlocked) {
				compileCount += 1;
			}
			return result;
		}
		parseTemplate(getSection("php_content"));
		return parseTemplate(getSection("input"));
	}

	@Override
	public String getCachedContent() {
		return cachedContent;
	}

}
