package com.weldevex.php.gateful.ui.model.gateful.impl;

import com.weldevex.php.gateful.ui.model.gateful.Adapter;
import com.weldevex.php.gateful.ui.model.gateful.Authenticate;
import com.weldevex.php.gateful.ui.model.gateful.Callback;
import com.weldevex.php.gateful.ui.model.gateful.Composite;
import com.weldevex.php.gateful.ui.model.gateful.Gateful;
import com.weldevex.php.gateful.ui.model.gateful.GatefulFactory;
import com.weldevex.php.gateful.ui.model.gateful.GatefulPackage;
import com.weldevex.php.gateful.ui.model.gateful.Instruction;
import com.weldevex.php.gateful.ui.model.gateful.Option;
import com.weldevex.php.gateful.ui.model.gateful.Parameter;
import com.weldevex.php.gateful.ui.model.gateful.ParameterSource;
import com.weldevex.php.gateful.ui.model.gateful.RequestMethod;
import com.weldevex.php.gateful.ui.model.gateful.Resolver;
import com.weldevex.php.gateful.ui.model.gateful.Resource;
import com.weldevex.php.gateful.ui.model.gateful.Response;
import com.weldevex.php.gateful.ui.model.gateful.Route;
import com.weldevex.php.gateful.ui.model.gateful.Routes;
import com.weldevex.php.gateful.ui.model.gateful.Start;
import com.weldevex.php.gateful.ui.model.gateful.Stop;
import com.weldevex.php.gateful.ui.model.gateful.Validation;
import com.weldevex.php.gateful.ui.model.gateful.ValidationField;
import com.weldevex.php.gateful.ui.model.gateful.ValidationRule;

import org.eclipse.emf.ecore.EAttribute;
import org.eclipse.emf.ecore.EClass;
import org.eclipse.emf.ecore.EEnum;
import org.eclipse.emf.ecore.EPackage;
import org.eclipse.emf.ecore.EReference;
import org.eclipse.emf.ecore.impl.EPackageImpl;

/**
 * <!-- begin-user-doc --> An implementation of the model <b>Package</b>. <!--
 * end-user-doc -->
 * @generated
 */
public class GatefulPackageImpl extends EPackageImpl implements GatefulPackage {

	/**
	 * Creates an instance of the model <b>Package</b>, registered with
	 * {@link org.eclipse.emf.ecore.EPackage.Registry EPackage.Registry} by the
	 * package package URI value.
	 * <p>
	 * Note: the correct way to create the package is via the static factory
	 * method {@link #init init()}, which also performs initialization of the
	 * package, or returns the registered package, if one already exists. <!--
	 * begin-user-doc --> <!-- end-user-doc -->
	 * @see org.eclipse.emf.ecore.EPackage.Registry
	 * @see #init()
	 * @generated
	 */
	private GatefulPackageImpl() {
		super("http://www.weldevex.com/zendstudio/model/gateful", GatefulFactory.eINSTANCE);
	}

	/**
	 * @generated
	 */
	private static boolean isInited = false;

	/**
	 * Creates, registers, and initializes the <b>Package</b> for this model.
	 * <!-- begin-user-doc --> <!-- end-user-doc -->
	 * @see #createPackageContents()
	 * @see #initializePackageContents()
	 * @generated
	 */
	public static GatefulPackage init() {
		if (isInited)
			return (GatefulPackage) EPackage.Registry.INSTANCE
					.getEPackage("http://www.weldevex.com/zendstudio/model/gateful");

		// Obtain or create and register package
		GatefulPackageImpl theGatefulPackage = (GatefulPackageImpl) (EPackage.Registry.INSTANCE.get("http://www.weldevex.com/zendstudio/model/gateful") instanceof GatefulPackageImpl ? EPackage.Registry.INSTANCE
				.get("http://www.weldevex.com/zendstudio/model/gateful") : new GatefulPackageImpl());

		isInited = true;

		// Create package meta-data objects
		theGatefulPackage.createPackageContents();

		// Initialize created meta-data
		theGatefulPackage.initializePackageContents();

		// Mark meta-data to indicate it can't be changed
		theGatefulPackage.freeze();

		// Update the registry and return the package
		EPackage.Registry.INSTANCE.put("http://www.weldevex.com/zendstudio/model/gateful", theGatefulPackage);
		return theGatefulPackage;
	}

	private EClass instructionEClass = null;

	/**
	 * @generated
	 */
	public EClass getInstruction() {
		return instructionEClass;
	}

