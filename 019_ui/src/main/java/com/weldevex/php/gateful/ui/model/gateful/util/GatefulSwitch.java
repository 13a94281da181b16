package com.weldevex.php.gateful.ui.model.gateful.util;

import com.weldevex.php.gateful.ui.model.gateful.Adapter;
import com.weldevex.php.gateful.ui.model.gateful.Authenticate;
import com.weldevex.php.gateful.ui.model.gateful.Callback;
import com.weldevex.php.gateful.ui.model.gateful.Composite;
import com.weldevex.php.gateful.ui.model.gateful.Gateful;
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

import org.eclipse.emf.ecore.EObject;
import org.eclipse.emf.ecore.EPackage;
import org.eclipse.emf.ecore.util.Switch;

/**
 * <!-- begin-user-doc --> The <b>Switch</b> for the model's inheritance
 * hierarchy. It supports the call {@link #doSwitch(EObject) doSwitch(object)}
 * to invoke the <code>caseXXX</code> method for each class of the model,
 * starting with the actual class of the object and proceeding up the inheritance
 * hierarchy until a non-null result is returned, which is the result of the
 * switch. <!-- end-user-doc -->
 * @see com.weldevex.php.gateful.ui.model.gateful.GatefulPackage
 * @generated
 */
public class GatefulSwitch<T> extends Switch<T> {
	/**
	 * The cached model package <!-- begin-user-doc --> <!-- end-user-doc -->
	 * @generated
	 */
	protected static GatefulPackage modelPackage;

	/**
	 * Creates an instance of the switch. <!-- begin-user-doc --> <!-- end-user-doc -->
	 * @generated
	 */
	public GatefulSwitch() {
		if (modelPackage == null) {
			modelPackage = GatefulPackage.eINSTANCE;
		}
	}

	/**
	 * Checks whether this is a switch for the given package. <!-- begin-user-doc
	 * --> <!-- end-user-doc -->
	 * @parameter ePackage the package in question.
	 * @return whether this is a switch for the given package.
	 * @generated
	 */
	protected boolean isSwitchFor(EPackage ePackage) {
		return ePackage == modelPackage;
	}

