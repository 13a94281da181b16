/*
 * Converts a gateway configuration between its XML data objects and an EMF diagram model, in both
 * directions. Loading starts from a fixed skeleton: start, Initialize, Route, a Routes container,
 * Render and stop, linked through successor references. The authentication step is then spliced in
 * after Initialize, route resources and their validation go into the Routes container, and
 * response settings are written onto Render. Saving finds the Authenticate and Render nodes by
 * searching instructions and their successor chains. It then turns each resource held by a Routes
 * container into ResourceData or RouteData, followed by its validation rules.
 */
package com.weldevex.php.gateful.ui.editor;

import com.weldevex.php.gateful.ui.model.gateful.Adapter;
import com.weldevex.php.gateful.ui.model.gateful.Authenticate;
import com.weldevex.php.gateful.ui.model.gateful.Callback;
import com.weldevex.php.gateful.ui.model.gateful.Composite;
import com.weldevex.php.gateful.ui.model.gateful.Gateful;
import com.weldevex.php.gateful.ui.model.gateful.GatefulFactory;
import com.weldevex.php.gateful.ui.model.gateful.Instruction;
import com.weldevex.php.gateful.ui.model.gateful.Option;
import com.weldevex.php.gateful.ui.model.gateful.Parameter;
import com.weldevex.php.gateful.ui.model.gateful.ParameterSource;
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
import com.weldevex.php.gateful.ui.xml.model.AdapterData;
import com.weldevex.php.gateful.ui.xml.model.AuthenticateData;
import com.weldevex.php.gateful.ui.xml.model.FilterData;
import com.weldevex.php.gateful.ui.xml.model.GatewayData;
import com.weldevex.php.gateful.ui.xml.model.HeaderData;
import com.weldevex.php.gateful.ui.xml.model.InitData;
import com.weldevex.php.gateful.ui.xml.model.OptionData;
import com.weldevex.php.gateful.ui.xml.model.Options;
import com.weldevex.php.gateful.ui.xml.model.ParamData;
import com.weldevex.php.gateful.ui.xml.model.ParameterData;
import com.weldevex.php.gateful.ui.xml.model.ResolverData;
import com.weldevex.php.gateful.ui.xml.model.ResourceData;
import com.weldevex.php.gateful.ui.xml.model.ResponseData;
import com.weldevex.php.gateful.ui.xml.model.RouteData;
import com.weldevex.php.gateful.ui.xml.model.ValidateData;
import com.weldevex.php.gateful.ui.xml.model.ValidatorData;

import java.util.ArrayList;
import java.util.List;

import org.eclipse.emf.common.util.EList;

/**
 * 
 * Map the XML model to the Gateful diagram model and vice versa
 * 
 */
public class XMLDiagramMapping {

	/**
	 * The skeleton must be built first, because every later step finds its anchor node
	 * (Initialize, the Routes container, Render) in it. A section missing from the XML leaves the
	 * skeleton untouched.
	 */
	public Gateful xmlToDiagramModel(GatewayData xml) {
		Gateful diagram = createInitialDiagramModel();

		xml2DiagramAuth(xml.getAuthenticate(), diagram);
		xml2DiagramRoutes(xml.getRoute(), diagram);
		xml2DiagramRender(xml.getResponse(), diagram);

		return diagram;
	}

	/**
	 * Authenticate and Render are found wherever they sit in a successor chain, but routes are
	 * read only from Routes containers among the top-level instructions.
	 */
	public GatewayData diagramToXmlModel(Gateful diagram) {
		GatewayData xml = new GatewayData();

		diagram2XmlAuth(getInstruction(diagram, "Authenticate"), xml);
		diagram2XmlRoutes(diagram.getInstructions(), xml);
		diagram2XmlResponse(getInstruction(diagram, "Render"), xml);

		return xml;
	}

	/**
	 * A null instruction means no node matched "Render" by name or type, so no response is
	 * written. Whatever node matches must be a Response, or the cast throws ClassCastException.
	 */
	private void diagram2XmlResponse(Instruction instruction, GatewayData xml) {

		if (instruction == null)
			return;

		Response response = (Response) instruction;

		ResponseData rd = new ResponseData();
		rd.setType(response.getType());
		rd.setIsDefault(response.isDefault());

		for (Option opt : response.getHeaders()) {
			// Only insert headers that have a value.
			if ((opt.getValue() != null) && !opt.getValue().isEmpty()) {
				HeaderData od = new HeaderData();
				od.setName(opt.getName());
				od.setValue(opt.getValue());

				rd.getHeader().add(od);
			}
		}

		xml.setResponse(rd);
	}

