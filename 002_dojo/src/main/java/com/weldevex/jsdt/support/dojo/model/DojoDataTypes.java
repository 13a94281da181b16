/*
 * Defines the value types attached to the Dojo attribute declarations. Every type reports an empty
 * implied value. WIDGET proposes the widget type names held in DojoModelCache, and CONFIG proposes
 * one sample configuration string.
 */
package com.weldevex.jsdt.support.dojo.model;

import java.util.HashSet;
import java.util.Set;

import org.eclipse.wst.xml.core.internal.contentmodel.CMDataType;
import org.eclipse.wst.xml.core.internal.contentmodel.basic.CMDataTypeImpl;

public interface DojoDataTypes {

    /**
     * Base for the three types below: null is passed as the second constructor argument, and the
     * implied value is always the empty string with kind 3.
     */
    class EmptyDefaultValueDataDype extends CMDataTypeImpl {

        public EmptyDefaultValueDataDype(String dataTypeName) {
            super(dataTypeName, null);
        }

        @Override
        public String getImpliedValue() {
            return ""; //$NON-NLS-1$
        }

        @Override
        public int getImpliedValueKind() {
            return 3;
        }
    }

    final static CMDataType WIDGET = new EmptyDefaultValueDataDype("WIDGET") { //$NON-NLS-1$

        @Override
        public String[] getEnumeratedValues() {
            // Recomputed on every call, so widgets added to the cache later show up. The set from
            // getAllSubtypes also holds dijit._Widget itself. Names starting with an underscore
            // are dropped, and the array order follows the HashSet.
            Set<String> valuesSet = new HashSet<String>();
            for (String typeName : DojoModelCache.getInstance().getAllWidgetSubtypes()) {
                if (!typeName.startsWith("_")) { //$NON-NLS-1$
                    valuesSet.add(typeName);
                }
            }
            return valuesSet.toArray(new String[valuesSet.size()]);
        }

    };

    final static CMDataType CONFIG = new EmptyDefaultValueDataDype("CONFIG") { //$NON-NLS-1$

        @Override
        public String[] getEnumeratedValues() {
            return new String[] { "parseOnLoad: true, isDebug: true" };
        }

    };

    /**
     * Adds no proposals of its own beyond the empty implied value.
     */
    final static CMDataType NULL = new EmptyDefaultValueDataDype("NULL"); //$NON-NLS-1$
}
