/*
 * Holds the shared constants for framework projects: directory paths relative to the project root,
 * preference key strings, and version tables. The version tables are parallel arrays paired by
 * index. The supported versions come from splitting FRAMEWORK_VERSION on commas.
 */
package org.weldevex.php.framework.internal.ui;

/**
 * Constant values and strings for Zend Framework projects
 */
@SuppressWarnings("nls")
public interface FrameworkConstants {

    public static final String APPLICATION_DIR = "application";
    /**
     * Each path is a plain relative string built from APPLICATION_DIR. For example,
     * DEFAULT_CONTROLLERS_PATH is "application/default/controllers".
     */
    public static final String CONTROLLERS_PATH = APPLICATION_DIR + "/controllers";
    public static final String MODELS_PATH = APPLICATION_DIR + "/models";
    public static final String VIEWS_PATH = APPLICATION_DIR + "/views";
    public static final String DEFAULT_CONTROLLERS_PATH = APPLICATION_DIR
	    + "/default/controllers";
    public static final String DEFAULT_MODELS_PATH = APPLICATION_DIR
	    + "/default/models";
    public static final String DEFAULT_VIEWS_PATH = APPLICATION_DIR
	    + "/default/views";
    public static final String DEFAULT_LAYOUTS_PATH = APPLICATION_DIR
	    + "/default/layouts";
    public static final String HELPERS_PATH = APPLICATION_DIR + "/helpers";
    public static final String DEFAULT_HELPERS_PATH = APPLICATION_DIR
	    + "/default/helpers";
    public static final String PUBLIC_DIR = "public";
    public static final String PUBLIC_SCRIPTS_DIR = "public/scripts";
    
    public static final String HTML_SUFFIX = "html";

    public static final String FRAMEWORK_VERSION_KEY = "frameworkVersion";
    
    public final static String FRAMEWORK_HOME_VAR = "FRAMEWORK_HOME";

    public static final String COMMAND_COLOR_PREF = "pc_command_color";
    public static final String MESSAGE_COLOR_PREF = "pc_message_color";
    public static final String ERROR_COLOR_PREF = "pc_error_color";
    public static final String CONSOLE_FONT_PREF = "pref_console_font";
    public static final String SHOW_ON_MESSAGE_PREF = "pc_show_on_message";
    public static final String LIMIT_OUTPUT_PREF = "pc_limit_output";
    public static final String HIGH_WATER_MARK_PREF = "pc_high_water_mark";
    public static final String WRAP_PREF = "pc_wrap";
    public static final String WIDTH_PREF = "pc_width";
    public static final String CODE_ASSIST_PREF = "fw_ca";
    public static final String HISTORY_PREF = "fw_history";
    
    public static final String VERSION_PREF = "zend_framework_version";
    
    public static final String FRAMEWORK_NAME = "framework"; //$NON-NLS-1$
    public final static String FRAMEWORK_VERSION = "1.11"; //$NON-NLS-1$
    /**
     * FRAMEWORK_VERSION contains no comma, so this yields the single element "1.11". Adding
     * comma-separated versions lengthens this array and both aliases of it. VERSION_NAMES and
     * FRAMEWORK_PATHS must then grow to match, or the index pairing breaks.
     */
    public final static String[] SUPPORTED_VERSIONS = FRAMEWORK_VERSION
	    .split(","); //$NON-NLS-1$
    /**
     * The versions offered for new projects and the names shown for them, paired by index.
     */
    public final static String[] VERSION_VALUES = SUPPORTED_VERSIONS;
    /**
     * Evaluates to "ZF 1.11", pairing with VERSION_VALUES[0].
     */
    public final static String[] VERSION_NAMES = { "ZF " + FRAMEWORK_VERSION };
    /**
     * The versions whose library has a known path, and those paths (the library container's),
     * paired by index.
     */
    public final static String[] FRAMEWORK_VERSIONS = SUPPORTED_VERSIONS;
    /**
     * The same string as ZendFrameworkContainerInitializer.CONTAINER_ID, written as a literal. The
     * two must stay equal for this path to reach that container.
     */
    public final static String[] FRAMEWORK_PATHS = { "org.weldevex.php.framework.CONTAINER" };
    public final static String[] FRAMEWORK_HOME_VARIABLES = {
	FrameworkConstants.FRAMEWORK_HOME_VAR
    };

}
