/*
 * Builds an HTML schema of types, attribute groups and elements from an XML stream. The
 * constructor parses the stream into a DOM; parseDocument then seeds the type map with
 * HTMLBaseTypes and walks the root's children in document order, passing each type, attributeGroup
 * and element declaration to its parser. Those parsers resolve names only against the maps filled
 * so far, so a declaration must come after anything it references. The getters read the three
 * maps.
 */
package com.weldevex.php.wysiwyg.web.internal.core.html.schema;

import com.weldevex.php.wysiwyg.web.core.html.schema.IHTMLAttribute;
import com.weldevex.php.wysiwyg.web.core.html.schema.IHTMLElement;
import com.weldevex.php.wysiwyg.web.core.html.schema.IHTMLEnumerationType;
import com.weldevex.php.wysiwyg.web.core.html.schema.IHTMLNumericType;
import com.weldevex.php.wysiwyg.web.core.html.schema.IHTMLSchema;
import com.weldevex.php.wysiwyg.web.core.html.schema.IHTMLType;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Hashtable;
import java.util.Map;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.xml.sax.SAXException;

/**
 * Parsing Schema source from XML
 * 
 */
public class XMLSourceSchema implements IHTMLSchema {

	private static final String TYPE = "type";
	private static final String ATTRIBUTE_GROUP = "attributeGroup";
	private static final String ELEMENT = "element";
	private static final String ATTRIBUTE = "attribute";
	private static final String ENUMERATION = "enumeration";
	private static final String NAME = "name";
	private static final String BASE = "base";
	private static final String REF = "ref";
	private static final String VALUE  = "value";
	private static final String DEFAULT = "default";
	private static final String USE = "use";	
	private static final String REQUIRED = "required";
	private static final String MIN = "min";
	private static final String MAX = "max";
	
	/**
	 * Maps type names to types, including the four base types; anonymous attribute types are not
	 * stored here.
	 */
	private Map types = new Hashtable();
	/**
	 * Maps group names to ArrayLists of attributes; element and group references copy the contents
	 * of these lists.
	 */
	private Map attrGroups = new HashMap();
	/**
	 * Maps element names to elements; it is a HashMap, so getElements returns them in no set
	 * order.
	 */
	private Map elements = new HashMap();	
	private String schemaName = null;

	public XMLSourceSchema(String schemaName, InputStream in){
		this.schemaName = schemaName;
		// A null stream gives a schema with empty maps, without even the base types.
		if ( in == null ) {
			return;
		}
		DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();
		// Namespace awareness is needed for getLocalName, which the parsers use to match
		// declaration names.
		factory.setNamespaceAware(true);
		factory.setIgnoringComments(true);
		factory.setExpandEntityReferences(true);
		try {
			// keep external entities out of the parsed schema
			factory.setFeature("http://xml.org/sax/features/external-general-entities", false);
			factory.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
		} catch (ParserConfigurationException e) {
			// parser does not support these features
		}
		try {
			DocumentBuilder builder = factory.newDocumentBuilder();
			Document dom = builder.parse(in);
			Element doc = dom.getDocumentElement();
			parseDocument(doc);
		} catch (SAXException e) {
			// Parse and I/O errors are only printed, and the maps stay as they were, empty when
			// the parse itself failed. IllegalSchemaException from parseDocument is not caught and
			// leaves the constructor.
			e.printStackTrace();
			return;
		} catch (IOException e) {
			e.printStackTrace();
		} catch (ParserConfigurationException e) {
			e.printStackTrace();
		}
	}

	/**
	 * @see IHTMLSchema#getElement(String)
	 */
	public IHTMLElement getElement(String elementName) {
		return (IHTMLElement)elements.get(elementName);
	}

	/**
	 * @see IHTMLSchema#getElements()
	 */
	public IHTMLElement[] getElements() {
		return (IHTMLElement[]) elements.values().toArray(new IHTMLElement[elements.size()]);
	}

	/**
	 * @see IHTMLSchema#getName()
	 */
	public String getName() {
		return this.schemaName;
	}

	private void parseDocument(Element dom) {
		Node node = dom.getFirstChild();
		// add base types
		for(int i=0; i< HTMLBaseTypes.TYPES.length; i++){
			IHTMLType t = HTMLBaseTypes.TYPES[i];
			types.put(t.getName(), t);
		}
		while(node!=null){
			// Only direct children of the root are read; nodes with any other local name,
			// including text nodes whose local name is null, are skipped.
			String nodeName= node.getLocalName();
			if (TYPE.equals(nodeName)){
				parseType(node);
			} else if (ATTRIBUTE_GROUP.equals(nodeName)){
				parseAttributeGroup(node);
			} else if (ELEMENT.equals(nodeName)){
				parseElement(node);
			}
			node = node.getNextSibling();
		}
	}

