package com.weldevex.php.wysiwyg.web.ui;

import com.weldevex.php.wysiwyg.ui.Activator;

import java.io.IOException;
import java.text.MessageFormat;
import java.util.HashMap;
import java.util.Map;
import java.util.Properties;
import java.util.StringTokenizer;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;

import org.eclipse.core.runtime.CoreException;
import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.xml.sax.SAXException;

/**
 * HTMLRCPML processer Generates RCPML from elements' SSE models Uses HTML-
 * defined RCPML templates stored in styles/htmlRCPMLtabbedProperties.*.template
 * 
 */
public class HTMLElementRCPMLGenerator
{
  /**
   * The instance is built eagerly. Its constructor loads every template and parses
   * styles/elements.xml, and it throws a RuntimeException if the model file cannot be read or
   * parsed.
   */
  private static final HTMLElementRCPMLGenerator INSTANCE = new HTMLElementRCPMLGenerator();

  public static HTMLElementRCPMLGenerator getInstance()
  {
	return INSTANCE;
  }

  public static final String TEMPLATE_DOCUMENT = "document"; //$NON-NLS-1$
  public static final String TEMPLATE_DOCUMENT_END = "document_end";//$NON-NLS-1$
  public static final String TEMPLATE_SECTION = "section_begin"; //$NON-NLS-1$
  public static final String TEMPLATE_SECTION_END = "section_end"; //$NON-NLS-1$
  public static final String TEMPLATE_COMPOSITE_INNER = "composite_inner";//$NON-NLS-1$
  public static final String TEMPLATE_COMPOSITE_INNER_END = "composite_inner_end";//$NON-NLS-1$
  public static final String TEMPLATE_LABEL = "label";//$NON-NLS-1$
  public static final String TEMPLATE_CHECKBOX = "checkbox";//$NON-NLS-1$
  public static final String TEMPLATE_CONTROL = "control";//$NON-NLS-1$
  // RCPML control names
  protected static final String TEXTBOX = "textbox"; //$NON-NLS-1$
  protected static final String NUMBER = "number"; //$NON-NLS-1$
  protected static final String CHECKBOX = "checkbox"; //$NON-NLS-1$
  protected static final String COMBOBOX = "combobox"; //$NON-NLS-1$
  protected static final String TEXTAREA = "textarea"; //$NON-NLS-1$
  protected static final String COLOR = "color"; //$NON-NLS-1$
  protected static final String LENGTH = "length"; //$NON-NLS-1$

  // layout for tabbed properties views
  /**
   * for Dialogs
   */
  public static final int DIALOG_LAYOUT = 0;
  /**
   * for vertical layout properties view
   */
  public static final int VERTICAL_LAYOUT = 1;
  /**
   * for horizontal layout properties view
   */
  public static final int HORIZONTAL_LAYOUT = 2;

  /**
   * for general-purpose ehtml editor
   */
  public static final int GENERAL_LAYOUT = 3;

  // RCPML templates
  public static final String VERTICAL_LAYOUT_TEMPLATE_PATH = "/styles/htmlRCPMLtabbedProperties.vertical.template"; //$NON-NLS-1$
  public static final String HORIZONTAL_LAYOUT_TEMPLATE_PATH = "/styles/htmlRCPMLtabbedProperties.horizontal.template"; //$NON-NLS-1$
  public static final String DIALOG_LAYOUT_TEMPLATE_PATH = "/styles/htmlRCPMLtabbedProperties.dialog.template"; //$NON-NLS-1$
  public static final String GENERAL_LAYOUT_TEMPLATE_PATH = "/styles/htmlRCPMLtabbedProperties.general.template"; //$NON-NLS-1$
  // HTMLRCPML model tags
  private static final String TAG_ELEMENT = "element"; //$NON-NLS-1$
  private static final String TAG_PROPERTIES = "properties";//$NON-NLS-1$
  private static final String TAG_CONDITION = "condition";//$NON-NLS-1$
  private static final String TAG_SECTION = "section";//$NON-NLS-1$
  private static final String TAG_ATTRIBUTE = "attribute";//$NON-NLS-1$

  // HTMLRCPML models
  private Map[] tagToRCPML;