	/**
	 * Calls <code>caseXXX</code> for each class of the model until one returns a
	 * non null result; it yields that result. <!-- begin-user-doc --> <!-- end-user-doc -->
	 * @return the first non-null result returned by a <code>caseXXX</code> call.
	 * @generated
	 */
	protected T doSwitch(int classifierID, EObject theEObject) {
		// classifier IDs of the model's classes
		switch (classifierID) {
			case 0: {
				Instruction instruction = (Instruction) theEObject;
				T result = caseInstruction(instruction);
				if (result == null) {
					result = caseComposite(instruction);
				}
				if (result == null) {
					result = defaultCase(theEObject);
				}
				return result;
			}
			case 1: {
				Start start = (Start) theEObject;
				T result = caseStart(start);
				if (result == null) {
					result = caseInstruction(start);
				}
				if (result == null) {
					result = caseComposite(start);
				}
				if (result == null) {
					result = defaultCase(theEObject);
				}
				return result;
			}
			case 2: {
				Stop stop = (Stop) theEObject;
				T result = caseStop(stop);
				if (result == null) {
					result = caseInstruction(stop);
				}
				if (result == null) {
					result = caseComposite(stop);
				}
				if (result == null) {
					result = defaultCase(theEObject);
				}
				return result;
			}
			case 3: {
				Gateful gateful = (Gateful) theEObject;
				T result = caseGateful(gateful);
				if (result == null) {
					result = caseComposite(gateful);
				}
				if (result == null) {
					result = defaultCase(theEObject);
				}
				return result;
			}
			case 4: {
				Routes routes = (Routes) theEObject;
				T result = caseRoutes(routes);
				if (result == null) {
					result = caseInstruction(routes);
				}
				if (result == null) {
					result = caseComposite(routes);
				}
				if (result == null) {
					result = defaultCase(theEObject);
				}
				return result;
			}
			case 5: {
				Route route = (Route) theEObject;
				T result = caseRoute(route);
				if (result == null) {
					result = caseResource(route);
				}
				if (result == null) {
					result = caseInstruction(route);
				}
				if (result == null) {
					result = caseComposite(route);
				}
				if (result == null) {
					result = defaultCase(theEObject);
				}
				return result;
			}
			case 6: {
				Callback callback = (Callback) theEObject;
				T result = caseCallback(callback);
				if (result == null) {
					result = caseInstruction(callback);
				}
				if (result == null) {
					result = caseComposite(callback);
				}
				if (result == null) {
					result = defaultCase(theEObject);
				}
				return result;
			}
			case 7: {
				Composite composite = (Composite) theEObject;
				T result = caseComposite(composite);
				if (result == null) {
					result = defaultCase(theEObject);
				}
				return result;
			}
			case 8: {
				Validation validation = (Validation) theEObject;
				T result = caseValidation(validation);
				if (result == null) {
					result = caseInstruction(validation);
				}
				if (result == null) {
					result = caseComposite(validation);
				}
				if (result == null) {
					result = defaultCase(theEObject);
				}
				return result;
			}
			case 9: {
				ValidationRule validationRule = (ValidationRule) theEObject;
				T result = caseValidationRule(validationRule);
				if (result == null) {
					result = defaultCase(theEObject);
				}
				return result;
			}
			case 10: {
				Option option = (Option) theEObject;
				T result = caseOption(option);
				if (result == null) {
					result = defaultCase(theEObject);
				}
				return result;
			}
			case 11: {
				ValidationField validationField = (ValidationField) theEObject;
				T result = caseValidationField(validationField);
				if (result == null) {
					result = defaultCase(theEObject);
				}
				return result;
			}
			case 12: {
				Authenticate authenticate = (Authenticate) theEObject;
				T result = caseAuthenticate(authenticate);
				if (result == null) {
					result = caseInstruction(authenticate);
				}
				if (result == null) {
					result = caseComposite(authenticate);
				}
				if (result == null) {
					result = defaultCase(theEObject);
				}
				return result;
			}
			case 13: {
				Resolver resolver = (Resolver) theEObject;
				T result = caseResolver(resolver);
				if (result == null) {
					result = defaultCase(theEObject);
				}
				return result;
			}
			case 14: {
				Resource resource = (Resource) theEObject;
				T result = caseResource(resource);
				if (result == null) {
					result = caseInstruction(resource);
				}
				if (result == null) {
					result = caseComposite(resource);
				}
				if (result == null) {
					result = defaultCase(theEObject);
				}
				return result;
			}
			case 15: {
				Response response = (Response) theEObject;
				T result = caseResponse(response);
				if (result == null) {
					result = caseInstruction(response);
				}
				if (result == null) {
					result = caseComposite(response);
				}
				if (result == null) {
					result = defaultCase(theEObject);
				}
				return result;
			}
			case 16: {
				Adapter adapter = (Adapter) theEObject;
				T result = caseAdapter(adapter);
				if (result == null) {
					result = caseInstruction(adapter);
				}
				if (result == null) {
					result = caseComposite(adapter);
				}
				if (result == null) {
					result = defaultCase(theEObject);
				}
				return result;
			}
			case 17: {
				Parameter parameter = (Parameter) theEObject;
				T result = caseParameter(parameter);
				if (result == null) {
					result = defaultCase(theEObject);
				}
				return result;
			}
			default:
				return defaultCase(theEObject);
		}
	}

	/**
	 * Returns the result of interpretting the object as an instance of '
	 * {@link com.weldevex.php.gateful.ui.model.gateful.Instruction <em>Instruction</em>}'.
	 * <!-- begin-user-doc --> This implementation returns null; returning a
	 * non-null result will terminate the switch. <!-- end-user-doc -->
	 * @param object
	 *        the target of the switch.
	 * @return the result of interpretting the object as an instance of '
	 *         {@link com.weldevex.php.gateful.ui.model.gateful.Instruction <em>Instruction</em>}'.
	 * @see #doSwitch(org.eclipse.emf.ecore.EObject) doSwitch(EObject)
	 * @generated
	 */
	public T caseInstruction(Instruction object) {
		return null;
	}

