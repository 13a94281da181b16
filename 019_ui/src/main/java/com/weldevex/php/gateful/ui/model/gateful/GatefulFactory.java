/*
 * Factory for the model types, with one create method per type plus access to the package
 * metadata.
 */
package com.weldevex.php.gateful.ui.model.gateful;

import com.weldevex.php.gateful.ui.model.gateful.impl.GatefulFactoryImpl;

import org.eclipse.emf.ecore.EFactory;

public interface GatefulFactory extends EFactory {
	/**
	 * Shared singleton, obtained from GatefulFactoryImpl.init() when this interface is first
	 * initialized; model objects are created through it.
	 */
	GatefulFactory eINSTANCE = GatefulFactoryImpl.init();

	Instruction createInstruction();
	Start createStart();
	Stop createStop();
	Gateful createGateful();
	Routes createRoutes();
	Route createRoute();
	Callback createCallback();
	Authenticate createAuthenticate();
	Resolver createResolver();
	Resource createResource();
	Response createResponse();
	Adapter createAdapter();
	Parameter createParameter();
	Composite createComposite();
	Validation createValidation();
	ValidationRule createValidationRule();
	Option createOption();
	ValidationField createValidationField();
	GatefulPackage getGatefulPackage();

}
