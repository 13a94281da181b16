/*
 * Feeds the Eclipse property sheet with the attributes of one selected DOM element, using an HTML
 * schema to decide which attributes exist and how each is edited. getPropertyDescriptors builds
 * one descriptor per attribute, keyed by the IHTMLAttribute itself. That attribute comes back as
 * the id to getPropertyValue, isPropertySet and setPropertyValue, which need setSelection to have
 * been called first. Reads and writes go through an attribute handler chosen per element. Values
 * are converted between attribute text and editor forms: booleans for single-value flags, combo
 * indexes for fixed enumerations, and RGB for colors.
 */
package com.weldevex.php.wysiwyg.web.ui.views.properties;

import com.weldevex.php.wysiwyg.web.core.html.schema.HTMLAttributesHandler;
import com.weldevex.php.wysiwyg.web.core.html.schema.HTMLColor;
import com.weldevex.php.wysiwyg.web.core.html.schema.IHTMLAttribute;
import com.weldevex.php.wysiwyg.web.core.html.schema.IHTMLElement;
import com.weldevex.php.wysiwyg.web.core.html.schema.IHTMLElementDynamic;
import com.weldevex.php.wysiwyg.web.core.html.schema.IHTMLElementVirtual;
import com.weldevex.php.wysiwyg.web.core.html.schema.IHTMLEnumerationType;
import com.weldevex.php.wysiwyg.web.core.html.schema.IHTMLSchema;
import com.weldevex.php.wysiwyg.web.core.html.schema.IHTMLType;

import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Vector;

import org.eclipse.swt.graphics.RGB;
import org.eclipse.ui.views.properties.ComboBoxPropertyDescriptor;
import org.eclipse.ui.views.properties.IPropertyDescriptor;
import org.eclipse.ui.views.properties.IPropertySource;
import org.eclipse.ui.views.properties.IPropertySource2;
import org.eclipse.ui.views.properties.PropertyDescriptor;
import org.eclipse.ui.views.properties.TextPropertyDescriptor;
import org.w3c.dom.Element;

/**
 * Implements <code>IPropertySource</code> interface for <code>Element</code>
 * instances.
 * 
 */
public class ElementPropertySource implements IPropertySource, IPropertySource2 {

    /**
     * Maps HTML element names to corresponding arrays of property descriptors
     */
    private Map descriptors = new HashMap();

    /**
     * Element, that the descriptors are calculated for
     */
    private Element selection;

    /**
     * HTML model
     */
    private IHTMLSchema model;

    /**
     * Constructs new instance of <code>ElementPropertySource</code> class
     */
    public ElementPropertySource(IHTMLSchema model) {
        this.model = model;
    }

    /*
     * (non-Javadoc)
     * 
     * @see org.eclipse.ui.views.properties.IPropertySource#getEditableValue()
     */
    public Object getEditableValue() {
        return this;
    }