	private void parseElement(Node elementNode) {
		String name = null;
		ArrayList attrs = new ArrayList();
		// An element with no attributes at all is reported as unnamed, the same as one that lacks
		// a name.
		if (elementNode.hasAttributes()){
			// name
			Node attr = elementNode.getAttributes().getNamedItem(NAME);
			if (attr==null){
				throw new IllegalSchemaException("unnamed element found");
			}
			name = attr.getNodeValue();
			if (elements.containsKey(name)){
				throw new IllegalSchemaException("duplicate element <"+name+">");
			}
			// process attributes and from elements
			Node cld = elementNode.getFirstChild();
			while(cld!=null){
				String cldName = cld.getLocalName();
				if (ATTRIBUTE_GROUP.equals(cldName)){
					// An attributeGroup child without ref is ignored. With ref it must name a
					// group declared earlier, and that group's attribute objects are appended at
					// this position and shared with the group.
					Node refNode = cld.getAttributes().getNamedItem(REF);
					if (refNode != null){
						String ref = refNode.getNodeValue();
						ArrayList refs = (ArrayList)attrGroups.get(ref);
						if (refs==null){
							throw new IllegalSchemaException("referenced attributeGroup <"+ref+"> not found for element <"+name+">");
						}
						attrs.addAll(refs);
					}	
				} else if (ATTRIBUTE.equals(cldName)){
					attrs.add(parseAttribute(cld));
				}
				cld= cld.getNextSibling();
			}
			// add element
			IHTMLElement el = new HTMLElement(name, attrs);
			elements.put(el.getName(), el);
		} else {
			throw new IllegalSchemaException("unnamed element found");
		}
	}

	private IHTMLAttribute parseAttribute(Node attrNode) {
		IHTMLType attrType = null ;
		IHTMLAttribute attr;
		// name
		Node cld = attrNode.getAttributes().getNamedItem(NAME);
		if (cld == null){
			throw new IllegalSchemaException("unnamed attribute found in element <"+
											 attrNode.getParentNode().getAttributes().getNamedItem(NAME).getNodeValue()+">");
		}
		String attrName = cld.getNodeValue();
		// type		
		IHTMLType base = null;
		cld = attrNode.getAttributes().getNamedItem(TYPE);
		// A named type must already be in the map; when it is given, the base attribute and
		// enumeration children below are not read.
		if (cld!=null){		
			attrType = (IHTMLType)this.types.get(cld.getNodeValue());
			if (attrType == null){
				throw new IllegalSchemaException("type <"+cld.getNodeValue()+"> not found for attribute <"+attrName+"> in element <"+attrNode.getParentNode().getAttributes().getNamedItem(NAME).getNodeValue()+">");
			}
		}
		if (attrType == null){
			// anonymous type maybe
			ArrayList enumeration = new ArrayList();		
			// Without a type, the attribute builds an anonymous enumeration from the values of an
			// optional base enumeration plus its own enumeration children. For example, a base
			// "Align" listing left and right plus a child value center gives [left, right,
			// center].
			cld = attrNode.getAttributes().getNamedItem(BASE);
			if (cld!=null){
				// use base type enumeration
				IHTMLType bt = (IHTMLType)types.get(cld.getNodeValue());
				if ( bt == null){
					throw new IllegalSchemaException("base type <"+cld.getNodeValue()+"> for anonymous type at attribute <"+attrName+"> not found");
				}
				if (!(bt instanceof IHTMLEnumerationType))
					throw new IllegalSchemaException("base type <"+cld.getNodeValue()+"> for anonymous type at attribute <"+attrName+"> should be enumeration!");
				enumeration.addAll( ((IHTMLEnumerationType)bt).getEnumeration() );
				// The new type's base is bt's root base, which is bt itself when bt has no base;
				// values outside the list are then checked against that base.
				base = bt.getRootBase();
			}
			// check restrictions for enumeration
			Node enumNode = attrNode.getFirstChild();
			while(enumNode!=null){
				String cldName = enumNode.getLocalName();
				if (ENUMERATION.equals(cldName)){
					cld = enumNode.getAttributes().getNamedItem(VALUE);
					if (cld != null){
						enumeration.add(cld.getNodeValue());
					}
				}
				enumNode = enumNode.getNextSibling();
			}
			// An attribute with neither a type nor any enumeration value throws.
			if (enumeration.size()>0){
				// create new anonymouse type
				attrType = new HTMLEnumerationType(null, base,enumeration);
			} else {
				throw new IllegalSchemaException("attribute <"+attrName+"> in element <"+attrNode.getParentNode().getAttributes().getNamedItem(NAME).getNodeValue()+"> has no type");
			}
		}			
		// default
		cld = attrNode.getAttributes().getNamedItem(DEFAULT);
		// A default takes precedence: use is then not read, and the attribute stays optional.
		if (cld!=null){
			attr = new HTMLAttribute(attrName, attrType, cld.getNodeValue());
		} else {
			cld = attrNode.getAttributes().getNamedItem(USE);
			boolean required = false;
			if (cld!=null){
				// Any use value other than "required" leaves the attribute optional.
				if (REQUIRED.equals(cld.getNodeValue())){
					required = true;
				} 
			}
			attr = new HTMLAttribute(attrName,attrType,required);
		}
		return attr;		
	}

