/*
 * Lists the credential resolver kinds, each with a type name, an option name and the editor ID
 * used to open its target. getFullNames filters the list for basic or non-basic authentication,
 * and the two lookups map a type name back to its constant.
 */
package com.weldevex.php.gateful.ui.dialogs;

import java.util.ArrayList;

public enum ResolverType {
    HTPASSWD("htpasswd", "path", DialogUtils.HTPASSWD_EDITOR), 
    HTDIGEST("htdigest", "path", DialogUtils.HTDIGEST_EDITOR), 
    CALLBACK("callback", "callback", DialogUtils.PHP_EDITOR);

    private String fullTypeName;
    private String optionName;
    private String editorName;

    public String getEditorName() {
        return editorName;
    }

    /**
     * Changes the editor ID on the shared enum constant, so every user of that constant sees the
     * change for the rest of the run.
     */
    public void setEditorName(String editorName) {
        this.editorName = editorName;
    }

    private ResolverType(String fullName, String optionName, String editorName) {
        this.fullTypeName = fullName;
        this.optionName = optionName;
        this.editorName = editorName;
    }

    public String getOptionName() {
        return optionName;
    }

    public String getName() {
        return fullTypeName;
    }

    /**
     * Basic mode drops htdigest and the other mode drops htpasswd, and both keep callback in
     * declaration order. true gives {"htpasswd", "callback"}; false gives {"htdigest",
     * "callback"}.
     */
    public static String[] getFullNames(boolean isBasic) {
        ArrayList<String> names = new ArrayList<>();
        for (ResolverType at : values()) {
            if (isBasic) {
                if (at == HTDIGEST) {
                    continue;
                }
            } else {
                if (at == HTPASSWD) {
                    continue;
                }
            }
            names.add(at.getName());
        }

        return names.toArray(new String[names.size()]);
    }

    /**
     * Matches the type name exactly and case-sensitively, returning null when nothing matches.
     * getResolverTypeByName below does the same comparison.
     */
    public static ResolverType getResolverTypeByXmlName(String name) {
        for (ResolverType rt : values()) {
            if (rt.getName().equals(name)) {
                return rt;
            }
        }
        return null;
    }

    public static ResolverType getResolverTypeByName(String name) {
        for (ResolverType rt : values()) {
            if (rt.getName().equals(name)) {
                return rt;
            }
        }
        return null;
    }
}
