/*
 * Lists the new-project templates, each with a mobile id, a server id and the Cordova core plugins
 * it installs. Static methods map a template and a pair of mobile/server flags to a localized
 * description, a display name and a validity check. When both flags are false, all three methods
 * return null or false. In server-only mode NATIVE_APIS and IONIC_ANGULAR_CORDOVA_SEED have no
 * description or name and are not valid.
 */
package com.weldevex.php.ccm.core;

import com.weldevex.php.ccm.core.config.CorePlugin;
import com.weldevex.php.ccm.core.cordova.ICordovaPlugin;
import com.weldevex.php.ccm.internal.core.Messages;
import com.weldevex.php.ccm.internal.core.cordova.CordovaPlugin;

import java.util.ArrayList;
import java.util.List;

public enum ProjectTemplate {

	/**
	 * NATIVE_APIS and IONIC_ANGULAR_CORDOVA_SEED use "basic" as their server id, sharing the
	 * server side with BASIC, and an empty plugin array makes getPlugins return an empty list.
	 */
	BASIC("basic", "basic", new CorePlugin[] {}), NATIVE_APIS("nativeApi",
			"basic", new CorePlugin[] { CorePlugin.ACCELEROMETER,
					CorePlugin.CAMERA, CorePlugin.COMPASS,
					CorePlugin.CONNECTION, CorePlugin.CONTACTS,
					CorePlugin.DEVICE, CorePlugin.GEOLOCATION,
					CorePlugin.NOTIFICATION }), EXAMPLE_SERVICES(
			"exampleServices", "exampleServices", new CorePlugin[] {
					CorePlugin.CONNECTION, CorePlugin.DEVICE }), IONIC_ANGULAR_CORDOVA_SEED(
			"ionicSeed", "basic", new CorePlugin[] {});

	private String mobileId;
	private String serverId;
	/**
	 * Core plugins preinstalled for the template, in the order getPlugins returns them.
	 */
	private CorePlugin[] plugins;

	ProjectTemplate(String mobileId, String serverId, CorePlugin[] pluginList) {
		this.mobileId = mobileId;
		this.serverId = serverId;
		this.plugins = pluginList;
	}

	/**
	 * The flags are checked first and the template second; a null template throws
	 * NullPointerException at the switch.
	 */
	public static String getDescription(ProjectTemplate template,
			boolean mobile, boolean server) {
		if (mobile && server) {
			switch (template) {
			case BASIC:
				return Messages.ProjectTemplate_BasicTemplateBothDesc;
			case NATIVE_APIS:
				return Messages.ProjectTemplate_ApiTemplateBothDesc;
			case EXAMPLE_SERVICES:
				return Messages.ProjectTemplate_ExampleServiceTemplateBothDesc;
			default:
				return null;
			case IONIC_ANGULAR_CORDOVA_SEED:
				return Messages.ProjectTemplate_IonicSeedTemplateBothDesc;
			}
		} else if (mobile && !server) {
			switch (template) {
			case BASIC:
				return Messages.ProjectTemplate_BasicTemplateMobileDesc;
			case NATIVE_APIS:
				return Messages.ProjectTemplate_ApiTemplateMobileDesc;
			case EXAMPLE_SERVICES:
				return Messages.ProjectTemplate_ServiceExampleTemplateMobileDesc;
			default:
				return null;
			case IONIC_ANGULAR_CORDOVA_SEED:
				return Messages.ProjectTemplate_IonicSeedTemplateMobileDesc;
			}
		} else if (!mobile && server) {
			switch (template) {
			case BASIC:
				return Messages.ProjectTemplate_BasicTemplateServerDesc;
			case NATIVE_APIS:
				return null;
			case EXAMPLE_SERVICES:
				return Messages.ProjectTemplate_ServiceExampleTemplateServerDesc;
			default:
				return null;
			case IONIC_ANGULAR_CORDOVA_SEED:
				return null;
			}
		}
		return null;
	}

	/**
	 * Only BASIC gets names specific to mobile-only and server-only mode; the other templates
	 * reuse their "both" names, so (EXAMPLE_SERVICES, false, true) gives
	 * ExampleServiceTemplateBothName.
	 */
	public static String getName(ProjectTemplate template, boolean mobile,
			boolean server) {
		if (mobile && server) {
			switch (template) {
			case BASIC:
				return Messages.ProjectTemplate_BasicTemplateBothName;
			case NATIVE_APIS:
				return Messages.ProjectTemplate_ApiTemplateBothName;
			case EXAMPLE_SERVICES:
				return Messages.ProjectTemplate_ExampleServiceTemplateBothName;
			default:
				return null;
			case IONIC_ANGULAR_CORDOVA_SEED:
				return Messages.ProjectTemplate_IonicSeedTemplateBothName;
			}
		} else if (mobile && !server) {
			switch (template) {
			case BASIC:
				return Messages.ProjectTemplate_EmptyExampleMobileName;
			case NATIVE_APIS:
				return Messages.ProjectTemplate_ApiTemplateBothName;
			case EXAMPLE_SERVICES:
				return Messages.ProjectTemplate_ExampleServiceTemplateBothName;
			default:
				return null;
			case IONIC_ANGULAR_CORDOVA_SEED:
				return Messages.ProjectTemplate_IonicSeedTemplateBothName;
			}
		} else if (!mobile && server) {
			switch (template) {
			case BASIC:
				return Messages.ProjectTemplate_EmptyExampleServerName;
			case NATIVE_APIS:
				return null;
			case EXAMPLE_SERVICES:
				return Messages.ProjectTemplate_ExampleServiceTemplateBothName;
			default:
				return null;
			case IONIC_ANGULAR_CORDOVA_SEED:
				return null;
			}
		}
		return null;
	}

	/**
	 * Matches the cases that have a description: every template is valid when mobile is set, but
	 * in server-only mode only BASIC and EXAMPLE_SERVICES are, so (NATIVE_APIS, false, true) gives
	 * false.
	 */
	public static boolean isValid(ProjectTemplate selectedTemplate,
			boolean mobile, boolean server) {
		if (mobile && server) {
			switch (selectedTemplate) {
			case BASIC:
				return true;
			case NATIVE_APIS:
				return true;
			case EXAMPLE_SERVICES:
				return true;
			default:
				return false;
			case IONIC_ANGULAR_CORDOVA_SEED:
				return true;
			}
		} else if (mobile && !server) {
			switch (selectedTemplate) {
			case BASIC:
				return true;
			case NATIVE_APIS:
				return true;
			case EXAMPLE_SERVICES:
				return true;
			default:
				return false;
			case IONIC_ANGULAR_CORDOVA_SEED:
				return true;
			}
		} else if (!mobile && server) {
			switch (selectedTemplate) {
			case BASIC:
				return true;
			case NATIVE_APIS:
				return false;
			case EXAMPLE_SERVICES:
				return true;
			default:
				return false;
			case IONIC_ANGULAR_CORDOVA_SEED:
				return false;
			}
		}
		return false;
	}

	public String getMobileId() {
		return mobileId;
	}

	public String getServerId() {
		return serverId;
	}

	/**
	 * Builds a new list on each call, with one CordovaPlugin per core plugin label;
	 * EXAMPLE_SERVICES, for example, yields two entries, CONNECTION then DEVICE. Changing the
	 * returned list does not affect the enum.
	 */
	public List<ICordovaPlugin> getPlugins() {
		List<ICordovaPlugin> result = new ArrayList<ICordovaPlugin>();
		for (CorePlugin plugain : plugins) {
			result.add(new CordovaPlugin(plugain.getLabel()));
		}
		return result;
	}
}