	/**
	 * @generated
	 */
	public EAttribute getInstruction_Name() {
		return (EAttribute) instructionEClass.getEStructuralFeatures().get(0);
	}

	/**
	 * @generated
	 */
	public EReference getInstruction_Successor() {
		return (EReference) instructionEClass.getEStructuralFeatures().get(1);
	}

	/**
	 * @generated
	 */
	public EReference getInstruction_Predecessor() {
		return (EReference) instructionEClass.getEStructuralFeatures().get(2);
	}

	/**
	 * @generated
	 */
	public EAttribute getInstruction_DiagramOnly() {
		return (EAttribute) instructionEClass.getEStructuralFeatures().get(3);
	}

	private EClass startEClass = null;

	/**
	 * @generated
	 */
	public EClass getStart() {
		return startEClass;
	}

	private EClass stopEClass = null;

	/**
	 * @generated
	 */
	public EClass getStop() {
		return stopEClass;
	}

	private EClass gatefulEClass = null;

	/**
	 * @generated
	 */
	public EClass getGateful() {
		return gatefulEClass;
	}

	/**
	 * @generated
	 */
	public EReference getGateful_Start() {
		return (EReference) gatefulEClass.getEStructuralFeatures().get(0);
	}

	/**
	 * @generated
	 */
	public EReference getGateful_Stop() {
		return (EReference) gatefulEClass.getEStructuralFeatures().get(1);
	}

	private EClass routesEClass = null;

	/**
	 * @generated
	 */
	public EClass getRoutes() {
		return routesEClass;
	}

	private EClass routeEClass = null;

	/**
	 * @generated
	 */
	public EClass getRoute() {
		return routeEClass;
	}

	/**
	 * @generated
	 */
	public EAttribute getRoute_Methods() {
		return (EAttribute) routeEClass.getEStructuralFeatures().get(0);
	}

	private EClass callbackEClass = null;

	/**
	 * @generated
	 */
	public EClass getCallback() {
		return callbackEClass;
	}

	/**
	 * @generated
	 */
	public EAttribute getCallback_Priority() {
		return (EAttribute) callbackEClass.getEStructuralFeatures().get(0);
	}

	/**
	 * @generated
	 */
	public EAttribute getCallback_Dispatch() {
		return (EAttribute) callbackEClass.getEStructuralFeatures().get(1);
	}

	private EClass authenticateEClass = null;

	/**
	 * @generated
	 */
	public EClass getAuthenticate() {
		return authenticateEClass;
	}

	/**
	 * @generated
	 */
	public EReference getAuthenticate_Adapters() {
		return (EReference) authenticateEClass.getEStructuralFeatures().get(0);
	}

	private EClass resolverEClass = null;

	/**
	 * @generated
	 */
	public EClass getResolver() {
		return resolverEClass;
	}

	/**
	 * @generated
	 */
	public EAttribute getResolver_Type() {
		return (EAttribute) resolverEClass.getEStructuralFeatures().get(0);
	}

	/**
	 * @generated
	 */
	public EReference getResolver_Options() {
		return (EReference) resolverEClass.getEStructuralFeatures().get(1);
	}

	/**
	 * @generated
	 */
	public EAttribute getResolver_For() {
		return (EAttribute) resolverEClass.getEStructuralFeatures().get(2);
	}

	private EClass resourceEClass = null;

	/**
	 * @generated
	 */
	public EClass getResource() {
		return resourceEClass;
	}

	/**
	 * @generated
	 */
	public EAttribute getResource_Dispatch() {
		return (EAttribute) resourceEClass.getEStructuralFeatures().get(0);
	}

	/**
	 * @generated
	 */
	public EAttribute getResource_Authenticate() {
		return (EAttribute) resourceEClass.getEStructuralFeatures().get(1);
	}

	/**
	 * @generated
	 */
	public EReference getResource_Parameters() {
		return (EReference) resourceEClass.getEStructuralFeatures().get(2);
	}

	private EClass responseEClass = null;

	/**
	 * @generated
	 */
	public EClass getResponse() {
		return responseEClass;
	}

	/**
	 * @generated
	 */
	public EAttribute getResponse_Type() {
		return (EAttribute) responseEClass.getEStructuralFeatures().get(0);
	}

	/**
	 * @generated
	 */
	public EReference getResponse_Headers() {
		return (EReference) responseEClass.getEStructuralFeatures().get(1);
	}

	/**
	 * @generated
	 */
	public EAttribute getResponse_Default() {
		return (EAttribute) responseEClass.getEStructuralFeatures().get(2);
	}

	private EClass adapterEClass = null;