    /*
     * @see IPropertySource#getPropertyDescriptors()
     */
    public IPropertyDescriptor[] getPropertyDescriptors() {
        // Without a selected element the sheet shows no properties.
        if (selection == null)
            return new IPropertyDescriptor[0];

        // Tag names are lowercased so schema lookups and the descriptors map match whatever case
        // the markup uses.
        String elementName = selection.getTagName().toLowerCase();
        IPropertyDescriptor[] result = (IPropertyDescriptor[]) descriptors
                .get(elementName);

        if (result != null)
            return result;

        // Tags unknown to the schema get no properties.
        IHTMLElement element = model.getElement(elementName);
        if (element == null)
            return new IPropertyDescriptor[0];

        IHTMLAttribute[] attributes;
        // Dynamic elements compute their attribute list from the selected element instance, so it
        // can differ between elements with the same tag.
        if (element instanceof IHTMLElementDynamic) {
            attributes = ((IHTMLElementDynamic) element)
                    .getAttributes(selection);
        } else {
            attributes = element.getAttributes();
        }

        // It is only consulted to inspect rel and type when choosing the browse kind for a link
        // src.
        IHTMLElementVirtual attributeHandler = getElementAttributeHandler(selection);

        Vector v = new Vector(attributes.length);
        for (int i = 0; i < attributes.length; i++) {
            IHTMLAttribute attr = attributes[i]; /* Attribute */
            IHTMLType type = attr.getType();
            String attrName = attr.getName().toLowerCase();
            Object o = null;
            // The descriptor kind is tried in this order: Number, Script, Color, enumeration, then
            // text or URI browsing. Script attributes go into the events category.
            if (type.equals("Number")) {
                o = new NumberPropertyDescriptor(attr, attr.getDescription());
            } else if (type.equals("Script")) {
                o = new ScriptPropertyDescriptor(attr, attr.getDescription());
                ((PropertyDescriptor) o)
                        .setCategory(IElementPropertyConstants.P_EVENTS_CATEGORY);
            } else if (type.equals("Color")) {
                o = new HTMLColorPropertyDescriptor(attr, attr.getDescription());
            } else if (type instanceof IHTMLEnumerationType) {
                String[] list = (String[]) ((List) ((IHTMLEnumerationType) type)
                        .getEnumeration()).toArray(new String[0]);

                // An enumeration whose single entry equals the attribute's own name, such as
                // attribute checked with enumeration [checked], is a flag and is shown as a
                // checkbox.
                if (list.length == 1 && attr.getName().equals(list[0])) {
                    o = new CheckBoxPropertyDescriptor(attr, attr
                            .getDescription());
                } else {
                    // The index shift this causes is undone in getPropertyValue, setPropertyValue
                    // and CellEditorValidatorProxy.
                    if (!attr
                            .isRequired()) { // if attribute is not required add a new empty item to the front
                        Vector vlist = new Vector(list.length + 1);
                        vlist.add("");
                        vlist.addAll(((IHTMLEnumerationType) type)
                                .getEnumeration());
                        list = (String[]) vlist.toArray(new String[vlist.size()]);
                    }

                    // Enumerations rooted in String get an editable combo whose value is the text
                    // itself. Other enumerations use a fixed combo whose value is an index,
                    // matching what getPropertyValue returns.
                    if (type.getRootBase().equals("String")) {
                        o = new EditableComboBoxPropertyDescriptor(attr, attr
                                .getDescription(), list);
                    } else {
                        o = new ComboBoxPropertyDescriptor(attr, attr
                                .getDescription(), list);
                    }
                }
            } else if (!"style".equals(attrName)) {
                // String and Number types are edited as text. Any other type gets a plain
                // PropertyDescriptor, which offers no cell editor.
                if (type.equals("String")
                        || type.equals("Number")) {
                    // URI attributes get a browse button. The fileType string picks which
                    // workspace file dialog WorkspaceFileDialogs creates, defaulting to
                    // browse_html.
                    if ("URI".equals(type.getName())) {
                        String fileType = "browse_html"; //$NON-NLS-1$
                        // Image dialogs are used for body and td background and for img and input
                        // src and usemap.
                        if ("body".equals(elementName) && "background".equals(attrName) || //$NON-NLS-1$ //$NON-NLS-2$
                        		"img".equals(elementName) && ("src".equals(attrName) || "usemap".equals(attrName)) || //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$ //$NON-NLS-4$
                        		"input".equals(elementName) && ("src".equals(attrName) || "usemap".equals(attrName)) || //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$ //$NON-NLS-4$
                        		"td".equals(elementName) && "background".equals(attrName)) { //$NON-NLS-1$ //$NON-NLS-2$
                            fileType = "browse_image"; //$NON-NLS-1$
                        } else if ("script".equals(elementName) && "src".equals(attrName)) { //$NON-NLS-1$ //$NON-NLS-2$
                            fileType = "browse_script"; //$NON-NLS-1$
                        } else if ("link".equals(elementName) && "src".equals(attrName) //$NON-NLS-1$ //$NON-NLS-2$
                                && attributeHandler.hasAttributeValue(selection,
                                        "rel") //$NON-NLS-1$
                                && attributeHandler.getAttributeValue(selection, "rel") //$NON-NLS-1$
                                        .equalsIgnoreCase("stylesheet") && //$NON-NLS-1$
                                (!attributeHandler.hasAttributeValue(selection,
                                        "type") || //$NON-NLS-1$
                                        !attributeHandler
                                                .getAttributeValue(selection,
                                                        "type") //$NON-NLS-1$
                                                .equalsIgnoreCase("text/css"))) { //$NON-NLS-1$
                            // A link src gets the css dialog only when rel equals stylesheet
                            // ignoring case and type is either absent or differs from text/css
                            // ignoring case.
                            fileType = "browse_css"; //$NON-NLS-1$
                        }
                        o = new FileBrowsePropertyDescriptor(attr, attr
                                .getDescription(), fileType);
                    } else
                        o = new TextPropertyDescriptor(attr,
                                attr.getDescription());
                } else
                    o = new PropertyDescriptor(attr, attr.getDescription());
            }
            // A style attribute that reaches the last branch leaves o null and is not listed.
            // Every other descriptor gets a CellEditorValidatorProxy for its attribute, replacing
            // the validator HTMLColorPropertyDescriptor sets in its constructor.
            // setAlwaysIncompatible keeps the property off the sheet when several elements are
            // selected at once.
            if (o != null) {
                ((PropertyDescriptor) o)
                        .setValidator(new CellEditorValidatorProxy(attr));
                ((PropertyDescriptor) o).setAlwaysIncompatible(true);
                // Only descriptors without a category, meaning all but scripts, land in the
                // attributes category.
                if (((PropertyDescriptor) o).getCategory() == null)
                    ((PropertyDescriptor) o)
                            .setCategory(IElementPropertyConstants.P_ATTRIBUTES_CATEGORY);
                v.add(o);
            }
        }
        return (IPropertyDescriptor[]) v
                .toArray(new IPropertyDescriptor[v.size()]);
    }

