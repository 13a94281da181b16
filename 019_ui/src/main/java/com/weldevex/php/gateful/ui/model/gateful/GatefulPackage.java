/*
 * Metadata for the gateful model in EMF form. The int constants give each classifier an ID and
 * give each structural feature an ID within its class. A subtype repeats its supertype's feature
 * IDs and then numbers its own features from the supertype's feature count. The getter methods
 * return the EClass, EAttribute, EReference and EEnum objects that describe the same model, and
 * Literals exposes those objects as constants. The IDs and the metadata objects describe one
 * model, so a change to one must be carried into the other.
 */
package com.weldevex.php.gateful.ui.model.gateful;

import com.weldevex.php.gateful.ui.model.gateful.impl.GatefulPackageImpl;

import org.eclipse.emf.ecore.EAttribute;
import org.eclipse.emf.ecore.EClass;
import org.eclipse.emf.ecore.EEnum;
import org.eclipse.emf.ecore.EPackage;
import org.eclipse.emf.ecore.EReference;

public interface GatefulPackage extends EPackage {

	/**
	 * Package name and namespace prefix. Together with eNS_URI they identify the package in EMF
	 * registries and in serialized documents.
	 */
	String eNAME = "gateful";
	String eNS_URI = "http://www.weldevex.com/zendstudio/model/gateful";
	String eNS_PREFIX = "g";
	/**
	 * Singleton created by GatefulPackageImpl.init() when the interface is initialized. The int
	 * and String constants are compile-time constants inlined where they are used, so reading them
	 * does not trigger that initialization; reading eINSTANCE or anything in Literals does.
	 */
	GatefulPackage eINSTANCE = GatefulPackageImpl.init();