	/**
	 * The diagram must already hold an Initialize node, which the skeleton provides; otherwise
	 * init is null and the splice below throws. Adapter options arrive as a mixed list:
	 * ResolverData becomes a Resolver with nested options, OptionData becomes an Option, and any
	 * other object is ignored, with list order kept.
	 */
	private void xml2DiagramAuth(AuthenticateData authenticate, Gateful diagram) {
		if (authenticate == null)
			return;

		Instruction init = getInstruction(diagram, "Initialize");
		Authenticate auth = GatefulFactory.eINSTANCE.createAuthenticate();

		for (AdapterData ad : authenticate.getAdapter()) {
			Adapter adapter = GatefulFactory.eINSTANCE.createAdapter();
			adapter.setType(ad.getType());

			for (Object o : ad.getOption()) {
				if (o instanceof ResolverData) {
					ResolverData rd = (ResolverData) o;

					Resolver resolver = GatefulFactory.eINSTANCE.createResolver();

					for (OptionData opt : rd.getOptions()) {
						Option p = GatefulFactory.eINSTANCE.createOption();
						p.setName(opt.getName());
						p.setValue(opt.getValue());

						resolver.getOptions().add(p);
					}

					resolver.setType(rd.getType());
					resolver.setFor(rd.getForType());							
					
					adapter.getOptions().add(resolver);
				} else if (o instanceof OptionData) {
					OptionData opt = (OptionData) o;
					Option p = GatefulFactory.eINSTANCE.createOption();
					p.setName(opt.getName());
					p.setValue(opt.getValue());
					
					adapter.getOptions().add(p);
				}
			}

			auth.getAdapters().add(adapter);
		}

		// insert the authentication step right after Initialize in the chain
		init.getParent().getInstructions().add(init.getParent().getInstructions().indexOf(init) + 1, auth);
		// The order of these two steps matters. With the skeleton, Initialize→Route becomes
		// Initialize→Authenticate→Route. If init were relinked first, auth would copy its own
		// reference and point to itself.
		auth.setSuccessor(init.getSuccessor());
		init.setSuccessor(auth);
	}

	@SuppressWarnings("unchecked")
	private void diagram2XmlAuth(Instruction instruction, GatewayData xml) {
		if (instruction == null)
			return;

		Authenticate auth = (Authenticate) instruction;

		AuthenticateData authData = new AuthenticateData();

		for (Adapter a : auth.getAdapters()) {

			AdapterData adaptData = new AdapterData();
			adaptData.setType(a.getType());

			for (Object opt : a.getOptions()) {
				if (opt instanceof Option) {
					Option p = (Option) opt;
					OptionData od = new OptionData();

					od.setName(p.getName());
					od.setValue(p.getValue());
					adaptData.getOption().add(od);
				}
				else if (opt instanceof Resolver) {
					Resolver res = (Resolver) opt;
					ResolverData rd = new ResolverData();
					rd.setType(res.getType());
					rd.setForType(res.getFor());
										
					for (Object rOpts : res.getOptions()) {
						OptionData od = new OptionData();
						Option p = (Option) rOpts;

						od.setName(p.getName());
						od.setValue(p.getValue());
						
						rd.getOptions().add(od);
					}
					
					adaptData.getOption().add(rd);
				}
			}

			authData.getAdapter().add(adaptData);
		}

		xml.setAuthenticate(authData);
	}

	/**
	 * Appends one Callback per InitData, with dispatch and priority, as a child of the Initialize
	 * node.
	 */
	private void xml2DiagramInits(List<InitData> init, Gateful result) {
		Instruction initialize = getInstruction(result, "Initialize");

		if (init == null)
			return;

		for (InitData i : init) {
			Callback callback = GatefulFactory.eINSTANCE.createCallback();
			callback.setDispatch(i.getCallback());
			callback.setPriority(i.getPriority());

			initialize.getInstructions().add(callback);
		}
	}

