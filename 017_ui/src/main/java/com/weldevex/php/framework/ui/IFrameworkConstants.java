/*
 * Shared string constants: the preference page id, icon paths and image-registry keys, and
 * preference-store keys. The icon values match the literals in FrameworkUiPlugin.initImages and
 * getImageDescriptor, so a change here must be repeated there to keep them in step.
 */
package com.weldevex.php.framework.ui;

public interface IFrameworkConstants
{

    public static final String PREFERENCE_PAGE_ID = "com.weldevex.php.framework.ui.preferences.ZendFrameworkPreferencePage";
    /**
     * Prefix joined to each relative icon path; for example ICONS_PATH plus ZF_ICON_PATH gives
     * "icons/full/obj16/zf_obj.gif".
     */
    public static final String ICONS_PATH = "icons/full/";
    public static final String ZF_ICON_PATH = "obj16/zf_obj.gif";
    public static final String ZF_IMAGE_KEY = "ZF";
    public static final String CLOSE_ICON_PATH = "obj16/remove_console.gif";
    public static final String CLOSE_IMAGE_KEY = "CLOSE";
    public static final String RESOURCE_ICON_PATH = "obj16/framework_project.gif";
    public static final String RESOURCE_IMAGE_KEY = "RESOURCE";
    public static final String ACTION_ICON_PATH = "obj16/imported_folder.gif";
    public static final String ACTION_IMAGE_KEY = "ACTION";
    /**
     * Preference-store keys for the console's colors, font, output limits and wrapping.
     */
    public static final String COMMAND_COLOR_PREF = "pc_command_color";
    public static final String MESSAGE_COLOR_PREF = "pc_message_color";
    public static final String ERROR_COLOR_PREF = "pc_error_color";
    public static final String CONSOLE_FONT_PREF = "pref_console_font";
    public static final String SHOW_ON_MESSAGE_PREF = "pc_show_on_message";
    public static final String LIMIT_OUTPUT_PREF = "pc_limit_output";
    public static final String HIGH_WATER_MARK_PREF = "pc_high_water_mark";
    public static final String WRAP_PREF = "pc_wrap";
    public static final String WIDTH_PREF = "pc_width";
    /**
     * Boolean preference that ZendToolAction.runAction reads to choose between real content
     * proposals and an empty provider.
     */
    public static final String CONTENT_ASSIST_PREF = "fw_ca";
    public static final String HISTORY_PREF = "fw_history";
}
