package com.weldevex.php.gateful.ui;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.weldevex.php.gateful.ui.diagram.GatewayUtils;
import com.weldevex.php.gateful.ui.editor.XMLDiagramMapping;
import com.weldevex.php.gateful.ui.model.gateful.Authenticate;
import com.weldevex.php.gateful.ui.model.gateful.Composite;
import com.weldevex.php.gateful.ui.model.gateful.Gateful;
import com.weldevex.php.gateful.ui.model.gateful.GatefulFactory;
import com.weldevex.php.gateful.ui.model.gateful.Parameter;
import com.weldevex.php.gateful.ui.model.gateful.ParameterSource;
import com.weldevex.php.gateful.ui.model.gateful.Resource;
import com.weldevex.php.gateful.ui.model.gateful.Route;
import com.weldevex.php.gateful.ui.model.gateful.Routes;
import com.weldevex.php.gateful.ui.xml.model.GatewayData;
import com.weldevex.php.gateful.ui.xml.model.GatewayPersistency;

import java.io.ByteArrayInputStream;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;

import org.junit.jupiter.api.Test;

/** W1/W2: gateway.xml read into the diagram model, a service edited and written back as XML. */
public class GatewayXmlTest {

	/**
	 * Two services: a route whose id is required, and a resource whose id is optional because it
	 * sits in brackets. The tests rely on this order.
	 */
	private static final String XML = "<gateway xmlns=\"http://www.weldevex.com/gateway/1.0\">"
			+ "<response default=\"true\" type=\"json\"/>"
			+ "<route methods=\"GET\" authenticate=\"false\" dispatchable=\"Api\\Users::getUsersAction\" url=\"/users/:id\">"
			+ "<parameters><parameter name=\"id\" required=\"true\" source=\"url\"/></parameters></route>"
			+ "<resource dispatchable=\"Api\\OrdersRestfulController\" url=\"/orders[/:id]\">"
			+ "<parameters><parameter name=\"id\" required=\"false\" source=\"url\"/></parameters></resource>"
			+ "</gateway>";

	/**
	 * The text is encoded as UTF-8 and parsed into the XML model, which is then mapped to the
	 * diagram model.
	 */
	private static Gateful load(String xml) throws Exception {
		GatewayData data = new GatewayPersistency()
				.loadGatewayXML(new ByteArrayInputStream(xml.getBytes(StandardCharsets.UTF_8)));
		return new XMLDiagramMapping().xmlToDiagramModel(data);
	}

	/**
	 * The services are the children of the first Routes instruction. With no Routes the list is
	 * empty, so size checks fail instead of throwing.
	 */
	private static List<Composite> services(Gateful g) {
		for (Composite c : g.getInstructions())
			if (c instanceof Routes)
				return c.getInstructions();
		return new ArrayList<>();
	}

	@Test
	public void aServiceEditedInTheModelIsWrittenToTheXml() throws Exception {
		Gateful gateful = load(XML);
		List<Composite> services = services(gateful);
		assertEquals(2, services.size());
		Route route = (Route) services.get(0);
		assertEquals("/users/:id", route.getName());
		// The XML's source="url" becomes ParameterSource.ROUTE in the model. The last assertion
		// checks that it is written back as url.
		assertEquals(ParameterSource.ROUTE, route.getParameters().get(0).getSource());
		assertFalse(services.get(1) instanceof Route);
		assertEquals("Api\\OrdersRestfulController", ((Resource) services.get(1)).getDispatch());

		route.setName("/members/:id/:tab");
		// Setting the name does not touch the parameters. url2Parameters brings them in line with
		// the new URL and adds tab as the second one.
		GatewayUtils.url2Parameters(route.getParameters(), route.getName());
		route.setMethods("POST");
		String written = new GatewayPersistency().storeGatewayXML(new XMLDiagramMapping().diagramToXmlModel(gateful));

		// The model is read again from the written text, so the assertions check what the XML
		// holds, not the edited model.
		Route reread = (Route) services(load(written)).get(0);
		assertEquals("/members/:id/:tab", reread.getName());
		assertEquals("POST", reread.getMethods());
		assertEquals(2, reread.getParameters().size());
		assertEquals("tab", reread.getParameters().get(1).getName());
		assertTrue(written.contains("source=\"url\""), written);
	}

	/** W2: an authentication adapter's options and resolver are read and written back. */
	@Test
	public void authenticationIsWrittenAndReadBack() throws Exception {
		String xml = "<gateway xmlns=\"http://www.weldevex.com/gateway/1.0\"><authenticate><adapter type=\"http\">"
				+ "<realm>api</realm><resolver type=\"file\" for=\"basic\"><option name=\"file\" value=\"data/htpasswd\"/></resolver>"
				+ "</adapter></authenticate></gateway>";
		Gateful gateful = load(xml);
		String written = new GatewayPersistency().storeGatewayXML(new XMLDiagramMapping().diagramToXmlModel(gateful));
		// The authenticate element is expected as the model's second instruction.
		Authenticate auth = (Authenticate) gateful.getInstructions().get(1);
		assertEquals(2, auth.getAdapters().get(0).getOptions().size());
		assertTrue(written.contains("<realm>api</realm>") && written.contains("value=\"data/htpasswd\""), written);
		// The XML models of the original and of the reread one are equal, so writing and reading
		// again loses nothing. This depends on the XML model's equals.
		assertEquals(new XMLDiagramMapping().diagramToXmlModel(gateful), new XMLDiagramMapping().diagramToXmlModel(load(written)));
	}

	@Test
	public void unreadableXmlIsAnError() {
		// A document cut off after "<gateway" fails with a JAXBException instead of giving an
		// empty model.
		org.junit.jupiter.api.Assertions.assertThrows(javax.xml.bind.JAXBException.class,
				() -> new GatewayPersistency().loadGatewayXML(new ByteArrayInputStream("<gateway".getBytes())));
	}

	/** Optional route parameters survive a URL change, and the URL is rebuilt with them in brackets. */
	@Test
	public void urlAndRouteParametersFollowEachOther() {
		List<Parameter> params = new ArrayList<>();
		// year is outside brackets and so required; id is inside them and so optional.
		GatewayUtils.url2Parameters(params, "/orders/:year[/:id]");
		assertEquals(2, params.size());
		assertFalse(params.get(1).isRequired());
		// The same URL a second time keeps the existing parameters and adds no duplicates.
		GatewayUtils.url2Parameters(params, "/orders/:year[/:id]");
		assertEquals(2, params.size());
		// Dropping :year from the URL removes its parameter and leaves only id.
		GatewayUtils.url2Parameters(params, "/orders[/:id]");
		assertEquals(1, params.size());
		Parameter query = GatefulFactory.eINSTANCE.createParameter();
		query.setName("sort");
		query.setSource(ParameterSource.QUERY);
		// A query parameter at the front must not show in the URL, and the /api prefix must stay
		// as given.
		params.add(0, query);
		assertEquals("/orders[/:id]", GatewayUtils.parameters2Url(params, "/orders[/:id]"));
		assertEquals("/api/orders[/:id]", GatewayUtils.parameters2Url(params, "/api/orders[/:id]"));
		// The dispatch is the first path segment, capitalised, followed by RestfulController.
		assertEquals("OrdersRestfulController", GatewayUtils.createResourceDispatch("/orders[/:id]"));
	}
}