	/**
	 * Every child is cast to Callback, so a child of any other type throws. The init list is
	 * replaced even when it is empty.
	 */
	private void diagram2XmlInits(EList<Composite> instructions, GatewayData result) {
		List<InitData> inits = new ArrayList<InitData>();

		for (Composite i : instructions) {
			Callback cbk = (Callback) i;
			InitData xmlInit = new InitData();
			xmlInit.setCallback(cbk.getDispatch());
			xmlInit.setPriority(cbk.getPriority());
			inits.add(xmlInit);
		}
		result.setInit(inits);
	}

	/**
	 * Checks each direct child first, then walks that child's successor chain until null, and
	 * returns the first node whose name or EClass name equals the given name. For example, after
	 * loading, "Render" is found as a top-level child, and "Authenticate" is found because
	 * xml2DiagramAuth also adds it to the list. All children must be Instructions, and each chain
	 * must end in null or the walk never stops. Returns null when nothing matches.
	 */
	private Instruction getInstruction(Composite gateful, String name) {
		EList<Composite> instrs = gateful.getInstructions();
		for (Composite c : instrs) {
			Instruction i = (Instruction) c;
			// Matching on the EClass name lets "Authenticate" find an Authenticate node whatever
			// its display name is. A node whose getName() is null simply does not match by name.
			if (name.equals(i.getName()) || i.eClass().getName().equals(name))
				return i;

			// From the skeleton's Initialize, this walk visits Route, Routes, Render and stop in
			// turn.
			Instruction succ = i.getSuccessor();
			while (succ != null) {
				if (name.equals(succ.getName()) || succ.eClass().getName().equals(name))
					return succ;
				succ = succ.getSuccessor();
			}
		}

		return null;
	}

	/**
	 * Only the direct children of a Routes container are exported, and each is handed to
	 * diagram2XmlRoute, which needs a Resource. The route list on the result is replaced even if
	 * no resources are found.
	 */
	private void diagram2XmlRoutes(EList<Composite> instructions, GatewayData result) {
		List<Object> xmlRoutes = new ArrayList<Object>();
		for (Composite instr : instructions) {
			if (instr instanceof Routes) {
				Routes routesObj = (Routes) instr;
				EList<Composite> routes = routesObj.getInstructions();
				for (Composite i : routes) {
					diagram2XmlRoute(xmlRoutes, (Instruction) i);
				}
			}
		}
		result.setRoute(xmlRoutes);
	}

	/**
	 * Only the first Validation node found among the resource's children and their successors is
	 * exported, as a single ValidateData appended to any list the resource already has.
	 */
	private void diagram2XmlValidation(ResourceData result, Instruction instruction) {
		Validation validate = (Validation) getInstruction(instruction, "Validation");
		if (validate == null)
			return;

		List<ValidateData> valdatas = result.getValidate();

		if (valdatas == null) {
			valdatas = new ArrayList<ValidateData>();
			result.setValidate(valdatas);
		}

		ValidateData vdata = new ValidateData();
		valdatas.add(vdata);

		vdata.setParam(new ArrayList<ParamData>());

		for (ValidationField field : validate.getFields()) {
			ParamData param = new ParamData();
			vdata.getParam().add(param);

			param.setName(field.getName());
			// The source must be set, since getLiteral is called on it directly. The literal
			// string is what ParameterSource.get maps back when reading.
			param.setSource(field.getSource().getLiteral());
			param.setRequired(field.isIsRequired());
			param.setEmptyAllowed(field.isIsEmptyAllowed());

			param.setFilter(new ArrayList<FilterData>());
			param.setValidator(new ArrayList<ValidatorData>());

			// Rules are split by isIsFilter into separate filter and validator lists. Each list
			// keeps its own order, but the interleaving between filters and validators is not
			// stored, and reading rebuilds validators before filters.
			for (ValidationRule rule : field.getRules()) {
				if (rule.isIsFilter()) {
					FilterData filter = new FilterData();
					filter.setName(rule.getValidatorName());
					param.getFilter().add(filter);

					// The Options container is created only when the rule has options, and options
					// with a null or empty value are skipped. A rule whose options all have empty
					// values therefore still writes an empty Options element.
					if (rule.getOptions().size() > 0) {
						filter.setOptions(new Options());
					}

					for (Option p : rule.getOptions()) {
						if ((p.getValue() != null) && !p.getValue().isEmpty()) {
							OptionData o = new OptionData();
							o.setName(p.getName());
							o.setValue(p.getValue());

							filter.getOptions().getOptions().add(o);
						}
					}
				} else {
					ValidatorData validator = new ValidatorData();
					validator.setName(rule.getValidatorName());
					param.getValidator().add(validator);

					if (rule.getOptions().size() > 0) {
						validator.setOptions(new Options());
					}

					for (Option p : rule.getOptions()) {
						if ((p.getValue() != null) && !p.getValue().isEmpty()) {
							OptionData o = new OptionData();
							o.setName(p.getName());
							o.setValue(p.getValue());

							validator.getOptions().getOptions().add(o);
						}
					}
				}
			}
		}
	}

