package com.weldevex.php.gateful.ui.model.gateful.impl;

import com.weldevex.php.gateful.ui.model.gateful.GatefulPackage;
import com.weldevex.php.gateful.ui.model.gateful.Option;
import com.weldevex.php.gateful.ui.model.gateful.Resolver;
import org.eclipse.emf.common.util.EList;
import org.eclipse.emf.ecore.EClass;
import org.eclipse.emf.ecore.impl.DynamicEObjectImpl;

/**
 * The Resolver object; its features are kept by EMF's reflective storage.
 */
public class ResolverImpl extends DynamicEObjectImpl implements Resolver {
	protected ResolverImpl() {
		this(GatefulPackage.Literals.RESOLVER);
	}

	protected ResolverImpl(EClass eClass) {
		super(eClass);
	}

	public String getType() {
		return (String) eGet(GatefulPackage.Literals.RESOLVER__TYPE);
	}

	public void setType(String value) {
		eSet(GatefulPackage.Literals.RESOLVER__TYPE, value);
	}

	/**
	 * eGet returns Object, so the cast to the typed list is unchecked. It holds while
	 * RESOLVER__OPTIONS is a many-valued Option feature.
	 */
	@SuppressWarnings("unchecked")
	public EList<Option> getOptions() {
		// There is no setter: options are added and removed on this list, which eGet returns live
		// rather than as a copy.
		return (EList<Option>) eGet(GatefulPackage.Literals.RESOLVER__OPTIONS);
	}

	public String getFor() {
		return (String) eGet(GatefulPackage.Literals.RESOLVER__FOR);
	}

	public void setFor(String value) {
		eSet(GatefulPackage.Literals.RESOLVER__FOR, value);
	}
}
