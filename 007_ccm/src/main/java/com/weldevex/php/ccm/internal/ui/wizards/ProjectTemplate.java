/*
 * Lists the three project templates, each with a mobile template id and a server template id.
 * Three static lookups pick a display name, a description and a validity flag from the template
 * and the chosen support flags. Each lookup covers three cases: mobile and server, mobile only,
 * and server only. With neither flag, names and descriptions are null and validity is false.
 * NATIVE_APIS is the one template unavailable in the server-only case.
 */
package com.weldevex.php.ccm.internal.ui.wizards;

public enum ProjectTemplate {

	/**
	 * NATIVE_APIS has no server template of its own and reuses the "basic" server id.
	 */
	BASIC("basic", "basic"), NATIVE_APIS("nativeApi", "basic"), EXAMPLE_SERVICES("exampleServices", //$NON-NLS-1$//$NON-NLS-2$ //$NON-NLS-3$
			"exampleServices"); //$NON-NLS-1$

	/**
	 * Each branch returns inside its switch, so control reaches a later if only when the flags
	 * don't match. For example, (EXAMPLE_SERVICES, false, true) skips the first two ifs and
	 * returns the server description.
	 */
	public static String getDescription(ProjectTemplate template, boolean mobileSupport,
			boolean serverSupport) {
		if (mobileSupport && serverSupport) {
			switch (template) {
			case BASIC:
				return Messages.ProjectTemplate_BasicTemplateBothDesc;
			case NATIVE_APIS:
				return Messages.ProjectTemplate_ApiTemplateBothDesc;
			case EXAMPLE_SERVICES:
				return Messages.ProjectTemplate_ExampleServiceTemplateBothDesc;
			}
		}
		if (mobileSupport && !serverSupport) {
			switch (template) {
			case BASIC:
				return Messages.ProjectTemplate_BasicTemplateMobileDesc;
			case NATIVE_APIS:
				return Messages.ProjectTemplate_ApiTemplateMobileDesc;
			case EXAMPLE_SERVICES:
				return Messages.ProjectTemplate_ServiceExampleTemplateMobileDesc;
			}
		}
		if (!mobileSupport && serverSupport) {
			switch (template) {
			case BASIC:
				return Messages.ProjectTemplate_BasicTemplateServerDesc;
			case NATIVE_APIS:
				return null;
			case EXAMPLE_SERVICES:
				return Messages.ProjectTemplate_ServiceExampleTemplateServerDesc;
			}
		}
		return null;
	}

	/**
	 * Mobile-only NATIVE_APIS and EXAMPLE_SERVICES reuse the "Both" names; only BASIC gets
	 * separate mobile and server names.
	 */
	public static String getName(ProjectTemplate template, boolean mobileSupport,
			boolean serverSupport) {
		if (mobileSupport && serverSupport) {
			switch (template) {
			case BASIC:
				return Messages.ProjectTemplate_BasicTemplateBothName;
			case NATIVE_APIS:
				return Messages.ProjectTemplate_ApiTemplateBothName;
			case EXAMPLE_SERVICES:
				return Messages.ProjectTemplate_ExampleServiceTemplateBothName;
			}
		}
		if (mobileSupport && !serverSupport) {
			switch (template) {
			case BASIC:
				return Messages.ProjectTemplate_EmptyExampleMobileName;
			case NATIVE_APIS:
				return Messages.ProjectTemplate_ApiTemplateBothName;
			case EXAMPLE_SERVICES:
				return Messages.ProjectTemplate_ExampleServiceTemplateBothName;
			}
		}
		if (!mobileSupport && serverSupport) {
			switch (template) {
			case BASIC:
				return Messages.ProjectTemplate_EmptyExampleServerName;
			case NATIVE_APIS:
				return null;
			case EXAMPLE_SERVICES:
				return Messages.ProjectTemplate_ExampleServiceTemplateBothName;
			}
		}
		return null;
	}

	/**
	 * Only two inputs give false: NATIVE_APIS with server support alone, and any template with
	 * neither flag set. For example, (NATIVE_APIS, false, true) returns false.
	 */
	public static boolean isValid(ProjectTemplate template, boolean mobileSupport,
			boolean serverSupport) {
		if (mobileSupport && serverSupport) {
			switch (template) {
			case BASIC:
				return true;
			case NATIVE_APIS:
				return true;
			case EXAMPLE_SERVICES:
				return true;
			}
		}
		if (mobileSupport && !serverSupport) {
			switch (template) {
			case BASIC:
				return true;
			case NATIVE_APIS:
				return true;
			case EXAMPLE_SERVICES:
				return true;
			}
		}
		if (!mobileSupport && serverSupport) {
			switch (template) {
			case BASIC:
				return true;
			case NATIVE_APIS:
				return false;
			case EXAMPLE_SERVICES:
				return true;
			}
		}
		return false;
	}

	/**
	 * Set once by the constructor and exposed through the getters below.
	 */
	private String mobileId;

	private String serverId;

	private ProjectTemplate(String mobileId, String serverId) {
		this.mobileId = mobileId;
		this.serverId = serverId;
	}

	public String getMobileId() {
		return mobileId;
	}

	public String getServerId() {
		return serverId;
	}
}