	/**
	 * A Route becomes RouteData carrying its methods; any other Resource becomes plain
	 * ResourceData, and the first object created here is discarded. The resource name is written
	 * as the URL.
	 */
	private void diagram2XmlRoute(List<Object> xmlRoutes, Instruction instruction) {
		ResourceData rd = new ResourceData();
		Resource res = (Resource) instruction;
		
		if (instruction instanceof Route) {
			rd = new RouteData();
			((RouteData)rd).setMethods(((Route)res).getMethods());
		}
		
		rd.setUrl(res.getName());
		rd.setDispatch(res.getDispatch());
		rd.setAuthenticate(res.isAuthenticate());
		
		for (Parameter p : res.getParameters()) {
			ParameterData pd = new ParameterData();
			pd.setName(p.getName());
			pd.setSource(p.getSource().getLiteral());
			pd.setRequired(p.isRequired());

			rd.getParameter().add(pd);
		}

		// Adding before the validation step is fine, because diagram2XmlValidation fills the same
		// rd object in place.
		xmlRoutes.add(rd);
		diagram2XmlValidation(rd, instruction);
	}

	/**
	 * If there were several Routes containers, the last one found would receive the routes; the
	 * skeleton has exactly one. Entries that are not ResourceData are skipped. Each resource gets
	 * its validation before it is added to the container.
	 */
	private void xml2DiagramRoutes(List<Object> xmlRoutes, Gateful gateful) {
		if (xmlRoutes == null)
			return;

		EList<Composite> instrs = gateful.getInstructions();
		Routes routes = null;
		for (Composite instr : instrs) {
			if (instr instanceof Routes) {
				routes = (Routes) instr;
			}
		}

		for (Object xmlRoute : xmlRoutes) {
			if (xmlRoute instanceof ResourceData) {
				Resource res = xml2DiagramResource(((ResourceData) xmlRoute));

				xml2DiagramValidation(((ResourceData) xmlRoute).getValidate(), res);
				routes.getInstructions().add(res);
			}
		}
	}

	/**
	 * Creates one Validation node per ValidateData that has a param list, and adds it to the
	 * route's own instructions. For each field, validator rules are added before filter rules.
	 * Validator options are read whenever an Options container exists, while filters also require
	 * its inner list to be non-null.
	 */
	private void xml2DiagramValidation(List<ValidateData> validations, Instruction route) {
		if (validations == null)
			return;

		for (ValidateData validate : validations)
		{
			if ((route != null) && (validate.getParam() != null)) {
				Validation validation = GatefulFactory.eINSTANCE.createValidation();
				route.getInstructions().add(validation);
				validation.setParent(route);

				for (ParamData param : validate.getParam()) {
					ValidationField field = GatefulFactory.eINSTANCE.createValidationField();
					field.setName(param.getName());
					field.setIsRequired(param.isRequired());
					// The source is matched by its literal string, the same form
					// diagram2XmlValidation writes.
					field.setSource(ParameterSource.get(param.getSource()));
					field.setIsEmptyAllowed(param.isEmptyAllowed());

					validation.getFields().add(field);

					if (param.getValidator() != null) {
						for (ValidatorData validator : param.getValidator()) {
							ValidationRule rule = GatefulFactory.eINSTANCE.createValidationRule();
							rule.setValidatorName(validator.getName());
							rule.setField(field);
							field.getRules().add(rule);

							if (validator.getOptions() != null) {
								for (OptionData option : validator.getOptions().getOptions()) {
									Option e = GatefulFactory.eINSTANCE.createOption();
									e.setName(option.getName());
									e.setValue(option.getValue());

									rule.getOptions().add(e);
								}
							}
						}
					}

					if (param.getFilter() != null) {
						for (FilterData filter : param.getFilter()) {
							ValidationRule rule = GatefulFactory.eINSTANCE.createValidationRule();
							rule.setValidatorName(filter.getName());
							rule.setField(field);
							rule.setIsFilter(true);

							field.getRules().add(rule);

							if ((filter.getOptions() != null) && (filter.getOptions().getOptions() != null)) {
								for (OptionData option : filter.getOptions().getOptions()) {
									Option e = GatefulFactory.eINSTANCE.createOption();
									e.setName(option.getName());
									e.setValue(option.getValue());

									rule.getOptions().add(e);
								}
							}
						}
					}
				}
			}
		}
	}