    /*
     * @see IPropertySource#getPropertyValue(Object)
     */
    public Object getPropertyValue(Object id) {
        // The id is the IHTMLAttribute placed in the descriptor by getPropertyDescriptors.
        IHTMLAttribute attr = (IHTMLAttribute) id; /* Attribute */
        IHTMLElementVirtual attributeHandler = getElementAttributeHandler(selection);

        IHTMLType type = attr.getType();
        String value = (String) attributeHandler.getAttributeValue(selection,
                attr.getName());
        // An absent attribute shows its schema default, which may itself be null.
        if (value == null)
            value = attr.getDefaultValue();

        // Colors are returned as the raw attribute text, possibly null.
        if (type.equals("Color")) {
            return value;
        } else if (type instanceof IHTMLEnumerationType) {
            List enumeration = ((IHTMLEnumerationType) type).getEnumeration();
            // Flag attributes map to booleans. Absent with no default is false, an empty value or
            // "true" is true, and "false" is false. Any other value is true only when it equals
            // the flag name, so checked="checked" reads as true.
            if (enumeration.size() == 1 && attr.getName().equals(enumeration.get(0))) {
                if (value == null) {
                    return new Boolean(false);
                } else if ("".equals(value)) {
                    return new Boolean(true);
                } else if ("true".equalsIgnoreCase(value)) {
                    return new Boolean(true);
                } else if ("false".equalsIgnoreCase(value)) {
                    return new Boolean(false);
                } else {
                    return new Boolean(enumeration.get(0).equals(value));
                }
            } else {
                if (type.getRootBase().equals("String")) {
                    return value;
                } else {
                    // For a non-required attribute with enumeration [left, right], "right" gives 1
                    // + 1 = 2, and a value not in the list gives -1 + 1 = 0, the empty item. For a
                    // required attribute an unknown value stays -1.
                    int index = enumeration.indexOf(value);
                    if (!attr.isRequired())
                        index++; // account for the empty item at the front of a non-required attribute
                    return new Integer(index);
                }
            }
        } else if (value == null || value.equals(attr.getDefaultValue())) {
            // Other types show an empty cell when the attribute is absent or holds its default.
            value = "";
        }
        // String and Number values are returned as editable text. Anything else becomes a label
        // such as "[x]:T" for value x and type name T.
        if (type.equals("String") || type.equals("Number"))
            return value;
        else
            return "[" + value + "]:" + type.getName(); //$NON-NLS-1$ //$NON-NLS-2$
    }

    /*
     * @see IPropertySource#isPropertySet(Object)
     */
    public boolean isPropertySet(Object id) {
        IHTMLAttribute attr = (IHTMLAttribute) id; /* Attribute */
        IHTMLElementVirtual attributeHandler = getElementAttributeHandler(selection);

        String value = (String) attributeHandler.getAttributeValue(selection,
                attr.getName());
        if (value == null)
            value = attr.getDefaultValue();

        // An absent attribute falls back to its default and so counts as unset. With no default,
        // the value is null and also unset.
        return value != null && !value.equals(attr.getDefaultValue());
    }

    /*
     * @see IPropertySource#resetPropertyValue(Object)
     */
    public void resetPropertyValue(Object id) {
    // Not implemented
    }

