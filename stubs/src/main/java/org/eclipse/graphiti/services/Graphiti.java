/*
 * Stand-in for Graphiti, which no registry serves: only the members this project calls. Features
 * work on the pictogram model of the stand-in; the editor stand-in draws it and runs them.
 */
package org.eclipse.graphiti.services;

/** The services that create, lay out, link and delete pictogram elements. */
public class Graphiti {
	private static final Services SERVICES = new Services();

	public static IPeCreateService getPeCreateService() {
		return SERVICES;
	}

	public static IPeService getPeService() {
		return SERVICES;
	}

	public static IGaService getGaService() {
		return SERVICES;
	}

	public static IGaLayoutService getGaLayoutService() {
		return SERVICES;
	}

	public static ILinkService getLinkService() {
		return SERVICES;
	}
}