  private static class ElementContext
  {
	static final String[] RELS =
	  { "stylesheet", "icon", "shortcut icon" }; //$NON-NLS-1$//$NON-NLS-2$//$NON-NLS-3$
	// certainly not all input types, only the most used ones
	static final String[] TYPES =
	  { "text", "password", "checkbox", "radio", "submit", "image", "reset",
		"button", "hidden", "file" };
	static final String[] CLASSIDS =
	  { "CLSID:166B1BCA-3F9C-11CF-8075-444553540000",
		"CLSID:D27CDB6E-AE6D-11CF-96B8-444553540000" };

	String name;
	String type;
	String classid;
	String rel;
	private int index;

	ElementContext(String name)
	{
	  this.name = name;
	  this.index = 0;
	}

	boolean contains(String value, String[] array)
	{
	  int i;
	  for (i = 0; i < array.length; i++)
	  {
		if (array[i].equals(value))
		{
		  return true;
		}
	  }
	  return false;
	}

	ElementContext(Element element)
	{
	  this(element.getNodeName().toLowerCase());
	  // Each filter keeps only values listed in its array. Values are lower-cased, and classid is
	  // upper-cased, before they are compared with the array entries.
	  if (name.equalsIgnoreCase("input")) //$NON-NLS-1$
	  {
		type = element.getAttribute("type"); //$NON-NLS-1$
		if (type != null)
		{
		  type = type.toLowerCase();
		  if (!contains(type, TYPES))
		  {
			type = null;
		  }
		}
	  }
	  else if (name.equalsIgnoreCase("object")) //$NON-NLS-1$
	  {
		classid = element.getAttribute("classid"); //$NON-NLS-1$
		if (classid != null)
		{
		  classid = classid.toUpperCase();
		  if (!contains(classid, CLASSIDS))
		  {
			classid = null;
		  }
		}
	  }
	  else if (name.equalsIgnoreCase("link")) //$NON-NLS-1$
	  {
		rel = element.getAttribute("rel"); //$NON-NLS-1$
		if (rel != null)
		{
		  rel = rel.toLowerCase();
		  if (!contains(rel, RELS))
		  {
			rel = null;
		  }
		}
	  }
	}

	String getElementKey()
	{
	  // support for e.g. <input type="text">,
	  String result = name;
	  // The key joins the lower-cased tag name and the filtered subtype with a dot, such as
	  // "input.text" or "link.stylesheet". Unknown subtypes were cleared in the constructor, so
	  // those elements fall back to the bare tag key.
	  if (name.equalsIgnoreCase("input") && type != null) //$NON-NLS-1$
	  {
		result += "." + type;
	  }

	  // support for e.g. <object classid="CLSID:166B1BCA-3F9C-11CF-8075-444553540000">
	  if (name.equalsIgnoreCase("object") && classid != null) //$NON-NLS-1$
	  {
		result += "." + classid;
	  }

	  // support for e.g."LINK['rel']= 'shortcut icon'"
	  if (name.equalsIgnoreCase("link") && "shortcut icon".equals(rel)) //$NON-NLS-1$ //$NON-NLS-2$
	  {
		rel = "icon"; //$NON-NLS-1$
	  }

	  if (rel != null)
	  {
		result += "." + rel;//$NON-NLS-1$
	  }

	  return result;
	}

	boolean iterateSubtypes()
	{
	  // support for e.g. <input type="text">,
	  if (name.equalsIgnoreCase("input")) //$NON-NLS-1$
	  {
		if (index < TYPES.length)
		{
		  type = TYPES[index++];
		  return true;
		}
		else if (index == TYPES.length)
		{
		  type = null;
		}
	  }

	  // support for e.g. <object classid="CLSID:166B1BCA-3F9C-11CF-8075-444553540000">
	  else if (name.equalsIgnoreCase("object")) //$NON-NLS-1$
	  {
		if (index < CLASSIDS.length)
		{
		  classid = CLASSIDS[index++];
		  return true;
		}
		else if (index == CLASSIDS.length)
		{
		  classid = null;
		}
	  }

	  else if (name.equalsIgnoreCase("link")) //$NON-NLS-1$
	  {
		if (index < RELS.length)
		{
		  rel = RELS[index++];
		  return true;
		}
		else if (index == RELS.length)
		{
		  rel = null;
		}
	  }
	  return false;
	}

	static String getElementKey(Element element)
	{
	  ElementContext context = new ElementContext(element);
	  return context.getElementKey();
	}
  }