	/**
	 * @generated
	 */
	public EClass getAdapter() {
		return adapterEClass;
	}

	/**
	 * @generated
	 */
	public EAttribute getAdapter_Type() {
		return (EAttribute) adapterEClass.getEStructuralFeatures().get(0);
	}

	/**
	 * @generated
	 */
	public EReference getAdapter_Options() {
		return (EReference) adapterEClass.getEStructuralFeatures().get(1);
	}

	private EClass parameterEClass = null;

	/**
	 * @generated
	 */
	public EClass getParameter() {
		return parameterEClass;
	}

	/**
	 * @generated
	 */
	public EAttribute getParameter_Name() {
		return (EAttribute) parameterEClass.getEStructuralFeatures().get(0);
	}

	/**
	 * @generated
	 */
	public EAttribute getParameter_Source() {
		return (EAttribute) parameterEClass.getEStructuralFeatures().get(1);
	}

	/**
	 * @generated
	 */
	public EAttribute getParameter_Required() {
		return (EAttribute) parameterEClass.getEStructuralFeatures().get(2);
	}

	private EClass compositeEClass = null;

	/**
	 * @generated
	 */
	public EClass getComposite() {
		return compositeEClass;
	}

	/**
	 * @generated
	 */
	public EReference getComposite_Parent() {
		return (EReference) compositeEClass.getEStructuralFeatures().get(0);
	}

	/**
	 * @generated
	 */
	public EReference getComposite_Instructions() {
		return (EReference) compositeEClass.getEStructuralFeatures().get(1);
	}

	private EClass validationEClass = null;

	/**
	 * @generated
	 */
	public EClass getValidation() {
		return validationEClass;
	}

	/**
	 * @generated
	 */
	public EReference getValidation_Fields() {
		return (EReference) validationEClass.getEStructuralFeatures().get(0);
	}

	private EClass validationRuleEClass = null;

	/**
	 * @generated
	 */
	public EClass getValidationRule() {
		return validationRuleEClass;
	}

	/**
	 * @generated
	 */
	public EAttribute getValidationRule_ValidatorName() {
		return (EAttribute) validationRuleEClass.getEStructuralFeatures().get(0);
	}

	/**
	 * @generated
	 */
	public EAttribute getValidationRule_IsFilter() {
		return (EAttribute) validationRuleEClass.getEStructuralFeatures().get(1);
	}

	/**
	 * @generated
	 */
	public EReference getValidationRule_Options() {
		return (EReference) validationRuleEClass.getEStructuralFeatures().get(2);
	}

	/**
	 * @generated
	 */
	public EReference getValidationRule_Field() {
		return (EReference) validationRuleEClass.getEStructuralFeatures().get(3);
	}

	private EClass optionEClass = null;

	/**
	 * @generated
	 */
	public EClass getOption() {
		return optionEClass;
	}

	/**
	 * @generated
	 */
	public EAttribute getOption_Name() {
		return (EAttribute) optionEClass.getEStructuralFeatures().get(0);
	}

	/**
	 * @generated
	 */
	public EAttribute getOption_Value() {
		return (EAttribute) optionEClass.getEStructuralFeatures().get(1);
	}

	private EClass validationFieldEClass = null;

	/**
	 * @generated
	 */
	public EClass getValidationField() {
		return validationFieldEClass;
	}

	/**
	 * @generated
	 */
	public EAttribute getValidationField_Name() {
		return (EAttribute) validationFieldEClass.getEStructuralFeatures().get(0);
	}

	/**
	 * @generated
	 */
	public EAttribute getValidationField_IsRequired() {
		return (EAttribute) validationFieldEClass.getEStructuralFeatures().get(1);
	}

	/**
	 * @generated
	 */
	public EReference getValidationField_Rules() {
		return (EReference) validationFieldEClass.getEStructuralFeatures().get(2);
	}

	/**
	 * @generated
	 */
	public EAttribute getValidationField_IsEmptyAllowed() {
		return (EAttribute) validationFieldEClass.getEStructuralFeatures().get(3);
	}

	/**
	 * @generated
	 */
	public EAttribute getValidationField_Source() {
		return (EAttribute) validationFieldEClass.getEStructuralFeatures().get(4);
	}

	private EEnum requestMethodEEnum = null;

	/**
	 * @generated
	 */
	public EEnum getRequestMethod() {
		return requestMethodEEnum;
	}

	private EEnum parameterSourceEEnum = null;

	/**
	 * @generated
	 */
	public EEnum getParameterSource() {
		return parameterSourceEEnum;
	}

