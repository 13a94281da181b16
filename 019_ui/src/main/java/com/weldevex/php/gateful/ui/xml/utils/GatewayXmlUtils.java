/*
 * Collects the route entries declared in each project's config/gateway.xml and looks them up
 * across the Eclipse workspace. getRoutes parses one project's file. The mapping methods pair each
 * parsed entry with its project as a ProjectRoute. The public lookups then either flatten those
 * pairs to bare route objects or search them for a match by handler name or by a model Resource.
 * Every call reparses the XML files, so nothing is cached between calls.
 */
package com.weldevex.php.gateful.ui.xml.utils;

import com.weldevex.php.gateful.ui.Activator;
import com.weldevex.php.gateful.ui.model.gateful.Resource;
import com.weldevex.php.gateful.ui.model.gateful.Route;
import com.weldevex.php.gateful.ui.xml.model.GatewayData;
import com.weldevex.php.gateful.ui.xml.model.GatewayPersistency;
import com.weldevex.php.gateful.ui.xml.model.ResourceData;
import com.weldevex.php.gateful.ui.xml.model.RouteData;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.eclipse.core.resources.IFile;
import org.eclipse.core.resources.IProject;
import org.eclipse.core.resources.IWorkspaceRoot;
import org.eclipse.core.resources.ResourcesPlugin;

public class GatewayXmlUtils {

	/**
	 * Holds one route entry together with the project whose gateway.xml declared it, so callers
	 * can tell which project owns a match.
	 */
	public static class ProjectRoute {
		public IProject project;
		public ResourceData route;

		public ProjectRoute(IProject p, ResourceData r) {
			this.project = p;
			this.route = r;
		}
	}

	/**
	 * Drops the project half of each pair and keeps workspace order, returning an empty array when
	 * no project declares routes.
	 */
	public static Object[] getWorkspaceRoutes() {
		List<ProjectRoute> prs = getWorkspaceProjectRouteMapping();
		List<Object> routes = new ArrayList<Object>();
		for (ProjectRoute pr : prs) {
			routes.add(pr.route);
		}
		return routes.toArray();
	}

	public static Object[] getServerProjectRoutes(IProject serverProject) {
		List<ProjectRoute> prs = getServerProjectRouteMapping(serverProject);
		List<Object> routes = new ArrayList<Object>();
		for (ProjectRoute pr : prs) {
			routes.add(pr.route);
		}
		return routes.toArray();
	}

	public static List<ProjectRoute> getServerProjectRouteMapping(
			IProject serverProject) {
		List<ProjectRoute> routes = new ArrayList<ProjectRoute>();
		List<ResourceData> proutes = getRoutes(serverProject);
		for (ResourceData r : proutes)
			routes.add(new ProjectRoute(serverProject, r));
		return routes;
	}

	/**
	 * Visits every project in the workspace root and skips closed ones and the
	 * RemoteSystemsTempFiles project.
	 */
	private static List<ProjectRoute> getWorkspaceProjectRouteMapping() {
		IWorkspaceRoot root = ResourcesPlugin.getWorkspace().getRoot();
		IProject[] projects = root.getProjects();

		List<ProjectRoute> routes = new ArrayList<ProjectRoute>();

		for (IProject project : projects) {
			// Ignore closed projects and
			// Skip RemoteSystemsTempFiles project
			if (!project.isOpen()
					|| project.getName().equals("RemoteSystemsTempFiles")) //$NON-NLS-1$
				continue;
			List<ResourceData> proutes = getRoutes(project);
			for (ResourceData r : proutes)
				routes.add(new ProjectRoute(project, r));
		}
		return routes;
	}

	/**
	 * Returns an empty list when the project is null, when the file is absent, or when loading
	 * throws. Load errors are logged rather than propagated. The raw cast assumes every route
	 * element is a ResourceData.
	 */
	@SuppressWarnings({ "unchecked", "rawtypes" })
	private static List<ResourceData> getRoutes(IProject project) {
		if (project == null)
			return Collections.emptyList();

		IFile gw = project.getFolder("config").getFile( //$NON-NLS-1$
				"gateway.xml"); //$NON-NLS-1$
		if (gw.exists()) {
			GatewayPersistency persistency = new GatewayPersistency();
			GatewayData gateway = null;
			try {
				gateway = persistency.loadGatewayXML(gw.getContents());
			} catch (Exception e) {
				Activator.log(e);
			}

			if (gateway != null) {
				List<Object> newRoutes = gateway.getRoute();
				if (newRoutes != null) {
					return new ArrayList<ResourceData>((List) newRoutes);
				}
			}
		}
		return Collections.emptyList();
	}

	/**
	 * For a RouteData, each comma-separated method is joined to the URL with a space. For example,
	 * methods "GET,POST" with URL "/a" match "GET /a" or "POST /a". Other entries match on the URL
	 * alone. The first match wins, and null means no match.
	 */
	public static ProjectRoute getRouteByHandlerName(String handlerName) {
		List<ProjectRoute> routes = getWorkspaceProjectRouteMapping();

		for (ProjectRoute pr : routes) {
			ResourceData rd = pr.route;
			String url = rd.getUrl();
			if (rd instanceof RouteData) {
				RouteData r = (RouteData) rd;
				String methods[] = r.getMethods().split(",");
				for (String method : methods) {
					String rdHandler = method + " " + url;
					if (handlerName.equals(rdHandler))
						return pr;
				}
			} else {
				if (handlerName.equals(url))
					return pr;
			}
		}
		return null;
	}

	/**
	 * A non-Route resource matches on URL alone. A Route also needs a RouteData whose methods
	 * string is exactly equal, so "GET,POST" does not match "POST,GET".
	 */
	public static ProjectRoute getRouteData(Resource res) {
		List<ProjectRoute> routes = getWorkspaceProjectRouteMapping();

		for (ProjectRoute pr : routes) {
			ResourceData rd = pr.route;
			String u = rd.getUrl();
			if (u.equals(res.getName())) {
				if (!(res instanceof Route))
					return pr;
				if (rd instanceof RouteData) {
					RouteData r = (RouteData) rd;
					if (r.getMethods().equals(((Route) res).getMethods()))
						return pr;
				}
			}
		}
		return null;
	}
}
