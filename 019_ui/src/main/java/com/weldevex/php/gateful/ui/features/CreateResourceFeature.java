/*
 * Palette tool for a RESTful service resource that reuses the insertion flow of
 * CreateInstructionFeature with its own default object. The new resource gets a fixed default path
 * and a single id parameter.
 */
package com.weldevex.php.gateful.ui.features;

import com.weldevex.php.gateful.ui.model.gateful.GatefulFactory;
import com.weldevex.php.gateful.ui.model.gateful.GatefulPackage;
import com.weldevex.php.gateful.ui.model.gateful.Instruction;
import com.weldevex.php.gateful.ui.model.gateful.Parameter;
import com.weldevex.php.gateful.ui.model.gateful.ParameterSource;
import com.weldevex.php.gateful.ui.model.gateful.Resource;

import org.eclipse.graphiti.features.IFeatureProvider;
import org.eclipse.graphiti.features.context.ICreateContext;

public class CreateResourceFeature extends CreateInstructionFeature {

	
	public CreateResourceFeature(IFeatureProvider fp) {
		super(fp, "RESTful Service", "Create new RESTful Service", GatefulPackage.eINSTANCE.getResource());
	}
	
	@Override
	protected Instruction doCreate(ICreateContext context) {
		Resource obj = (Resource) GatefulFactory.eINSTANCE.create(eclass);
		// This name is kept because the base class does not overwrite the name of a resource.
		obj.setName("/[/:id]");
		Parameter idParam = GatefulFactory.eINSTANCE.createParameter();
		idParam.setName("id");
		// Marked as not required and read from the route path, not from the query or the body.
		idParam.setRequired(false);
		idParam.setSource(ParameterSource.ROUTE);
		obj.getParameters().add(idParam);
		return obj;
	}

}