  private Properties dialogTemplates = new Properties();
  private Properties verticalTemplates = new Properties();
  private Properties horizontalTemplates = new Properties();
  private Properties generalTemplates = new Properties();
  private static final int TOOLTIP_MAX_WIDTH = 40;
  private static final String LINE_BREAK = "&#x0d;"; //$NON-NLS-1$

  protected HTMLElementRCPMLGenerator()
  {
	// The array is indexed by the *_LAYOUT constants 0..3, so a new layout needs a new map here.
	tagToRCPML = new HashMap[4];
	tagToRCPML[0] = new HashMap();
	tagToRCPML[1] = new HashMap();
	tagToRCPML[2] = new HashMap();
	tagToRCPML[3] = new HashMap();
	dialogTemplates = new Properties();
	verticalTemplates = new Properties();
	horizontalTemplates = new Properties();
	generalTemplates = new Properties();

	// loading RCPML templates. Files: styles/htmlRCPMLtabbedProperties.*.template
	try
	{
	  dialogTemplates.load(Activator.getDefault().getStreamFromFile(
		DIALOG_LAYOUT_TEMPLATE_PATH));
	  verticalTemplates.load(Activator.getDefault().getStreamFromFile(
		VERTICAL_LAYOUT_TEMPLATE_PATH));
	  horizontalTemplates.load(Activator.getDefault().getStreamFromFile(
		HORIZONTAL_LAYOUT_TEMPLATE_PATH));
	  generalTemplates.load(Activator.getDefault().getStreamFromFile(
		GENERAL_LAYOUT_TEMPLATE_PATH));
	}
	catch (CoreException ex)
	{
	  ex.printStackTrace();
	}
	catch (IOException ex)
	{
	  ex.printStackTrace();
	}

	// parsing model file. File: styles/elements.xml
	final DocumentBuilderFactory factory = DocumentBuilderFactory
		.newInstance();
	factory.setNamespaceAware(true);
	factory.setIgnoringComments(true);
	factory.setExpandEntityReferences(true);
	try
	{
	  final DocumentBuilder builder = factory.newDocumentBuilder();
	  final Document dom = builder.parse(Activator.getDefault()
		  .getStreamFromFile("styles/elements.xml")); //$NON-NLS-1$

	  // Only direct children of the root named "element" become models; any other child of the
	  // root is skipped.
	  for (Node child = dom.getDocumentElement().getFirstChild(); child != null; child = child
		  .getNextSibling())
	  {
		if (child instanceof Element)
		{
		  String name = child.getLocalName();
		  if (TAG_ELEMENT.equals(name))
		  {
			String tagName = ((Element) child).getAttribute("name"); //$NON-NLS-1$
			ElementContext context = new ElementContext(tagName);
			boolean done;
			do
			{
			  // The do/while stores one entry per subtype and then a final entry with the subtype
			  // cleared. For "input" that gives "input.text" … "input.file" and then plain
			  // "input"; names with no subtypes get only the bare key.
			  done = !context.iterateSubtypes();
			  // put processes models into map
			  tagToRCPML[DIALOG_LAYOUT].put(context.getElementKey(),
				processElement((Element) child, context, dialogTemplates));
			  tagToRCPML[VERTICAL_LAYOUT].put(context.getElementKey(),
				processElement((Element) child, context, verticalTemplates));
			  tagToRCPML[HORIZONTAL_LAYOUT].put(
				context.getElementKey(),
				processElement((Element) child, context,
				  horizontalTemplates));
			  tagToRCPML[GENERAL_LAYOUT].put(context.getElementKey(),
				processElement((Element) child, context, generalTemplates));
			}
			while (!done);
		  }
		}
	  }
	}
	catch (SAXException e)
	{
	  throw new RuntimeException(e);
	}
	catch (IOException e)
	{
	  throw new RuntimeException(e);
	}
	catch (ParserConfigurationException e)
	{
	  throw new RuntimeException(e);
	}
	catch (CoreException e)
	{
	  throw new RuntimeException(e);
	}
  }

  /**
   * Process DOM Element element and returns the corresponding RCPML string
   * 
   * @param element
   *          Element to process
   * @param context
   *          Element's context
   * @param templates
   *          RCPMLTemplates
   * @return the corresponding RCPML string
   */
  protected String processElement(Element element, ElementContext context,
	  Properties templates)
  {
	StringBuffer sb = new StringBuffer();
	for (Node child = element.getFirstChild();
	child != null;
	child = child.getNextSibling())
	{
	  if (child instanceof Element)
	  {
		String name = child.getLocalName();
		if (TAG_PROPERTIES.equals(name))
		{
		  sb.append(processProperties((Element) child, context, templates));
		}
		// Processing conditions
		else if (TAG_CONDITION.equals(name))
		{
		  String result = processCondition((Element) child, context,
			templates);
		  if (result != null)
		  {
			sb.append(result);
			// only one condition could be true per element
			break;
		  }
		}
	  }
	}
	return sb.toString();
  }