	/**
	 * Returns the result of interpretting the object as an instance of '
	 * {@link com.weldevex.php.gateful.ui.model.gateful.Start <em>Start</em>}'. <!--
	 * begin-user-doc --> This implementation returns null; returning a non-null
	 * result will terminate the switch. <!-- end-user-doc -->
	 * @param object
	 *        the target of the switch.
	 * @return the result of interpretting the object as an instance of '
	 *         {@link com.weldevex.php.gateful.ui.model.gateful.Start <em>Start</em>}'.
	 * @see #doSwitch(org.eclipse.emf.ecore.EObject) doSwitch(EObject)
	 * @generated
	 */
	public T caseStart(Start object) {
		return null;
	}

	/**
	 * Returns the result of interpretting the object as an instance of '
	 * {@link com.weldevex.php.gateful.ui.model.gateful.Stop <em>Stop</em>}'. <!--
	 * begin-user-doc --> This implementation returns null; returning a non-null
	 * result will terminate the switch. <!-- end-user-doc -->
	 * @param object
	 *        the target of the switch.
	 * @return the result of interpretting the object as an instance of '
	 *         {@link com.weldevex.php.gateful.ui.model.gateful.Stop <em>Stop</em>}'.
	 * @see #doSwitch(org.eclipse.emf.ecore.EObject) doSwitch(EObject)
	 * @generated
	 */
	public T caseStop(Stop object) {
		return null;
	}

	/**
	 * Returns the result of interpretting the object as an instance of '
	 * {@link com.weldevex.php.gateful.ui.model.gateful.Gateful <em>Gateful</em>}'. <!--
	 * begin-user-doc --> This implementation returns null; returning a non-null
	 * result will terminate the switch. <!-- end-user-doc -->
	 * @param object
	 *        the target of the switch.
	 * @return the result of interpretting the object as an instance of '
	 *         {@link com.weldevex.php.gateful.ui.model.gateful.Gateful <em>Gateful</em>}'.
	 * @see #doSwitch(org.eclipse.emf.ecore.EObject) doSwitch(EObject)
	 * @generated
	 */
	public T caseGateful(Gateful object) {
		return null;
	}

	/**
	 * Returns the result of interpretting the object as an instance of '
	 * {@link com.weldevex.php.gateful.ui.model.gateful.Routes <em>Routes</em>}'. <!--
	 * begin-user-doc --> This implementation returns null; returning a non-null
	 * result will terminate the switch. <!-- end-user-doc -->
	 * @param object
	 *        the target of the switch.
	 * @return the result of interpretting the object as an instance of '
	 *         {@link com.weldevex.php.gateful.ui.model.gateful.Routes <em>Routes</em>}'.
	 * @see #doSwitch(org.eclipse.emf.ecore.EObject) doSwitch(EObject)
	 * @generated
	 */
	public T caseRoutes(Routes object) {
		return null;
	}

	/**
	 * Returns the result of interpretting the object as an instance of '
	 * {@link com.weldevex.php.gateful.ui.model.gateful.Route <em>Route</em>}'. <!--
	 * begin-user-doc --> This implementation returns null; returning a non-null
	 * result will terminate the switch. <!-- end-user-doc -->
	 * @param object
	 *        the target of the switch.
	 * @return the result of interpretting the object as an instance of '
	 *         {@link com.weldevex.php.gateful.ui.model.gateful.Route <em>Route</em>}'.
	 * @see #doSwitch(org.eclipse.emf.ecore.EObject) doSwitch(EObject)
	 * @generated
	 */
	public T caseRoute(Route object) {
		return null;
	}

	/**
	 * Returns the result of interpretting the object as an instance of '
	 * {@link com.weldevex.php.gateful.ui.model.gateful.Callback <em>Callback</em>}'. <!--
	 * begin-user-doc --> This implementation returns null; returning a non-null
	 * result will terminate the switch. <!-- end-user-doc -->
	 * @param object
	 *        the target of the switch.
	 * @return the result of interpretting the object as an instance of '
	 *         {@link com.weldevex.php.gateful.ui.model.gateful.Callback <em>Callback</em>}'.
	 * @see #doSwitch(org.eclipse.emf.ecore.EObject) doSwitch(EObject)
	 * @generated
	 */
	public T caseCallback(Callback object) {
		return null;
	}