	/**
	 * Composite has classifier ID 7 and two features, parent at 0 and instructions at 1, so a
	 * subtype's own features begin at 2.
	 */
	int COMPOSITE = 7;
	int COMPOSITE__PARENT = 0;
	int COMPOSITE__INSTRUCTIONS = 1;
	int COMPOSITE_FEATURE_COUNT = 2;
	/**
	 * Instruction reuses Composite's IDs for parent and instructions, which matches Instruction
	 * extends Composite.
	 */
	int INSTRUCTION = 0;
	int INSTRUCTION__PARENT = COMPOSITE__PARENT;
	int INSTRUCTION__INSTRUCTIONS = COMPOSITE__INSTRUCTIONS;
	/**
	 * Instruction's own features start after Composite's two: name is 2, successor 3, predecessor
	 * 4 and diagramOnly 5, which gives a feature count of 6.
	 */
	int INSTRUCTION__NAME = COMPOSITE_FEATURE_COUNT + 0;
	int INSTRUCTION__SUCCESSOR = COMPOSITE_FEATURE_COUNT + 1;
	int INSTRUCTION__PREDECESSOR = COMPOSITE_FEATURE_COUNT + 2;
	int INSTRUCTION__DIAGRAM_ONLY = COMPOSITE_FEATURE_COUNT + 3;
	int INSTRUCTION_FEATURE_COUNT = COMPOSITE_FEATURE_COUNT + 4;
	/**
	 * Start and Stop only repeat Instruction's IDs. Because they add nothing, their feature count
	 * equals Instruction's 6.
	 */
	int START = 1;
	int START__PARENT = INSTRUCTION__PARENT;
	int START__INSTRUCTIONS = INSTRUCTION__INSTRUCTIONS;
	int START__NAME = INSTRUCTION__NAME;
	int START__SUCCESSOR = INSTRUCTION__SUCCESSOR;
	int START__PREDECESSOR = INSTRUCTION__PREDECESSOR;
	int START__DIAGRAM_ONLY = INSTRUCTION__DIAGRAM_ONLY;
	int START_FEATURE_COUNT = INSTRUCTION_FEATURE_COUNT + 0;
	int STOP = 2;
	int STOP__PARENT = INSTRUCTION__PARENT;
	int STOP__INSTRUCTIONS = INSTRUCTION__INSTRUCTIONS;
	int STOP__NAME = INSTRUCTION__NAME;
	int STOP__SUCCESSOR = INSTRUCTION__SUCCESSOR;
	int STOP__PREDECESSOR = INSTRUCTION__PREDECESSOR;
	int STOP__DIAGRAM_ONLY = INSTRUCTION__DIAGRAM_ONLY;
	int STOP_FEATURE_COUNT = INSTRUCTION_FEATURE_COUNT + 0;
	/**
	 * Gateful extends Composite directly, so its own features start at 2: start is 2, stop is 3
	 * and the count is 4. It has no name, successor or predecessor IDs.
	 */
	int GATEFUL = 3;
	int GATEFUL__PARENT = COMPOSITE__PARENT;
	int GATEFUL__INSTRUCTIONS = COMPOSITE__INSTRUCTIONS;
	int GATEFUL__START = COMPOSITE_FEATURE_COUNT + 0;
	int GATEFUL__STOP = COMPOSITE_FEATURE_COUNT + 1;
	int GATEFUL_FEATURE_COUNT = COMPOSITE_FEATURE_COUNT + 2;
	/**
	 * Routes adds no features of its own, so its count stays at 6.
	 */
	int ROUTES = 4;
	int ROUTES__PARENT = INSTRUCTION__PARENT;
	int ROUTES__INSTRUCTIONS = INSTRUCTION__INSTRUCTIONS;
	int ROUTES__NAME = INSTRUCTION__NAME;
	int ROUTES__SUCCESSOR = INSTRUCTION__SUCCESSOR;
	int ROUTES__PREDECESSOR = INSTRUCTION__PREDECESSOR;
	int ROUTES__DIAGRAM_ONLY = INSTRUCTION__DIAGRAM_ONLY;
	int ROUTES_FEATURE_COUNT = INSTRUCTION_FEATURE_COUNT + 0;
	/**
	 * Classifier IDs do not follow declaration order here: Composite is 7, Validation 8 and
	 * Authenticate 12. Across the file, each ID from 0 through 19 is used exactly once.
	 */
	int ROUTE = 5;
	int CALLBACK = 6;
	int AUTHENTICATE = 12;
	int VALIDATION = 8;
	int VALIDATION_RULE = 9;
	int VALIDATION_FIELD = 11;
	int RESOLVER = 13;
	/**
	 * Resource's own features follow Instruction's six: dispatch is 6, authenticate 7 and
	 * parameters 8, for a count of 9.
	 */
	int RESOURCE = 14;
	int RESOURCE__PARENT = INSTRUCTION__PARENT;
	int RESOURCE__INSTRUCTIONS = INSTRUCTION__INSTRUCTIONS;
	int RESOURCE__NAME = INSTRUCTION__NAME;
	int RESOURCE__SUCCESSOR = INSTRUCTION__SUCCESSOR;
	int RESOURCE__PREDECESSOR = INSTRUCTION__PREDECESSOR;
	int RESOURCE__DIAGRAM_ONLY = INSTRUCTION__DIAGRAM_ONLY;
	int RESOURCE__DISPATCH = INSTRUCTION_FEATURE_COUNT + 0;
	int RESOURCE__AUTHENTICATE = INSTRUCTION_FEATURE_COUNT + 1;
	int RESOURCE__PARAMETERS = INSTRUCTION_FEATURE_COUNT + 2;
	int RESOURCE_FEATURE_COUNT = INSTRUCTION_FEATURE_COUNT + 3;
	/**
	 * Route's IDs 6 to 8 equal Resource's IDs for dispatch, authenticate and parameters. Methods
	 * then takes 9 and the count becomes 10.
	 */
	int ROUTE__PARENT = INSTRUCTION__PARENT;
	int ROUTE__INSTRUCTIONS = INSTRUCTION__INSTRUCTIONS;
	int ROUTE__NAME = INSTRUCTION__NAME;
	int ROUTE__SUCCESSOR = INSTRUCTION__SUCCESSOR;
	int ROUTE__PREDECESSOR = INSTRUCTION__PREDECESSOR;
	int ROUTE__DIAGRAM_ONLY = INSTRUCTION__DIAGRAM_ONLY;
	int ROUTE__DISPATCH = INSTRUCTION_FEATURE_COUNT + 0;
	int ROUTE__AUTHENTICATE = INSTRUCTION_FEATURE_COUNT + 1;
	int ROUTE__PARAMETERS = INSTRUCTION_FEATURE_COUNT + 2;
	int ROUTE__METHODS = INSTRUCTION_FEATURE_COUNT + 3;
	int ROUTE_FEATURE_COUNT = INSTRUCTION_FEATURE_COUNT + 4;
	/**
	 * Callback adds priority at 6 and dispatch at 7, for a count of 8.
	 */
	int CALLBACK__PARENT = INSTRUCTION__PARENT;
	int CALLBACK__INSTRUCTIONS = INSTRUCTION__INSTRUCTIONS;
	int CALLBACK__NAME = INSTRUCTION__NAME;
	int CALLBACK__SUCCESSOR = INSTRUCTION__SUCCESSOR;
	int CALLBACK__PREDECESSOR = INSTRUCTION__PREDECESSOR;
	int CALLBACK__DIAGRAM_ONLY = INSTRUCTION__DIAGRAM_ONLY;
	int CALLBACK__PRIORITY = INSTRUCTION_FEATURE_COUNT + 0;
	int CALLBACK__DISPATCH = INSTRUCTION_FEATURE_COUNT + 1;
	int CALLBACK_FEATURE_COUNT = INSTRUCTION_FEATURE_COUNT + 2;
	/**
	 * Validation adds only fields, at 6, for a count of 7.
	 */
	int VALIDATION__PARENT = INSTRUCTION__PARENT;
	int VALIDATION__INSTRUCTIONS = INSTRUCTION__INSTRUCTIONS;
	int VALIDATION__NAME = INSTRUCTION__NAME;
	int VALIDATION__SUCCESSOR = INSTRUCTION__SUCCESSOR;
	int VALIDATION__PREDECESSOR = INSTRUCTION__PREDECESSOR;
	int VALIDATION__DIAGRAM_ONLY = INSTRUCTION__DIAGRAM_ONLY;
	int VALIDATION__FIELDS = INSTRUCTION_FEATURE_COUNT + 0;
	int VALIDATION_FEATURE_COUNT = INSTRUCTION_FEATURE_COUNT + 1;
	/**
	 * ValidationRule numbers its features from 0 and has no parent or instructions IDs, so none of
	 * its IDs are inherited. They run from validatorName at 0 to field at 3, for a count of 4.
	 */
	int VALIDATION_RULE__VALIDATOR_NAME = 0;
	int VALIDATION_RULE__IS_FILTER = 1;
	int VALIDATION_RULE__OPTIONS = 2;
	int VALIDATION_RULE__FIELD = 3;
	int VALIDATION_RULE_FEATURE_COUNT = 4;
	/**
	 * Option also numbers from 0, with name at 0 and value at 1.
	 */
	int OPTION = 10;
	int OPTION__NAME = 0;
	int OPTION__VALUE = 1;
	int OPTION_FEATURE_COUNT = 2;
	/**
	 * ValidationField numbers its five features from 0, ending with source at 4.
	 */
	int VALIDATION_FIELD__NAME = 0;
	int VALIDATION_FIELD__IS_REQUIRED = 1;
	int VALIDATION_FIELD__RULES = 2;
	int VALIDATION_FIELD__IS_EMPTY_ALLOWED = 3;
	int VALIDATION_FIELD__SOURCE = 4;
	int VALIDATION_FIELD_FEATURE_COUNT = 5;
	/**
	 * Authenticate adds adapters at 6, for a count of 7, which matches Authenticate extends
	 * Instruction.
	 */
	int AUTHENTICATE__PARENT = INSTRUCTION__PARENT;
	int AUTHENTICATE__INSTRUCTIONS = INSTRUCTION__INSTRUCTIONS;
	int AUTHENTICATE__NAME = INSTRUCTION__NAME;
	int AUTHENTICATE__SUCCESSOR = INSTRUCTION__SUCCESSOR;
	int AUTHENTICATE__PREDECESSOR = INSTRUCTION__PREDECESSOR;
	int AUTHENTICATE__DIAGRAM_ONLY = INSTRUCTION__DIAGRAM_ONLY;
	int AUTHENTICATE__ADAPTERS = INSTRUCTION_FEATURE_COUNT + 0;
	int AUTHENTICATE_FEATURE_COUNT = INSTRUCTION_FEATURE_COUNT + 1;
	/**
	 * Resolver numbers from 0: type, options and for, for a count of 3. Unlike Adapter, its type
	 * and options do not follow Instruction's IDs.
	 */
	int RESOLVER__TYPE = 0;
	int RESOLVER__OPTIONS = 1;
	int RESOLVER__FOR = 2;
	int RESOLVER_FEATURE_COUNT = 3;
	/**
	 * Response continues Instruction's numbering with type at 6, headers at 7 and default at 8,
	 * for a count of 9.
	 */
	int RESPONSE = 15;
	int RESPONSE__PARENT = INSTRUCTION__PARENT;
	int RESPONSE__INSTRUCTIONS = INSTRUCTION__INSTRUCTIONS;
	int RESPONSE__NAME = INSTRUCTION__NAME;
	int RESPONSE__SUCCESSOR = INSTRUCTION__SUCCESSOR;
	int RESPONSE__PREDECESSOR = INSTRUCTION__PREDECESSOR;
	int RESPONSE__DIAGRAM_ONLY = INSTRUCTION__DIAGRAM_ONLY;
	int RESPONSE__TYPE = INSTRUCTION_FEATURE_COUNT + 0;
	int RESPONSE__HEADERS = INSTRUCTION_FEATURE_COUNT + 1;
	int RESPONSE__DEFAULT = INSTRUCTION_FEATURE_COUNT + 2;
	int RESPONSE_FEATURE_COUNT = INSTRUCTION_FEATURE_COUNT + 3;
	/**
	 * Adapter adds type at 6 and options at 7, for a count of 8, which matches Adapter extends
	 * Instruction.
	 */
	int ADAPTER = 16;
	int ADAPTER__PARENT = INSTRUCTION__PARENT;
	int ADAPTER__INSTRUCTIONS = INSTRUCTION__INSTRUCTIONS;
	int ADAPTER__NAME = INSTRUCTION__NAME;
	int ADAPTER__SUCCESSOR = INSTRUCTION__SUCCESSOR;
	int ADAPTER__PREDECESSOR = INSTRUCTION__PREDECESSOR;
	int ADAPTER__DIAGRAM_ONLY = INSTRUCTION__DIAGRAM_ONLY;
	int ADAPTER__TYPE = INSTRUCTION_FEATURE_COUNT + 0;
	int ADAPTER__OPTIONS = INSTRUCTION_FEATURE_COUNT + 1;
	int ADAPTER_FEATURE_COUNT = INSTRUCTION_FEATURE_COUNT + 2;
	/**
	 * Parameter numbers from 0 with name, source and required, for a count of 3.
	 * Parameter.getSource returns ParameterSource, which matches the PARAMETER_SOURCE enum.
	 */
	int PARAMETER = 17;
	int PARAMETER__NAME = 0;
	int PARAMETER__SOURCE = 1;
	int PARAMETER__REQUIRED = 2;
	int PARAMETER_FEATURE_COUNT = 3;
	/**
	 * The two enum classifiers take the last IDs, 18 and 19, and have no feature constants.
	 */
	int REQUEST_METHOD = 18;
	int PARAMETER_SOURCE = 19;