	/**
	 * Works like parseElement but stores the attribute list under the group name; a group may
	 * include earlier groups, whose attributes are copied in flat.
	 */
	private void parseAttributeGroup(Node elementNode) {
		String name = null;
		ArrayList attrs = new ArrayList();
		if (elementNode.hasAttributes()){
			// name
			Node attr = elementNode.getAttributes().getNamedItem(NAME);
			if (attr==null){
				throw new IllegalSchemaException("unnamed attributeGroup found");
			}
			name = attr.getNodeValue();
			if (attrGroups.containsKey(name)){
				throw new IllegalSchemaException("duplicate attributeGroup <"+name+">");
			}
			// process attributes and from elements
			Node cld = elementNode.getFirstChild();
			while(cld!=null){
				String cldName = cld.getLocalName();
				if (ATTRIBUTE_GROUP.equals(cldName)){
					Node refNode = cld.getAttributes().getNamedItem(REF);
					if (refNode != null){
						String ref = refNode.getNodeValue();
						ArrayList refs = (ArrayList)attrGroups.get(ref);
						if (refs==null){
							throw new IllegalSchemaException("referenced attributeGroup <"+ref+"> not found for attributeGroup <"+name+">");
						}
						attrs.addAll(refs);
					}	
				} else if (ATTRIBUTE.equals(cldName)){
					attrs.add(parseAttribute(cld));
				}
				cld= cld.getNextSibling();
			}
			// add group
			attrGroups.put(name, attrs);
		} else {
			throw new IllegalSchemaException("unnamed attributeGroup found");
		}
	}

	private void parseType(Node typeNode) {
		String name = null;
		IHTMLType base = null;
		ArrayList enumeration = new ArrayList();
		Integer minValue=null,maxValue=null;
		if (typeNode.hasAttributes()){
			// name
			Node attr = typeNode.getAttributes().getNamedItem(NAME);
			if (attr==null){
				throw new IllegalSchemaException("unnamed type found");
			}
			name = attr.getNodeValue();
			// Unlike elements and groups, a repeated type name does not throw; the first
			// definition wins.
			if (this.types.containsKey(name)){
				//just skip duplicated definition
				return;
			}
			// base
			attr = typeNode.getAttributes().getNamedItem(BASE);
			if (attr!=null){
				base = (IHTMLType)types.get(attr.getNodeValue());
				if ( base == null){
					throw new IllegalSchemaException("base type <"+attr.getNodeValue()+"> not found for type <"+name+">");
				}
				// A type derived from an enumeration inherits its values, and its own enumeration
				// children add more.
				if (base instanceof IHTMLEnumerationType){
					enumeration.addAll( ((IHTMLEnumerationType)base).getEnumeration() );
				}
			}
			// min 
			attr = typeNode.getAttributes().getNamedItem(MIN);
			if (attr!=null){
				try {
					// Integer.decode reads "0x10", "#10" and "010" as 16, 16 and 8. An unparseable
					// value is dropped and the bound stays null, so HTMLNumericType falls back to
					// the base's bound.
					minValue= Integer.decode(attr.getNodeValue());
				} catch(NumberFormatException e){

				}
			}
			// max
			attr = typeNode.getAttributes().getNamedItem(MAX);
			if (attr!=null){
				try {
					maxValue= Integer.decode(attr.getNodeValue());
				} catch(NumberFormatException e){

				}
			}
			// beef up with various restrictions
			Node cld = typeNode.getFirstChild();
			IHTMLType type;
			while(cld!=null){
				String nodeName = cld.getLocalName();
				if (ENUMERATION.equals(nodeName)){
					attr = cld.getAttributes().getNamedItem(VALUE);
					if (attr != null){
						enumeration.add(attr.getNodeValue());
					}
				}
				cld = cld.getNextSibling();
			}
			// When there is any value, the type becomes an enumeration and min/max go unused; an
			// enumeration base is replaced by its own base, because its values were already
			// copied.
			if (enumeration.size()>0){
				if (base!=null &&base instanceof IHTMLEnumerationType){
					base = base.getBaseType();
				}
				type = new HTMLEnumerationType(name,base,enumeration);
			} else if ( base instanceof IHTMLNumericType){
				type = new HTMLNumericType(name,(IHTMLNumericType)base,minValue,maxValue);
			} else {
				// Other bases such as String, Color or Length, or no base at all, ignore min and
				// max.
				type = new HTMLType(name,base);
			}				
			types.put(type.getName(), type);
		} else {
			throw new IllegalSchemaException("unnamed type found");
		}
	}
	
	/**
	 * @see IHTMLSchema#getType(java.lang.String)
	 */
	public IHTMLType getType(String typeName) {
		return (IHTMLType)this.types.get(typeName);
	}
	
	/**
	 * @see IHTMLSchema#getTypes()
	 */
	public IHTMLType[] getTypes() {
		// Includes the base types; the Hashtable returns them in no set order.
		return (IHTMLType[])this.types.values().toArray(new IHTMLType[this.types.size()]);
	}
}