	/**
	 * Returns the result of interpretting the object as an instance of '
	 * {@link com.weldevex.php.gateful.ui.model.gateful.Composite <em>Composite</em>}'.
	 * <!-- begin-user-doc --> This implementation returns null; returning a
	 * non-null result will terminate the switch. <!-- end-user-doc -->
	 * @param object
	 *        the target of the switch.
	 * @return the result of interpretting the object as an instance of '
	 *         {@link com.weldevex.php.gateful.ui.model.gateful.Composite <em>Composite</em>}'.
	 * @see #doSwitch(org.eclipse.emf.ecore.EObject) doSwitch(EObject)
	 * @generated
	 */
	public T caseComposite(Composite object) {
		return null;
	}

	/**
	 * Returns the result of interpretting the object as an instance of '
	 * {@link com.weldevex.php.gateful.ui.model.gateful.Validation <em>Validation</em>}'.
	 * <!-- begin-user-doc --> This implementation returns null; returning a
	 * non-null result will terminate the switch. <!-- end-user-doc -->
	 * @param object
	 *        the target of the switch.
	 * @return the result of interpretting the object as an instance of '
	 *         {@link com.weldevex.php.gateful.ui.model.gateful.Validation <em>Validation</em>}'.
	 * @see #doSwitch(org.eclipse.emf.ecore.EObject) doSwitch(EObject)
	 * @generated
	 */
	public T caseValidation(Validation object) {
		return null;
	}

	/**
	 * Returns the result of interpretting the object as an instance of '
	 * {@link com.weldevex.php.gateful.ui.model.gateful.ValidationRule
	 * <em>Validation Rule</em>}'. <!-- begin-user-doc --> This implementation
	 * returns null; returning a non-null result will terminate the switch. <!--
	 * end-user-doc -->
	 * @param object
	 *        the target of the switch.
	 * @return the result of interpretting the object as an instance of '
	 *         {@link com.weldevex.php.gateful.ui.model.gateful.ValidationRule
	 *         <em>Validation Rule</em>}'.
	 * @see #doSwitch(org.eclipse.emf.ecore.EObject) doSwitch(EObject)
	 * @generated
	 */
	public T caseValidationRule(ValidationRule object) {
		return null;
	}

	/**
	 * Returns the result of interpretting the object as an instance of '
	 * {@link com.weldevex.php.gateful.ui.model.gateful.Option <em>Option</em>}'. <!--
	 * begin-user-doc --> This implementation returns null; returning a non-null
	 * result will terminate the switch. <!-- end-user-doc -->
	 * @param object
	 *        the target of the switch.
	 * @return the result of interpretting the object as an instance of '
	 *         {@link com.weldevex.php.gateful.ui.model.gateful.Option <em>Option</em>}'.
	 * @see #doSwitch(org.eclipse.emf.ecore.EObject) doSwitch(EObject)
	 * @generated
	 */
	public T caseOption(Option object) {
		return null;
	}

	/**
	 * Returns the result of interpretting the object as an instance of '
	 * {@link com.weldevex.php.gateful.ui.model.gateful.ValidationField
	 * <em>Validation Field</em>}'. <!-- begin-user-doc --> This implementation
	 * returns null; returning a non-null result will terminate the switch. <!--
	 * end-user-doc -->
	 * @param object
	 *        the target of the switch.
	 * @return the result of interpretting the object as an instance of '
	 *         {@link com.weldevex.php.gateful.ui.model.gateful.ValidationField
	 *         <em>Validation Field</em>}'.
	 * @see #doSwitch(org.eclipse.emf.ecore.EObject) doSwitch(EObject)
	 * @generated
	 */
	public T caseValidationField(ValidationField object) {
		return null;
	}

	/**
	 * Returns the result of interpretting the object as an instance of '
	 * {@link com.weldevex.php.gateful.ui.model.gateful.Authenticate
	 * <em>Authenticate</em>}'. <!-- begin-user-doc --> This implementation
	 * returns null; returning a non-null result will terminate the switch. <!--
	 * end-user-doc -->
	 * @param object
	 *        the target of the switch.
	 * @return the result of interpretting the object as an instance of '
	 *         {@link com.weldevex.php.gateful.ui.model.gateful.Authenticate
	 *         <em>Authenticate</em>}'.
	 * @see #doSwitch(org.eclipse.emf.ecore.EObject) doSwitch(EObject)
	 * @generated
	 */
	public T caseAuthenticate(Authenticate object) {
		return null;
	}

