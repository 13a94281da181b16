/*
 * Declares the content-model attributes that HTML editing offers on Dojo markup. Three fixed
 * optional attributes are defined, and getTypeAttributes builds further optional attributes from
 * the field names that DojoModelCache holds for a widget class and its supertypes.
 */
package com.weldevex.jsdt.support.dojo.model;

import org.eclipse.wst.xml.core.internal.contentmodel.CMAttributeDeclaration;
import org.eclipse.wst.xml.core.internal.contentmodel.basic.CMAttributeDeclarationImpl;

public class DojoAttributes {

    public static final String ATTR_NAME_DOJO_TYPE = "dojoType"; //$NON-NLS-1$

    public static final String ATTR_NAME_DJ_CONFIG = "djConfig"; //$NON-NLS-1$

    public static final String ATTR_NAME_DOJO_ATTACH_POINT = "dojoAttachPoint"; //$NON-NLS-1$

    /**
     * Its WIDGET data type supplies the widget class names proposed as values.
     */
    public static final CMAttributeDeclaration DOJO_TYPE = new CMAttributeDeclarationImpl(ATTR_NAME_DOJO_TYPE,
            CMAttributeDeclaration.OPTIONAL, DojoDataTypes.WIDGET);

    public static final CMAttributeDeclaration DJ_CONFIG = new CMAttributeDeclarationImpl(ATTR_NAME_DJ_CONFIG,
            CMAttributeDeclaration.OPTIONAL, DojoDataTypes.CONFIG);

    public static final CMAttributeDeclaration DOJO_ATTACH_POINT = new CMAttributeDeclarationImpl(
            ATTR_NAME_DOJO_ATTACH_POINT, CMAttributeDeclaration.OPTIONAL, DojoDataTypes.NULL);

    /**
     * Builds new declarations on each call from getFieldNames, which merges the fields of the
     * class and all its supertypes and drops names starting with an underscore. A class the cache
     * does not know resolves only to itself, has no stored fields, and so yields an empty array.
     */
    public static CMAttributeDeclaration[] getTypeAttributes(String className) {
        String[] attrNames = DojoModelCache.getInstance().getFieldNames(className);
        CMAttributeDeclaration[] attrs = new CMAttributeDeclarationImpl[attrNames.length];
        for (int i = 0; i < attrs.length; i++) {
            attrs[i] = new CMAttributeDeclarationImpl(attrNames[i], CMAttributeDeclaration.OPTIONAL,
                    DojoDataTypes.NULL);
        }
        return attrs;
    }

}
