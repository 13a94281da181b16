/*
 * Base for tags that carry a name, a Java type fixed at construction and a value that subclasses
 * write out in toProperties. The value is null until setValue is called.
 */
package com.weldevex.php.wsdl.generator.xmlWriter.xmlTags;

import com.weldevex.php.wsdl.generator.xmlWriter.Tag;
import com.weldevex.php.wsdl.generator.xmlWriter.XMLProperties;

public abstract class BasicTag implements Tag {
    public static boolean flag;
    private String name;

    private Class type;

    private Object value;

    public BasicTag(final String name, final Class type) {
        this.name = name;
        this.type = type;
    }

    /**
     * Does nothing here, so the subclasses shown inherit a no-op.
     */
    public void applyProperties(final XMLProperties property) {
    }

    public String getName() {
        return name;
    }

    public Class getType() {
        return type;
    }

    public Object getValue() {
        return value;
    }

    public void setValue(final Object value) {
        this.value = value;
    }
}