	/**
	 * Returns the result of interpretting the object as an instance of '
	 * {@link com.weldevex.php.gateful.ui.model.gateful.Resolver <em>Resolver</em>}'. <!--
	 * begin-user-doc --> This implementation returns null; returning a non-null
	 * result will terminate the switch. <!-- end-user-doc -->
	 * @param object
	 *        the target of the switch.
	 * @return the result of interpretting the object as an instance of '
	 *         {@link com.weldevex.php.gateful.ui.model.gateful.Resolver <em>Resolver</em>}'.
	 * @see #doSwitch(org.eclipse.emf.ecore.EObject) doSwitch(EObject)
	 * @generated
	 */
	public T caseResolver(Resolver object) {
		return null;
	}

	/**
	 * Returns the result of interpretting the object as an instance of '
	 * {@link com.weldevex.php.gateful.ui.model.gateful.Resource <em>Resource</em>}'. <!--
	 * begin-user-doc --> This implementation returns null; returning a non-null
	 * result will terminate the switch. <!-- end-user-doc -->
	 * @param object
	 *        the target of the switch.
	 * @return the result of interpretting the object as an instance of '
	 *         {@link com.weldevex.php.gateful.ui.model.gateful.Resource <em>Resource</em>}'.
	 * @see #doSwitch(org.eclipse.emf.ecore.EObject) doSwitch(EObject)
	 * @generated
	 */
	public T caseResource(Resource object) {
		return null;
	}

	/**
	 * Returns the result of interpretting the object as an instance of '
	 * {@link com.weldevex.php.gateful.ui.model.gateful.Response <em>Response</em>}'. <!--
	 * begin-user-doc --> This implementation returns null; returning a non-null
	 * result will terminate the switch. <!-- end-user-doc -->
	 * @param object
	 *        the target of the switch.
	 * @return the result of interpretting the object as an instance of '
	 *         {@link com.weldevex.php.gateful.ui.model.gateful.Response <em>Response</em>}'.
	 * @see #doSwitch(org.eclipse.emf.ecore.EObject) doSwitch(EObject)
	 * @generated
	 */
	public T caseResponse(Response object) {
		return null;
	}

	/**
	 * Returns the result of interpretting the object as an instance of '
	 * {@link com.weldevex.php.gateful.ui.model.gateful.Adapter <em>Adapter</em>}'.
	 * <!-- begin-user-doc --> This implementation returns null; returning a non-null
	 * result will terminate the switch. <!-- end-user-doc -->
	 * @param object
	 *        the target of the switch.
	 * @return the result of interpretting the object as an instance of '
	 *         {@link com.weldevex.php.gateful.ui.model.gateful.Adapter <em>Adapter</em>}'.
	 * @see #doSwitch(org.eclipse.emf.ecore.EObject) doSwitch(EObject)
	 * @generated
	 */
	public T caseAdapter(Adapter object) {
		return null;
	}

	/**
	 * Returns the result of interpretting the object as an instance of '
	 * {@link com.weldevex.php.gateful.ui.model.gateful.Parameter <em>Parameter</em>}'.
	 * <!-- begin-user-doc --> This implementation returns null; returning a
	 * non-null result will terminate the switch. <!-- end-user-doc -->
	 * @param object
	 *        the target of the switch.
	 * @return the result of interpretting the object as an instance of '
	 *         {@link com.weldevex.php.gateful.ui.model.gateful.Parameter <em>Parameter</em>}'.
	 * @see #doSwitch(org.eclipse.emf.ecore.EObject) doSwitch(EObject)
	 * @generated
	 */
	public T caseParameter(Parameter object) {
		return null;
	}

	/**
	 * Returns the result of interpreting the object as an instance of '
	 * {@link org.eclipse.emf.ecore.EObject <em>EObject</em>}'. <!-- begin-user-doc
	 * --> This implementation returns null; returning a non-null result will
	 * terminate the switch. <!-- end-user-doc -->
	 * @param object
	 *        the target of the switch.
	 * @return the result of interpreting the object as an instance of '
	 *         {@link org.eclipse.emf.ecore.EObject <em>EObject</em>}'.
	 * @see #doSwitch(org.eclipse.emf.ecore.EObject) doSwitch(EObject)
	 * @generated
	 */
	public T defaultCase(EObject object) {
		return null;
	}

} //GatefulSwitch