  /**
   * Process DOM Element element and returns the corresponding RCPML string if
   * the condition is true
   * 
   * @param element
   *          Element to process
   * @param context
   *          Element's context
   * @param templates
   *          RCPMLTemplates
   * @return the corresponding RCPML string if the condition is true
   */
  protected String processCondition(Element element, ElementContext context,
	  Properties templates)
  {
	StringBuffer sb = new StringBuffer();
	String attribute = element.getAttribute("attribute"); //$NON-NLS-1$
	String value = element.getAttribute("value"); //$NON-NLS-1$

	// checks if the condition is true
	if ("type".equalsIgnoreCase(attribute) && value != null //$NON-NLS-1$
		&& !value.equalsIgnoreCase(context.type))
	{
	  return null;
	}
	if ("classid".equalsIgnoreCase(attribute) && value != null //$NON-NLS-1$
		&& !value.equalsIgnoreCase(context.classid))
	{
	  return null;
	}
	if ("rel".equalsIgnoreCase(attribute) && value != null //$NON-NLS-1$
		&& !value.equalsIgnoreCase(context.rel))
	{
	  return null;
	}
	// condition is true, so processing inner elements
	for (Node child = element.getFirstChild(); child != null; child = child
		.getNextSibling())
	{
	  if (child instanceof Element)
	  {
		String name = child.getLocalName();
		if (TAG_PROPERTIES.equals(name))
		{
		  sb.append(processProperties((Element) child, context, templates));
		}
	  }
	}
	return sb.toString();
  }

  /**
   * Processes properties element within context with the given templates
   * 
   * @param propertyElement
   *          properties element to process
   * @param context
   *          element's context
   * @param templates
   *          TAB value
   * @return the corresponding RCPML string if the condition is true
   */
  protected String processProperties(Element propertyElement,
	  ElementContext context, Properties templates)
  {
	StringBuffer sb = new StringBuffer();
	String id = processProperties(propertyElement.getAttribute("id")); //$NON-NLS-1$
	String hint = processProperties(propertyElement.getAttribute("hint")); //$NON-NLS-1$
	// TAB
	sb.append(MessageFormat.format(templates.getProperty(TEMPLATE_DOCUMENT),
	  new Object[]
	{ id, hint }));
	for (Node child = propertyElement.getFirstChild();
	child != null;
	child = child.getNextSibling())
	{
	  if (child instanceof Element)
	  {
		String name = child.getLocalName();
		if (TAG_SECTION.equals(name))
		{
		  sb.append(processSection((Element) child, context, templates));
		}
	  }
	}
	// TAB end
	sb.append(templates.getProperty(TEMPLATE_DOCUMENT_END));
	return sb.toString();
  }

  /**
   * Processes section element within context with the given templates
   * 
   * @param element
   *          section element to process
   * @param context
   *          element's context
   * @param templates
   *          TAB name value
   * @return the corresponding RCPML string if the condition is true
   */
  protected String processSection(Element element, ElementContext context,
	  Properties templates)
  {
	StringBuffer sb = new StringBuffer();
	// The general layout is detected by reference identity with generalTemplates, so a copied
	// Properties object would take the classic path.
	if (templates != generalTemplates)
	{
	  // classic processing
	  sb.append(MessageFormat.format(templates.getProperty(TEMPLATE_SECTION),
		new Object[]
		{ processProperties(element.getAttribute("name")) })); //$NON-NLS-1$
	}
	else
	{
	  // do not put non-general sections into general HTMLRCPML editor
	  if (element.getAttribute("name").indexOf(".General.") == -1)
	  {
		return ""; //$NON-NLS-1$
	  }
	  // extracting the TAB value from parent properties element
	  Element parent = (Element) element.getParentNode();
	  String id = processProperties(parent.getAttribute("id")); //$NON-NLS-1$
	  String hint = processProperties(parent.getAttribute("hint")); //$NON-NLS-1$
	  sb.append(MessageFormat.format(templates
		  .getProperty(TEMPLATE_SECTION), new Object[]
		{ id, hint }));
	}

	for (Node child = element.getFirstChild(); child != null; child = child
		.getNextSibling())
	{
	  if (child instanceof Element)
	  {
		String name = child.getLocalName();
		if (TAG_ATTRIBUTE.equals(name))
		{
		  sb.append(processAttribute((Element) child, context, templates));
		}
	  }
	}
	sb.append(templates.getProperty(TEMPLATE_SECTION_END));
	return sb.toString();
  }

