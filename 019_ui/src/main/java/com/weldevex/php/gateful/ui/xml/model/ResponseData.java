/*
 * Binds the response configuration: a type attribute, a default attribute and a list of header
 * children.
 */
package com.weldevex.php.gateful.ui.xml.model;

import java.util.ArrayList;
import java.util.List;

import javax.xml.bind.annotation.XmlAttribute;
import javax.xml.bind.annotation.XmlType;

/**
 * Binding class for response configuration
 *
 */
@XmlType(name = "response")
public class ResponseData {

    private String type;
    /**
     * Mapped to the default attribute through the setter; the primitive reads false when the
     * attribute is absent.
     */
    private boolean isDefault;
    /**
     * Each entry is written as a header element.
     */
    private List<HeaderData> header = new ArrayList<HeaderData>();

    public boolean getIsDefault() {
        return isDefault;
    }

    @XmlAttribute(name = "default")
    public void setIsDefault(boolean isDefault) {
        this.isDefault = isDefault;
    }

    public String getType() {
        return type;
    }

    @XmlAttribute
    public void setType(String type) {
        this.type = type;
    }

    public List<HeaderData> getHeader() {
        return this.header;
    }

    public void setHeader(List<HeaderData> header) {
        this.header = header;
    }

    @Override
    public boolean equals(Object obj) {
        if (!(obj instanceof ResponseData)) {
            return false;
        }
        ResponseData other = (ResponseData) obj;
        // A null header list here skips the header check, so such a response equals any other with
        // the same type and default flag.
        if (type.equals(other.getType())
                && isDefault == other.getIsDefault()
                && (header == null || header.equals(other.getHeader()))) {
            return true;
        } else {
            return false;
        }
    }
}