	/**
	 * Accessors for the metadata objects: one EClass per class, an EAttribute for each
	 * plain-valued feature and an EReference for each link to other model objects.
	 */
	EClass getInstruction();
	EAttribute getInstruction_Name();
	/**
	 * Successor and predecessor are references between instructions, while name and diagramOnly
	 * are attributes.
	 */
	EReference getInstruction_Successor();
	EReference getInstruction_Predecessor();
	EAttribute getInstruction_DiagramOnly();
	EClass getStart();
	EClass getStop();
	EClass getGateful();
	EReference getGateful_Start();
	EReference getGateful_Stop();
	EClass getRoutes();
	EClass getRoute();
	EAttribute getRoute_Methods();
	EClass getCallback();
	EAttribute getCallback_Priority();
	EAttribute getCallback_Dispatch();
	EClass getAuthenticate();
	EReference getAuthenticate_Adapters();
	EClass getResolver();
	EAttribute getResolver_Type();
	EReference getResolver_Options();
	EAttribute getResolver_For();
	EClass getResource();
	EAttribute getResource_Dispatch();
	/**
	 * Resource's authenticate is an attribute rather than a reference, so it holds a value instead
	 * of linking to an Authenticate object.
	 */
	EAttribute getResource_Authenticate();
	EReference getResource_Parameters();
	EClass getResponse();
	EAttribute getResponse_Type();
	EReference getResponse_Headers();
	EAttribute getResponse_Default();
	EClass getAdapter();
	EAttribute getAdapter_Type();
	EReference getAdapter_Options();
	EClass getParameter();
	EAttribute getParameter_Name();
	EAttribute getParameter_Source();
	EAttribute getParameter_Required();
	EClass getComposite();
	EReference getComposite_Parent();
	EReference getComposite_Instructions();
	EClass getValidation();
	EReference getValidation_Fields();
	EClass getValidationRule();
	EAttribute getValidationRule_ValidatorName();
	EAttribute getValidationRule_IsFilter();
	EReference getValidationRule_Options();
	EReference getValidationRule_Field();
	EClass getOption();
	EAttribute getOption_Name();
	EAttribute getOption_Value();
	EClass getValidationField();
	EAttribute getValidationField_Name();
	EAttribute getValidationField_IsRequired();
	EReference getValidationField_Rules();
	EAttribute getValidationField_IsEmptyAllowed();
	EAttribute getValidationField_Source();
	/**
	 * Enums for request methods and parameter sources. They have classifier IDs but no features.
	 */
	EEnum getRequestMethod();
	EEnum getParameterSource();
	/**
	 * Returns the factory paired with this package, which creates instances of these classes.
	 */
	GatefulFactory getGatefulFactory();