  /**
   * Processes attribute element within context with the given templates
   * 
   * @param element
   *          attribute element to process
   * @param context
   *          element's context
   * @param templates
   *          TAB value
   * @return the corresponding RCPML string if the condition is true
   */
  protected String processAttribute(Element element, ElementContext context,
	  Properties templates)
  {
	StringBuffer sb = new StringBuffer();
	String name = processProperties(element.getAttribute("name")); //$NON-NLS-1$
	String attr = processProperties(element.getAttribute("id")); //$NON-NLS-1$
	String control = processProperties(element.getAttribute("control")); //$NON-NLS-1$
	String tooltip = split(processProperties(element.getAttribute("hint")), //$NON-NLS-1$
		TOOLTIP_MAX_WIDTH, LINE_BREAK);

	sb.append(templates.getProperty(TEMPLATE_COMPOSITE_INNER));
	// If no control is given, the result is only an empty inner composite.
	if (control != null && control.length() > 0)
	{
	  if (control.equals(CHECKBOX))
	  {
		sb.append(MessageFormat.format(
			templates.getProperty(TEMPLATE_CHECKBOX), new Object[]
			{ name, attr, tooltip }));
	  }
	  else
	  {
		sb.append(MessageFormat.format(templates
			.getProperty(TEMPLATE_LABEL), new Object[]
		{ attr, tooltip }));
		sb.append(MessageFormat
			.format(templates.getProperty(TEMPLATE_CONTROL),
				new Object[]
				{ control, name, tooltip }));
	  }
	}
	sb.append(templates.getProperty(TEMPLATE_COMPOSITE_INNER_END));
	return sb.toString();
  }

  /**
   * Creates multiline tooltip from the given string
   * 
   * @param str
   *          String to split
   * @param lineWidth
   *          max number of chars per line
   * @param lineBreak
   *          line break marker
   * @return properly formatted tooltip
   */
  private String split(String str, int lineWidth, final String lineBreak)
  {
	String result = ""; //$NON-NLS-1$
	int currentLineLength = 0;
	final StringTokenizer tokenizer = new StringTokenizer(str, " "); //$NON-NLS-1$
	while (tokenizer.hasMoreTokens())
	{
	  String word = tokenizer.nextToken();
	  // Every word except the last keeps one trailing space, and that space counts toward the line
	  // width. Runs of spaces collapse into one.
	  if (tokenizer.hasMoreTokens())
	  {
		word += " "; //$NON-NLS-1$
	  }

	  // A line break goes before any word that would push the line past lineWidth. A single word
	  // longer than lineWidth is never cut. If the first word alone is too long, the result starts
	  // with a line break, because the count begins at 0. With width 40, a 30-char line followed
	  // by a 15-char word breaks before that word.
	  if (currentLineLength + word.length() > lineWidth)
	  {
		result += lineBreak;
		currentLineLength = 0;
	  }

	  result += word;
	  currentLineLength += word.length();
	}

	return result;
  }

  private static final String PROPERTY_BEGIN = "${"; //$NON-NLS-1$
  private static final String PROPERTY_END = "}"; //$NON-NLS-1$

