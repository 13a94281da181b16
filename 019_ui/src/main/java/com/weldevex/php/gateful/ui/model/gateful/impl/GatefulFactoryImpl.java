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

import org.eclipse.emf.ecore.EClass;
import org.eclipse.emf.ecore.EObject;
import org.eclipse.emf.ecore.EPackage;
import org.eclipse.emf.ecore.impl.EFactoryImpl;

/**
 * Creates the objects of the gateful model.
 */
public class GatefulFactoryImpl extends EFactoryImpl implements GatefulFactory {

	/** The factory registered for the package's namespace, else a new one. */
	public static GatefulFactory init() {
		// A factory already registered for the namespace is reused, so the whole package creates
		// objects through one factory. Anything else registered there is ignored.
		Object registered = EPackage.Registry.INSTANCE.getEFactory(GatefulPackage.eNS_URI);
		return registered instanceof GatefulFactory ? (GatefulFactory) registered : new GatefulFactoryImpl();
	}

	@Override
	public EObject create(EClass eClass) {
		// Classifier IDs come from GatefulPackage. A new model class needs a case here and a
		// matching create method, or it falls through to the exception.
		switch (eClass.getClassifierID()) {
		case GatefulPackage.INSTRUCTION:
			return createInstruction();
		case GatefulPackage.START:
			return createStart();
		case GatefulPackage.STOP:
			return createStop();
		case GatefulPackage.GATEFUL:
			return createGateful();
		case GatefulPackage.ROUTES:
			return createRoutes();
		case GatefulPackage.ROUTE:
			return createRoute();
		case GatefulPackage.CALLBACK:
			return createCallback();
		case GatefulPackage.AUTHENTICATE:
			return createAuthenticate();
		case GatefulPackage.RESOLVER:
			return createResolver();
		case GatefulPackage.RESOURCE:
			return createResource();
		case GatefulPackage.RESPONSE:
			return createResponse();
		case GatefulPackage.ADAPTER:
			return createAdapter();
		case GatefulPackage.PARAMETER:
			return createParameter();
		case GatefulPackage.COMPOSITE:
			return createComposite();
		case GatefulPackage.VALIDATION:
			return createValidation();
		case GatefulPackage.VALIDATION_RULE:
			return createValidationRule();
		case GatefulPackage.OPTION:
			return createOption();
		case GatefulPackage.VALIDATION_FIELD:
			return createValidationField();
		default:
			// Thrown for any classifier without a case above, including classes from other
			// packages.
			throw new IllegalArgumentException("The class '" + eClass.getName() + "' is not a valid classifier");
		}
	}

	/**
	 * Instruction can be created on its own, not only through its subclasses.
	 */
	public Instruction createInstruction() {
		return new InstructionImpl();
	}

	public Start createStart() {
		return new StartImpl();
	}

	public Stop createStop() {
		return new StopImpl();
	}

	/**
	 * Gateful is the model root that the layout feature reads from the diagram's resource.
	 */
	public Gateful createGateful() {
		return new GatefulImpl();
	}

	public Routes createRoutes() {
		return new RoutesImpl();
	}

	public Route createRoute() {
		return new RouteImpl();
	}

	public Callback createCallback() {
		return new CallbackImpl();
	}

	public Authenticate createAuthenticate() {
		return new AuthenticateImpl();
	}

	public Resolver createResolver() {
		return new ResolverImpl();
	}

	public Resource createResource() {
		return new ResourceImpl();
	}

	public Response createResponse() {
		return new ResponseImpl();
	}

	public Adapter createAdapter() {
		return new AdapterImpl();
	}

	public Parameter createParameter() {
		return new ParameterImpl();
	}

	public Composite createComposite() {
		return new CompositeImpl();
	}

	public Validation createValidation() {
		return new ValidationImpl();
	}

	public ValidationRule createValidationRule() {
		return new ValidationRuleImpl();
	}

	public Option createOption() {
		return new OptionImpl();
	}

	public ValidationField createValidationField() {
		return new ValidationFieldImpl();
	}

	public GatefulPackage getGatefulPackage() {
		return (GatefulPackage) getEPackage();
	}
}