	/**
	 * @generated
	 */
	public GatefulFactory getGatefulFactory() {
		return (GatefulFactory) getEFactoryInstance();
	}

	/**
	 * @generated
	 */
	private boolean isCreated = false;

	/**
	 * Creates the meta-model objects for the package. This method is guarded to
	 * have no affect on any invocation but its first. <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @generated
	 */
	public void createPackageContents() {
		if (isCreated)
			return;
		isCreated = true;

		// Create classes and their features
		instructionEClass = createEClass(0);
		createEAttribute(instructionEClass, 2);
		createEReference(instructionEClass, 3);
		createEReference(instructionEClass, 4);
		createEAttribute(instructionEClass, 5);

		startEClass = createEClass(1);

		stopEClass = createEClass(2);

		gatefulEClass = createEClass(3);
		createEReference(gatefulEClass, 2);
		createEReference(gatefulEClass, 3);

		routesEClass = createEClass(4);

		routeEClass = createEClass(5);
		createEAttribute(routeEClass, 9);

		callbackEClass = createEClass(6);
		createEAttribute(callbackEClass, 6);
		createEAttribute(callbackEClass, 7);

		compositeEClass = createEClass(7);
		createEReference(compositeEClass, 0);
		createEReference(compositeEClass, 1);

		validationEClass = createEClass(8);
		createEReference(validationEClass, 6);

		validationRuleEClass = createEClass(9);
		createEAttribute(validationRuleEClass, 0);
		createEAttribute(validationRuleEClass, 1);
		createEReference(validationRuleEClass, 2);
		createEReference(validationRuleEClass, 3);

		optionEClass = createEClass(10);
		createEAttribute(optionEClass, 0);
		createEAttribute(optionEClass, 1);

		validationFieldEClass = createEClass(11);
		createEAttribute(validationFieldEClass, 0);
		createEAttribute(validationFieldEClass, 1);
		createEReference(validationFieldEClass, 2);
		createEAttribute(validationFieldEClass, 3);
		createEAttribute(validationFieldEClass, 4);

		authenticateEClass = createEClass(12);
		createEReference(authenticateEClass, 6);

		resolverEClass = createEClass(13);
		createEAttribute(resolverEClass, 0);
		createEReference(resolverEClass, 1);
		createEAttribute(resolverEClass, 2);

		resourceEClass = createEClass(14);
		createEAttribute(resourceEClass, 6);
		createEAttribute(resourceEClass, 7);
		createEReference(resourceEClass, 8);

		responseEClass = createEClass(15);
		createEAttribute(responseEClass, 6);
		createEReference(responseEClass, 7);
		createEAttribute(responseEClass, 8);

		adapterEClass = createEClass(16);
		createEAttribute(adapterEClass, 6);
		createEReference(adapterEClass, 7);

		parameterEClass = createEClass(17);
		createEAttribute(parameterEClass, 0);
		createEAttribute(parameterEClass, 1);
		createEAttribute(parameterEClass, 2);

		// Create enums
		requestMethodEEnum = createEEnum(18);
		parameterSourceEEnum = createEEnum(19);
	}

	/**
	 * @generated
	 */
	private boolean isInitialized = false;

