/*
 * Callback through which a page reports the configuration the user selected.
 */
package com.weldevex.php.wsdl.generator.generator.ui;

import com.weldevex.php.wsdl.generator.generator.properties.GeneratorConfiguration;

public interface IGeneratorConfigurationSelectionListener {

	public void onConfigurationSelected(GeneratorConfiguration conf);
}