	/**
	 * Constant copies of the metadata objects, each read from eINSTANCE when Literals is first
	 * used. They let code refer to a class or feature without calling the getters.
	 */
	public interface Literals {
		EClass INSTRUCTION = GatefulPackage.eINSTANCE.getInstruction();
		EAttribute INSTRUCTION__NAME = GatefulPackage.eINSTANCE.getInstruction_Name();
		EReference INSTRUCTION__SUCCESSOR = GatefulPackage.eINSTANCE.getInstruction_Successor();
		EReference INSTRUCTION__PREDECESSOR = GatefulPackage.eINSTANCE.getInstruction_Predecessor();
		EAttribute INSTRUCTION__DIAGRAM_ONLY = GatefulPackage.eINSTANCE.getInstruction_DiagramOnly();
		EClass START = GatefulPackage.eINSTANCE.getStart();
		EClass STOP = GatefulPackage.eINSTANCE.getStop();
		EClass GATEFUL = GatefulPackage.eINSTANCE.getGateful();
		EReference GATEFUL__START = GatefulPackage.eINSTANCE.getGateful_Start();
		EReference GATEFUL__STOP = GatefulPackage.eINSTANCE.getGateful_Stop();
		EClass ROUTES = GatefulPackage.eINSTANCE.getRoutes();
		EClass ROUTE = GatefulPackage.eINSTANCE.getRoute();
		EAttribute ROUTE__METHODS = GatefulPackage.eINSTANCE.getRoute_Methods();
		EClass CALLBACK = GatefulPackage.eINSTANCE.getCallback();
		EAttribute CALLBACK__PRIORITY = GatefulPackage.eINSTANCE.getCallback_Priority();
		EAttribute CALLBACK__DISPATCH = GatefulPackage.eINSTANCE.getCallback_Dispatch();
		EClass AUTHENTICATE = GatefulPackage.eINSTANCE.getAuthenticate();
		EReference AUTHENTICATE__ADAPTERS = GatefulPackage.eINSTANCE.getAuthenticate_Adapters();
		EClass RESOLVER = GatefulPackage.eINSTANCE.getResolver();
		EAttribute RESOLVER__TYPE = GatefulPackage.eINSTANCE.getResolver_Type();
		EReference RESOLVER__OPTIONS = GatefulPackage.eINSTANCE.getResolver_Options();
		EAttribute RESOLVER__FOR = GatefulPackage.eINSTANCE.getResolver_For();
		EClass RESOURCE = GatefulPackage.eINSTANCE.getResource();
		EAttribute RESOURCE__DISPATCH = GatefulPackage.eINSTANCE.getResource_Dispatch();
		EAttribute RESOURCE__AUTHENTICATE = GatefulPackage.eINSTANCE.getResource_Authenticate();
		EReference RESOURCE__PARAMETERS = GatefulPackage.eINSTANCE.getResource_Parameters();
		EClass RESPONSE = GatefulPackage.eINSTANCE.getResponse();
		EAttribute RESPONSE__TYPE = GatefulPackage.eINSTANCE.getResponse_Type();
		EReference RESPONSE__HEADERS = GatefulPackage.eINSTANCE.getResponse_Headers();
		EAttribute RESPONSE__DEFAULT = GatefulPackage.eINSTANCE.getResponse_Default();
		EClass ADAPTER = GatefulPackage.eINSTANCE.getAdapter();
		EAttribute ADAPTER__TYPE = GatefulPackage.eINSTANCE.getAdapter_Type();
		EReference ADAPTER__OPTIONS = GatefulPackage.eINSTANCE.getAdapter_Options();
		EClass PARAMETER = GatefulPackage.eINSTANCE.getParameter();
		EAttribute PARAMETER__NAME = GatefulPackage.eINSTANCE.getParameter_Name();
		EAttribute PARAMETER__SOURCE = GatefulPackage.eINSTANCE.getParameter_Source();
		EAttribute PARAMETER__REQUIRED = GatefulPackage.eINSTANCE.getParameter_Required();
		EClass COMPOSITE = GatefulPackage.eINSTANCE.getComposite();
		EReference COMPOSITE__PARENT = GatefulPackage.eINSTANCE.getComposite_Parent();
		EReference COMPOSITE__INSTRUCTIONS = GatefulPackage.eINSTANCE.getComposite_Instructions();
		EClass VALIDATION = GatefulPackage.eINSTANCE.getValidation();
		EReference VALIDATION__FIELDS = GatefulPackage.eINSTANCE.getValidation_Fields();
		EClass VALIDATION_RULE = GatefulPackage.eINSTANCE.getValidationRule();
		EAttribute VALIDATION_RULE__VALIDATOR_NAME = GatefulPackage.eINSTANCE.getValidationRule_ValidatorName();
		EAttribute VALIDATION_RULE__IS_FILTER = GatefulPackage.eINSTANCE.getValidationRule_IsFilter();
		EReference VALIDATION_RULE__OPTIONS = GatefulPackage.eINSTANCE.getValidationRule_Options();
		EReference VALIDATION_RULE__FIELD = GatefulPackage.eINSTANCE.getValidationRule_Field();
		EClass OPTION = GatefulPackage.eINSTANCE.getOption();
		EAttribute OPTION__NAME = GatefulPackage.eINSTANCE.getOption_Name();
		EAttribute OPTION__VALUE = GatefulPackage.eINSTANCE.getOption_Value();
		EClass VALIDATION_FIELD = GatefulPackage.eINSTANCE.getValidationField();
		EAttribute VALIDATION_FIELD__NAME = GatefulPackage.eINSTANCE.getValidationField_Name();
		EAttribute VALIDATION_FIELD__IS_REQUIRED = GatefulPackage.eINSTANCE.getValidationField_IsRequired();
		EReference VALIDATION_FIELD__RULES = GatefulPackage.eINSTANCE.getValidationField_Rules();
		EAttribute VALIDATION_FIELD__IS_EMPTY_ALLOWED = GatefulPackage.eINSTANCE.getValidationField_IsEmptyAllowed();
		EAttribute VALIDATION_FIELD__SOURCE = GatefulPackage.eINSTANCE.getValidationField_Source();
		EEnum REQUEST_METHOD = GatefulPackage.eINSTANCE.getRequestMethod();
		EEnum PARAMETER_SOURCE = GatefulPackage.eINSTANCE.getParameterSource();
	}
}