	/**
	 * Complete the initialization of the package and its meta-model. This
	 * method is guarded to have no affect on any invocation but its first. <!--
	 * begin-user-doc --> <!-- end-user-doc -->
	 * @generated
	 */
	public void initializePackageContents() {
		if (isInitialized)
			return;
		isInitialized = true;

		// Initialize package
		setName("gateful");
		setNsPrefix("g");
		setNsURI("http://www.weldevex.com/zendstudio/model/gateful");

		// Add supertypes to classes
		instructionEClass.getESuperTypes().add(this.getComposite());
		startEClass.getESuperTypes().add(this.getInstruction());
		stopEClass.getESuperTypes().add(this.getInstruction());
		gatefulEClass.getESuperTypes().add(this.getComposite());
		routesEClass.getESuperTypes().add(this.getInstruction());
		routeEClass.getESuperTypes().add(this.getResource());
		callbackEClass.getESuperTypes().add(this.getInstruction());
		validationEClass.getESuperTypes().add(this.getInstruction());
		authenticateEClass.getESuperTypes().add(this.getInstruction());
		resourceEClass.getESuperTypes().add(this.getInstruction());
		responseEClass.getESuperTypes().add(this.getInstruction());
		adapterEClass.getESuperTypes().add(this.getInstruction());

		// Initialize classes and features
		initEClass(instructionEClass, Instruction.class, "Instruction", !IS_ABSTRACT, !IS_INTERFACE, IS_GENERATED_INSTANCE_CLASS);
		initEAttribute(getInstruction_Name(), ecorePackage.getEString(), "name", "", 0, 1, Instruction.class, !IS_TRANSIENT, !IS_VOLATILE,
				IS_CHANGEABLE, !IS_UNSETTABLE, !IS_ID, IS_UNIQUE, !IS_DERIVED, IS_ORDERED);
		initEReference(getInstruction_Successor(), this.getInstruction(), this.getInstruction_Predecessor(), "successor", null, 0, 1,
				Instruction.class, !IS_TRANSIENT, !IS_VOLATILE, IS_CHANGEABLE, !IS_COMPOSITE, IS_RESOLVE_PROXIES, !IS_UNSETTABLE, IS_UNIQUE, !IS_DERIVED,
				IS_ORDERED);
		initEReference(getInstruction_Predecessor(), this.getInstruction(), this.getInstruction_Successor(), "predecessor", null, 0, 1,
				Instruction.class, !IS_TRANSIENT, !IS_VOLATILE, IS_CHANGEABLE, !IS_COMPOSITE, IS_RESOLVE_PROXIES, !IS_UNSETTABLE, IS_UNIQUE, !IS_DERIVED,
				IS_ORDERED);
		initEAttribute(getInstruction_DiagramOnly(), ecorePackage.getEBoolean(), "diagramOnly", null, 0, 1, Instruction.class, !IS_TRANSIENT,
				!IS_VOLATILE, IS_CHANGEABLE, !IS_UNSETTABLE, !IS_ID, IS_UNIQUE, !IS_DERIVED, IS_ORDERED);

		initEClass(startEClass, Start.class, "Start", !IS_ABSTRACT, !IS_INTERFACE, IS_GENERATED_INSTANCE_CLASS);

		initEClass(stopEClass, Stop.class, "Stop", !IS_ABSTRACT, !IS_INTERFACE, IS_GENERATED_INSTANCE_CLASS);

		initEClass(gatefulEClass, Gateful.class, "Gateful", !IS_ABSTRACT, !IS_INTERFACE, IS_GENERATED_INSTANCE_CLASS);
		initEReference(getGateful_Start(), this.getStart(), null, "start", null, 0, 1, Gateful.class, !IS_TRANSIENT, !IS_VOLATILE, IS_CHANGEABLE,
				IS_COMPOSITE, !IS_RESOLVE_PROXIES, !IS_UNSETTABLE, IS_UNIQUE, !IS_DERIVED, IS_ORDERED);
		initEReference(getGateful_Stop(), this.getStop(), null, "stop", null, 0, 1, Gateful.class, !IS_TRANSIENT, !IS_VOLATILE, IS_CHANGEABLE, IS_COMPOSITE,
				!IS_RESOLVE_PROXIES, !IS_UNSETTABLE, IS_UNIQUE, !IS_DERIVED, IS_ORDERED);

		initEClass(routesEClass, Routes.class, "Routes", !IS_ABSTRACT, !IS_INTERFACE, IS_GENERATED_INSTANCE_CLASS);

		initEClass(routeEClass, Route.class, "Route", !IS_ABSTRACT, !IS_INTERFACE, IS_GENERATED_INSTANCE_CLASS);
		initEAttribute(getRoute_Methods(), ecorePackage.getEString(), "methods", "GET", 0, 1, Route.class, !IS_TRANSIENT, !IS_VOLATILE, IS_CHANGEABLE,
				!IS_UNSETTABLE, !IS_ID, IS_UNIQUE, !IS_DERIVED, IS_ORDERED);

		initEClass(callbackEClass, Callback.class, "Callback", !IS_ABSTRACT, !IS_INTERFACE, IS_GENERATED_INSTANCE_CLASS);
		initEAttribute(getCallback_Priority(), ecorePackage.getEString(), "priority", null, 0, 1, Callback.class, !IS_TRANSIENT, !IS_VOLATILE,
				IS_CHANGEABLE, !IS_UNSETTABLE, !IS_ID, IS_UNIQUE, !IS_DERIVED, IS_ORDERED);
		initEAttribute(getCallback_Dispatch(), ecorePackage.getEString(), "dispatch", null, 0, 1, Callback.class, !IS_TRANSIENT, !IS_VOLATILE,
				IS_CHANGEABLE, !IS_UNSETTABLE, !IS_ID, IS_UNIQUE, !IS_DERIVED, IS_ORDERED);

		initEClass(compositeEClass, Composite.class, "Composite", !IS_ABSTRACT, !IS_INTERFACE, IS_GENERATED_INSTANCE_CLASS);
		initEReference(getComposite_Parent(), this.getComposite(), this.getComposite_Instructions(), "parent", null, 0, 1, Composite.class, !IS_TRANSIENT,
				!IS_VOLATILE, IS_CHANGEABLE, !IS_COMPOSITE, !IS_RESOLVE_PROXIES, !IS_UNSETTABLE, IS_UNIQUE, !IS_DERIVED, IS_ORDERED);
		initEReference(getComposite_Instructions(), this.getComposite(), this.getComposite_Parent(), "instructions", null, 0, -1, Composite.class,
				!IS_TRANSIENT, !IS_VOLATILE, IS_CHANGEABLE, IS_COMPOSITE, !IS_RESOLVE_PROXIES, !IS_UNSETTABLE, IS_UNIQUE, !IS_DERIVED, IS_ORDERED);

		initEClass(validationEClass, Validation.class, "Validation", !IS_ABSTRACT, !IS_INTERFACE, IS_GENERATED_INSTANCE_CLASS);
		initEReference(getValidation_Fields(), this.getValidationField(), null, "fields", null, 0, -1, Validation.class, !IS_TRANSIENT, !IS_VOLATILE,
				IS_CHANGEABLE, IS_COMPOSITE, !IS_RESOLVE_PROXIES, !IS_UNSETTABLE, IS_UNIQUE, !IS_DERIVED, IS_ORDERED);

		initEClass(validationRuleEClass, ValidationRule.class, "ValidationRule", !IS_ABSTRACT, !IS_INTERFACE, IS_GENERATED_INSTANCE_CLASS);
		initEAttribute(getValidationRule_ValidatorName(), ecorePackage.getEString(), "validatorName", null, 0, 1, ValidationRule.class, !IS_TRANSIENT,
				!IS_VOLATILE, IS_CHANGEABLE, !IS_UNSETTABLE, !IS_ID, IS_UNIQUE, !IS_DERIVED, IS_ORDERED);
		initEAttribute(getValidationRule_IsFilter(), ecorePackage.getEBoolean(), "isFilter", null, 0, 1, ValidationRule.class, !IS_TRANSIENT,
				!IS_VOLATILE, IS_CHANGEABLE, !IS_UNSETTABLE, !IS_ID, IS_UNIQUE, !IS_DERIVED, IS_ORDERED);
		initEReference(getValidationRule_Options(), this.getOption(), null, "options", null, 0, -1, ValidationRule.class, !IS_TRANSIENT, !IS_VOLATILE,
				IS_CHANGEABLE, IS_COMPOSITE, !IS_RESOLVE_PROXIES, !IS_UNSETTABLE, IS_UNIQUE, !IS_DERIVED, IS_ORDERED);
		initEReference(getValidationRule_Field(), this.getValidationField(), null, "field", null, 0, 1, ValidationRule.class, !IS_TRANSIENT, !IS_VOLATILE,
				IS_CHANGEABLE, !IS_COMPOSITE, IS_RESOLVE_PROXIES, !IS_UNSETTABLE, IS_UNIQUE, !IS_DERIVED, IS_ORDERED);

		initEClass(optionEClass, Option.class, "Option", !IS_ABSTRACT, !IS_INTERFACE, IS_GENERATED_INSTANCE_CLASS);
		initEAttribute(getOption_Name(), ecorePackage.getEString(), "name", null, 0, 1, Option.class, !IS_TRANSIENT, !IS_VOLATILE, IS_CHANGEABLE,
				!IS_UNSETTABLE, !IS_ID, IS_UNIQUE, !IS_DERIVED, IS_ORDERED);
		initEAttribute(getOption_Value(), ecorePackage.getEString(), "value", null, 0, 1, Option.class, !IS_TRANSIENT, !IS_VOLATILE, IS_CHANGEABLE,
				!IS_UNSETTABLE, !IS_ID, IS_UNIQUE, !IS_DERIVED, IS_ORDERED);

		initEClass(validationFieldEClass, ValidationField.class, "ValidationField", !IS_ABSTRACT, !IS_INTERFACE, IS_GENERATED_INSTANCE_CLASS);
		initEAttribute(getValidationField_Name(), ecorePackage.getEString(), "name", null, 0, 1, ValidationField.class, !IS_TRANSIENT, !IS_VOLATILE,
				IS_CHANGEABLE, !IS_UNSETTABLE, !IS_ID, IS_UNIQUE, !IS_DERIVED, IS_ORDERED);
		initEAttribute(getValidationField_IsRequired(), ecorePackage.getEBoolean(), "isRequired", null, 0, 1, ValidationField.class, !IS_TRANSIENT,
				!IS_VOLATILE, IS_CHANGEABLE, !IS_UNSETTABLE, !IS_ID, IS_UNIQUE, !IS_DERIVED, IS_ORDERED);
		initEReference(getValidationField_Rules(), this.getValidationRule(), null, "rules", null, 0, -1, ValidationField.class, !IS_TRANSIENT, !IS_VOLATILE,
				IS_CHANGEABLE, IS_COMPOSITE, !IS_RESOLVE_PROXIES, !IS_UNSETTABLE, IS_UNIQUE, !IS_DERIVED, IS_ORDERED);
		initEAttribute(getValidationField_IsEmptyAllowed(), ecorePackage.getEBoolean(), "isEmptyAllowed", "true", 0, 1, ValidationField.class,
				!IS_TRANSIENT, !IS_VOLATILE, IS_CHANGEABLE, !IS_UNSETTABLE, !IS_ID, IS_UNIQUE, !IS_DERIVED, IS_ORDERED);
		initEAttribute(getValidationField_Source(), this.getParameterSource(), "source", null, 0, 1, ValidationField.class, !IS_TRANSIENT, !IS_VOLATILE,
				IS_CHANGEABLE, !IS_UNSETTABLE, !IS_ID, IS_UNIQUE, !IS_DERIVED, IS_ORDERED);

		initEClass(authenticateEClass, Authenticate.class, "Authenticate", !IS_ABSTRACT, !IS_INTERFACE, IS_GENERATED_INSTANCE_CLASS);
		initEReference(getAuthenticate_Adapters(), this.getAdapter(), null, "adapters", null, 0, -1, Authenticate.class, !IS_TRANSIENT, !IS_VOLATILE,
				IS_CHANGEABLE, IS_COMPOSITE, !IS_RESOLVE_PROXIES, !IS_UNSETTABLE, IS_UNIQUE, !IS_DERIVED, IS_ORDERED);

		initEClass(resolverEClass, Resolver.class, "Resolver", !IS_ABSTRACT, !IS_INTERFACE, IS_GENERATED_INSTANCE_CLASS);
		initEAttribute(getResolver_Type(), ecorePackage.getEString(), "type", null, 0, 1, Resolver.class, !IS_TRANSIENT, !IS_VOLATILE, IS_CHANGEABLE,
				!IS_UNSETTABLE, !IS_ID, IS_UNIQUE, !IS_DERIVED, IS_ORDERED);
		initEReference(getResolver_Options(), this.getOption(), null, "options", null, 0, -1, Resolver.class, !IS_TRANSIENT, !IS_VOLATILE, IS_CHANGEABLE,
				IS_COMPOSITE, !IS_RESOLVE_PROXIES, !IS_UNSETTABLE, IS_UNIQUE, !IS_DERIVED, IS_ORDERED);
		initEAttribute(getResolver_For(), ecorePackage.getEString(), "for", null, 0, 1, Resolver.class, !IS_TRANSIENT, !IS_VOLATILE, IS_CHANGEABLE,
				!IS_UNSETTABLE, !IS_ID, IS_UNIQUE, !IS_DERIVED, IS_ORDERED);

		initEClass(resourceEClass, Resource.class, "Resource", !IS_ABSTRACT, !IS_INTERFACE, IS_GENERATED_INSTANCE_CLASS);
		initEAttribute(getResource_Dispatch(), ecorePackage.getEString(), "dispatch", "", 0, 1, Resource.class, !IS_TRANSIENT, !IS_VOLATILE,
				IS_CHANGEABLE, !IS_UNSETTABLE, !IS_ID, IS_UNIQUE, !IS_DERIVED, IS_ORDERED);
		initEAttribute(getResource_Authenticate(), ecorePackage.getEBoolean(), "authenticate", "true", 0, 1, Resource.class, !IS_TRANSIENT, !IS_VOLATILE,
				IS_CHANGEABLE, !IS_UNSETTABLE, !IS_ID, IS_UNIQUE, !IS_DERIVED, IS_ORDERED);
		initEReference(getResource_Parameters(), this.getParameter(), null, "parameters", null, 0, -1, Resource.class, !IS_TRANSIENT, !IS_VOLATILE,
				IS_CHANGEABLE, IS_COMPOSITE, !IS_RESOLVE_PROXIES, !IS_UNSETTABLE, IS_UNIQUE, !IS_DERIVED, IS_ORDERED);

		initEClass(responseEClass, Response.class, "Response", !IS_ABSTRACT, !IS_INTERFACE, IS_GENERATED_INSTANCE_CLASS);
		initEAttribute(getResponse_Type(), ecorePackage.getEString(), "type", "", 0, 1, Response.class, !IS_TRANSIENT, !IS_VOLATILE, IS_CHANGEABLE,
				!IS_UNSETTABLE, !IS_ID, IS_UNIQUE, !IS_DERIVED, IS_ORDERED);
		initEReference(getResponse_Headers(), this.getOption(), null, "headers", null, 0, -1, Response.class, !IS_TRANSIENT, !IS_VOLATILE, IS_CHANGEABLE,
				IS_COMPOSITE, !IS_RESOLVE_PROXIES, !IS_UNSETTABLE, IS_UNIQUE, !IS_DERIVED, IS_ORDERED);
		initEAttribute(getResponse_Default(), ecorePackage.getEBoolean(), "default", "true", 0, 1, Response.class, !IS_TRANSIENT, !IS_VOLATILE,
				IS_CHANGEABLE, !IS_UNSETTABLE, !IS_ID, IS_UNIQUE, !IS_DERIVED, IS_ORDERED);

		initEClass(adapterEClass, Adapter.class, "Adapter", !IS_ABSTRACT, !IS_INTERFACE, IS_GENERATED_INSTANCE_CLASS);
		initEAttribute(getAdapter_Type(), ecorePackage.getEString(), "type", null, 0, 1, Adapter.class, !IS_TRANSIENT, !IS_VOLATILE, IS_CHANGEABLE,
				!IS_UNSETTABLE, !IS_ID, IS_UNIQUE, !IS_DERIVED, IS_ORDERED);
		initEReference(getAdapter_Options(), ecorePackage.getEObject(), null, "options", null, 0, -1, Adapter.class, !IS_TRANSIENT, !IS_VOLATILE,
				IS_CHANGEABLE, IS_COMPOSITE, !IS_RESOLVE_PROXIES, !IS_UNSETTABLE, IS_UNIQUE, !IS_DERIVED, IS_ORDERED);

		initEClass(parameterEClass, Parameter.class, "Parameter", !IS_ABSTRACT, !IS_INTERFACE, IS_GENERATED_INSTANCE_CLASS);
		initEAttribute(getParameter_Name(), ecorePackage.getEString(), "name", null, 0, 1, Parameter.class, !IS_TRANSIENT, !IS_VOLATILE, IS_CHANGEABLE,
				!IS_UNSETTABLE, !IS_ID, IS_UNIQUE, !IS_DERIVED, IS_ORDERED);
		initEAttribute(getParameter_Source(), this.getParameterSource(), "source", null, 0, 1, Parameter.class, !IS_TRANSIENT, !IS_VOLATILE, IS_CHANGEABLE,
				!IS_UNSETTABLE, !IS_ID, IS_UNIQUE, !IS_DERIVED, IS_ORDERED);
		initEAttribute(getParameter_Required(), ecorePackage.getEBoolean(), "required", null, 0, 1, Parameter.class, !IS_TRANSIENT, !IS_VOLATILE,
				IS_CHANGEABLE, !IS_UNSETTABLE, !IS_ID, IS_UNIQUE, !IS_DERIVED, IS_ORDERED);

		// Initialize enums and add enum literals
		initEEnum(requestMethodEEnum, RequestMethod.class, "RequestMethod");
		addEEnumLiteral(requestMethodEEnum, RequestMethod.GET);
		addEEnumLiteral(requestMethodEEnum, RequestMethod.POST);
		addEEnumLiteral(requestMethodEEnum, RequestMethod.OPTIONS);
		addEEnumLiteral(requestMethodEEnum, RequestMethod.HEAD);
		addEEnumLiteral(requestMethodEEnum, RequestMethod.PUT);
		addEEnumLiteral(requestMethodEEnum, RequestMethod.DELETE);
		addEEnumLiteral(requestMethodEEnum, RequestMethod.TRACE);

		initEEnum(parameterSourceEEnum, ParameterSource.class, "ParameterSource");
		addEEnumLiteral(parameterSourceEEnum, ParameterSource.ROUTE);
		addEEnumLiteral(parameterSourceEEnum, ParameterSource.QUERY);
		addEEnumLiteral(parameterSourceEEnum, ParameterSource.BODY);

		// Create resource
		createResource("http://www.weldevex.com/zendstudio/model/gateful");
	}

} // GatefulPackageImpl
