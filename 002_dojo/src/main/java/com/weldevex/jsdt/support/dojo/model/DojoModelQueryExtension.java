/*
 * Extends WST XML model queries with Dojo proposals. For a script element's type attribute it
 * offers two Dojo script types. When attribute candidates are requested, it appends dojoType,
 * dojoAttachPoint and the fields of the widget class named in dojoType to the default candidates,
 * plus djConfig on script elements. Element values are always empty, and every child element is
 * accepted.
 */
package com.weldevex.jsdt.support.dojo.model;

import java.util.Arrays;
import java.util.LinkedList;
import java.util.List;

import org.eclipse.wst.xml.core.internal.contentmodel.CMNode;
import org.eclipse.wst.xml.core.internal.contentmodel.modelquery.extension.ModelQueryExtension;
import org.w3c.dom.Attr;
import org.w3c.dom.Element;
import org.w3c.dom.Node;

public class DojoModelQueryExtension extends ModelQueryExtension {

    @Override
    public String[] getAttributeValues(Element ownerElement, String namespace, String name) {
        // Name checks ignore case, so SCRIPT and script both match; every other element or
        // attribute gets no values.
        if ((ownerElement.getNodeType() == Node.ELEMENT_NODE) && "SCRIPT".equalsIgnoreCase(ownerElement.getNodeName()) //$NON-NLS-1$
                && "type".equalsIgnoreCase(name)) { //$NON-NLS-1$
            return new String[] { "dojo/method", "dojo/callback" };
        }
        return EMPTY_STRING_ARRAY;
    }

    @Override
    public CMNode[] getAvailableElementContent(Element parentElement, String namespace, int includeOptions) {
        // Default candidates come first and Dojo entries are appended; if attributes are not
        // requested, this result is returned unchanged.
        CMNode[] originalCandidates = super.getAvailableElementContent(parentElement, namespace, includeOptions);

        // bit 1 of includeOptions requests attribute candidates
        if ((parentElement.getNodeType() == Node.ELEMENT_NODE) && ((includeOptions & 1) != 0)) {

            List<CMNode> candidates = new LinkedList<CMNode>();

            candidates.addAll(Arrays.asList(originalCandidates));
            candidates.add(DojoAttributes.DOJO_TYPE);
            candidates.add(DojoAttributes.DOJO_ATTACH_POINT);

            // Example: on <div dojoType="dijit.form.Button">, the fields of that class and its
            // supertypes are added. A missing or empty value adds nothing.
            Attr dojoTypeAttr = parentElement.getAttributeNode(DojoAttributes.ATTR_NAME_DOJO_TYPE);
            if (dojoTypeAttr != null) {
                String nodeValue = dojoTypeAttr.getNodeValue();
                if (nodeValue != null && nodeValue.length() > 0) {
                    candidates.addAll(Arrays.asList(DojoAttributes.getTypeAttributes(nodeValue)));
                }
            }

            // djConfig is offered only on script elements.
            if ("SCRIPT".equalsIgnoreCase(parentElement.getNodeName())) {
                candidates.add(DojoAttributes.DJ_CONFIG);
            }

            return candidates.toArray(new CMNode[candidates.size()]);
        } else {
            return originalCandidates;
        }
    }

    @Override
    public String[] getElementValues(Node parentNode, String namespace, String name) {
        // No element content values are proposed.
        return EMPTY_STRING_ARRAY;
    }

    @Override
    public boolean isApplicableChildElement(Node parentNode, String namespace, String name) {
        // Every child element is accepted wherever it appears.
        return true;
    }
}
