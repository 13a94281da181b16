package com.weldevex.php.wysiwyg.web.ui.views.properties;

import com.weldevex.php.wysiwyg.internal.ui.UIMessages;

/**
 * Constants and strings for property sheet of HTML elements
 * 
 */
public interface IElementPropertyConstants {

    /*
     * Names of property categories
     */
    public static final String P_ATTRIBUTES_CATEGORY = UIMessages
            .getString("IElementPropertyConstants.attributes"); //$NON-NLS-1$

    /**
     * Category names are localized strings; ElementPropertySource groups attributes under these
     * names.
     */
    public static final String P_EVENTS_CATEGORY = UIMessages
            .getString("IElementPropertyConstants.events"); //$NON-NLS-1$

    public static final String P_STYLE_CATEGORY = UIMessages
            .getString("IElementPropertyConstants.style"); //$NON-NLS-1$

}
