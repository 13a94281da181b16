package com.weldevex.php.ccm.core.config;

/**
 * The parts of config.xml that the model holds. The ids are those the model classes switch on;
 * a feature's and a preference's name are both the "name" attribute and share its id.
 */
public class ConfigFeature {

	public static final Feature ID = new Feature(1, null, "id"); //$NON-NLS-1$
	public static final Feature VERSION = new Feature(2, null, "version"); //$NON-NLS-1$
	public static final Feature VERSION_CODE = new Feature(3, null, "versionCode"); //$NON-NLS-1$
	/**
	 * Features with an xpath are child elements; the *_VALUE features, with neither xpath nor
	 * attribute, are that element's text.
	 */
	public static final Feature NAME = new Feature(4, "name", null); //$NON-NLS-1$
	public static final Feature NAME_VALUE = new Feature(5, null, null);
	public static final Feature DESCRIPTION = new Feature(6, "description", null); //$NON-NLS-1$
	public static final Feature DESCRIPTION_VALUE = new Feature(7, null, null);
	public static final Feature AUTHOR = new Feature(8, "author", null); //$NON-NLS-1$
	public static final Feature AUTHOR_VALUE = new Feature(9, null, null);
	public static final Feature AUTHOR_HREF = new Feature(10, null, "href"); //$NON-NLS-1$
	public static final Feature AUTHOR_EMAIL = new Feature(11, null, "email"); //$NON-NLS-1$
	public static final Feature PREFERENCE = new Feature(12, "preference", null); //$NON-NLS-1$
	public static final Feature PREFERENCE_NAME = new Feature(13, null, "name"); //$NON-NLS-1$
	public static final Feature PREFERENCE_VALUE = new Feature(14, null, "value"); //$NON-NLS-1$
	public static final Feature FEATURE = new Feature(15, "feature", null); //$NON-NLS-1$
	/**
	 * Shares id 13 with PREFERENCE_NAME, so code that switches on the id treats the two alike.
	 */
	public static final Feature FEATURE_NAME = new Feature(13, null, "name"); //$NON-NLS-1$

	private ConfigFeature() {
	}
}
