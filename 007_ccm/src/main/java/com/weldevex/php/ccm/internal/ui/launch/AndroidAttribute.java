package com.weldevex.php.ccm.internal.ui.launch;

/**
 * Enum type holding some Android launch configuration attributes.
 */
public enum AndroidAttribute {
    /**
     * Only EXTERNAL has a default, the string "false"; the others default to null.
     */
    PROJECT("project", null), PLATFORM("platform", null), AVD("device", null), EXTERNAL("external", String.valueOf(false)); //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$ //$NON-NLS-4$

    private String key;
    private String defaultValue;

    private AndroidAttribute(String key, String defaultValue) {
        this.key = key;
        this.defaultValue = defaultValue;
    }

    /**
     * Returns unique key that is used for attribute's accession within launch
     * configuration.
     * 
     * @return String unique attribute's key.
     */
    public String getKey() {
        // The key is namespaced with the plugin prefix, so PROJECT becomes
        // "com.weldevex.php.ccm.ui.project".
        return "com.weldevex.php.ccm.ui."+key; //$NON-NLS-1$
    }

    /**
     * Returns default attribute's value.
     * 
     * @return String attribute's default value
     */
    public String getDefault() {
        return defaultValue;
    }

}