	/**
	 * RouteData produces a Route with its methods, and anything else produces a plain Resource. A
	 * null URL or dispatch becomes an empty string. Authenticate is copied only when the XML value
	 * is non-null, so otherwise the model default stays.
	 */
	private Resource xml2DiagramResource(ResourceData xmlResource) {
		Resource resource = GatefulFactory.eINSTANCE.createResource();
		
		if (xmlResource instanceof RouteData) {
			resource = GatefulFactory.eINSTANCE.createRoute();
			((Route)resource).setMethods(((RouteData) xmlResource).getMethods());
		}
		
		
		resource.setName(xmlResource.getUrl() == null ? "" : xmlResource.getUrl());
		resource.setDispatch(xmlResource.getDispatch() == null ? "" : xmlResource.getDispatch());

		for (ParameterData pd : xmlResource.getParameter()) {
			Parameter p = GatefulFactory.eINSTANCE.createParameter();
			p.setName(pd.getName());
			p.setSource(ParameterSource.get(pd.getSource()));
			p.setRequired(pd.isRequired());

			resource.getParameters().add(p);
		}

		if (xmlResource.getAuthenticate() != null)
			resource.setAuthenticate(xmlResource.getAuthenticate());
		
		return resource;
	}

	/**
	 * Fills in the skeleton's Render node, which must be a Response. Headers are appended to any
	 * the node already holds, and the XML isDefault value is passed straight to setDefault.
	 */
	private Response xml2DiagramRender(ResponseData xmlResponse, Gateful diagram) {
		if (xmlResponse == null)
			return null;

		Response response = (Response) getInstruction(diagram, "Render");
		response.setType(xmlResponse.getType());
		response.setDefault(xmlResponse.getIsDefault());

		for (HeaderData header : xmlResponse.getHeader()) {
			Option e = GatefulFactory.eINSTANCE.createOption();
			e.setName(header.getName());
			e.setValue(header.getValue());

			response.getHeaders().add(e);
		}

		return response;
	}

	/**
	 * Builds the chain start→Initialize→Route→Routes→Render→stop and adds the four middle nodes,
	 * in that order, as top-level instructions. Start, stop, Initialize and Routes are flagged
	 * diagram-only, while Route and Render are not. Other methods rely on the names "Initialize"
	 * and "Render" and on the Routes type to find their anchors.
	 */
	private Gateful createInitialDiagramModel() {
		Gateful gateful = GatefulFactory.eINSTANCE.createGateful();
		Start start = GatefulFactory.eINSTANCE.createStart();
		start.setDiagramOnly(true);
		start.setName("start");
		
		Stop stop = GatefulFactory.eINSTANCE.createStop();
		stop.setName("stop");
		stop.setDiagramOnly(true);

		Instruction init = GatefulFactory.eINSTANCE.createInstruction();
		init.setName("Initialize");
		init.setDiagramOnly(true);

		Instruction route = GatefulFactory.eINSTANCE.createInstruction();
		route.setName("Route");
		
		Routes routes = GatefulFactory.eINSTANCE.createRoutes();
		routes.setName("Routes");
		routes.setDiagramOnly(true);
		
		Response render = GatefulFactory.eINSTANCE.createResponse();
		render.setName("Render");
		

		gateful.setStart(start);
		gateful.setStop(stop);
		gateful.getInstructions().add(init);
		gateful.getInstructions().add(route);
		gateful.getInstructions().add(routes);
		gateful.getInstructions().add(render);
		
		start.setSuccessor(init);
		init.setSuccessor(route);
		route.setSuccessor(routes);
		routes.setSuccessor(render);
		render.setSuccessor(stop);

		return gateful;
	}
}