    /*
     * @see IPropertySource#setPropertyValue(Object , Object)
     */
    public void setPropertyValue(Object id, Object value) {
        IHTMLAttribute attr = (IHTMLAttribute) id; /* Attribute */
        IHTMLType type = attr.getType();

        IHTMLElementVirtual attributeHandler = getElementAttributeHandler(selection);

        /* Current attribute value */
        String current = (String) attributeHandler.getAttributeValue(selection,
                attr.getName());
        // current is normalized so that an absent attribute and one holding its default both
        // compare as empty. It only guards the String and Number branch, where an unchanged value
        // writes nothing.
        String defaultValue = attr.getDefaultValue();
        if (defaultValue == null) {
            defaultValue = "";
        }

        if (current == null || current.equals(defaultValue))
            current = "";

        // Null or empty removes the attribute. A string is parsed to RGB components and formatted
        // back, so the stored text is whatever parseColor(int[]) produces.
        if (type.equals("Color")) {
            if (value == null || "".equals(value)) {
                attributeHandler.removeAttributeValue(selection, attr.getName());
            } else {
                RGB rgb;
                if (value instanceof RGB) {
                    rgb = (RGB) value;
                } else if (value instanceof String) {
                    int[] values = HTMLColor.parseColor((String) value);
                    rgb = new RGB(values[0], values[1], values[2]);
                } else {
                    // Any value that is neither RGB nor String is rejected.
                    throw new IllegalArgumentException();
                }
                attributeHandler.setAttributeValue(selection, attr.getName(),
                        HTMLColor.parseColor(new int[] { rgb.red, rgb.green,
                                rgb.blue }));
            }
        } else if (type instanceof IHTMLEnumerationType) {
            List enumeration = ((IHTMLEnumerationType) type).getEnumeration();
            if (enumeration.size() == 1 && attr.getName().equals(enumeration.get(0))) {
                // A checked flag is written with an empty value and an unchecked one removes the
                // attribute; getPropertyValue reads these back as true and false.
                if (((Boolean) value).booleanValue())
                    attributeHandler.setAttributeValue(selection, attr.getName(), "");
                else
                    attributeHandler.removeAttributeValue(selection, attr.getName());
            } else if (value instanceof Integer) {
                int index = ((Integer) value).intValue();
                if (index != -1 && !attr.isRequired())
                    index--; // skip the empty item at the front of a non-required attribute
                // Index -1, or the empty item 0 of a non-required attribute, removes the
                // attribute. For non-required [left, right], index 2 writes "right".
                if (index == -1) {
                    attributeHandler.removeAttributeValue(selection, attr.getName());
                } else {
                    attributeHandler.setAttributeValue(selection, attr.getName(),
                            (String) ((IHTMLEnumerationType) type).getEnumeration().get(index));
                }
            } else if (value instanceof String) {
                // Strings come from editable combos. Clearing a non-required one removes the
                // attribute, while a required one is written as empty.
                if (((String) value).length() == 0 && !attr.isRequired()) {
                    attributeHandler.removeAttributeValue(selection, attr.getName());
                } else {
                    attributeHandler.setAttributeValue(selection, attr.getName(),
                            (String) value);
                }
            }
        } else if ((type.equals("String") || type
                .equals("Number"))
                && !current.equals(value)) {
            // An emptied text field removes a non-required attribute but writes an empty value for
            // a required one.
            if (((String) value).length() == 0 && !attr.isRequired()) {
                attributeHandler.removeAttributeValue(selection, attr.getName());
            } else {
                attributeHandler.setAttributeValue(selection, attr.getName(),
                        (String) value);
            }
        }
    }

    /*
     * @see IPropertySource#isPropertyResettable(Object)
     */
    public boolean isPropertyResettable(Object id) {
        IHTMLAttribute attr = (IHTMLAttribute) id; /* Attribute */
        // Resettable exactly when the schema gives a default value.
        if (attr.getDefaultValue() != null)
            return true;

        return false;
    }

    /**
     * Sets element model
     * 
     * @param model -
     *            element model
     */
    public void setModel(IHTMLSchema model) {
        this.model = model;
    }

    /**
     * Sets selection
     * 
     * @param selection -
     *            selection
     */
    public void setSelection(Element selection) {
        // The next getPropertyDescriptors call and all value calls work on this element.
        this.selection = selection;
    }

    /**
     * Returns attribute handler for specified element
     * 
     * @param selection -
     *            element
     */
    protected IHTMLElementVirtual getElementAttributeHandler(Element selection) {
        // Elements the schema marks as virtual handle their own attributes. Any other tag,
        // including one missing from the schema, uses the shared HTMLAttributesHandler.INSTANCE.
        IHTMLElement element = model
                .getElement(selection.getTagName().toLowerCase());
        if (element instanceof IHTMLElementVirtual)
            return (IHTMLElementVirtual) element;
        return HTMLAttributesHandler.INSTANCE;
    }

}