  /**
   * Substitute ${<resource-key>} with <resource-value> from the plugin resources
   * @param source text with ${<resource-key>}
   * @return result text
   */
  public String processProperties(String source)
  {
	return processProperties(source, false, "\n"); //$NON-NLS-1$
  }
  /**
   * Substitute ${<resource-key>} with <resource-value> from the plugin resources
   * 
   * @param source
   * @param wrapHints
   * @param lineBreak
   * @return result text
   */
  public String processProperties(String source, boolean wrapHints,
	  final String lineBreak)
  {
	String key;
	String value;
	int beginIndex;
	int endIndex;

	if (source != null)
	{
	  // Starting from -PROPERTY_END.length() makes the first search begin at index 0.
	  endIndex = -PROPERTY_END.length();

	  while (endIndex < source.length())
	  {
		beginIndex = source.indexOf(PROPERTY_BEGIN, endIndex
			+ PROPERTY_END.length());
		if (beginIndex == -1)
		{
		  break;
		}

		endIndex = source.indexOf(PROPERTY_END, beginIndex
			+ PROPERTY_BEGIN.length());

		// A "${" with no closing "}" is left in place, and the scan stops there.
		if (endIndex == -1)
		{
		  break;
		}

		key = source.substring(beginIndex + PROPERTY_BEGIN.length(),
		  endIndex);

		value = Activator.getResourceString(key);
		// A key with no resource value stays in the text as "${key}", and the scan moves past it.
		if (value != null)
		{
		  if (wrapHints)
		  {
			/*
			 * Trying to be efficient: re-format only Hints, not labels
			 */
			if (key.endsWith(".Hint")) //$NON-NLS-1$
			{
			  value = split(value, TOOLTIP_MAX_WIDTH, lineBreak);
			}
		  }
		  source = source.substring(0, beginIndex) + value
			  + source.substring(endIndex + PROPERTY_END.length());

		  // This moves endIndex by the length difference between the replacement and the "${key"
		  // text, so the next search starts just after the inserted value. The inserted value is
		  // not scanned again for ${...}.
		  endIndex += (value.length() - (key.length() + PROPERTY_BEGIN
			  .length()));
		}
	  }
	}
	return source;
  }

  /**
   * Main HTMLRCPML processing routine with MODEL caching
   * 
   * @param element
   *          - DOM element
   * @param layout
   *          - layout definition
   */
  public String process(Element element, int layout)
  {
	// Lookup uses the same key scheme as the cached models. It returns null if no model exists,
	// and it throws if layout is outside 0..3.
	return (String) tagToRCPML[layout].get(ElementContext
		.getElementKey(element));
  }

  /**
   * Retrieve Label property value from local properties file for input
   * attribute of given element. If attribute is null, property value for the
   * whole element is retrieved
   * 
   * @param element
   *          element name for which propert value is retrieved
   * @param attribute
   *          attribute name for which property value is retrieved
   * 
   * @return the value of the appropriate property key
   */
  public String getLocalLabel(String element, String attribute)
  {
	return getLocalProperty(element, attribute, "Label");
  }

  /**
   * Retrieve Hint property value from local properties file for input
   * attribute of given element. If attribute is null, property value for the
   * whole element is retrieved
   * 
   * @param element
   *          element name for which propert value is retrieved
   * @param attribute
   *          attribute name for which property value is retrieved
   * 
   * @return the value of the appropriate property key
   */
  public String getLocalHint(String element, String attribute)
  {
	// split requires a non-null string, so a missing Hint resource causes a failure here.
	return split(getLocalProperty(element, attribute, "Hint"),
		TOOLTIP_MAX_WIDTH, "\n"); //$NON-NLS-1$
  }

  private String getLocalProperty(String element, String attribute,
	  String property)
  {
	String key = "TabbedProperties."; //$NON-NLS-1$
	// The key has the form "TabbedProperties.Element.<el>..<prop>" when attribute is null, and
	// "TabbedProperties.Attribute.<el>.<attr>.<prop>" otherwise. For example, ("a","href","Label")
	// gives "TabbedProperties.Attribute.a.href.Label".
	if (attribute == null)
	{
	  key += "Element."; //$NON-NLS-1$
	}
	else
	{
	  key += "Attribute."; //$NON-NLS-1$
	}
	key += element;
	key += ".";//$NON-NLS-1$
	if (attribute != null)
	{
	  key += attribute;
	}
	key += "."; //$NON-NLS-1$
	key += property;
	return Activator.getResourceString(key);
  }

  /**
   * Retrieve certain property from properties file
   * 
   * @param property
   *          taype of property
   * @param layout
   *          type of layout
   * @return requested property
   */
  public String getTemplatesProperty(String property, int layout)
  {
	Properties templates = null;
	switch (layout)
	{
	  case DIALOG_LAYOUT:
		templates = dialogTemplates;
		break;
	  case VERTICAL_LAYOUT:
		templates = verticalTemplates;
		break;
	  case HORIZONTAL_LAYOUT:
		templates = horizontalTemplates;
		break;
	  case GENERAL_LAYOUT:
		templates = generalTemplates;
		break;
	}

	if (templates != null)
	{
	  return templates.getProperty(property);
	}
	return null;
  }
}
